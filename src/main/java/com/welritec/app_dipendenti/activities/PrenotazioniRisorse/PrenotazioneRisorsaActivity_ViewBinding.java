/*
 * Wires the views of PrenotazioneRisorsaActivity into its fields and removes them again. The
 * constructor looks up four required views under the given root and stores them in the activity.
 * It also attaches a debouncing click listener to the calendar button. unbind() later nulls those
 * fields and detaches the listener, and it may run only once per binding.
 */
package com.welritec.app_dipendenti.activities.PrenotazioniRisorse;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.UI.datepicker.DatePickerTimeline;

/**
 * Binds the day timeline, the booking list and the resource name; the calendar button opens
 * the date dialog through onViewClicked().
 */
public class PrenotazioneRisorsaActivity_ViewBinding implements Unbinder {
  private PrenotazioneRisorsaActivity target;

  /**
   * Kept apart from the activity field so unbind() can still remove the click listener after that
   * field is cleared.
   */
  private View btnCalendarView;

  public PrenotazioneRisorsaActivity_ViewBinding(PrenotazioneRisorsaActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public PrenotazioneRisorsaActivity_ViewBinding(final PrenotazioneRisorsaActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field if the layout lacks the
    // view or the view has another type.
    target.timeLineView = Utils.findRequiredViewAsType(source, R.id.time_line_view, "field 'timeLineView'", DatePickerTimeline.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnCalendar, "field 'btnCalendar' and method 'onViewClicked'");
    target.btnCalendar = Utils.castView(view, R.id.btnCalendar, "field 'btnCalendar'", ImageButton.class);
    btnCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvRisorsa = Utils.findRequiredViewAsType(source, R.id.tv_risorsa, "field 'tvRisorsa'", TextView.class);
  }

  @Override
  public void unbind() {
    PrenotazioneRisorsaActivity target = this.target;
    // A second unbind() fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeLineView = null;
    target.recyclerView = null;
    target.btnCalendar = null;
    target.tvRisorsa = null;

    btnCalendarView.setOnClickListener(null);
    btnCalendarView = null;
  }
}
