/*
 * Supplies the view for a selected position and the view for no selection.
 */
package me.welritec.formmaster.StarkSpinner.Interfaces;

import android.view.View;

public interface ISpinnerSelectedView {
    public View getSelectedView(int position);
    public View getNoSelectionView();
}
