/*
 * Same Gson data bean as POST_REQUEST_PRESENZA_BY_DATE plus an int K3_RIGA, which serializes as 0
 * when never set; no field is validated.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class POST_REQUEST_PRESENZA_BY_ID {

    @SerializedName("DT_PRESENZA")
    @Expose
    private String DT_PRESENZA;

    @SerializedName("ID_OPERATORE")
    @Expose
    private String ID_OPERATORE;

    @SerializedName("K3_RIGA")
    @Expose
    private int K3_RIGA;


    public int getK3_RIGA() {
        return K3_RIGA;
    }

    public void setK3_RIGA(int k3_RIGA) {
        // Works without this because the parameter k3_RIGA differs from the field K3_RIGA in case.
        K3_RIGA = k3_RIGA;
    }

    public String getID_OPERATORE() {
        return ID_OPERATORE;
    }

    public void setID_OPERATORE(String ID_OPERATORE) {
        this.ID_OPERATORE = ID_OPERATORE;
    }

    public String getDT_PRESENZA() {
        return DT_PRESENZA;
    }

    public void setDT_PRESENZA(String DT_PRESENZA) {
        this.DT_PRESENZA = DT_PRESENZA;
    }
}
