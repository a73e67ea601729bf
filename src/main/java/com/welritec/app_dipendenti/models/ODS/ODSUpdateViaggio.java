/*
 * Carries two String values, ID_LAST_LOG_DIARIO and KM, with plain accessors; without
 * SerializedName annotations, Gson uses the field names themselves as JSON keys.
 */
package com.welritec.app_dipendenti.models.ODS;

public class ODSUpdateViaggio {

    private String ID_LAST_LOG_DIARIO;
    private String KM;

    public String getID_LAST_LOG_DIARIO() {
        return ID_LAST_LOG_DIARIO;
    }

    public void setID_LAST_LOG_DIARIO(String ID_LAST_LOG_DIARIO) {
        this.ID_LAST_LOG_DIARIO = ID_LAST_LOG_DIARIO;
    }

    public String getKM() {
        return KM;
    }

    public void setKM(String KM) {
        this.KM = KM;
    }
}
