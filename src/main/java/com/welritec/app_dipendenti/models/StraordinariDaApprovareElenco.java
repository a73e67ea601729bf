/*
 * Holds one summary entry decoded by Gson: three text values and a total of requested hours. Every
 * field carries @Expose, and Serializable lets the object be passed whole through Java
 * serialization.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StraordinariDaApprovareElenco implements Serializable {

    @Expose
    @SerializedName("ID_RICHIESTA")
    private String idRichiesta;

    @Expose
    @SerializedName("DATA_CREAZIONE")
    private String dataCreazione;

    @Expose
    @SerializedName("OPERATORE")
    private String operatore;

    /**
     * The Java name differs from the JSON key TOT_ORE_RICHIESTE; as a double, a total such as 3.5
     * keeps its fraction, and a missing key leaves 0.0.
     */
    @Expose
    @SerializedName("TOT_ORE_RICHIESTE")
    private double oreRichieste;

    public String getIdRichiesta() {
        return idRichiesta;
    }

    public void setIdRichiesta(String idRichiesta) {
        this.idRichiesta = idRichiesta;
    }

    public String getDataCreazione() {
        return dataCreazione;
    }

    public void setDataCreazione(String dataCreazione) {
        this.dataCreazione = dataCreazione;
    }

    public String getOperatore() {
        return operatore;
    }

    public void setOperatore(String operatore) {
        this.operatore = operatore;
    }

    public double getOreRichieste() {
        return oreRichieste;
    }

    public void setOreRichieste(double oreRichieste) {
        this.oreRichieste = oreRichieste;
    }
}
