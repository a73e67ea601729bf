/*
 * Looks up each of the eight text views of OreDettaglioActivity by id inside a given view and
 * assigns it to the matching field. A lookup fails, naming the quoted field, when a view is
 * missing or of the wrong type. unbind sets every field back to null.
 */
package com.welritec.app_dipendenti.activities.Ore;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class OreDettaglioActivity_ViewBinding implements Unbinder {
    private OreDettaglioActivity target;

    public OreDettaglioActivity_ViewBinding(OreDettaglioActivity target) {
        // With no view given, the search starts from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public OreDettaglioActivity_ViewBinding(OreDettaglioActivity target, View source) {
        this.target = target;

        target.tvDataOre = Utils.findRequiredViewAsType(source, R.id.tvDataOre, "field 'tvDataOre'", TextView.class);
        target.tvClienteOre = Utils.findRequiredViewAsType(source, R.id.tvClienteOre, "field 'tvClienteOre'", TextView.class);
        target.tvCommessaOre = Utils.findRequiredViewAsType(source, R.id.tvCommessaOre, "field 'tvCommessaOre'", TextView.class);
        target.tvMilestoneOre = Utils.findRequiredViewAsType(source, R.id.tvMilestoneOre, "field 'tvMilestoneOre'", TextView.class);
        target.tvFaseOre = Utils.findRequiredViewAsType(source, R.id.tvFaseOre, "field 'tvFaseOre'", TextView.class);
        target.tvOreOre = Utils.findRequiredViewAsType(source, R.id.tvOreOre, "field 'tvOreOre'", TextView.class);
        target.tvKmOre = Utils.findRequiredViewAsType(source, R.id.tvKmOre, "field 'tvKmOre'", TextView.class);
        target.tvInterventoOre = Utils.findRequiredViewAsType(source, R.id.tvInterventoOre, "field 'tvInterventoOre'", TextView.class);
    }

    @Override
    public void unbind() {
        OreDettaglioActivity target = this.target;
        // A second unbind throws, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDataOre = null;
        target.tvClienteOre = null;
        target.tvCommessaOre = null;
        target.tvMilestoneOre = null;
        target.tvFaseOre = null;
        target.tvOreOre = null;
        target.tvKmOre = null;
        target.tvInterventoOre = null;
    }
}
