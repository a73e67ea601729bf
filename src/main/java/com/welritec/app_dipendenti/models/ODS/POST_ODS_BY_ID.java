/*
 * Carries an ID_AGENDA number, a latitude and longitude pair and an ACTION_TYPE string, each
 * mapped to its JSON key and marked @Expose, with plain accessors and no validation.
 */
package com.welritec.app_dipendenti.models.ODS;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class POST_ODS_BY_ID {

    @SerializedName("ID_AGENDA")
    @Expose
    private int ID_AGENDA;

    /**
     * The coordinates are doubles, so an instance whose setters were never called serializes 0.0
     * for both instead of leaving them out; neither value is range-checked.
     */
    @SerializedName("LATITUDINE")
    @Expose
    private double LATITUDINE;

    @SerializedName("LONGITUDINE")
    @Expose
    private double LONGITUDINE;

    /**
     * ACTION_TYPE is free text; nothing in this class limits which values it may hold.
     */
    @SerializedName("ACTION_TYPE")
    @Expose
    private String ACTION_TYPE;


    public int getID_AGENDA() {
        return ID_AGENDA;
    }

    public void setID_AGENDA(int ID_AGENDA) {
        this.ID_AGENDA = ID_AGENDA;
    }

    public double getLATITUDINE() {
        return LATITUDINE;
    }

    public void setLATITUDINE(double LATITUDINE) {
        this.LATITUDINE = LATITUDINE;
    }

    public double getLONGITUDINE() {
        return LONGITUDINE;
    }

    public void setLONGITUDINE(double LONGITUDINE) {
        this.LONGITUDINE = LONGITUDINE;
    }

    public String getACTION_TYPE() {
        return ACTION_TYPE;
    }

    public void setACTION_TYPE(String ACTION_TYPE) {
        this.ACTION_TYPE = ACTION_TYPE;
    }

}
