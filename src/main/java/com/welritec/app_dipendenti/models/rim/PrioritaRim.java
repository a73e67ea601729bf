/*
 * Holds a code and description read from CODICE and DESCR, with null-to-empty getters and a
 * toString that puts the code, a space and the description together.
 */
package com.welritec.app_dipendenti.models.rim;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrioritaRim implements Serializable {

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
     * A null code prints as "null" here, because the field is used directly; a null description
     * prints as an empty string through getDescr.
     */
    @Override
    public String toString(){
        return codice + " " + getDescr();
    }
}
