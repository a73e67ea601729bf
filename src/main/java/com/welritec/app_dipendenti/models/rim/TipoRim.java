/*
 * Holds a CODICE and DESCR pair that starts as an empty code with the description Tutti; both
 * getters map null to an empty string, and toString joins them with a space.
 */
package com.welritec.app_dipendenti.models.rim;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TipoRim implements Serializable {

    @SerializedName("CODICE")
    private String codice;
    @SerializedName("DESCR")
    private String descr;

    /**
     * Gson uses this constructor, so fields absent from the JSON keep these defaults, and a fresh
     * instance prints as " Tutti".
     */
    public TipoRim(){
        this.codice = "";
        this.descr = "Tutti";
    }

    public String getCodice() {
        return codice == null ? "" : codice;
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

    /**
     * Built from the getters, so a null code or description shows as nothing; code 3 with
     * description X gives "3 X".
     */
    @Override
    public String toString(){
        return getCodice() + " " + getDescr();
    }
}
