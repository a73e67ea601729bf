/*
 * Binds the views of the check-in management layout to the activity's fields and sends clicks on
 * the check-in/out button to the activity's onViewClicked. The constructor looks up each required
 * view by id under the source view, casts it to its field type and assigns it. unbind later nulls
 * every field and detaches the click listener. Each binding object supports one unbind; a second
 * call throws.
 */
package com.welritec.app_dipendenti.activities.CheckIn;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class CheckInGestioneActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity so unbind can clear its fields; set to null by unbind, which is how a
   * repeated unbind is detected.
   */
  private CheckInGestioneActivity target;

  /**
   * The button is kept here as well as in the activity field, so unbind can still remove its
   * listener after target.btnCheckInOut has been nulled.
   */
  private View btnCheckInOutView;

  public CheckInGestioneActivity_ViewBinding(CheckInGestioneActivity target) {
    // Uses the window's decor view as the lookup root, so every id in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public CheckInGestioneActivity_ViewBinding(final CheckInGestioneActivity target,
      View source) {
    this.target = target;

    target.layoutCheckin = Utils.findRequiredViewAsType(source, R.id.layoutCheckin, "field 'layoutCheckin'", RelativeLayout.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
    target.tvTimeCheckIn = Utils.findRequiredViewAsType(source, R.id.tvTimeCheckIn, "field 'tvTimeCheckIn'", TextView.class);
    target.tvTimeCheckOut = Utils.findRequiredViewAsType(source, R.id.tvTimeCheckOut, "field 'tvTimeCheckOut'", TextView.class);
    target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tvNotes, "field 'tvNotes'", TextView.class);
    target.tvDescrizione = Utils.findRequiredViewAsType(source, R.id.tvDescr, "field 'tvDescrizione'", TextView.class);
    // The raw view is fetched and then cast in a separate step because it is needed twice: for the
    // field and for the listener. The description names both the field and the method so that a
    // missing id produces an error naming both.
    View view = Utils.findRequiredView(source, R.id.btnCheckInOut, "field 'btnCheckInOut' and method 'onViewClicked'");
    target.btnCheckInOut = Utils.castView(view, R.id.btnCheckInOut, "field 'btnCheckInOut'", Button.class);
    btnCheckInOutView = view;
    // A debouncing listener ignores repeated taps that arrive in quick succession, so
    // onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.tvAzienda = Utils.findRequiredViewAsType(source, R.id.tvAzienda, "field 'tvAzienda'", TextView.class);
    target.tvOggetto = Utils.findRequiredViewAsType(source, R.id.tvOggetto, "field 'tvOggetto'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvOre = Utils.findRequiredViewAsType(source, R.id.tvOre, "field 'tvOre'", TextView.class);
    target.tCommessa = Utils.findRequiredViewAsType(source, R.id.tCommessa, "field 'tCommessa'", TextView.class);
    target.tvFase = Utils.findRequiredViewAsType(source, R.id.tvFase, "field 'tvFase'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckInGestioneActivity target = this.target;
    // The target is read into a local and the field is nulled first, so a second unbind fails here
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutCheckin = null;
    target.tvDateTime = null;
    target.header = null;
    target.tvTimeCheckIn = null;
    target.tvTimeCheckOut = null;
    target.tvNotes = null;
    target.tvDescrizione = null;
    target.btnCheckInOut = null;
    target.container = null;
    target.tvAzienda = null;
    target.tvOggetto = null;
    target.recyclerView = null;
    target.tvOre = null;
    target.tCommessa = null;
    target.tvFase = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the binding
    // stops keeping it alive.
    btnCheckInOutView.setOnClickListener(null);
    btnCheckInOutView = null;
  }
}
