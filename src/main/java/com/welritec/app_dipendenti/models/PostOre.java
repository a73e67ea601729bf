/*
 * Mutable Gson data bean holding ten fields, each sent under the JSON key given in its
 * @SerializedName, with no logic or validation. Several Java names differ from their keys, so the
 * JSON depends on the key strings, not on the field names.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostOre {

    /**
     * idOre is sent under the plain key ID.
     */
    @SerializedName("ID")
    @Expose
    private String idOre;
    @SerializedName("DATA")
    @Expose
    private String data;
    /**
     * A double, so fractional amounts such as 1.5 are kept; km and tipo are ints, so callers must
     * supply whole numbers for them.
     */
    @SerializedName("ORE")
    @Expose
    private double ore;
    @SerializedName("KM")
    @Expose
    private int km;
    /**
     * Unset ints, here and for km and tipo, go out as 0 rather than being left out.
     */
    @SerializedName("ID_ANAGEN")
    @Expose
    private int idAnagen;
    @SerializedName("ID_COMMESSA")
    @Expose
    private String idCommessa;
    /**
     * idMilestone and idFase map to the GLB_MILESTONE and GLB_FASE keys, the same keys the other
     * models in this package use.
     */
    @SerializedName("GLB_MILESTONE")
    @Expose
    private String idMilestone;
    @SerializedName("GLB_FASE")
    @Expose
    private String idFase;
    @SerializedName("DESCR_INTERVENTO")
    @Expose
    private String descrIntervento;
    @SerializedName("TIPO")
    @Expose
    private int tipo;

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

    public double getOre() {
        return ore;
    }

    public void setOre(double ore) {
        this.ore = ore;
    }

    public int getKm() {
        return km;
    }

    public void setKm(int km) {
        this.km = km;
    }

    public int getIdAnagen() {
        return idAnagen;
    }

    public void setIdAnagen(int idAnagen) {
        this.idAnagen = idAnagen;
    }

    public String getIdCommessa() {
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

    public String getDescrIntervento() {
        return descrIntervento;
    }

    public void setDescrIntervento(String descrIntervento) {
        this.descrIntervento = descrIntervento;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }
}
