/*
 * Binds and releases the views of StraordinariNuovaActivity. The constructors look up the required
 * recycler view under a root view and store it in the activity, and unbind clears it again.
 */
package com.welritec.app_dipendenti.activities.Straordinari;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class StraordinariNuovaActivity_ViewBinding implements Unbinder {
  private StraordinariNuovaActivity target;

  public StraordinariNuovaActivity_ViewBinding(StraordinariNuovaActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public StraordinariNuovaActivity_ViewBinding(StraordinariNuovaActivity target, View source) {
    this.target = target;

    // Throws an exception naming the field if the layout lacks this id or the view is not a
    // RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StraordinariNuovaActivity target = this.target;
    // A second unbind finds the target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
