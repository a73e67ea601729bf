/*
 * Fills the fragment's view fields from an inflated layout and wires both arrow buttons to the
 * fragment's click handler. It keeps its own references to the two button views. unbind() clears
 * the fragment fields first, then detaches the listeners through those kept references, and it
 * throws if called a second time.
 */
package com.welritec.app_dipendenti.fragments.Timbrature;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

/**
 * Binds the day header and the list; the previous/next day buttons both go to onViewClicked(View).
 */
public class TimbratureFragment_ViewBinding implements Unbinder {
  private TimbratureFragment target;

  /**
   * Kept apart from target.btnPrev because unbind sets that field to null before it removes the
   * listener, so the listener is reached through this reference.
   */
  private View btnPrevView;

  private View btnNextView;

  public TimbratureFragment_ViewBinding(final TimbratureFragment target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate steps so that the same raw view can also receive the
    // click listener.
    view = Utils.findRequiredView(source, R.id.btnPrev, "field 'btnPrev' and method 'onViewClicked'");
    target.btnPrev = Utils.castView(view, R.id.btnPrev, "field 'btnPrev'", ImageButton.class);
    btnPrevView = view;
    // A debounced listener, so taps in quick succession don't all reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same method and pass the pressed view, which lets the fragment
        // tell previous from next by its id.
        target.onViewClicked(p0);
      }
    });
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", ImageButton.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TimbratureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPrev = null;
    target.tvDateTime = null;
    target.btnNext = null;
    target.header = null;
    target.recyclerView = null;

    // Removing the listener drops the anonymous listener's hold on the fragment once the binding
    // is cleared.
    btnPrevView.setOnClickListener(null);
    btnPrevView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
