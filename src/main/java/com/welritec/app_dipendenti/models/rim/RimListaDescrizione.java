package com.welritec.app_dipendenti.models.rim;

import java.io.Serializable;

/**
 * One of the Rim lists shown in the Rim menu: its code, title and how many requests it holds.
 */
public class RimListaDescrizione implements Serializable {

    private String codice;
    private String descrizione;
    private int numero;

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

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }
}
