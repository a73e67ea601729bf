/*
 * Lets a hosted fragment push note text and segment choices to its host activity.
 */
package com.welritec.app_dipendenti.activities.FeriePermessi;

interface ActivityCallback {
    void onEditTextChange(String editTextString);
    void onSegmentedControlChange(int position);
    String getEditTextName();
}
