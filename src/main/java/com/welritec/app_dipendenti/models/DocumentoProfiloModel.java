/*
 * Gson-mapped holder whose JSON keys differ from its field names; for example, ID fills idDoc and
 * URL_DOC fills url. The getters for idDoc, tipo, nrDoc, dataScadenza and url return "-" in place
 * of null, so a missing key shows as a dash. getAllegato alone returns the stored value, null
 * included.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

public class DocumentoProfiloModel {

    @SerializedName("ID")
    private String idDoc;

    public String getIdDoc() {
        return idDoc==null?"-":idDoc;
    }

    public void setIdDoc(String idDoc) {
        this.idDoc = idDoc;
    }

    @SerializedName("TIPO_DOCUMENTO")
    private String tipo;

    public String getTipo() {
        return tipo==null?"-":tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    @SerializedName("NR_DOCUMENTO")
    private String nrDoc;

    public String getNrDoc() {
        return nrDoc==null?"-":nrDoc;
    }

    public void setNrDoc(String nrDoc) {
        this.nrDoc = nrDoc;
    }

    @SerializedName("DATA_SCADENZA")
    private String dataScadenza;

    /**
     * dataScadenza stays the raw string from DATA_SCADENZA, or "-" when missing, so date
     * comparisons must first handle the dash.
     */
    public String getDataScadenza() {
        return dataScadenza==null?"-":dataScadenza;
    }

    public void setDataScadenza(String dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    @SerializedName("URL_DOC")
    private String url;

    /**
     * A result of "-" means URL_DOC was missing or null, not that an address was supplied.
     */
    public String getUrl() {
        return url==null?"-":url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * There is no null substitution here, so getAllegato can return null even though the other
     * getters in this class never do.
     */
    @SerializedName("ALLEGATO")
    private String allegato;

    public String getAllegato() {
        return allegato;
    }

    public void setAllegato(String allegato) {
        this.allegato = allegato;
    }

}
