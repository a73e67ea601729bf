/*
 * Wraps the list of Ore entries read from LISTA_ORE together with the TOT_TIMBRATURE total. Both
 * Ore and ArrayList are Serializable, so the whole object can go through Java serialization.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OreTotali implements Serializable {
    /**
     * Null, not empty, when the response lacks LISTA_ORE, so callers need a null check before
     * iterating.
     */
    @Expose
    @SerializedName("LISTA_ORE")
    private ArrayList<Ore>ore;
    @Expose
    @SerializedName("TOT_TIMBRATURE") // Totale ore timbrate
    private double totaleTimbrate;

    public ArrayList<Ore> getOre() {
        return ore;
    }

    public void setOre(ArrayList<Ore> ore) {
        this.ore = ore;
    }

    public double getTotaleTimbrate() {
        return totaleTimbrate;
    }

    public void setTotaleTimbrate(double totaleTimbrate) {
        this.totaleTimbrate = totaleTimbrate;
    }
}
