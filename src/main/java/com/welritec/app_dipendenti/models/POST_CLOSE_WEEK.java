/*
 * Carries an ID_OPERATORE and a DT_CORRENTE value, both Strings, under explicit JSON keys.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class POST_CLOSE_WEEK {

    @Expose
    @SerializedName("ID_OPERATORE")
    private String ID_OPERATORE;

    /**
     * Kept as text, so the caller decides its format, and nothing here parses or checks it.
     */
    @Expose
    @SerializedName("DT_CORRENTE")
    private String DT_CORRENTE;

    public String getID_OPERATORE() {
        return ID_OPERATORE;
    }

    public void setID_OPERATORE(String ID_OPERATORE) {
        this.ID_OPERATORE = ID_OPERATORE;
    }

    public String getDT_CORRENTE() {
        return DT_CORRENTE;
    }

    public void setDT_CORRENTE(String DT_CORRENTE) {
        this.DT_CORRENTE = DT_CORRENTE;
    }
}
