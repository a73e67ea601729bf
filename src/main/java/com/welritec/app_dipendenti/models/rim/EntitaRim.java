/*
 * Pairs the ID_ENTITA value, stored as codice, with a DESCR description; a new instance starts
 * with an empty code and the description Tutti, and toString joins code and description with a
 * space.
 */
package com.welritec.app_dipendenti.models.rim;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EntitaRim implements Serializable {

    @SerializedName("ID_ENTITA")
    private String codice;
    @SerializedName("DESCR")
    private String descr;

    /**
     * With these defaults toString gives " Tutti": the empty code, a space, then the description.
     * Gson uses this no-arg constructor, so a JSON object lacking a key keeps the matching
     * default.
     */
    public EntitaRim(){
        this.codice = "";
        this.descr = "Tutti";
    }

    /**
     * Unlike getDescr, this returns the field as it is, so it can be null after setCodice(null),
     * and toString then prints the word null.
     */
    public String getCodice() {
        return codice;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public String getDescr() {
        return descr == null ? "" : descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    @Override
    public String toString(){
        return codice + " " + getDescr();
    }
}
