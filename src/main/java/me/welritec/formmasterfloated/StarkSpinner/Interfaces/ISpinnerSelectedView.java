/*
 * Contract for supplying the view for a selected index, or for no selection.
 */
package me.welritec.formmasterfloated.StarkSpinner.Interfaces;

import android.view.View;

public interface ISpinnerSelectedView {

    View getSelectedView(int index);

    View getNoSelectionView();

}
