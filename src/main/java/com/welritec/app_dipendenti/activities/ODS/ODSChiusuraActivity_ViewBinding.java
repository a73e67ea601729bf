/*
 * Binds ODSChiusuraActivity's six view fields by looking up their ids in a source view, the
 * window's decor view by default, and assigning them straight into the activity's package-visible
 * fields. unbind clears all six and may run only once. A missing view or one of the wrong type
 * makes findRequiredViewAsType throw during construction.
 */
package com.welritec.app_dipendenti.activities.ODS;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class ODSChiusuraActivity_ViewBinding implements Unbinder {

    /**
     * Also serves as the bound flag: unbind sets it to null, and a second unbind then throws.
     */
    private ODSChiusuraActivity target;

    public ODSChiusuraActivity_ViewBinding(ODSChiusuraActivity target) {
        // Searches the whole window, so it only works after setContentView, which is the order
        // used in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    public ODSChiusuraActivity_ViewBinding(ODSChiusuraActivity target, View source) {
        this.target = target;

        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
        target.tvAzienda = Utils.findRequiredViewAsType(source, R.id.tvAzienda, "field 'tvAzienda'", TextView.class);
        target.tvNota = Utils.findRequiredViewAsType(source, R.id.tvNota, "field 'tvNota'", TextView.class);
        target.tCommessa = Utils.findRequiredViewAsType(source, R.id.tCommessa, "field 'tCommessa'", TextView.class);
        target.tvFase = Utils.findRequiredViewAsType(source, R.id.tvFase, "field 'tvFase'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ODSChiusuraActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields drops the activity's references to its views after unbinding.
        target.tvDateTime = null;
        target.tvAzienda = null;
        target.tvNota = null;
        target.tCommessa = null;
        target.tvFase = null;
        target.recyclerView = null;
    }
}
