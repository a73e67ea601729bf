/*
 * Single-method callback with no arguments and no result, used to notify a listener.
 */
package com.welritec.app_dipendenti.interfaces;

public interface CallBackSync {
    public void callbackReturn();
}
