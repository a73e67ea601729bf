package com.welritec.app_dipendenti.activities.CheckIn;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

/**
 * Binds the check-in/out form and GPS views. @OnClick(2131297038) is the GPS switch: R.id.swcGPS
 * keeps that value (res/values/public.xml), so a tap on the switch calls onViewClicked().
 */
public class CheckInNoteActivity_ViewBinding implements Unbinder {
  private CheckInNoteActivity target;

  private View swcGPSView;

  public CheckInNoteActivity_ViewBinding(CheckInNoteActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public CheckInNoteActivity_ViewBinding(final CheckInNoteActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.layoutCheckinNote = Utils.findRequiredViewAsType(source, R.id.layoutCheckinNote, "field 'layoutCheckinNote'", RelativeLayout.class);
    target.currentAddress = Utils.findRequiredViewAsType(source, R.id.currentAddress, "field 'currentAddress'", TextView.class);
    target.itemContainerAddress = Utils.findRequiredViewAsType(source, R.id.itemContainerAddress, "field 'itemContainerAddress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.swcGPS, "field 'swcGPS' and method 'onViewClicked'");
    target.swcGPS = Utils.castView(view, R.id.swcGPS, "field 'swcGPS'", Switch.class);
    swcGPSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CheckInNoteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.title = null;
    target.layoutCheckinNote = null;
    target.currentAddress = null;
    target.itemContainerAddress = null;
    target.swcGPS = null;

    swcGPSView.setOnClickListener(null);
    swcGPSView = null;
  }
}
