/*
 * Maps the JSON key ID onto idTipoOrario and DESCR onto descrizione through Gson.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TipoOrarioDataModel implements Serializable {

    @SerializedName("ID")
    @Expose
    private String idTipoOrario;

    @SerializedName("DESCR")
    @Expose
    private String descrizione;


    /**
     * Unlike getDescrizione, this returns null when the ID key is missing, so only the other
     * getter is null-safe.
     */
    public String getIdTipoOrario() {
        return idTipoOrario;
    }

    public void setIdTipoOrario(String data) {
        this.idTipoOrario = data;
    }

    public String getDescrizione() {
        return descrizione == null ? "" : descrizione;
    }

    public void setDescrizione(String data) {
        this.descrizione = data;
    }


}
