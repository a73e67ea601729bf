/*
 * Single-method callback that hands a POST_FILTRO_DOCUMENTI value back to its listener.
 */
package com.welritec.app_dipendenti.interfaces;

import com.welritec.app_dipendenti.models.POST_FILTRO_DOCUMENTI;

public interface CallBackDialog {
    public void callbackValue(POST_FILTRO_DOCUMENTI pData);
}
