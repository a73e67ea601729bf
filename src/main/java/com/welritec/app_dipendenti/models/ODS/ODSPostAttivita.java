/*
 * Holds an ID_AGENDA int, LATITUDINE and LONGITUDINE doubles, an ACTION_TYPE, several text fields
 * and a list of strings set through setListaAttivita. The class has no annotations, so a
 * reflection-based serializer would use the field names as keys, for example attivita rather than
 * ListaAttivita.
 */
package com.welritec.app_dipendenti.models.ODS;

import java.io.Serializable;
import java.util.List;

public class ODSPostAttivita implements Serializable {

    /**
     * Primitive fields stay 0 or 0.0 until set, so an unset ID_AGENDA or LATITUDINE looks the same
     * as a real zero.
     */
    private int ID_AGENDA;
    private double LATITUDINE;
    private double LONGITUDINE;
    private String ACTION_TYPE;
    private String NOTE;
    private String OREVIAGGIO;
    private String LABEL;
    private String KM;
    private String ID_LAST_LOG_DIARIO;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through here.
     * Java serialization of an instance needs that list to be a serializable implementation such
     * as ArrayList.
     */
    private List<String> attivita;

    public int getID_AGENDA() {
        return ID_AGENDA;
    }

    public void setID_AGENDA(int ID_AGENDA) {
        this.ID_AGENDA = ID_AGENDA;
    }

    public double getLATITUDINE() {
        return LATITUDINE;
    }

    public void setLATITUDINE(double data) {
        this.LATITUDINE = data;
    }

    public double getLONGITUDINE() {
        return LONGITUDINE;
    }

    public void setLONGITUDINE(double data) {
        this.LONGITUDINE = data;
    }

    public String getACTION_TYPE() {
        return ACTION_TYPE;
    }

    public void setACTION_TYPE(String ACTION_TYPE) {
        this.ACTION_TYPE = ACTION_TYPE;
    }

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String data) {
        this.NOTE = data;
    }

    public String getOREVIAGGIO() {
        return OREVIAGGIO;
    }

    public void setOREVIAGGIO(String data) {
        this.OREVIAGGIO = data;
    }

    public String getLABEL() {
        return LABEL;
    }

    public void setLABEL(String data) {
        this.LABEL = data;
    }

    public String getKM() {
        return KM;
    }

    public void setKM(String data) {
        this.KM = data;
    }

    public String getID_LAST_LOG_DIARIO() {
        return ID_LAST_LOG_DIARIO;
    }

    public void setID_LAST_LOG_DIARIO(String ID_LAST_LOG_DIARIO) {
        this.ID_LAST_LOG_DIARIO = ID_LAST_LOG_DIARIO;
    }

    public List<String> getListaAttivita() {
        return attivita;
    }

    public void setListaAttivita(List<String> data) {
        this.attivita = data;
    }

}
