/*
 * Request body for the document list. The four fields are set through the setters, and Gson writes
 * them under the ANNO, MESE, STATO and TIPOLOGIA keys. With a default Gson, a string left null is
 * dropped from the JSON rather than sent as null.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Filter of the shared documents. ANNO and MESE 0 and the codes "$ALL$" mean no filter.
 */
public class POST_FILTRO_DOCUMENTI {

    /**
     * An int starts at 0, so a new filter where only the strings are set already asks for every
     * year and every month.
     */
    @Expose
    @SerializedName("ANNO")
    private int anno;

    @Expose
    @SerializedName("MESE")
    private int mese;

    @Expose
    @SerializedName("STATO")
    private String stato;

    @Expose
    @SerializedName("TIPOLOGIA")
    private String tipologia;

    public int getAnno() {
        return anno;
    }

    public void setAnno(int anno) {
        this.anno = anno;
    }

    public int getMese() {
        return mese;
    }

    public void setMese(int mese) {
        this.mese = mese;
    }

    public String getStato() {
        return stato;
    }

    public void setStato(String stato) {
        this.stato = stato;
    }

    public String getTipologia() {
        return tipologia;
    }

    public void setTipologia(String tipologia) {
        this.tipologia = tipologia;
    }
}
