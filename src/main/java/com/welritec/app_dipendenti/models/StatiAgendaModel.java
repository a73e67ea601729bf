package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One agenda state: KEY is the code posted as LABEL, VALUE the text shown.
 */
public class StatiAgendaModel {

    @Expose
    @SerializedName("KEY")
    private String KEY;

    @Expose
    @SerializedName("VALUE")
    private String VALUE;

    public String getKEY() {
        return KEY;
    }

    public String getVALUE() {
        return VALUE;
    }
}
