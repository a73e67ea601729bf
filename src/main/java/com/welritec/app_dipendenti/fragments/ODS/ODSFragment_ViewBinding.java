/*
 * Fills seven view fields of ODSFragment from the given root view as soon as it is constructed:
 * the counter texts, the header, the date timeline and the list. unbind sets the same seven fields
 * back to null and drops the reference to the fragment. Each lookup is by id and expected type,
 * and the quoted text names the field in the failure message. Unbinding is allowed once.
 */
package com.welritec.app_dipendenti.fragments.ODS;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.UI.datepicker.DatePickerTimeline;

public class ODSFragment_ViewBinding implements Unbinder {
  private ODSFragment target;

  public ODSFragment_ViewBinding(ODSFragment target, View source) {
    this.target = target;

    target.tvAppuntamentiProgrammati = Utils.findRequiredViewAsType(source, R.id.tvAppuntamentiProgrammati, "field 'tvAppuntamentiProgrammati'", TextView.class);
    // The timeline is bound by its own class, DatePickerTimeline, not by a generic View.
    target.timeLineView = Utils.findRequiredViewAsType(source, R.id.time_line_view, "field 'timeLineView'", DatePickerTimeline.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
    target.tvTotaleOre = Utils.findRequiredViewAsType(source, R.id.tvTotaleOre, "field 'tvTotaleOre'", TextView.class);
    target.tvAppuntamentiEffettuati = Utils.findRequiredViewAsType(source, R.id.tvAppuntamentiEffettuati, "field 'tvAppuntamentiEffettuati'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ODSFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppuntamentiProgrammati = null;
    target.timeLineView = null;
    target.textView2 = null;
    target.header = null;
    target.tvTotaleOre = null;
    target.tvAppuntamentiEffettuati = null;
    target.recyclerView = null;
  }
}
