/*
 * Holds three values bound by Gson to ID_RICHIESTA, APPROVATA and NOTA, all marked @Expose so a
 * Gson that requires that annotation keeps them; implementing Serializable lets the object be
 * passed on whole through Java serialization.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StraordinariApprovati implements Serializable {
    @Expose
    @SerializedName("ID_RICHIESTA")
    private String idRichiesta;

    @Expose
    @SerializedName("APPROVATA")
    private int approvata;

    @Expose
    @SerializedName("NOTA")
    private String nota;

    public String getIdRichiesta() {
        return idRichiesta;
    }

    public void setIdRichiesta(String idRichiesta) {
        this.idRichiesta = idRichiesta;
    }

    public int getApprovata() {
        return approvata;
    }

    public void setApprovata(int approvata) {
        this.approvata = approvata;
    }

    public String getNota() {
        return nota;
    }

    public void setNota(String nota) {
        this.nota = nota;
    }
}
