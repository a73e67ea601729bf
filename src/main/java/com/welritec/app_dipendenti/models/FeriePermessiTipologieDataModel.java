/*
 * Gson fills CODICE, DESCRIZIONE and the two CHK_ integer flags from JSON, and toString returns
 * the description, so any text rendering of the object shows DESCRIZIONE.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

public class FeriePermessiTipologieDataModel  {

    @SerializedName("CODICE")
    private String CODICE;

    @SerializedName("DESCRIZIONE")
    private String DESCRIZIONE;

    /**
     * Both CHK_ fields are ints, so a missing key leaves them at 0.
     */
    @SerializedName("CHK_FRAZIONABILE")
    private int CHK_FRAZIONABILE;

    @SerializedName("CHK_UPLOAD_FOTO")
    private int CHK_UPLOAD_FOTO;


    public void setCODICE(String codice) {
        this.CODICE = codice;
    }
    public void setDESCRIZIONE(String descrizione) {
        this.DESCRIZIONE = descrizione;
    }
    public int getCHK_FRAZIONABILE() { return this.CHK_FRAZIONABILE; }
    public void setCHK_FRAZIONABILE(int data) { this.CHK_FRAZIONABILE = data; }
    public String getCODICE() {
        return CODICE;
    }
    public String getDESCRIZIONE() {
        return DESCRIZIONE;
    }

    /**
     * When DESCRIZIONE is null this returns null rather than an empty string.
     */
    @Override
    public String toString(){
        return getDESCRIZIONE();
    }

    public int getCHK_UPLOAD_FOTO() {
        return CHK_UPLOAD_FOTO;
    }

    public void setCHK_UPLOAD_FOTO(int CHK_UPLOAD_FOTO) {
        this.CHK_UPLOAD_FOTO = CHK_UPLOAD_FOTO;
    }

}
