/*
 * Collects values set one by one through the setters. No field has @SerializedName, so Gson would
 * use each field name exactly as written, such as TB_SOST_DA, as its JSON key, and renaming a
 * field changes that key.
 */
package com.welritec.app_dipendenti.models;

import java.util.Date;

public class RimborsoPostDataModel {

    /**
     * A java.util.Date rather than text, so its JSON form depends on the Gson instance's date
     * settings; without setDateFormat, Gson writes it in a locale-dependent default pattern.
     */
    private Date DT_RIMBORSO;
    private String TB_TIPO;
    /**
     * Primitive fields are never absent: left unset, they are written as 0 or 0.0, while String
     * fields left null are omitted by a Gson that does not serialize nulls.
     */
    private double IMPORTO;
    private String TB_SOST_DA;
    private String NOTE;
    private int KM;
    /**
     * Text here, while the decoded Rows in RimborsiSpesaDataModel hold ALLEGATO as an int, so the
     * two classes do not share one representation.
     */
    private String ALLEGATO;
    private int ID_ANAGEN;
    private String ID_COMMESSA;
    private String TIPO_PAGAMENTO;
    private String TIPO_LUOGO;

    public String getTIPO_PAGAMENTO() {
        return TIPO_PAGAMENTO;
    }

    public void setTIPO_PAGAMENTO(String TIPO_PAGAMENTO) {
        this.TIPO_PAGAMENTO = TIPO_PAGAMENTO;
    }

    public String getTIPO_LUOGO() {
        return TIPO_LUOGO;
    }

    public void setTIPO_LUOGO(String TIPO_LUOGO) {
        this.TIPO_LUOGO = TIPO_LUOGO;
    }

    public Date getDT_RIMBORSO() {
        return DT_RIMBORSO;
    }

    public void setDT_RIMBORSO(Date DT_RIMBORSO) {
        this.DT_RIMBORSO = DT_RIMBORSO;
    }

    public String getTB_TIPO() {
        return TB_TIPO;
    }

    public void setTB_TIPO(String TB_TIPO) {
        this.TB_TIPO = TB_TIPO;
    }

    public double getIMPORTO() {
        return IMPORTO;
    }

    public void setIMPORTO(double IMPORTO) {
        this.IMPORTO = IMPORTO;
    }

    public String getTB_SOST_DA() {
        return TB_SOST_DA;
    }

    public void setTB_SOST_DA(String TB_SOST_DA) {
        this.TB_SOST_DA = TB_SOST_DA;
    }

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

    public int getKM() {
        return KM;
    }

    public void setKM(int KM) {
        this.KM = KM;
    }

    public String getALLEGATO() {
        return ALLEGATO;
    }

    public void setALLEGATO(String ALLEGATO) {
        this.ALLEGATO = ALLEGATO;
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
}
