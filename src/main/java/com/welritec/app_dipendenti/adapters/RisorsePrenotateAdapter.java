/*
 * Binds a list of booked-resource responses to RecyclerView rows. onCreateViewHolder inflates a
 * row layout, and CustomViewHolder looks up its three text views and its status image once.
 * onBindViewHolder then fills them from the item at the row's position. The list and context
 * passed to the constructor are kept by reference and read on every bind, so list changes show
 * only after the caller notifies the adapter. The context supplies the formatted "booked by" text
 * and the status drawables.
 */
package com.welritec.app_dipendenti.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.models.RESPONSE_PRENOTAZIONI_RISORSA;

import java.util.List;

public class RisorsePrenotateAdapter extends RecyclerView.Adapter<RisorsePrenotateAdapter.CustomViewHolder> {
    /**
     * Stored by reference and never copied; getItemCount and onBindViewHolder both dereference it,
     * so it must be non-null.
     */
    private List<RESPONSE_PRENOTAZIONI_RISORSA> itemList;
    private Context ctx;

    /**
     * Adapter per la visualizzazione delle risorse prenotate
     *
     * @param context     Contesto dell'activity
     * @param ItemList    Elenco di risorse prenotate
     */
    public RisorsePrenotateAdapter(Context context, List<RESPONSE_PRENOTAZIONI_RISORSA> ItemList) {
        this.itemList = ItemList;
        this.ctx = context;
    }

    @Override
    public RisorsePrenotateAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //Inflate il layout recycleview_risorse_prenotate_elenco
        View view;
        // attachToRoot is false so the row gets layout params from the parent while RecyclerView
        // itself decides when to add it.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_risorse_prenotate_elenco, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RisorsePrenotateAdapter.CustomViewHolder customViewHolder, int i) {
        //Setto soggetto, utente, orario e stato della risorsa prenotata
        RESPONSE_PRENOTAZIONI_RISORSA risorsa = itemList.get(i);

        customViewHolder.cell_text.setText(risorsa.getSOGGETTO());
        // The user name becomes the format argument of the prenotata_da_s string resource through
        // Context.getString.
        customViewHolder.cell_sub_text.setText(ctx.getString(R.string.prenotata_da_s, risorsa.getUTENTE()));
        customViewHolder.cell_detail_text.setText(risorsa.getORARIO_PRENOTAZIONE());

        // The state picks a coloured dot: INCORSO gives orange, PRENOTATA gives red, and any other
        // value gives green. Matching is exact and case-sensitive, and equals is called on
        // getSTATO(), so each item needs a non-null state.
        if(risorsa.getSTATO().equals("INCORSO"))
            customViewHolder.cell_status.setImageDrawable(ctx.getResources().getDrawable(R.drawable.if_circle_orange));
        else if(risorsa.getSTATO().equals("PRENOTATA"))
            customViewHolder.cell_status.setImageDrawable(ctx.getResources().getDrawable(R.drawable.if_circle_red));
        else
            customViewHolder.cell_status.setImageDrawable(ctx.getResources().getDrawable(R.drawable.if_circle_green));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    //Classe che setta tutti gli objects che poi vengono usati nella recycle view
    class CustomViewHolder extends RecyclerView.ViewHolder  {
        private TextView cell_text;
        private TextView cell_sub_text;
        private TextView cell_detail_text;
        private ImageView cell_status;

        /*
         * View Holder, con soggetto, utente, orario e stato della risorsa prenotata
         */
        private CustomViewHolder(View view) {
            super(view);
            // Each child view is found once here and reused on every later bind of this holder.
            this.cell_text = (TextView) view.findViewById(R.id.cell_text);
            this.cell_sub_text = (TextView) view.findViewById(R.id.cell_sub_text);
            this.cell_detail_text = (TextView) view.findViewById(R.id.cell_detail_text);
            this.cell_status = (ImageView) view.findViewById(R.id.image_status);
        }
    }
}
