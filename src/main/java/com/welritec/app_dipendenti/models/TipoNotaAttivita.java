/*
 * Maps the JSON keys ID_TIPO and DESCRIZIONE to two strings whose getters never return null.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TipoNotaAttivita implements Serializable {

    @SerializedName("ID_TIPO")
    @Expose
    private String idTipo;

    @SerializedName("DESCRIZIONE")
    @Expose
    private String descrizione;

    /**
     * Returns "" when the field is null, for example when the ID_TIPO key is missing, so callers
     * can compare or show it without a null check.
     */
    public String getIdTipo() {
        return idTipo == null ? "" : idTipo;
    }

    public void setIdTipo(String idTipo) {
        this.idTipo = idTipo;
    }

    public String getDescrizione() {
        return descrizione == null ? "" : descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

}
