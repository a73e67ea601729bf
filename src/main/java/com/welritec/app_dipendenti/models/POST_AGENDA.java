/*
 * Holds one agenda entry for JSON. Each field is marked @Expose with an explicit upper-case key,
 * and the getters and setters pass values through unchanged. Start and end are java.util.Date
 * objects, so their JSON text depends on the date format set on the Gson instance in use, unlike
 * the String dates of the other models. Flag-like values such as ALLDAY and AUTO_PROPRIA are ints
 * rather than booleans, so the number itself is what gets written.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class POST_AGENDA {

    @Expose
    @SerializedName("ID_AGENDA")
    private int ID_AGENDA;

    /**
     * The Date is stored and returned by reference, so mutating the object returned by getSTARTIME
     * also changes this entry. ENDTIME works the same way.
     */
    @Expose
    @SerializedName("STARTIME")
    private Date STARTIME;

    @Expose
    @SerializedName("ENDTIME")
    private Date ENDTIME;

    @Expose
    @SerializedName("SOGGETTO")
    private String SOGGETTO;

    @Expose
    @SerializedName("LOCATION")
    private String LOCATION;

    /**
     * An int, not a boolean, so whatever number is set is written as is, and an absent key reads
     * as 0.
     */
    @Expose
    @SerializedName("ALLDAY")
    private int ALLDAY;

    @Expose
    @SerializedName("ID_ANAGEN")
    private int ID_ANAGEN;

    /**
     * A String, while ID_AGENDA and ID_ANAGEN are ints, in the same way that Ore keeps commessa
     * ids as text.
     */
    @Expose
    @SerializedName("ID_COMMESSA")
    private String ID_COMMESSA;

    /**
     * TIPO and STATO are plain ints with no range check, so any value set is written unchanged.
     */
    @Expose
    @SerializedName("TIPO")
    private int TIPO;

    @Expose
    @SerializedName("STATO")
    private int STATO;

    @Expose
    @SerializedName("GLB_FASE")
    private String GLB_FASE;

    @Expose
    @SerializedName("GLB_MILESTONE")
    private String GLB_MILESTONE;

    @Expose
    @SerializedName("NOTE")
    private String NOTE;

    /**
     * KM, OREFATT and OREVIAGGIO are doubles, so fractional distances and hours keep their
     * decimals, and unset values go out as 0.0.
     */
    @Expose
    @SerializedName("KM")
    private double KM;

    @Expose
    @SerializedName("OREFATT")
    private double OREFATT;

    @Expose
    @SerializedName("OREVIAGGIO")
    private double OREVIAGGIO;

    @Expose
    @SerializedName("RAPPORTINO")
    private String RAPPORTINO;

    @Expose
    @SerializedName("NOME_COGNOME")
    private String NOME_COGNOME;

    @Expose
    @SerializedName("AUTO_PROPRIA")
    private int AUTO_PROPRIA;

    /**
     * Text with no default, so it stays null unless set.
     */
    @Expose
    @SerializedName("ID_TICKET")
    private String ID_TICKET;

    public int getID_AGENDA() {
        return ID_AGENDA;
    }

    public void setID_AGENDA(int ID_AGENDA) {
        this.ID_AGENDA = ID_AGENDA;
    }

    public Date getSTARTIME() {
        return STARTIME;
    }

    public void setSTARTIME(Date STARTIME) {
        this.STARTIME = STARTIME;
    }

    public Date getENDTIME() {
        return ENDTIME;
    }

    public void setENDTIME(Date ENDTIME) {
        this.ENDTIME = ENDTIME;
    }

    public String getSOGGETTO() {
        return SOGGETTO;
    }

    public void setSOGGETTO(String SOGGETTO) {
        this.SOGGETTO = SOGGETTO;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(String LOCATION) {
        this.LOCATION = LOCATION;
    }

    public int getALLDAY() {
        return ALLDAY;
    }

    public void setALLDAY(int ALLDAY) {
        this.ALLDAY = ALLDAY;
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

    public int getTIPO() {
        return TIPO;
    }

    public void setTIPO(int TIPO) {
        this.TIPO = TIPO;
    }

    public int getSTATO() {
        return STATO;
    }

    public void setSTATO(int STATO) {
        this.STATO = STATO;
    }

    public String getGLB_FASE() {
        return GLB_FASE;
    }

    public void setGLB_FASE(String GLB_FASE) {
        this.GLB_FASE = GLB_FASE;
    }

    public String getGLB_MILESTONE() {
        return GLB_MILESTONE;
    }

    public void setGLB_MILESTONE(String GLB_MILESTONE) {
        this.GLB_MILESTONE = GLB_MILESTONE;
    }

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

    public double getKM() {
        return KM;
    }

    public void setKM(double KM) {
        this.KM = KM;
    }

    public double getOREFATT() {
        return OREFATT;
    }

    public void setOREFATT(double OREFATT) {
        this.OREFATT = OREFATT;
    }

    public double getOREVIAGGIO() {
        return OREVIAGGIO;
    }

    public void setOREVIAGGIO(double OREVIAGGIO) {
        this.OREVIAGGIO = OREVIAGGIO;
    }

    public String getRAPPORTINO() {
        return RAPPORTINO;
    }

    public void setRAPPORTINO(String RAPPORTINO) {
        this.RAPPORTINO = RAPPORTINO;
    }

    public String getNOME_COGNOME() {
        return NOME_COGNOME;
    }

    public void setNOME_COGNOME(String NOME_COGNOME) {
        this.NOME_COGNOME = NOME_COGNOME;
    }

    public int getAUTO_PROPRIA() {
        return AUTO_PROPRIA;
    }

    public void setAUTO_PROPRIA(int AUTO_PROPRIA) {
        this.AUTO_PROPRIA = AUTO_PROPRIA;
    }

    public String getID_TICKET() {
        return ID_TICKET;
    }

    public void setID_TICKET(String ID_TICKET) {
        this.ID_TICKET = ID_TICKET;
    }
}
