package com.welritec.app_dipendenti.activities.FeriePermessi;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class FeriePermessiNuovaActivity_ViewBinding implements Unbinder {
  private FeriePermessiNuovaActivity target;

  public FeriePermessiNuovaActivity_ViewBinding(FeriePermessiNuovaActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public FeriePermessiNuovaActivity_ViewBinding(FeriePermessiNuovaActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FeriePermessiNuovaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
