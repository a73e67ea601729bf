package me.welritec.formmaster.StarkSpinner.Interfaces;

import android.view.View;

/**
 * Callbacks for a chosen item, with its view, position and id, or for no selection.
 */
public interface OnItemSelectedListener {

	public abstract void onItemSelected(View view, int position, long id);

	public abstract void onNothingSelected();
}
