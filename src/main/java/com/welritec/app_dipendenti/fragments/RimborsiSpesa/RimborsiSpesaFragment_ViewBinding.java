/*
 * Binds the expense-refund fragment's views into its fields and sends clicks on both month buttons
 * to its single onViewClicked(View) method. The constructor looks up each required view and
 * installs debouncing listeners on the two buttons; it also keeps those buttons so unbind can
 * remove the listeners later. unbind clears every bound field and listener and may run only once.
 */
package com.welritec.app_dipendenti.fragments.RimborsiSpesa;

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
 * Binds the month header and the list; the previous/next month buttons both go to
 * onViewClicked(View).
 */
public class RimborsiSpesaFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; it also serves as the check that blocks a second unbind.
   */
  private RimborsiSpesaFragment target;

  /**
   * Kept only so that unbind can remove this button's listener.
   */
  private View btnPrevView;

  private View btnNextView;

  /**
   * findRequiredView throws if the layout lacks any of these ids, so binding fails at once rather
   * than later on a null field.
   */
  public RimborsiSpesaFragment_ViewBinding(final RimborsiSpesaFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnPrev, "field 'btnPrev' and method 'onViewClicked'");
    target.btnPrev = Utils.castView(view, R.id.btnPrev, "field 'btnPrev'", ImageButton.class);
    btnPrevView = view;
    // Both buttons call the same method, and the fragment tells them apart by the view it
    // receives; the debouncing listener drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", ImageButton.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field names are used as they stand in the fragment, including tvAprovati.
    target.tvAprovati = Utils.findRequiredViewAsType(source, R.id.tvAprovati, "field 'tvAprovati'", TextView.class);
    target.tvInApprovazione = Utils.findRequiredViewAsType(source, R.id.tvInApprovazione, "field 'tvInApprovazione'", TextView.class);
    target.tvCurrentMonth = Utils.findRequiredViewAsType(source, R.id.tvCurrentMonth, "field 'tvCurrentMonth'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RimborsiSpesaFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPrev = null;
    target.btnNext = null;
    target.tvAprovati = null;
    target.tvInApprovazione = null;
    target.tvCurrentMonth = null;
    target.header = null;
    target.recyclerView = null;

    // Removing the listeners keeps the buttons from calling the fragment after it has been
    // unbound.
    btnPrevView.setOnClickListener(null);
    btnPrevView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
