/*
 * Serializable Gson record that stores the JSON keys ID_MISSIONE and DESCRIZIONE in idMissione and
 * descrizione, read and written through plain accessors.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Missione implements Serializable {
    @Expose
    @SerializedName("ID_MISSIONE")
    private String idMissione;

    @Expose
    @SerializedName("DESCRIZIONE")
    private String descrizione;

    // Metodi getter e setter

    public String getIdMissione() {
        return idMissione;
    }

    public void setIdMissione(String idMissione) {
        this.idMissione = idMissione;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }
}
