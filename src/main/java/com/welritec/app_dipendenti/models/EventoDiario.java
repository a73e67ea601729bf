package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One event of an appointment's diary. It travels whole between screens and back to the server
 * when edited, so ID_AGENDA is kept even though no screen reads it.
 */
public class EventoDiario implements Serializable {

    @Expose
    @SerializedName("ID_EVENTO_DIARIO")
    private int idEvento;

    @Expose
    @SerializedName("ID_AGENDA")
    private int idAgenda;

    /**
     * Date and time of the event, "yyyy-MM-dd'T'HH:mm:ss".
     */
    @Expose
    @SerializedName("ORA")
    private String ora;

    /**
     * INIZIO_ATTIVITA, INIZIO_VIAGGIO, INIZIO_PAUSA or FINE_APPUNTAMENTO.
     */
    @Expose
    @SerializedName("CAUSALE")
    private String causale;

    @Expose
    @SerializedName("NOTE")
    private String note;

    /**
     * As text, the form the delete requests carry it in.
     */
    public String getIdEvento() {
        return String.valueOf(idEvento);
    }

    public String getOra() {
        return ora;
    }

    public void setOra(String ora) {
        this.ora = ora;
    }

    public String getCausale() {
        return causale;
    }

    public void setCausale(String causale) {
        this.causale = causale;
    }

    public String getNote() {
        return note;
    }
}
