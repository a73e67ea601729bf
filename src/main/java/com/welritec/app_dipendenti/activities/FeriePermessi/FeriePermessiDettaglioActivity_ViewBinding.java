/*
 * Binds the five TextView fields of FeriePermessiDettaglioActivity to layout views by id;
 * ButterKnife.bind in onCreate creates it. The one-argument constructor searches the window's
 * decor view, and the two-argument one searches the given view. Each lookup requires a view with
 * that id and type. unbind nulls the fields and the target so the views are released.
 */
package com.welritec.app_dipendenti.activities.FeriePermessi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class FeriePermessiDettaglioActivity_ViewBinding implements Unbinder {
    private FeriePermessiDettaglioActivity target;

    public FeriePermessiDettaglioActivity_ViewBinding(FeriePermessiDettaglioActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FeriePermessiDettaglioActivity_ViewBinding(FeriePermessiDettaglioActivity target, View source) {
        this.target = target;

        target.tvDataRichiesta = Utils.findRequiredViewAsType(source, R.id.tvDataRichiesta, "field 'tvDataRichiesta'", TextView.class);
        target.tvTipoRichiesta = Utils.findRequiredViewAsType(source, R.id.tvTipoRichiesta, "field 'tvTipoRichiesta'", TextView.class);
        target.tvDurata = Utils.findRequiredViewAsType(source, R.id.tvDurata, "field 'tvDurata'", TextView.class);
        target.tvStato = Utils.findRequiredViewAsType(source, R.id.tvStato, "field 'tvStato'", TextView.class);
        target.tvOreRichieste = Utils.findRequiredViewAsType(source, R.id.tvOreRichieste, "field 'tvOreRichieste'", TextView.class);
    }

    @Override
    public void unbind() {
        FeriePermessiDettaglioActivity target = this.target;
        // A second unbind finds the target already cleared and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDataRichiesta = null;
        target.tvTipoRichiesta = null;
        target.tvDurata = null;
        target.tvStato = null;
        target.tvOreRichieste = null;
    }
}
