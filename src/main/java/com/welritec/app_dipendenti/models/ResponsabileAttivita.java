/*
 * Pairs an identifier with a display name, decoded by Gson from the keys ID_RESPONSABILE and
 * NOME_COGNOME into camel-case Java fields; the getters and setters pass values through unchanged.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

public class ResponsabileAttivita {


    @SerializedName("ID_RESPONSABILE")
    private String idResponsabile;

    @SerializedName("NOME_COGNOME")
    private String nomeCognome;

    public String getIdResponsabile() {
        return idResponsabile;
    }

    public void setIdResponsabile(String idResponsabile) {
        this.idResponsabile = idResponsabile;
    }

    public String getNomeCognome() {
        return nomeCognome;
    }

    public void setNomeCognome(String nomeCognome) {
        this.nomeCognome = nomeCognome;
    }

}
