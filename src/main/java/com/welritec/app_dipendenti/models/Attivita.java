/*
 * Describes one activity with its id, opener, description, planned date, an expiry flag and a list
 * of notes, all mapped from JSON by Gson. Several getters replace a null field with a fallback
 * string, so callers get text instead of null.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Because it implements Serializable, Java serialization of an activity also writes its note list,
 * so each element of that list must itself be serializable for the write to succeed.
 */
public class Attivita implements Serializable {
    @Expose
    @SerializedName("ID_ATTIVITA")
    private String idAttivita;
    @Expose
    @SerializedName("APERTA_DA_ID")
    private String apertaDaId;
    @Expose
    @SerializedName("APERTA_DA_DESCR")
    private String apertaDaDescr;
    @Expose
    @SerializedName("DESCRIZIONE")
    private String descrizione;


    @Expose
    @SerializedName("DATA_PREVISTA")
    private String dataPrevista;

    @Expose
    @SerializedName("NOTE")
    private List<NotaAttivita> note;

    public String getIdAttivita() {
        return idAttivita;
    }

    public void setIdAttivita(String idAttivita) {
        this.idAttivita = idAttivita;
    }

    public String getApertaDaId() {
        return apertaDaId == null ? "" : apertaDaId;
    }

    public void setApertaDaId(String apertaDaId) {
        this.apertaDaId = apertaDaId;
    }

    /**
     * Falls back to "-" rather than an empty string, so a missing opener yields a one-character
     * placeholder.
     */
    public String getApertaDaDescr() {
        return apertaDaDescr == null ? "-" : apertaDaDescr;
    }

    public void setApertaDaDescr(String apertaDaDescr) {
        this.apertaDaDescr = apertaDaDescr;
    }

    public String getDescrizione() {
        return descrizione == null ? "" : descrizione;
    }

    /**
     * A plain int read from SCADUTA; a missing key gives 0.
     */
    @Expose
    @SerializedName("SCADUTA")
    private int scaduta;

    public int getScaduta() {
        return scaduta;
    }

    public void setScaduta(int scaduta) {
        this.scaduta = scaduta;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getDataPrevista() {
        return dataPrevista == null ? "" : dataPrevista;
    }

    public void setDataPrevista(String dataPrevista) {
        this.dataPrevista = dataPrevista;
    }

    /**
     * Unlike the string getters, this returns the field unchanged, so it is null when NOTE is
     * absent.
     */
    public List<NotaAttivita> getNote() {
        return note;
    }

    public void setNote(List<NotaAttivita> note) {
        this.note = note;
    }
}
