/*
 * Wraps one int ID_AGENDA_RT under that JSON key.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class POST_DELETE_PRENOTAZIONE {

    /**
     * A primitive, so an unset id is written as 0 rather than left out.
     */
    @Expose
    @SerializedName("ID_AGENDA_RT")
    private int ID_AGENDA_RT;

    public int getID_AGENDA_RT() {
        return ID_AGENDA_RT;
    }

    public void setID_AGENDA_RT(int ID_AGENDA_RT) {
        this.ID_AGENDA_RT = ID_AGENDA_RT;
    }
}
