/*
 * Connects GestionePresenzaActivity to its layout by looking up the view recyclerViewOre and
 * storing it in the activity's recyclerView field. Calling unbind clears that field and the stored
 * target; a second call throws IllegalStateException.
 */
package com.welritec.app_dipendenti.activities.Presenze;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class GestionePresenzaActivity_ViewBinding implements Unbinder {
  private GestionePresenzaActivity target;

  public GestionePresenzaActivity_ViewBinding(GestionePresenzaActivity target) {
    // Uses the window's decor view as the root to search for the bound view.
    this(target, target.getWindow().getDecorView());
  }

  public GestionePresenzaActivity_ViewBinding(GestionePresenzaActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewOre, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GestionePresenzaActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
