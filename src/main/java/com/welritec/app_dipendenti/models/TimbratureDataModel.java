/*
 * Maps seven JSON keys, from ID_TIMBRATURA to DIFFERENZA, onto String fields through Gson. Every
 * getter returns the stored value as is, except getDIFFERENZA, which replaces null.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

public class TimbratureDataModel {

    @SerializedName("ID_TIMBRATURA")
    private String ID_TIMBRATURA;

    @SerializedName("IN_OUT")
    private String IN_OUT;

    @SerializedName("TIPO_EVENTO")
    private String TIPO_EVENTO;

    /**
     * Kept as the raw text from the JSON; this class does no date parsing.
     */
    @SerializedName("DATA_ORA")
    private String DATA_ORA;

    @SerializedName("CAUSALE")
    private String CAUSALE;

    @SerializedName("NOTE")
    private String NOTE;

    @SerializedName("DIFFERENZA")
    private String DIFFERENZA;

    public String getID_TIMBRATURA() {
        return ID_TIMBRATURA;
    }

    public void setID_TIMBRATURA(String ID_TIMBRATURA) {
        this.ID_TIMBRATURA = ID_TIMBRATURA;
    }

    public String getIN_OUT() {
        return IN_OUT;
    }

    public void setIN_OUT(String IN_OUT) {
        this.IN_OUT = IN_OUT;
    }

    public String getTIPO_EVENTO() {
        return TIPO_EVENTO;
    }

    public void setTIPO_EVENTO(String TIPO_EVENTO) {
        this.TIPO_EVENTO = TIPO_EVENTO;
    }

    public String getDATA_ORA() {
        return DATA_ORA;
    }

    public void setDATA_ORA(String DATA_ORA) {
        this.DATA_ORA = DATA_ORA;
    }

    public String getCAUSALE() {
        return CAUSALE;
    }

    public void setCAUSALE(String CAUSALE) {
        this.CAUSALE = CAUSALE;
    }

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

    /**
     * Returns "-" in place of null, for example when the JSON lacks DIFFERENZA or
     * setDIFFERENZA(null) was called. A stored empty string is returned as is.
     */
    public String getDIFFERENZA() {
        return DIFFERENZA == null ? "-" : DIFFERENZA;
    }

    public void setDIFFERENZA(String DIFFERENZA) {
        this.DIFFERENZA = DIFFERENZA;
    }
}
