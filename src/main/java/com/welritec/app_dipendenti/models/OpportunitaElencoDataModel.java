/*
 * Holds one record read from JSON. Each field is bound by @SerializedName to an upper-case key of
 * the same spelling, so renaming a Java field does not change the key Gson reads or writes.
 * Implementing Serializable lets a whole record pass through Java serialization, which works
 * because every field is a String, boolean or int. The getters and setters hand values through
 * unchanged, with no null handling and no checks.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpportunitaElencoDataModel implements Serializable {

    @SerializedName("AZIENDA")
    private String AZIENDA;

    @SerializedName("OGGETTO")
    private String OGGETTO;

    @SerializedName("NOTE")
    private String NOTE;

    /**
     * Kept as raw text and never parsed here, so getDT_GESTFORM returns the date in whatever
     * format arrived in the JSON.
     */
    @SerializedName("DT_GESTFORM")
    private String DT_GESTFORM;

    @SerializedName("CONTATTO_NOME")
    private String CONTATTO_NOME;

    @SerializedName("CONTATTO_COGNOME")
    private String CONTATTO_COGNOME;

    @SerializedName("AZIENDA_EMAIL")
    private String AZIENDA_EMAIL;

    @SerializedName("CONTATTO_EMAIL")
    private String CONTATTO_EMAIL;

    @SerializedName("CONTATTO_TELEFONO")
    private String CONTATTO_TELEFONO;

    @SerializedName("CONTATTO_CELLULARE")
    private String CONTATTO_CELLULARE;

    @SerializedName("URL_ALLEGATO")
    private String URL_ALLEGATO;

    @SerializedName("ALLEGATO")
    private String ALLEGATO;

    /**
     * A primitive, so a response without the EDITABILE key leaves it false, and isEDITABILE cannot
     * tell a missing key from an explicit false.
     */
    @SerializedName("EDITABILE")
    private boolean EDITABILE;

    @SerializedName("ID_GESTFORM")
    private String ID_GESTFORM;

    /**
     * Held as an int, so an absent key reads as 0, while ID_GESTFORM is a String and stays null
     * when absent.
     */
    @SerializedName("ID_DOCALL")
    private int ID_DOCALL;


    public String getID_GESTFORM() {
        return ID_GESTFORM;
    }

    public void setID_GESTFORM(String ID_GESTFORM) {
        this.ID_GESTFORM = ID_GESTFORM;
    }

    public String getDT_GESTFORM() {
        return DT_GESTFORM;
    }

    public void setDT_GESTFORM(String DT_GESTFORM) {
        this.DT_GESTFORM = DT_GESTFORM;
    }

    public String getOGGETTO() {
        return OGGETTO;
    }

    public void setOGGETTO(String OGGETTO) {
        this.OGGETTO = OGGETTO;
    }

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

    public String getCONTATTO_NOME() {
        return CONTATTO_NOME;
    }

    public void setCONTATTO_NOME(String CONTATTO_NOME) {
        this.CONTATTO_NOME = CONTATTO_NOME;
    }

    public String getCONTATTO_COGNOME() {
        return CONTATTO_COGNOME;
    }

    public void setCONTATTO_COGNOME(String CONTATTO_COGNOME) {
        this.CONTATTO_COGNOME = CONTATTO_COGNOME;
    }

    public String getAZIENDA_EMAIL() {
        return AZIENDA_EMAIL;
    }

    public void setAZIENDA_EMAIL(String AZIENDA_EMAIL) {
        this.AZIENDA_EMAIL = AZIENDA_EMAIL;
    }

    public String getAZIENDA() {
        return AZIENDA;
    }

    public void setAZIENDA(String AZIENDA) {
        this.AZIENDA = AZIENDA;
    }

    public String getCONTATTO_EMAIL() {
        return CONTATTO_EMAIL;
    }

    public void setCONTATTO_EMAIL(String CONTATTO_EMAIL) {
        this.CONTATTO_EMAIL = CONTATTO_EMAIL;
    }

    public String getCONTATTO_TELEFONO() {
        return CONTATTO_TELEFONO;
    }

    public void setCONTATTO_TELEFONO(String CONTATTO_TELEFONO) {
        this.CONTATTO_TELEFONO = CONTATTO_TELEFONO;
    }

    public String getCONTATTO_CELLULARE() {
        return CONTATTO_CELLULARE;
    }

    public void setCONTATTO_CELLULARE(String CONTATTO_CELLULARE) {
        this.CONTATTO_CELLULARE = CONTATTO_CELLULARE;
    }

    public String getURL_ALLEGATO() {
        return URL_ALLEGATO;
    }

    public void setURL_ALLEGATO(String URL_ALLEGATO) {
        this.URL_ALLEGATO = URL_ALLEGATO;
    }

    public int getID_DOCALL() {
        return ID_DOCALL;
    }

    public void setID_DOCALL(int ID_DOCALL) {
        this.ID_DOCALL = ID_DOCALL;
    }

    public String getALLEGATO() {
        return ALLEGATO;
    }

    public void setALLEGATO(String ALLEGATO) {
        this.ALLEGATO = ALLEGATO;
    }

    /**
     * Boolean accessor, so it uses the is prefix where every other getter here uses get.
     */
    public boolean isEDITABILE() {
        return EDITABILE;
    }

    public void setEDITABILE(boolean EDITABILE) {
        this.EDITABILE = EDITABILE;
    }

}
