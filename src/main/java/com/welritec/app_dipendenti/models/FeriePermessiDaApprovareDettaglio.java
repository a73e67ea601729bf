/*
 * Maps one JSON object onto scalar fields plus two lists of FeriePermessiAltri, keyed
 * LISTA_DETTAGLIO and LISTA_ALTRE_RICHIESTE; Gson builds each list element as a FeriePermessiAltri
 * from the declared generic type. Accessors pass values and list references through unchanged, so
 * a caller that changes a list returned by a getter changes the list held here.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeriePermessiDaApprovareDettaglio implements Serializable {
    @Expose
    @SerializedName("ID_RICHIESTA")
    private String idRichiesta;

    @Expose
    @SerializedName("DATA_CREAZIONE")
    private String dataCreazione;

    @Expose
    @SerializedName("OPERATORE")
    private String operatore;

    @Expose
    @SerializedName("TIPO")
    private String tipo;

    /**
     * Both ORE_ fields are doubles, so fractional amounts such as 7.5 keep their fraction, and an
     * absent key leaves 0.0.
     */
    @Expose
    @SerializedName("ORE_FERIE_RESIDUE")
    private double oreFerieResidue;

    @Expose
    @SerializedName("ORE_PERMESSI_RESIDUE")
    private double orePermessiResidue;

    /**
     * A JSON key that is absent or null leaves this list null rather than empty, so callers
     * iterating it have to check for null first.
     */
    @Expose
    @SerializedName("LISTA_DETTAGLIO")
    private List<FeriePermessiAltri> listaDettaglio;

    /**
     * Uses the same element type as listaDettaglio, so both lists share one JSON element layout.
     */
    @Expose
    @SerializedName("LISTA_ALTRE_RICHIESTE")
    private List<FeriePermessiAltri> listaAltreRichieste;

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

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public double getOreFerieResidue() {
        return oreFerieResidue;
    }

    public void setOreFerieResidue(double oreFerieResidue) {
        this.oreFerieResidue = oreFerieResidue;
    }

    public double getOrePermessiResidue() {
        return orePermessiResidue;
    }

    public void setOrePermessiResidue(double orePermessiResidue) {
        this.orePermessiResidue = orePermessiResidue;
    }

    public List<FeriePermessiAltri> getListaDettaglio() {
        return listaDettaglio;
    }

    public void setListaDettaglio(List<FeriePermessiAltri> listaDettaglio) {
        this.listaDettaglio = listaDettaglio;
    }

    public List<FeriePermessiAltri> getListaAltreRichieste() {
        return listaAltreRichieste;
    }

    public void setListaAltreRichieste(List<FeriePermessiAltri> listaAltreRichieste) {
        this.listaAltreRichieste = listaAltreRichieste;
    }
}
