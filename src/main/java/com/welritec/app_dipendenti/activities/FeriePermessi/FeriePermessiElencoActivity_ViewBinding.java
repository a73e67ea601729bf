package com.welritec.app_dipendenti.activities.FeriePermessi;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class FeriePermessiElencoActivity_ViewBinding implements Unbinder {
  private FeriePermessiElencoActivity target;

  public FeriePermessiElencoActivity_ViewBinding(FeriePermessiElencoActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public FeriePermessiElencoActivity_ViewBinding(FeriePermessiElencoActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FeriePermessiElencoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
