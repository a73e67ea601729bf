/*
 * Fills six view fields of FeriePermessiFragment from the given root view as soon as it is
 * constructed, and unbind sets the same six fields back to null. Each lookup is by id and expected
 * type, and the "field '…'" text names the field when a lookup fails. After unbind the fragment
 * holds none of these views, and this binder no longer holds the fragment.
 */
package com.welritec.app_dipendenti.fragments.FeriePermessi;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class FeriePermessiFragment_ViewBinding implements Unbinder {
  private FeriePermessiFragment target;

  public FeriePermessiFragment_ViewBinding(FeriePermessiFragment target, View source) {
    this.target = target;

    // The fields are assigned directly, so the fragment's fields must be visible from this
    // package.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
    target.tvOreResidue = Utils.findRequiredViewAsType(source, R.id.tvOreResidue, "field 'tvOreResidue'", TextView.class);
    target.tvOreResidueText = Utils.findRequiredViewAsType(source, R.id.tvOreResidueText, "field 'tvOreResidueText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
    target.tvOreInApprovazione = Utils.findRequiredViewAsType(source, R.id.tvOreInApprovazione, "field 'tvOreInApprovazione'", TextView.class);
  }

  @Override
  public void unbind() {
    FeriePermessiFragment target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.tvOreResidue = null;
    target.tvOreResidueText = null;
    target.recyclerView = null;
    target.tvDateTime = null;
    target.tvOreInApprovazione = null;
  }
}
