/*
 * Holds one code and description pair read by Gson from the keys CODICE and DESCR. Both stay null
 * when their key is absent.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RESPONSE_DOCUMENTI_TIPOLOGIE {

    @SerializedName("CODICE")
    @Expose
    private String CODICE;
    @SerializedName("DESCR")
    @Expose
    private String DESCR;

    public String getCODICE() {
        return CODICE;
    }

    public void setCODICE(String CODICE) {
        this.CODICE = CODICE;
    }

    public String getDESCR() {
        return DESCR;
    }

    public void setDESCR(String DESCR) {
        this.DESCR = DESCR;
    }
}
