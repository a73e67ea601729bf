/*
 * Links the annotated view fields of RimborsiSpesaDettaglioActivity to the views in its layout,
 * and clears them again. The one-argument constructor searches under the window's decor view. The
 * two-argument constructor assigns each field through Utils.findRequiredViewAsType, which fails if
 * an id is missing or has the wrong view type. unbind sets every field and the target to null, and
 * may run only once.
 */
package com.welritec.app_dipendenti.activities.RimborsiSpesa;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class RimborsiSpesaDettaglioActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are set; it is null after unbind, which marks the bindings as
   * cleared.
   */
  private RimborsiSpesaDettaglioActivity target;

  public RimborsiSpesaDettaglioActivity_ViewBinding(RimborsiSpesaDettaglioActivity target) {
    // The decor view is the root of the whole window, so setContentView must already have run for
    // the views to be found.
    this(target, target.getWindow().getDecorView());
  }

  public RimborsiSpesaDettaglioActivity_ViewBinding(RimborsiSpesaDettaglioActivity target,
      View source) {
    this.target = target;

    target.tvDataSpesa = Utils.findRequiredViewAsType(source, R.id.tvDataSpesa, "field 'tvDataSpesa'", TextView.class);
    target.tvTipologiaRimborso = Utils.findRequiredViewAsType(source, R.id.tvTipologiaRimborso, "field 'tvTipologiaRimborso'", TextView.class);
    target.tvImporto = Utils.findRequiredViewAsType(source, R.id.tvImporto, "field 'tvImporto'", TextView.class);
    target.tvStato = Utils.findRequiredViewAsType(source, R.id.tvStato, "field 'tvStato'", TextView.class);
    target.tvSostenuteDa = Utils.findRequiredViewAsType(source, R.id.tvSostenuteDa, "field 'tvSostenuteDa'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.imgAllegato = Utils.findRequiredViewAsType(source, R.id.imgAllegato, "field 'imgAllegato'", ImageView.class);

    target.tvCliente = Utils.findRequiredViewAsType(source, R.id.tvCliente, "field 'tvCliente'", TextView.class);
    target.tvCommessa = Utils.findRequiredViewAsType(source, R.id.tvCommessa, "field 'tvCommessa'", TextView.class);
    target.tvTipoLuogo = Utils.findRequiredViewAsType(source, R.id.tvTipoLuogo, "field 'tvTipoLuogo'", TextView.class);
    target.tvTipoPagamento = Utils.findRequiredViewAsType(source, R.id.tvTipoPagamento, "field 'tvTipoPagamento'", TextView.class);

  }

  @Override
  public void unbind() {
    RimborsiSpesaDettaglioActivity target = this.target;
    // A second call to unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDataSpesa = null;
    target.tvTipologiaRimborso = null;
    target.tvImporto = null;
    target.tvStato = null;
    target.tvSostenuteDa = null;
    target.tvNote = null;
    target.imgAllegato = null;

    target.tvCliente = null;
    target.tvCommessa = null;
    target.tvTipoLuogo = null;
    target.tvTipoPagamento = null;
  }
}
