/*
 * Maps the JSON keys ID_TICKET and DESCR_TICKET to two strings through Gson.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

public class TicketDataModel {

    @SerializedName("ID_TICKET")
    private String ID_TICKET;
    /**
     * The key DESCR_TICKET lands in a field named DESCRIZIONE, so getDESCRIZIONE returns what was
     * sent as DESCR_TICKET.
     */
    @SerializedName("DESCR_TICKET")
    private String DESCRIZIONE;

    public String getID_TICKET() {
        return ID_TICKET;
    }

    public void setID_TICKET(String data) {
        this.ID_TICKET = data;
    }

    public String getDESCRIZIONE() {
        return DESCRIZIONE;
    }

    public void setDESCRIZIONE(String data) {
        this.DESCRIZIONE = data;
    }

}
