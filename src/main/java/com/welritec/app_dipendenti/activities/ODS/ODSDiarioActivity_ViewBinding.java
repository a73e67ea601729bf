/*
 * Looks up twelve views by id in a source view: five header text views, the GPS switch, the
 * address text and its container, and four buttons. It writes them into ODSDiarioActivity's
 * package-visible fields. Only field assignment happens here; no listeners are attached. unbind
 * nulls the same twelve fields and refuses to run twice. Any id absent from the layout, or bound
 * to a view of another type, makes construction throw.
 */
package com.welritec.app_dipendenti.activities.ODS;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

/**
 * Assigns ODSDiarioActivity's view fields by resource id, with the ids of CheckInDiarioActivity's
 * layout (tvNota in place of tvOggetto).
 */
public class ODSDiarioActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a repeated unbind is detected and rejected.
     */
    private ODSDiarioActivity target;

    public ODSDiarioActivity_ViewBinding(ODSDiarioActivity target) {
        // Uses the decor view as the search root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ODSDiarioActivity_ViewBinding(ODSDiarioActivity target, View source) {
        this.target = target;

        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
        target.tvAzienda = Utils.findRequiredViewAsType(source, R.id.tvAzienda, "field 'tvAzienda'", TextView.class);
        target.tvNota = Utils.findRequiredViewAsType(source, R.id.tvNota, "field 'tvNota'", TextView.class);
        target.tCommessa = Utils.findRequiredViewAsType(source, R.id.tCommessa, "field 'tCommessa'", TextView.class);
        target.tvFase = Utils.findRequiredViewAsType(source, R.id.tvFase, "field 'tvFase'", TextView.class);
        // swcGPS must be a Switch in the layout; any other widget type under this id fails the
        // typed lookup.
        target.swcGPS = Utils.findRequiredViewAsType(source, R.id.swcGPS, "field 'swcGPS'", Switch.class);
        target.currentAddress = Utils.findRequiredViewAsType(source, R.id.currentAddress, "field 'currentAddress'", TextView.class);
        target.itemContainerAddress = Utils.findRequiredViewAsType(source, R.id.itemContainerAddress, "field 'itemContainerAddress'", LinearLayout.class);
        // The four button ids are written with underscores and map to camel-case field names, so
        // renaming either side means updating this pair.
        target.btnInizioAttivita = Utils.findRequiredViewAsType(source, R.id.btn_inizio_attivita, "field 'btnInizioAttivita'", Button.class);
        target.btnInizioViaggio = Utils.findRequiredViewAsType(source, R.id.btn_inizio_viaggio, "field 'btnInizioViaggio'", Button.class);
        target.btnInizioPausa = Utils.findRequiredViewAsType(source, R.id.btn_inizio_pausa, "field 'btnInizioPausa'", Button.class);
        target.btnFineAppuntamento = Utils.findRequiredViewAsType(source, R.id.btn_fine_appuntamento, "field 'btnFineAppuntamento'", Button.class);
    }

    @Override
    public void unbind() {
        ODSDiarioActivity target = this.target;
        // A second unbind throws an IllegalStateException instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Each field bound in the constructor is cleared here, so a field added there must also be
        // nulled here.
        target.tvDateTime = null;
        target.tvAzienda = null;
        target.tvNota = null;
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
