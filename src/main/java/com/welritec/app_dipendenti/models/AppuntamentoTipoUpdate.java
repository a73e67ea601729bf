/*
 * Pairs an agenda id with a label string under the keys ID_AGENDA and LABEL; the id defaults to 0
 * and the label to null when unset.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

public class AppuntamentoTipoUpdate {
    @SerializedName("ID_AGENDA")
    private int ID_AGENDA;

    @SerializedName("LABEL")
    private String LABEL;

    public int getID_AGENDA() {
        return ID_AGENDA;
    }

    public void setID_AGENDA(int ID_AGENDA) {
        this.ID_AGENDA = ID_AGENDA;
    }

    public String getLABEL() {
        return LABEL;
    }

    public void setLABEL(String LABEL) {
        this.LABEL = LABEL;
    }
}
