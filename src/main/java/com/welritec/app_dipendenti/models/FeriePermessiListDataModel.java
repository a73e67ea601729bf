/*
 * Plain Serializable holder with no JSON annotations, filled only through its setters with a code,
 * a description and a count.
 */
package com.welritec.app_dipendenti.models;

import java.io.Serializable;

public class FeriePermessiListDataModel implements Serializable {
    private String descrizione;
    private String codice;
    /**
     * itemCount is a double, so the count can carry a fraction such as 2.5.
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
