/*
 * Generic Gson record mapping JSON keys CODICE, DESCR and TIPO onto same-named String fields, read
 * and written through plain accessors with no checks; fields stay null when their keys are absent.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

public class GenericDataModel {
    @SerializedName("CODICE")
    private String CODICE;

    @SerializedName("DESCR")
    private String DESCR;

    @SerializedName("TIPO")
    private String TIPO;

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

    public String getTIPO() {
        return TIPO;
    }

    public void setTIPO(String TIPO) {
        this.TIPO = TIPO;
    }


}
