/*
 * Connects a RimListFragment to its inflated layout. The constructor looks up four views by id
 * under the given root and assigns them to the fragment's fields, throwing if one is missing or
 * has the wrong type. unbind sets those fields back to null.
 */
package com.welritec.app_dipendenti.fragments.Rim;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class RimListFragment_ViewBinding implements Unbinder {
  private RimListFragment target;

  public RimListFragment_ViewBinding(RimListFragment target, View source) {
    this.target = target;

    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
    target.btnNuovaRichiesta = Utils.findRequiredViewAsType(source, R.id.btnNuovaRichiesta, "field 'btnNuovaRichiesta'", Button.class);
    target.tvRichiesteScadute = Utils.findRequiredViewAsType(source, R.id.tvRichiesteScadute, "field 'tvRichiesteScadute'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_viewRichieste, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RimListFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDateTime = null;
    target.btnNuovaRichiesta = null;
    target.tvRichiesteScadute = null;
    target.recyclerView = null;
  }
}
