/*
 * Holds one JSON record with keys ID_RICHIESTA, DATA_CREAZIONE, OPERATORE and TOT_ORE_RICHIESTE
 * behind plain accessors; it is Serializable, so instances can also go through Java serialization.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeriePermessiDaApprovareElenco implements Serializable {

    @Expose
    @SerializedName("ID_RICHIESTA")
    private String idRichiesta;

    /**
     * DATA_CREAZIONE is kept as the raw JSON string; no date parsing happens here.
     */
    @Expose
    @SerializedName("DATA_CREAZIONE")
    private String dataCreazione;

    @Expose
    @SerializedName("OPERATORE")
    private String operatore;

    /**
     * The JSON key TOT_ORE_RICHIESTE lands in oreRichieste, so getOreRichieste returns that total;
     * a missing key leaves 0.0.
     */
    @Expose
    @SerializedName("TOT_ORE_RICHIESTE")
    private double oreRichieste;

    // Costruttore vuoto
    public FeriePermessiDaApprovareElenco() {
    }

    // Metodi getter e setter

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
