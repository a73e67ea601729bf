/*
 * Gson-mapped record whose Java field names differ from its JSON keys; for example, MOBILE fills
 * cellulare and TEL_FISSO fills telefono. The getters for cognome, nome, azienda and tipo replace
 * null with an empty string, so their results can be joined or compared without null checks.
 * Ruolo, cellulare, telefono, mail and idContatto come back as stored and may be null.
 * Implementing Serializable lets whole instances go through Java serialization, since every field
 * is a String.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Contatto implements Serializable {

    @Expose
    @SerializedName("AZIENDA")
    private String azienda;

    @Expose
    @SerializedName("COGNOME")
    private String cognome;

    @Expose
    @SerializedName("ID_CONTATTO")
    private String idContatto;

    @Expose
    @SerializedName("MOBILE")
    private String cellulare;

    @Expose
    @SerializedName("MAIL")
    private String mail;

    @Expose
    @SerializedName("NOME")
    private String nome;

    @Expose
    @SerializedName("RUOLO")
    private String ruolo;

    @Expose
    @SerializedName("TEL_FISSO")
    private String telefono;

    @Expose
    @SerializedName("TIPO")
    private String tipo;

    public String getIdContatto() {
        return idContatto;
    }

    public void setIdContatto(String idContatto) {
        this.idContatto = idContatto;
    }

    /**
     * Returns "" for null. For example, for an object parsed without a COGNOME key, getNome() + "
     * " + getCognome() gives the name followed by a space, never the text "null".
     */
    public String getCognome() {
        return cognome==null?"":cognome;
    }

    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    public String getNome() {
        return nome==null?"":nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getAzienda() {
        return azienda==null?"":azienda;
    }

    public void setAzienda(String azienda) {
        this.azienda = azienda;
    }

    public String getTipo() {
        return tipo==null?"":tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    /**
     * From here on the getters return the raw field, so these values can be null, unlike the four
     * getters above.
     */
    public String getRuolo() {
        return ruolo;
    }

    public void setRuolo(String ruolo) {
        this.ruolo = ruolo;
    }

    public String getCellulare() {
        return cellulare;
    }

    public void setCellulare(String cellulare) {
        this.cellulare = cellulare;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }
}
