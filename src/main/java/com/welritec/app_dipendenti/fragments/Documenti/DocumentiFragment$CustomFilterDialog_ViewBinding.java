/*
 * Connects the filter dialog's views to the fields of a DocumentiFragment.CustomFilterDialog and
 * sends clicks on its three buttons to that dialog's onViewClicked. unbind undoes all of this. The
 * constructor looks up each view by id in the given source, so the source must already hold the
 * dialog layout; a missing id or a view of the wrong type fails at that point. The button views
 * are also kept in fields of this class, so unbind can remove their click listeners after it
 * clears the target's fields.
 */
package com.welritec.app_dipendenti.fragments.Documenti;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class DocumentiFragment$CustomFilterDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here is how a second unbind is detected.
   */
  private DocumentiFragment.CustomFilterDialog target;

  /**
   * Button views kept only so unbind can detach their listeners.
   */
  private View btnConfermaFiltriView;

  private View btnAnnullaFiltriView;

  private View btnPulisciFiltriView;

  public DocumentiFragment$CustomFilterDialog_ViewBinding(
      final DocumentiFragment.CustomFilterDialog target, View source) {
    this.target = target;

    View view;
    target.spnMese = Utils.findRequiredViewAsType(source, R.id.spnMese, "field 'spnMese'", Spinner.class);
    target.spnAnno = Utils.findRequiredViewAsType(source, R.id.spnAnno, "field 'spnAnno'", Spinner.class);
    target.spnStatoDocumento = Utils.findRequiredViewAsType(source, R.id.spnStatoDocumento, "field 'spnStatoDocumento'", Spinner.class);
    target.spnTipologia = Utils.findRequiredViewAsType(source, R.id.spnTipologia, "field 'spnTipologia'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btnConfermaFiltri, "field 'btnConfermaFiltri' and method 'onViewClicked'");
    target.btnConfermaFiltri = Utils.castView(view, R.id.btnConfermaFiltri, "field 'btnConfermaFiltri'", Button.class);
    btnConfermaFiltriView = view;
    // All three buttons share one handler, and onViewClicked tells them apart by view id. Each is
    // wrapped in ButterKnife's debouncing listener, which suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAnnullaFiltri, "field 'btnAnnullaFiltri' and method 'onViewClicked'");
    target.btnAnnullaFiltri = Utils.castView(view, R.id.btnAnnullaFiltri, "field 'btnAnnullaFiltri'", Button.class);
    btnAnnullaFiltriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPulisciFiltri, "field 'btnPulisciFiltri' and method 'onViewClicked'");
    target.btnPulisciFiltri = Utils.castView(view, R.id.btnPulisciFiltri, "field 'btnPulisciFiltri'", Button.class);
    btnPulisciFiltriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DocumentiFragment.CustomFilterDialog target = this.target;
    // The target is cleared just below, so a second call throws here instead of writing to null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spnMese = null;
    target.spnAnno = null;
    target.spnStatoDocumento = null;
    target.spnTipologia = null;
    target.btnConfermaFiltri = null;
    target.btnAnnullaFiltri = null;
    target.btnPulisciFiltri = null;

    // Removing the listeners drops the anonymous classes that hold a reference back to the target
    // dialog.
    btnConfermaFiltriView.setOnClickListener(null);
    btnConfermaFiltriView = null;
    btnAnnullaFiltriView.setOnClickListener(null);
    btnAnnullaFiltriView = null;
    btnPulisciFiltriView.setOnClickListener(null);
    btnPulisciFiltriView = null;
  }
}
