/*
 * Looks up the header, the date label, the pending-hours label and the list in an inflated view
 * and stores them in the fragment's fields. unbind() later sets those fields back to null. The
 * constructor needs a view that contains all four ids, and unbind can run only once per binding.
 */
package com.welritec.app_dipendenti.fragments.Straordinari;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class StraordinariFragment_ViewBinding implements Unbinder {
  private StraordinariFragment target;

  public StraordinariFragment_ViewBinding(StraordinariFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has another type, and the quoted text
    // names the field in that error.
    target.header = Utils.findRequiredViewAsType(source, R.id.headerStraord, "field 'header'", LinearLayout.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTimeStraord, "field 'tvDateTime'", TextView.class);
    target.tvOreInApprovazione = Utils.findRequiredViewAsType(source, R.id.tvOreInApprovazioneStraord, "field 'tvOreInApprovazione'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StraordinariFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.tvDateTime = null;
    target.tvOreInApprovazione = null;
    target.recyclerView = null;
  }
}
