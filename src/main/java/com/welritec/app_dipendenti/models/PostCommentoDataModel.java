/*
 * Two-String bean bound to the keys ID_NEWS and COMMENTO. It has @SerializedName but no @Expose,
 * so a Gson instance that keeps only @Expose fields would leave both out.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.SerializedName;

public class PostCommentoDataModel {
    @SerializedName("ID_NEWS")
    private String ID_NEWS;

    @SerializedName("COMMENTO")
    private String COMMENTO;

    public String getID_NEWS() {
        return ID_NEWS;
    }

    public void setID_NEWS(String ID_NEWS) {
        this.ID_NEWS = ID_NEWS;
    }

    public String getCOMMENTO() {
        return COMMENTO;
    }

    public void setCOMMENTO(String COMMENTO) {
        this.COMMENTO = COMMENTO;
    }

}
