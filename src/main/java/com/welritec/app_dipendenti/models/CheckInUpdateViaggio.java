/*
 * Pairs an ID_LAST_LOG_DIARIO string with a KM string, both stored and returned as given with no
 * checks. The id matches the field of the same name in CheckInDataModel.Rows.
 */
package com.welritec.app_dipendenti.models;

public class CheckInUpdateViaggio {

    private String ID_LAST_LOG_DIARIO;

    public String getID_LAST_LOG_DIARIO() {
        return ID_LAST_LOG_DIARIO;
    }

    public void setID_LAST_LOG_DIARIO(String ID_LAST_LOG_DIARIO) {
        this.ID_LAST_LOG_DIARIO = ID_LAST_LOG_DIARIO;
    }

    private String KM;

    public String getKM() {
        return KM;
    }

    public void setKM(String KM) {
        this.KM = KM;
    }
}
