package com.welritec.app_dipendenti.activities.CheckIn;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class CheckInNuovaActivity_ViewBinding implements Unbinder {
  private CheckInNuovaActivity target;

  public CheckInNuovaActivity_ViewBinding(CheckInNuovaActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public CheckInNuovaActivity_ViewBinding(CheckInNuovaActivity target, View source) {
    this.target = target;

    target.containerlayout = Utils.findRequiredViewAsType(source, R.id.containerlayout, "field 'containerlayout'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckInNuovaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerlayout = null;
    target.header = null;
    target.recyclerView = null;
    target.tvDateTime = null;
  }
}
