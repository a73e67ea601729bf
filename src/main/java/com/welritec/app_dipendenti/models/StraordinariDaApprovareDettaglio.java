/*
 * Holds three text values and a LISTA_DETTAGLIO array, with each element decoded by Gson into a
 * StraordinariOre; all four fields carry @Expose. The class implements Serializable, so writing it
 * with Java serialization also writes the list and its elements.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StraordinariDaApprovareDettaglio implements Serializable{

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
     * Null when the key is missing, which differs from an empty array; the getter returns this
     * same list rather than a copy, so changes made through it are seen by this object.
     */
    @Expose
    @SerializedName("LISTA_DETTAGLIO")
    private List<StraordinariOre> listaDettaglio;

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

    public List<StraordinariOre> getListaDettaglio() {
        return listaDettaglio;
    }

    public void setListaDettaglio(List<StraordinariOre> listaDettaglio) {
        this.listaDettaglio = listaDettaglio;
    }
}
