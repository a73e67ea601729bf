/*
 * Holds an ID_AGENDA_RT id, an ACTION_TYPE string and a KM distance, each under an explicit JSON
 * key.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class POST_CHECKIN_RISORSA {

    @Expose
    @SerializedName("ID_AGENDA_RT")
    private int ID_AGENDA_RT;

    @Expose
    @SerializedName("ACTION_TYPE")
    private String ACTION_TYPE;

    /**
     * A primitive double, so an unset distance is written as 0.0 rather than left out.
     */
    @Expose
    @SerializedName("KM")
    private double KM;

    public int getID_AGENDA_RT() {
        return ID_AGENDA_RT;
    }

    public void setID_AGENDA_RT(int ID_AGENDA_RT) {
        this.ID_AGENDA_RT = ID_AGENDA_RT;
    }

    public String getACTION_TYPE() {
        return ACTION_TYPE;
    }

    public void setACTION_TYPE(String ACTION_TYPE) {
        this.ACTION_TYPE = ACTION_TYPE;
    }

    public double getKM() {
        return KM;
    }

    public void setKM(double KM) {
        this.KM = KM;
    }
}
