/*
 * Binds the activity's recyclerView to its layout view when constructed and clears it on unbind;
 * the one-argument constructor uses the window's decor view as the root.
 */
package com.welritec.app_dipendenti.activities.Timbrature;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class TimbraturaNuovaActivity_ViewBinding implements Unbinder {
  private TimbraturaNuovaActivity target;

  public TimbraturaNuovaActivity_ViewBinding(TimbraturaNuovaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TimbraturaNuovaActivity_ViewBinding(TimbraturaNuovaActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewTimbraturaNuova, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TimbraturaNuovaActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
