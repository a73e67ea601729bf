/*
 * Maps the JSON keys CODISO, DESCR and CHK_DEFAULT onto two strings and an int through Gson, each
 * with a plain getter and setter.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Valuta implements Serializable {

    @SerializedName("CODISO")
    @Expose
    private String codIso;
    @SerializedName("DESCR")
    @Expose
    private String descrizione;
    /**
     * Read as an int, so a missing key and an explicit 0 both give 0. The class attaches no
     * meaning to particular values.
     */
    @SerializedName("CHK_DEFAULT")
    @Expose
    private int chkDefault;

    public String getCodIso() {
        return codIso;
    }

    public void setCodIso(String codIso) {
        this.codIso = codIso;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public int getChkDefault() {
        return chkDefault;
    }

    public void setChkDefault(int chkDefault) {
        this.chkDefault = chkDefault;
    }
}
