/*
 * Holds one record's values as a mutable Gson bean: each field is bound to the JSON key in its
 * @SerializedName, and the class has no logic beyond getters and setters. The hour fields are
 * doubles, so fractional values such as 7.5 are kept. The day is a String and the overtime start
 * is a Date, so they are formatted differently: the String exactly as the caller wrote it, the
 * Date by the Gson instance's settings. When never set, K3_RIGA is 0 and IS_EDIT is false.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * POST PRESENZA
 * modello dati del ciclo di presenza
 */

public class POST_PRESENZA {

    @SerializedName("ID_OPERATORE")
    @Expose
    private String ID_OPERATORE;

    /**
     * Sent exactly as set; this class neither checks nor imposes any date format.
     */
    @SerializedName("DT_PRESENZA")
    @Expose
    private String DT_PRESENZA;

    @SerializedName("H_ORD")
    @Expose
    private double H_ORD;

    @SerializedName("H_STRAORD")
    @Expose
    private double H_STRAORD;

    @SerializedName("INIZIO_STRAORD")
    @Expose
    private Date INIZIO_STRAORD;


    @SerializedName("H_VIAGGIO")
    @Expose
    private double H_VIAGGIO;

    @SerializedName("TB_TIPOLOGIA")
    @Expose
    private String TB_TIPOLOGIA;

    @SerializedName("ID_COMMESSA")
    @Expose
    private String ID_COMMESSA;

    @SerializedName("ID_PREVENTIVO")
    @Expose
    private int ID_PREVENTIVO;

    /**
     * A numeric flag rather than a boolean, so it serializes as a JSON number.
     */
    @SerializedName("CHK_SMART_WORKING")
    @Expose
    private int CHK_SMART_WORKING;

    @SerializedName("IS_EDIT")
    @Expose
    private boolean IS_EDIT;

    @SerializedName("K3_RIGA")
    @Expose
    private int K3_RIGA;

    public int getK3_RIGA() {
        return K3_RIGA;
    }

    public void setK3_RIGA(int k3_RIGA) {
        this.K3_RIGA = k3_RIGA;
    }

    /**
     * Boolean getter that follows the isX naming, so it is isIS_EDIT rather than getIS_EDIT.
     */
    public boolean isIS_EDIT() {
        return IS_EDIT;
    }

    public void setIS_EDIT(boolean IS_EDIT) {
        this.IS_EDIT = IS_EDIT;
    }

    public String getID_OPERATORE() {
        return ID_OPERATORE;
    }

    public void setID_OPERATORE(String ID_OPERATORE) {
        this.ID_OPERATORE = ID_OPERATORE;
    }

    public String getDT_PRESENZA() {
        return DT_PRESENZA;
    }

    public void setDT_PRESENZA(String DT_PRESENZA) {
        this.DT_PRESENZA = DT_PRESENZA;
    }

    public double getH_ORD() {
        return H_ORD;
    }

    /**
     * The parameter h_ORD differs from the field H_ORD only in case, so the bare assignment sets
     * the field. If both names became identical, the line would assign the parameter to itself and
     * leave the field unchanged.
     */
    public void setH_ORD(double h_ORD) {
        H_ORD = h_ORD;
    }

    public double getH_STRAORD() {
        return H_STRAORD;
    }

    public void setH_STRAORD(double h_STRAORD) {
        H_STRAORD = h_STRAORD;
    }

    public Date getINIZIO_STRAORD() {
        return INIZIO_STRAORD;
    }

    public void setINIZIO_STRAORD(Date INIZIO_STRAORD) {
        this.INIZIO_STRAORD = INIZIO_STRAORD;
    }

    public double getH_VIAGGIO() {
        return H_VIAGGIO;
    }

    public void setH_VIAGGIO(double h_VIAGGIO) {
        H_VIAGGIO = h_VIAGGIO;
    }

    public String getTB_TIPOLOGIA() {
        return TB_TIPOLOGIA;
    }

    public void setTB_TIPOLOGIA(String TB_TIPOLOGIA) {
        this.TB_TIPOLOGIA = TB_TIPOLOGIA;
    }

    public String getID_COMMESSA() {
        return ID_COMMESSA;
    }

    public void setID_COMMESSA(String ID_COMMESSA) {
        this.ID_COMMESSA = ID_COMMESSA;
    }

    public int getID_PREVENTIVO() {
        return ID_PREVENTIVO;
    }

    public void setID_PREVENTIVO(int ID_PREVENTIVO) {
        this.ID_PREVENTIVO = ID_PREVENTIVO;
    }

    public int getCHK_SMART_WORKING() {
        return CHK_SMART_WORKING;
    }

    public void setCHK_SMART_WORKING(int CHK_SMART_WORKING) {
        this.CHK_SMART_WORKING = CHK_SMART_WORKING;
    }

}
