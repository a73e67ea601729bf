/*
 * Wraps one appointment date read from the DATA_APPUNTAMENTO key; the string is kept as received
 * and is null when the key is missing.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

public class AgendaGiorniSettimana {
    @SerializedName("DATA_APPUNTAMENTO")
    private String DATA_APPUNTAMENTO;

    public String getDATA_APPUNTAMENTO() {
        return DATA_APPUNTAMENTO;
    }

    public void setDATA_APPUNTAMENTO(String DATA_APPUNTAMENTO) {
        this.DATA_APPUNTAMENTO = DATA_APPUNTAMENTO;
    }
}
