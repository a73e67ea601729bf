/*
 * Serializable Gson record for JSON keys ID_ATTIVITA, ID_NOTA, ID_TIPO, DESCR_TIPO, DATA,
 * ID_AUTORE, DESCR_AUTORE and DESCRIZIONE. Setters store values as given, null included, while
 * every getter except getIdNota turns a null field into an empty string, so callers can use those
 * results without null checks.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotaAttivita implements Serializable {
    @Expose
    @SerializedName("ID_ATTIVITA")
    private String idAttivita;

    @Expose
    @SerializedName("ID_NOTA")
    private String idNota;

    @Expose
    @SerializedName("ID_TIPO")
    private String idTipo;

    @Expose
    @SerializedName("DESCR_TIPO")
    private String descrTipo;

    /**
     * DATA is kept as the raw JSON string; no date parsing or formatting happens here.
     */
    @Expose
    @SerializedName("DATA")
    private String data;

    @Expose
    @SerializedName("ID_AUTORE")
    private String idAutore;

    @Expose
    @SerializedName("DESCR_AUTORE")
    private String descrAutore;

    @Expose
    @SerializedName("DESCRIZIONE")
    private String descrizione;

    // Metodi getter e setter
    public String getIdNota() {
        // Unlike the other getters, this returns idNota unchanged, so it can be null when ID_NOTA
        // was absent.
        return idNota;
    }

    public void setIdNota(String idNota) {
        this.idNota = idNota;
    }

    public String getIdAttivita() {
        // Example: a record without ID_ATTIVITA leaves the field null, and this branch returns "";
        // an explicit empty value also returns "", so the two cases cannot be told apart.
        if (this.idAttivita == null){
            return "";
        }
        return idAttivita;
    }

    public void setIdAttivita(String idAttivita) {
        this.idAttivita = idAttivita;
    }

    public String getIdTipo() {
        if (this.idTipo == null){
            return "";
        }
        return idTipo;
    }

    public void setIdTipo(String idTipo) {
        this.idTipo = idTipo;
    }

    public String getDescrTipo() {
        if (this.descrTipo == null){
            return "";
        }
        return descrTipo;
    }

    public void setDescrTipo(String descrTipo) {
        this.descrTipo = descrTipo;
    }

    public String getData() {
        if (this.data == null){
            return "";
        }
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getIdAutore() {
        if (this.idAutore == null){
            return "";
        }
        return idAutore;
    }

    public void setIdAutore(String idAutore) {
        this.idAutore = idAutore;
    }

    public String getDescrAutore() {
        if (this.descrAutore == null){
            return "";
        }
        return descrAutore;
    }

    public void setDescrAutore(String descrAutore) {
        this.descrAutore = descrAutore;
    }

    public String getDescrizione() {
        if (this.descrizione == null){
            return "";
        }
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }
}
