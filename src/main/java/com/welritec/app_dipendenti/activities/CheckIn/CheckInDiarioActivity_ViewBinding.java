/*
 * Binds twelve views of a CheckInDiarioActivity screen to the activity's fields and later clears
 * them. The constructor looks up each view by resource id inside a source view, which defaults to
 * the window's decor view, and assigns it after a type check. unbind nulls the same fields and
 * drops the target reference, so it works only once per binding.
 */
package com.welritec.app_dipendenti.activities.CheckIn;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class CheckInDiarioActivity_ViewBinding implements Unbinder {
  private CheckInDiarioActivity target;

  /**
   * Searching the decor view covers the whole window, so the activity's content must already be
   * set or the required lookups below fail.
   */
  public CheckInDiarioActivity_ViewBinding(CheckInDiarioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckInDiarioActivity_ViewBinding(CheckInDiarioActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class. The quoted field name
    // appears in that error message.
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
    target.tvAzienda = Utils.findRequiredViewAsType(source, R.id.tvAzienda, "field 'tvAzienda'", TextView.class);
    target.tvOggetto = Utils.findRequiredViewAsType(source, R.id.tvOggetto, "field 'tvOggetto'", TextView.class);
    target.tCommessa = Utils.findRequiredViewAsType(source, R.id.tCommessa, "field 'tCommessa'", TextView.class);
    target.tvFase = Utils.findRequiredViewAsType(source, R.id.tvFase, "field 'tvFase'", TextView.class);
    target.swcGPS = Utils.findRequiredViewAsType(source, R.id.swcGPS, "field 'swcGPS'", Switch.class);
    target.currentAddress = Utils.findRequiredViewAsType(source, R.id.currentAddress, "field 'currentAddress'", TextView.class);
    target.itemContainerAddress = Utils.findRequiredViewAsType(source, R.id.itemContainerAddress, "field 'itemContainerAddress'", LinearLayout.class);
    target.btnInizioAttivita = Utils.findRequiredViewAsType(source, R.id.btn_inizio_attivita, "field 'btnInizioAttivita'", Button.class);
    target.btnInizioViaggio = Utils.findRequiredViewAsType(source, R.id.btn_inizio_viaggio, "field 'btnInizioViaggio'", Button.class);
    target.btnInizioPausa = Utils.findRequiredViewAsType(source, R.id.btn_inizio_pausa, "field 'btnInizioPausa'", Button.class);
    target.btnFineAppuntamento = Utils.findRequiredViewAsType(source, R.id.btn_fine_appuntamento, "field 'btnFineAppuntamento'", Button.class);
  }

  @Override
  public void unbind() {
    CheckInDiarioActivity target = this.target;
    // A second call fails here, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding stops holding the activity even while the fields
    // are being reset.
    this.target = null;

    target.tvDateTime = null;
    target.tvAzienda = null;
    target.tvOggetto = null;
    target.tCommessa = null;
    target.tvFase = null;
    target.swcGPS = null;
    target.currentAddress = null;
    target.itemContainerAddress = null;
    target.btnInizioAttivita = null;
    target.btnInizioViaggio = null;
    target.btnInizioPausa = null;
    target.btnFineAppuntamento = null;
  }
}
