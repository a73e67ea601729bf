/*
 * Holds a company's name and its ID_ANAGEN number as parsed by Gson; the name is null and the id 0
 * when their keys are missing.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

public class AziendeDataModel {

    @SerializedName("NOME")
    private String NOME;

    public String getNOME() {
        return NOME;
    }

    public void setNOME(String NOME) {
        this.NOME = NOME;
    }

    @SerializedName("ID_ANAGEN")
    private int ID_ANAGEN;

    public int getID_ANAGEN() {
        return ID_ANAGEN;
    }

    public void setID_ANAGEN(int ID_ANAGEN) {
        this.ID_ANAGEN = ID_ANAGEN;
    }

}
