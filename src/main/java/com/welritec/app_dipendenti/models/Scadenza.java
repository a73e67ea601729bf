/*
 * Holds one deadline as Gson reads it from the server's JSON. It carries when the deadline falls
 * due, its type and its description, each filled through its SerializedName key and exposed
 * read-only.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Scadenza {

    /**
     * "yyyy-MM-dd'T'HH:mm:ss".
     */
    @Expose
    @SerializedName("DATA_SCADENZA")
    private String dataScadenza;

    @Expose
    @SerializedName("TIPO")
    private String tipo;

    @Expose
    @SerializedName("DESCRIZIONE")
    private String descrizione;

    public String getDataScadenza() {
        return dataScadenza;
    }

    public String getTipo() {
        return tipo;
    }

    public String getDescrizione() {
        return descrizione;
    }
}
