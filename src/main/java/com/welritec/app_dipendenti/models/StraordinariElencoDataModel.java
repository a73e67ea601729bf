/*
 * Has getters and no setters, so its values arrive only through deserialization, which Gson does
 * by the annotated keys ID_KEY, DT_RICHIESTA, ORE and STATO.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StraordinariElencoDataModel implements Serializable{

    @SerializedName("ID_KEY")
    private String ID_KEY;
    @SerializedName("DT_RICHIESTA")
    private String DT_RICHIESTA;
    /**
     * A missing ORE key leaves 0.0, and a JSON value such as 2.5 is kept as the double 2.5.
     */
    @SerializedName("ORE")
    private double ORE;
    @SerializedName("STATO")
    private String STATO;

    public String getID_KEY() {
        return ID_KEY;
    }

    public String getDT_RICHIESTA() {
        return DT_RICHIESTA;
    }

    public double getORE() {
        return ORE;
    }

    public String getSTATO() {
        return STATO;
    }
}
