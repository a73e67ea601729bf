/*
 * Connects ProfiloFragment's @BindView fields to views in an inflated layout, and clears them
 * again. The constructor looks up each id and casts the view to the field's type. unbind sets
 * every field back to null. The two calls are paired: unbind can run only once after each
 * construction.
 */
package com.welritec.app_dipendenti.fragments.Profilo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class ProfiloFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on this.
   */
  private ProfiloFragment target;

  /**
   * Used through ButterKnife.bind, which returns this object as the fragment's Unbinder.
   */
  public ProfiloFragment_ViewBinding(ProfiloFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or its type does not match; the quoted field
    // name appears in the error message.
    target.imageViewProfilo = Utils.findRequiredViewAsType(source, R.id.imageViewProfilo, "field 'imageViewProfilo'", ImageView.class);
    target.txtNomeCognome = Utils.findRequiredViewAsType(source, R.id.tvNomeCognome, "field 'txtNomeCognome'", TextView.class);
    target.txtDataNascita = Utils.findRequiredViewAsType(source, R.id.tvDataNascita, "field 'txtDataNascita'", TextView.class);
    target.txtLuogoNascita = Utils.findRequiredViewAsType(source, R.id.tvLuogoNascita, "field 'txtLuogoNascita'", TextView.class);
    target.txtNazionalita = Utils.findRequiredViewAsType(source, R.id.tvNazionalita, "field 'txtNazionalita'", TextView.class);
    target.txtCodFisc = Utils.findRequiredViewAsType(source, R.id.tvCodFisc, "field 'txtCodFisc'", TextView.class);
    target.txtTelefono = Utils.findRequiredViewAsType(source, R.id.tvTel, "field 'txtTelefono'", TextView.class);
    target.txtCell = Utils.findRequiredViewAsType(source, R.id.tvCell, "field 'txtCell'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'txtEmail'", TextView.class);
    target.txtInd = Utils.findRequiredViewAsType(source, R.id.tvInd, "field 'txtInd'", TextView.class);
    target.txtIban = Utils.findRequiredViewAsType(source, R.id.tvIban, "field 'txtIban'", TextView.class);
    target.recyclerViewProfilo = Utils.findRequiredViewAsType(source, R.id.recycler_view_profilo, "field 'recyclerViewProfilo'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProfiloFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the released view tree be garbage-collected while the fragment
    // lives on.
    target.imageViewProfilo = null;
    target.txtNomeCognome = null;
    target.txtDataNascita = null;
    target.txtLuogoNascita = null;
    target.txtNazionalita = null;
    target.txtCodFisc = null;
    target.txtTelefono = null;
    target.txtCell = null;
    target.txtEmail = null;
    target.txtInd = null;
    target.txtIban = null;
    target.recyclerViewProfilo = null;
  }
}
