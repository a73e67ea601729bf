/*
 * Pairs a CODICE code with a DESCR description read through Gson, and is Serializable so instances
 * can be written with Java serialization.
 */
package com.welritec.app_dipendenti.models.rim;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttivitaRim implements Serializable {

    @SerializedName("CODICE")
    private String codice;
    @SerializedName("DESCR")
    private String descr;

    /**
     * Returns an empty string in place of null so callers can concatenate or compare without a
     * null check; getDescr follows the same rule.
     */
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
}
