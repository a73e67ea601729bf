/*
 * Finds the RecyclerView with id recyclerViewOre inside a given view and assigns it to
 * OreNuovaActivity's recyclerView field. unbind sets that field back to null and throws if called
 * twice.
 */
package com.welritec.app_dipendenti.activities.Ore;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class OreNuovaActivity_ViewBinding implements Unbinder {
    private OreNuovaActivity target;

    public OreNuovaActivity_ViewBinding(OreNuovaActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OreNuovaActivity_ViewBinding(OreNuovaActivity target, View source) {
        this.target = target;

        // The field name differs from the view id, so the lookup uses recyclerViewOre.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewOre, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OreNuovaActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
