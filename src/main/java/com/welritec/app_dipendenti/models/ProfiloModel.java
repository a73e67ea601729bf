/*
 * Profile record that Gson fills from upper-case JSON keys such as NOME or IBAN, bound to
 * Java-style field names through @SerializedName. Every getter except getUrlImg replaces a null
 * field with "-", so callers of those getters never receive null, while getUrlImg returns null
 * unchanged. Gson reads and writes the fields directly rather than through the getters, so the "-"
 * never appears in JSON output, and a missing key leaves the field null.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

/**
 * PROFILO MODEL
 * modello di dati profilo; i getter restituiscono "-" per i campi mancanti
 */
public class ProfiloModel {

    @SerializedName("NOME")
    private String nome;

    @SerializedName("COGNOME")
    private String cognome;

    @SerializedName("DT_NASCITA")
    private String dataNascita;

    @SerializedName("LUOGO_NASCITA")
    private String luogoNascita;

    @SerializedName("NAZIONALITA")
    private String nazionalita;

    @SerializedName("COD_FISC")
    private String codFisc;

    /**
     * Phone numbers are Strings, so a leading + or leading zeros are kept as received.
     */
    @SerializedName("TEL_PERS")
    private String telefono;

    @SerializedName("CELL_PERS")
    private String cell;

    @SerializedName("EMAIL_PERS")
    private String email;

    @SerializedName("CITTA")
    private String citta;

    @SerializedName("PROVINCIA")
    private String provincia;

    @SerializedName("NAZIONE")
    private String nazione;

    @SerializedName("IBAN")
    private String iban;

    @SerializedName("URL_IMG_BASSA_RISOLUZIONE")
    private String urlImg;

    /**
     * CAP is a String, so any leading zeros in the value are kept as received.
     */
    @SerializedName("CAP")
    private String cap;

    @SerializedName("INDIR")
    private String indir;


    /**
     * A null name yields "-", while an empty string comes back empty. A stored literal "-" and a
     * missing value look the same to callers: setNome(null) then getNome() gives "-".
     */
    public String getNome() {
        return nome == null ? "-" : nome;
    }

    /**
     * Stores null as given; the "-" substitution happens only on read, so the field itself can
     * still be null.
     */
    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCognome() {
        return cognome == null ? "-" : cognome;
    }

    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    public String getDataNascita() {
        return dataNascita == null ? "-" : dataNascita;
    }

    public void setDataNascita(String dataNascita) {
        this.dataNascita = dataNascita;
    }

    public String getLuogoNascita() {
        return luogoNascita == null ? "-" : luogoNascita;
    }

    public void setLuogoNascita(String luogoNascita) {
        this.luogoNascita = luogoNascita;
    }

    public String getNazionalita() {
        return nazionalita == null ? "-" : nazionalita;
    }

    public void setNazionalita(String nazionalita) {
        this.nazionalita = nazionalita;
    }

    public String getCodFisc() {
        return codFisc == null ? "-" : codFisc;
    }

    public void setCodFisc(String codFisc) {
        this.codFisc = codFisc;
    }

    public String getTelefono() {
        return telefono == null ? "-" : telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getCell() {
        return cell == null ? "-" : cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getEmail() {
        return email == null ? "-" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCitta() {
        return citta == null ? "-" : citta;
    }

    public void setCitta(String citta) {
        this.citta = citta;
    }

    public String getProvincia() {
        return provincia == null ? "-" : provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getNazione() {
        return nazione == null ? "-" : nazione;
    }

    public void setNazione(String nazione) {
        this.nazione = nazione;
    }

    public String getIban() {
        return iban == null ? "-" : iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    /**
     * Unlike the other getters, returns null instead of "-" when the value was never set.
     */
    public String getUrlImg() {
        return urlImg;
    }

    public void setUrlImg(String urlImg) {
        this.urlImg = urlImg;
    }

    public String getCap() {
        return cap == null ? "-" : cap;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public String getIndir() {
        return indir == null ? "-" : indir;
    }

    public void setIndir(String indir) {
        this.indir = indir;
    }

}
