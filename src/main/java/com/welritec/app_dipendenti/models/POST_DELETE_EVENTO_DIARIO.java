/*
 * Wraps a single ID_EVENTO_DIARIO string under that JSON key.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class POST_DELETE_EVENTO_DIARIO {

    @Expose
    @SerializedName("ID_EVENTO_DIARIO")
    private String ID_EVENTO_DIARIO;

    /**
     * Returns ID_EVENTO_DIARIO, the only field this class holds.
     */
    public String getID_AGENDA_RT() {
        return ID_EVENTO_DIARIO;
    }

    public void setID_EVENTO_DIARIO(String ID_EVENTO_DIARIO) {
        this.ID_EVENTO_DIARIO = ID_EVENTO_DIARIO;
    }
}
