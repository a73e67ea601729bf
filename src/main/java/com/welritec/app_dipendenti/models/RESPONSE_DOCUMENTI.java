/*
 * Holds one document entry deserialized by Gson: an identifier, a year and month, a date, an
 * attachment type, two integer markers and a URL. The accessors only read or replace fields, and
 * the URL and date stay plain strings for callers to use as they are.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RESPONSE_DOCUMENTI {

    @SerializedName("ID_DOC_COND")
    @Expose
    private String ID_DOC_COND;
    /**
     * ANNO and MESE are ints, so absent keys leave 0, while ID_DOC_COND is a string and stays
     * null.
     */
    @SerializedName("ANNO")
    @Expose
    private int ANNO;
    @SerializedName("MESE")
    @Expose
    private int MESE;
    @SerializedName("DATA_DOCUMENTO")
    @Expose
    private String DATA_DOCUMENTO;
    @SerializedName("TIPO_ALLEGATO")
    @Expose
    private String TIPO_ALLEGATO;
    /**
     * ALLEGATO_PRESENTE and VISUALIZZATO are read as ints, not booleans, so a JSON true or false
     * here would make Gson fail the parse.
     */
    @SerializedName("ALLEGATO_PRESENTE")
    @Expose
    private int ALLEGATO_PRESENTE;
    @SerializedName("VISUALIZZATO")
    @Expose
    private int VISUALIZZATO;
    @SerializedName("URL")
    @Expose
    private String URL;

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public int getVISUALIZZATO() {
        return VISUALIZZATO;
    }

    public void setVISUALIZZATO(int VISUALIZZATO) {
        this.VISUALIZZATO = VISUALIZZATO;
    }

    public int getALLEGATO_PRESENTE() {
        return ALLEGATO_PRESENTE;
    }

    public void setALLEGATO_PRESENTE(int ALLEGATO_PRESENTE) {
        this.ALLEGATO_PRESENTE = ALLEGATO_PRESENTE;
    }

    public String getTIPO_ALLEGATO() {
        return TIPO_ALLEGATO;
    }

    public void setTIPO_ALLEGATO(String TIPO_ALLEGATO) {
        this.TIPO_ALLEGATO = TIPO_ALLEGATO;
    }

    public String getDATA_DOCUMENTO() {
        return DATA_DOCUMENTO;
    }

    public void setDATA_DOCUMENTO(String DATA_DOCUMENTO) {
        this.DATA_DOCUMENTO = DATA_DOCUMENTO;
    }

    public int getMESE() {
        return MESE;
    }

    public void setMESE(int MESE) {
        this.MESE = MESE;
    }

    public int getANNO() {
        return ANNO;
    }

    public void setANNO(int ANNO) {
        this.ANNO = ANNO;
    }

    public String getID_DOC_COND() {
        return ID_DOC_COND;
    }

    public void setID_DOC_COND(String ID_DOC_COND) {
        this.ID_DOC_COND = ID_DOC_COND;
    }

}
