package com.welritec.app_dipendenti.models;

/**
 * A diary cause offered in the event editor: the code stored on the event and its text.
 */
public class CausaleEvento {

    private String codice;
    private String descrizione;

    public String getCodice() {
        return codice;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }
}
