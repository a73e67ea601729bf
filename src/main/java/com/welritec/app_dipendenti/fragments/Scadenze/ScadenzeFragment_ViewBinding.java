/*
 * Binds ScadenzeFragment's recycler view for ButterKnife: the constructor looks it up in the
 * inflated view and fails if it is missing, and unbind clears the field.
 */
package com.welritec.app_dipendenti.fragments.Scadenze;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class ScadenzeFragment_ViewBinding implements Unbinder {
  private ScadenzeFragment target;

  public ScadenzeFragment_ViewBinding(ScadenzeFragment target, View source) {
    this.target = target;

    target.recyclerViewScadenze = Utils.findRequiredViewAsType(source, R.id.recycler_view_scadenze, "field 'recyclerViewScadenze'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ScadenzeFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewScadenze = null;
  }
}
