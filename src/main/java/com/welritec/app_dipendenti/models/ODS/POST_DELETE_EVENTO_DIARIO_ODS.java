/*
 * Wraps a single ID_EVENTO_DIARIO string for Gson; @Expose only matters when the Gson instance is
 * built to exclude fields that lack it.
 */
package com.welritec.app_dipendenti.models.ODS;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class POST_DELETE_EVENTO_DIARIO_ODS {

    @SerializedName("ID_EVENTO_DIARIO")
    @Expose
    private String ID_EVENTO_DIARIO;


    /**
     * Returns ID_EVENTO_DIARIO, the only field of the class, under the name getID_AGENDA_RT.
     */
    public String getID_AGENDA_RT() {
        return ID_EVENTO_DIARIO;
    }

    public void setID_EVENTO_DIARIO(String ID_EVENTO_DIARIO) {
        this.ID_EVENTO_DIARIO = ID_EVENTO_DIARIO;
    }

}
