/*
 * Gson fills this record from JSON keys ID_KEY, DT_RICHIESTA, ORE, TIPO, DESCR_ORARIO, STATO and
 * DESCR_TIPO. Only getters exist, so values change only through deserialization, and Serializable
 * lets a filled instance go through Java serialization.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeriePermessiElencoDataModel implements Serializable {
    @SerializedName("ID_KEY")
    private String ID_KEY;

    /**
     * DT_RICHIESTA is kept as the raw string from the JSON, with no date parsing.
     */
    @SerializedName("DT_RICHIESTA")
    private String DT_RICHIESTA;

    @SerializedName("ORE")
    private double ORE;

    @SerializedName("TIPO")
    private String TIPO;

    public String getID_KEY() {
        return ID_KEY;
    }

    public String getDT_RICHIESTA() {
        return DT_RICHIESTA;
    }

    public String getTIPO() {
        return TIPO;
    }

    public String getDESCR_ORARIO() {
        return DESCR_ORARIO;
    }

    public double getORE() {
        return ORE;
    }

    public String getSTATO() {
        return STATO;
    }

    public String getDESCR_TIPO() {
        return DESCR_TIPO;
    }

    @SerializedName("DESCR_ORARIO")
    private String DESCR_ORARIO;

    @SerializedName("STATO")
    private String STATO;

    @SerializedName("DESCR_TIPO")
    private String DESCR_TIPO;
}
