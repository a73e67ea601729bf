/*
 * Carries one JSON record with keys ID_RICHIESTA, APPROVATA and NOTA through plain getters and
 * setters; because it implements Serializable, whole instances can also go through Java
 * serialization as well as Gson.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeriePermessiApprovati implements Serializable {

    @Expose
    @SerializedName("ID_RICHIESTA")
    private String idRichiesta;

    /**
     * approvata is an int read from APPROVATA, so a missing key leaves it at 0.
     */
    @Expose
    @SerializedName("APPROVATA")
    private int approvata;

    @Expose
    @SerializedName("NOTA")
    private String nota;

    // Metodi getter e setter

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
