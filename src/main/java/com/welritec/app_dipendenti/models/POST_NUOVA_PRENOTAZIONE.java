/*
 * Mutable data bean with no behaviour: callers set its fields, and Gson writes each one under the
 * key in its @SerializedName. It has the same fields as POST_MODIFICA_PRENOTAZIONE, minus
 * ID_AGENDA_RT and plus AUTO_CHECKIN and KM. Unset int fields go out as 0, and unset references
 * are null, which Gson leaves out of the output under its default settings.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class POST_NUOVA_PRENOTAZIONE {

    @SerializedName("ID_ENTITA")
    @Expose
    private String ID_ENTITA;
    @SerializedName("USERNAME")
    @Expose
    private String USERNAME;
    @SerializedName("MOTIVO")
    @Expose
    private String MOTIVO;
    @SerializedName("STARTIME")
    @Expose
    private Date STARTIME;
    @SerializedName("ENDTIME")
    @Expose
    private Date ENDTIME;
    @SerializedName("NOTE")
    @Expose
    private String NOTE;
    @SerializedName("ID_ANAGEN")
    @Expose
    private int ID_ANAGEN;
    @SerializedName("ID_COMMESSA")
    @Expose
    private String ID_COMMESSA;
    @SerializedName("GLB_MILESTONE")
    @Expose
    private String GLB_MILESTONE;
    @SerializedName("GLB_FASE")
    @Expose
    private String GLB_FASE;
    /**
     * An int flag rather than a boolean, so it serializes as a JSON number; the class puts no
     * limit on its value.
     */
    @SerializedName("AUTO_CHECKIN")
    @Expose
    private int AUTO_CHECKIN;
    /**
     * Holds whole numbers only, so the caller must round any fractional value before setting it.
     */
    @SerializedName("KM")
    @Expose
    private int KM;

    /**
     * Explicit no-argument constructor that leaves every field at its default, so Gson can build
     * instances through it when deserializing.
     */
    public POST_NUOVA_PRENOTAZIONE() {}


    public String getID_ENTITA() {
        return ID_ENTITA;
    }

    public void setID_ENTITA(String ID_ENTITA) {
        this.ID_ENTITA = ID_ENTITA;
    }

    public String getMOTIVO() {
        return MOTIVO;
    }

    public void setMOTIVO(String MOTIVO) {
        this.MOTIVO = MOTIVO;
    }

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

    public Date getSTARTIME() {
        return STARTIME;
    }

    /**
     * Keeps the passed Date object rather than a copy, so later changes to that Date show up here.
     */
    public void setSTARTIME(Date STARTIME) {
        this.STARTIME = STARTIME;
    }

    public Date getENDTIME() {
        return ENDTIME;
    }

    public void setENDTIME(Date ENDTIME) {
        this.ENDTIME = ENDTIME;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public int getID_ANAGEN() {
        return ID_ANAGEN;
    }

    public void setID_ANAGEN(int ID_ANAGEN) {
        this.ID_ANAGEN = ID_ANAGEN;
    }

    public String getID_COMMESSA() {
        return ID_COMMESSA;
    }

    public void setID_COMMESSA(String ID_COMMESSA) {
        this.ID_COMMESSA = ID_COMMESSA;
    }

    public String getGLB_MILESTONE() {
        return GLB_MILESTONE;
    }

    public void setGLB_MILESTONE(String GLB_MILESTONE) {
        this.GLB_MILESTONE = GLB_MILESTONE;
    }

    public String getGLB_FASE() {
        return GLB_FASE;
    }

    public void setGLB_FASE(String GLB_FASE) {
        this.GLB_FASE = GLB_FASE;
    }

    public int getAUTO_CHECKIN() {
        return AUTO_CHECKIN;
    }

    public void setAUTO_CHECKIN(int AUTO_CHECKIN) {
        this.AUTO_CHECKIN = AUTO_CHECKIN;
    }

    public int getKM() {
        return KM;
    }

    public void setKM(int KM) {
        this.KM = KM;
    }
}
