/*
 * Holds a code and description read from CODICE and DESCR; both getters turn null into an empty
 * string, and toString joins the two values with a space.
 */
package com.welritec.app_dipendenti.models.rim;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InterventoRim implements Serializable {

    @SerializedName("CODICE")
    private String codice;
    @SerializedName("DESCR")
    private String descr;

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
     * Reads codice directly rather than through getCodice, so a null code shows as the word null
     * while a null description shows as nothing; code A1 with description X gives "A1 X".
     */
    @Override
    public String toString(){
        return codice + " " + getDescr();
    }
}
