/*
 * Gson maps ID_NEWS, K2_RIGA, UTENTE, DATA, COMMENTO and URL_IMMAGINE_UTENTE onto this holder
 * under the same keys. The getters return whatever was parsed, so absent string keys come back as
 * null.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

public class CommentiDataModel {

    @SerializedName("ID_NEWS")
    private String ID_NEWS;

    public String getID_NEWS() {
        return ID_NEWS;
    }

    public void setID_NEWS(String ID_NEWS) {
        this.ID_NEWS = ID_NEWS;
    }

    /**
     * K2_RIGA is the only int field, so it reads 0 when its key is missing, while every other
     * field reads null.
     */
    @SerializedName("K2_RIGA")
    private int K2_RIGA;

    public int getK2_RIGA() {
        return K2_RIGA;
    }

    /**
     * The parameter is spelled k2_RIGA, differing in case from the field, so the assignment needs
     * no this qualifier.
     */
    public void setK2_RIGA(int k2_RIGA) {
        K2_RIGA = k2_RIGA;
    }

    @SerializedName("UTENTE")
    private String UTENTE;

    public String getUTENTE() {
        return UTENTE;
    }

    public void setUTENTE(String UTENTE) {
        this.UTENTE = UTENTE;
    }

    /**
     * DATA is kept as the raw JSON string, so any date parsing or formatting happens outside this
     * class.
     */
    @SerializedName("DATA")
    private String DATA;

    public String getDATA() {
        return DATA;
    }

    public void setDATA(String DATA) {
        this.DATA = DATA;
    }

    @SerializedName("COMMENTO")
    private String COMMENTO;

    public String getCOMMENTO() {
        return COMMENTO;
    }

    public void setCOMMENTO(String COMMENTO) {
        this.COMMENTO = COMMENTO;
    }

    @SerializedName("URL_IMMAGINE_UTENTE")
    private String URL_IMMAGINE_UTENTE;

    public String getURL_IMMAGINE_UTENTE() {
        return URL_IMMAGINE_UTENTE;
    }

    public void setURL_IMMAGINE_UTENTE(String URL_IMMAGINE_UTENTE) {
        this.URL_IMMAGINE_UTENTE = URL_IMMAGINE_UTENTE;
    }

}
