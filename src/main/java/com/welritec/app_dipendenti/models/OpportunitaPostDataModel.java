/*
 * Holds the same string fields as OpportunitaElencoDataModel, without DT_GESTFORM, URL_ALLEGATO,
 * EDITABILE and ID_DOCALL. Its fields carry no @SerializedName, so under Gson's default naming the
 * JSON keys are the field names themselves, and renaming a field changes the key in the JSON.
 * Unlike the list model, it does not implement Serializable.
 */
package com.welritec.app_dipendenti.models;

public class OpportunitaPostDataModel {

    private String AZIENDA;

    private String OGGETTO;

    private String NOTE;

    private String CONTATTO_NOME;

    private String CONTATTO_COGNOME;

    private String AZIENDA_EMAIL;

    private String CONTATTO_EMAIL;

    private String CONTATTO_TELEFONO;

    private String CONTATTO_CELLULARE;

    /**
     * The only attachment field kept here. Being a String in both models, a value from the list
     * model's getALLEGATO can be copied in directly.
     */
    private String ALLEGATO;

    /**
     * A String here as in the list model, so an id copies across without conversion, and null is
     * stored as given.
     */
    private String ID_GESTFORM;

    public String getID_GESTFORM() {
        return ID_GESTFORM;
    }

    public void setID_GESTFORM(String ID_GESTFORM) {
        this.ID_GESTFORM = ID_GESTFORM;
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

    public String getAZIENDA() {
        return AZIENDA;
    }

    public void setAZIENDA(String AZIENDA) {
        this.AZIENDA = AZIENDA;
    }

    public String getAZIENDA_EMAIL() {
        return AZIENDA_EMAIL;
    }

    public void setAZIENDA_EMAIL(String AZIENDA_EMAIL) {
        this.AZIENDA_EMAIL = AZIENDA_EMAIL;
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

    public String getCONTATTO_EMAIL() {
        return CONTATTO_EMAIL;
    }

    public void setCONTATTO_EMAIL(String CONTATTO_EMAIL) {
        this.CONTATTO_EMAIL = CONTATTO_EMAIL;
    }

    public String getALLEGATO() {
        return ALLEGATO;
    }

    public void setALLEGATO(String ALLEGATO) {
        this.ALLEGATO = ALLEGATO;
    }

}
