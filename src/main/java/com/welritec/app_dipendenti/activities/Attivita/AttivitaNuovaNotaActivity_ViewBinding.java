/*
 * Connects AttivitaNuovaNotaActivity's recyclerView field to the view with id
 * recyclerViewNuovaNota, and clears it again when unbound.
 */
package com.welritec.app_dipendenti.activities.Attivita;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class AttivitaNuovaNotaActivity_ViewBinding implements Unbinder {
  private AttivitaNuovaNotaActivity target;

  public AttivitaNuovaNotaActivity_ViewBinding(AttivitaNuovaNotaActivity target) {
    // Without an explicit root view, the lookup starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AttivitaNuovaNotaActivity_ViewBinding(AttivitaNuovaNotaActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or of
    // the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewNuovaNota, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AttivitaNuovaNotaActivity target = this.target;
    // A second unbind fails because the target was already set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
