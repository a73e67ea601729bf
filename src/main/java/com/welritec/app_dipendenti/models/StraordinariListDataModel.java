/*
 * A Serializable holder of codice, descrizione and itemCount, set through setters, with no JSON
 * annotations.
 */
package com.welritec.app_dipendenti.models;

import java.io.Serializable;

public class StraordinariListDataModel implements Serializable {

    private String codice;
    private String descrizione;
    /**
     * This is a double rather than an int, so it can hold values such as 1.5. It reads 0.0 until
     * setItemCount runs.
     */
    private double itemCount;

    public String getCodice() {
        return codice;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public double getItemCount() {
        return itemCount;
    }

    public void setCodice(String data) {
        this.codice = data;
    }

    public void setDescrizione(String data) {
        this.descrizione = data;
    }

    public void setItemCount(double data) {
        this.itemCount = data;
    }
}
