/*
 * Maps one time entry from JSON. Every field is marked @Expose and given an explicit key, so it is
 * still included when Gson is built to skip unexposed fields. The getters for the text fields
 * cliente, commessa, milestone, fase and descrIntervento turn null into an empty string, while ids
 * and numbers are returned as stored. fase, descrIntervento, idFase and tipo are also public, so
 * code that reads them directly gets the raw values, null included.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ore implements Serializable {
    @Expose
    @SerializedName("ID")
    private String idOre; //Id univoco del record
    @Expose
    @SerializedName("DATA")
    private String data;
    @Expose
    @SerializedName("KM")
    private double km;

    /**
     * A double, so fractional hours such as 7.5 keep their decimals, and an absent ORE key leaves
     * 0.0.
     */
    @Expose
    @SerializedName("ORE")
    private double oreImputate;

    /**
     * Kept apart from oreImputate under the ORE_TIMBRATE key, so the two hour figures can differ
     * within one entry.
     */
    @Expose
    @SerializedName("ORE_TIMBRATE")
    private double oreTimbrate;

    @Expose
    @SerializedName("CLIENTE")
    private String cliente;

    @Expose
    @SerializedName("COMMESSA")
    private String commessa;

    @Expose
    @SerializedName("MILESTONE")
    private String milestone;

    @Expose
    @SerializedName("FASE")
    public String fase;

    @Expose
    @SerializedName("DESCR_INTERVENTO")
    public String descrIntervento;

    /**
     * An int, while idCommessa, idMilestone and idFase are Strings, so a missing client id reads
     * as 0 and the other missing ids read as null.
     */
    @Expose
    @SerializedName("ID_CLIENTE")
    private int idCliente;

    @Expose
    @SerializedName("ID_COMMESSA")
    private String idCommessa;

    @Expose
    @SerializedName("ID_MILESTONE")
    private String idMilestone;

    @Expose
    @SerializedName("ID_FASE")
    public String idFase;

    @Expose
    @SerializedName("TIPO")
    public int tipo;

    public double getOreImputate() {
        return oreImputate;
    }

    public void setOreImputate(double oreImputate) {
        this.oreImputate = oreImputate;
    }

    public double getOreTimbrate() {
        return oreTimbrate;
    }

    public void setOreTimbrate(double oreTimbrate) {
        this.oreTimbrate = oreTimbrate;
    }

    public String getIdOre() {
        return idOre;
    }

    public void setIdOre(String idOre) {
        this.idOre = idOre;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public double getKm() {
        return km;
    }

    public void setKm(double km) {
        this.km = km;
    }

    public String getCliente() {
        // Example: if CLIENTE is missing or null, this returns "", so callers can concatenate or
        // call length() without a null check, while the field itself still holds null.
        return cliente == null ? "" : cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getCommessa() {
        return commessa == null ? "" : commessa;
    }

    public void setCommessa(String commessa) {
        this.commessa = commessa;
    }

    public String getMilestone() {
        return milestone == null ? "" : milestone;
    }

    public void setMilestone(String milestone) {
        this.milestone = milestone;
    }

    public String getFase() {
        return fase == null ? "" : fase;
    }

    public void setFase(String fase) {
        this.fase = fase;
    }

    public String getDescrIntervento() {
        return descrIntervento == null ? "" : descrIntervento;
    }

    public void setDescrIntervento(String descrIntervento) {
        this.descrIntervento = descrIntervento;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public String getIdCommessa() {
        // Unlike the text getters, this has no null-to-empty fallback, so a missing id comes back
        // as null.
        return idCommessa;
    }

    public void setIdCommessa(String idCommessa) {
        this.idCommessa = idCommessa;
    }

    public String getIdMilestone() {
        return idMilestone;
    }

    public void setIdMilestone(String idMilestone) {
        this.idMilestone = idMilestone;
    }

    public String getIdFase() {
        return idFase;
    }

    public void setIdFase(String idFase) {
        this.idFase = idFase;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }
}
