/*
 * Two-field Gson data bean whose DT_PRESENZA and ID_OPERATORE are sent under their @SerializedName
 * keys; both Strings pass through unformatted and are null if never set.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class POST_REQUEST_PRESENZA_BY_DATE {
    @SerializedName("DT_PRESENZA")
    @Expose
    private String DT_PRESENZA;

    @SerializedName("ID_OPERATORE")
    @Expose
    private String ID_OPERATORE;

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
