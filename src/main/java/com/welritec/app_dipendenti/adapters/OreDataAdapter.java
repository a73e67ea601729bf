/*
 * Shows a list of Ore entries with client, commessa, milestone, fase and imputed hours. The hours
 * are written in one of two forms, chosen on each bind by a flag on the logged-in account held by
 * the App application object: value 1 gives Utility's hours-and-minutes text, any other value
 * gives a two-decimal number with a comma. Row taps go to the OnItemClickListener with the bound
 * Ore.
 */
package com.welritec.app_dipendenti.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.Utility;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.Ore;

import java.util.List;

public class OreDataAdapter extends RecyclerView.Adapter<OreDataAdapter.CustomViewHolder>{

    /**
     * Used only to reach the App application object; if its application context is not an App, the
     * cast fails inside the try and the hour text is not set.
     */
    private Context mContext;

    private List<Ore> oreList;
    private final OnItemClickListener listener;

    public OreDataAdapter(Context context, List<Ore> oreList, OnItemClickListener listener){
        this.oreList = oreList;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_ore, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final Ore ore = oreList.get(i);
        // The listener is set before the try, so the row stays tappable even if filling the text
        // fails.
        customViewHolder.itemView.setOnClickListener(v -> listener.onItemClick(ore));

        // show
        try {
         customViewHolder.txtCliente.setText(ore.getCliente());

         customViewHolder.txtComm.setText(ore.getCommessa());

         customViewHolder.txtMil.setText(ore.getMilestone());

         customViewHolder.txtFase.setText(ore.getFase());

         // The account flag is read again on every bind, so a change to it shows as soon as rows
         // are rebound.
         if (((App)mContext.getApplicationContext()).getDataAccount().getINFO_UTENTE().getCHK_ABILITA_ORE_MINUTI() == 1){
             customViewHolder.txtHhmm.setText(Utility.getStringOreMinutiFromOreCentesimi(ore.getOreImputate()));
         } else {
             // "%.2f" rounds to two decimals in the default locale and the replace turns any point
             // into a comma, for example 7.5 becomes "7.50" and then "7,50"; where the locale
             // already prints a comma, the replace changes nothing.
             String text = String.format("%.2f", ore.getOreImputate()).replace(".", ",");
             customViewHolder.txtHhmm.setText(text);
         }
        } catch (Exception e) {
            // Text views set before the failure keep their new text; the ones after it keep
            // whatever the recycled holder showed before.
            Log.d("APP", e.toString());
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        if (oreList != null) {
            return oreList.size();
        }
        return 0;
    }

    /**
     * Caches the row's text views, found by id once per inflated row.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        private View border;
        private TextView txtHhmm;
        private TextView txtCliente;
        private TextView txtComm;
        private TextView txtMil;
        private TextView txtFase;

        private CustomViewHolder(View view) {
            super(view);
            this.txtHhmm = (TextView) view.findViewById(R.id.txt_hhmm_ore);
            this.txtCliente = (TextView) view.findViewById(R.id.txt_cliente_ore);
            this.txtComm = (TextView) view.findViewById(R.id.txt_comm_ore);
            this.txtMil = (TextView) view.findViewById(R.id.txt_mil_ore);
            this.txtFase = (TextView) view.findViewById(R.id.txt_fase_ore);
            this.border = (View) view.findViewById(R.id.border);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(Ore item);
    }
}
