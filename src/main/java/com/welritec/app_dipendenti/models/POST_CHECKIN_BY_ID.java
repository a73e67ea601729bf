/*
 * Pairs an agenda id with a latitude/longitude pair and an action string, each bound to a fixed
 * JSON key through @SerializedName.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class POST_CHECKIN_BY_ID {

    @Expose
    @SerializedName("ID_AGENDA")
    private int ID_AGENDA;

    /**
     * Doubles with no range check. An unset pair stays at 0.0, 0.0, which looks the same as a real
     * reading taken at that point.
     */
    @Expose
    @SerializedName("LATITUDINE")
    private double LATITUDINE;
    @Expose
    @SerializedName("LONGITUDINE")
    private double LONGITUDINE;

    @Expose
    @SerializedName("ACTION_TYPE")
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
