/*
 * Plain mutable data bean with no logic: callers fill it through the setters, and Gson maps each
 * field to the JSON key named in its @SerializedName, which here is spelled exactly like the
 * field. Because the key comes from the annotation, renaming a Java field leaves the JSON
 * unchanged, but editing an annotation string changes it. Any field left unset goes out as 0 for
 * the ints and as null for references. Compared with POST_NUOVA_PRENOTAZIONE, it adds ID_AGENDA_RT
 * and lacks AUTO_CHECKIN and KM.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class POST_MODIFICA_PRENOTAZIONE {

    /**
     * Primitive int, so an unset value serializes as 0 rather than being left out.
     */
    @SerializedName("ID_AGENDA_RT")
    @Expose
    private int ID_AGENDA_RT;
    @SerializedName("ID_ENTITA")
    @Expose
    private String ID_ENTITA;
    @SerializedName("USERNAME")
    @Expose
    private String USERNAME;
    @SerializedName("MOTIVO")
    @Expose
    private String MOTIVO;
    /**
     * The text form of this Date in JSON comes from the Gson instance's date settings, not from
     * this class, and nothing here checks it against ENDTIME.
     */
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

    public int getID_AGENDA_RT() {
        return ID_AGENDA_RT;
    }

    public void setID_AGENDA_RT(int ID_AGENDA_RT) {
        this.ID_AGENDA_RT = ID_AGENDA_RT;
    }

    public String getID_ENTITA() {
        return ID_ENTITA;
    }

    public void setID_ENTITA(String ID_ENTITA) {
        this.ID_ENTITA = ID_ENTITA;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getMOTIVO() {
        return MOTIVO;
    }

    public void setMOTIVO(String MOTIVO) {
        this.MOTIVO = MOTIVO;
    }

    public Date getSTARTIME() {
        return STARTIME;
    }

    /**
     * Stores the caller's Date reference itself, not a copy, so changing that Date later also
     * changes this field.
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

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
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
}
