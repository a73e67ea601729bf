/*
 * Represents one board news item: date, id, subject, body, comment count, image URLs and sharing
 * fields, each read by Gson from the key on its annotation. Only the three sharing and comment
 * fields carry @Expose, so under a Gson instance limited to exposed fields the other fields would
 * stay null or 0.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String, an int or an Integer, so an instance can be written whole with Java
 * serialization.
 */
public class BachecaDataModel implements Serializable {

    @SerializedName("DT_NEWS")
    private String DT_NEWS;

    @SerializedName("ID_NEWS")
    private String ID_NEWS;

    @SerializedName("OGGETTO")
    private String OGGETTO;

    @SerializedName("CORPO_APP")
    private String CORPO_APP;

    @SerializedName("NR_COMMENTI")
    private int NR_COMMENTI;

    public int getNR_COMMENTI() {
        return NR_COMMENTI;
    }

    public void setNR_COMMENTI(int NR_COMMENTI) {
        this.NR_COMMENTI = NR_COMMENTI;
    }

    @SerializedName("URL_IMMAGINE_UTENTE")
    private String URL_IMMAGINE_UTENTE;

    public String getURL_IMMAGINE_UTENTE() {
        return URL_IMMAGINE_UTENTE;
    }

    public void setURL_IMMAGINE_UTENTE(String URL_IMMAGINE_UTENTE) {
        this.URL_IMMAGINE_UTENTE = URL_IMMAGINE_UTENTE;
    }

    public String getID_NEWS() {
        return ID_NEWS;
    }

    public void setID_NEWS(String ID_NEWS) {
        this.ID_NEWS = ID_NEWS;
    }

    public String getOGGETTO() {
        return OGGETTO;
    }

    public void setOGGETTO(String OGGETTO) {
        this.OGGETTO = OGGETTO;
    }

    public String getCORPO_APP() {
        return CORPO_APP;
    }

    public void setCORPO_APP(String CORPO_APP) {
        this.CORPO_APP = CORPO_APP;
    }

    public String getDT_NEWS() {
        return DT_NEWS;
    }

    public void setDT_NEWS(String DT_NEWS) {
        this.DT_NEWS = DT_NEWS;
    }

    /**
     * A boxed Integer, so a missing key stays null; the getter turns that into 0, so callers never
     * unbox a null here.
     */
    @Expose
    @SerializedName("CHK_COMMENTABILE")
    private Integer CHK_COMMENTABILE;

    /**
     * Returns the stored value or 0: a JSON value of 1 gives 1, and an absent key gives 0.
     */
    public Integer getCHK_COMMENTABILE() {
        return CHK_COMMENTABILE == null ? 0 : CHK_COMMENTABILE;
    }

    public void setCHK_COMMENTABILE(Integer CHK_COMMENTABILE) {
        this.CHK_COMMENTABILE = CHK_COMMENTABILE;
    }

    @Expose
    @SerializedName("CHK_SHAREABLE")
    private Integer CHK_SHAREABLE;

    public Integer getCHK_SHAREABLE() {
        return CHK_SHAREABLE == null ? 0 : CHK_SHAREABLE;
    }

    public void setCHK_SHAREABLE(Integer CHK_SHAREABLE) {
        this.CHK_SHAREABLE = CHK_SHAREABLE;
    }

    /**
     * Returned as received, with no null fallback, unlike the two flags above.
     */
    @Expose
    @SerializedName("SHAREABLE_NEWS")
    private String SHAREABLE_NEWS;

    public String getSHAREABLE_NEWS() {
        return SHAREABLE_NEWS;
    }

    public void setSHAREABLE_NEWS(String SHAREABLE_NEWS) {
        this.SHAREABLE_NEWS = SHAREABLE_NEWS;
    }

    @SerializedName("URL_IMMAGINE")
    private String URL_IMMAGINE;

    public String getURL_IMMAGINE() {
        return URL_IMMAGINE;
    }

    public void setURL_IMMAGINE(String URL_IMMAGINE) {
        this.URL_IMMAGINE = URL_IMMAGINE;
    }
}
