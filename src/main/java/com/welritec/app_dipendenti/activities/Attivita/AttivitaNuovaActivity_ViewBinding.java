/*
 * Connects the activity's recyclerView field to the layout view with that id and sets it back to
 * null on unbind.
 */
package com.welritec.app_dipendenti.activities.Attivita;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class AttivitaNuovaActivity_ViewBinding implements Unbinder {
  private AttivitaNuovaActivity target;

  @UiThread
  public AttivitaNuovaActivity_ViewBinding(AttivitaNuovaActivity target) {
    // With no explicit root, the lookup starts from the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttivitaNuovaActivity_ViewBinding(AttivitaNuovaActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or is not a RecyclerView, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewAttivitaNuova, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttivitaNuovaActivity target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
