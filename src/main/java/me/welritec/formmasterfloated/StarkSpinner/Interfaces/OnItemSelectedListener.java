/*
 * Callback reporting a chosen item's view, position and id, or that nothing is selected.
 */
package me.welritec.formmasterfloated.StarkSpinner.Interfaces;

import android.view.View;

public interface OnItemSelectedListener {

    void onItemSelected(View view, int position, long id);

    void onNothingSelected();

}
