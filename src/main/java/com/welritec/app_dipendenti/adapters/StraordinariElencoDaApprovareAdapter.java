/*
 * Lists overtime requests awaiting approval and reports taps back to the caller.
 * onCreateViewHolder inflates a row whose holder caches four text views. onBindViewHolder fills in
 * the creation date, operator, request id and requested hours. It then calls bind, which attaches
 * a click listener that hands the bound item to the OnItemClickListener given to the constructor.
 * The list is kept by reference, so the caller must notify the adapter after changing it.
 */
package com.welritec.app_dipendenti.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.DateTimeUtils;
import com.welritec.app_dipendenti.models.StraordinariDaApprovareElenco;

import java.text.DecimalFormat;
import java.util.List;

public class StraordinariElencoDaApprovareAdapter extends RecyclerView.Adapter<StraordinariElencoDaApprovareAdapter.CustomViewHolder> {
    private List<StraordinariDaApprovareElenco> itemList;
    /**
     * A single DateTimeUtils, created in the constructor, is shared by every bind.
     */
    private DateTimeUtils dateTimeUtils;
    /**
     * Final and set once; every row's click is routed to this listener.
     */
    private final OnItemClickListener listener;


    public StraordinariElencoDaApprovareAdapter(Context context, List<StraordinariDaApprovareElenco> ItemList, OnItemClickListener listener) {
        this.itemList = ItemList;
        this.listener = listener;
        this.dateTimeUtils = new DateTimeUtils();
    }

    @Override
    public StraordinariElencoDaApprovareAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_straordinari_elenco_da_approvare, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StraordinariElencoDaApprovareAdapter.CustomViewHolder customViewHolder, int i) {
        //Setto data di creazione, operatore, id e ore della richiesta
        StraordinariDaApprovareElenco avviso = itemList.get(i);

        // The raw creation-date string is converted by DateTimeUtils before display.
        customViewHolder.cell_dataCreazione.setText(dateTimeUtils.getFormattedDateFromString(avviso.getDataCreazione()));
        customViewHolder.cell_operatore.setText(avviso.getOperatore());
        customViewHolder.cell_idRichiesta.setText(avviso.getIdRichiesta());
        // Hours always show two decimals and at least one integer digit; for example, 2.5 becomes
        // 2.50 and 0.333 becomes 0.33. DecimalFormat uses the default locale's symbols, so an
        // Italian locale prints 2,50.
        customViewHolder.cell_hour.setText(String.valueOf(new DecimalFormat("0.00").format(avviso.getOreRichieste())));

        // Runs on every bind because holders are recycled. The new listener replaces the one set
        // for the previous item, so a tap reports the item now shown.
        customViewHolder.bind(itemList.get(i), listener);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /*Interface per la gestione dei click*/
    public interface OnItemClickListener {
        /**
         * Receives the request model of the tapped row.
         */
        void onItemClick(StraordinariDaApprovareElenco item);
    }

    /**
     * View Holder, con data di creazione, operatore, ore e id della richiesta
     */
    //Classe che setta tutti gli objects che poi vengono usati nella recycle view
    class CustomViewHolder extends RecyclerView.ViewHolder  {
        private TextView cell_dataCreazione;
        private TextView cell_operatore;
        private TextView cell_hour;
        private TextView cell_idRichiesta;

        /**
        ** View Holder, con data di creazione, operatore, ore e id della richiesta
        *
        * @param view  (View)
        */
        private CustomViewHolder(View view) {
            super(view);
            this.cell_dataCreazione = (TextView) view.findViewById(R.id.cell_date_creazione);
            this.cell_operatore = (TextView) view.findViewById(R.id.cell_operatore);
            this.cell_hour= (TextView) view.findViewById(R.id.cell_hour);
            this.cell_idRichiesta = (TextView) view.findViewById(R.id.cell_id_richiesta);
        }

        //ClickItem
        public void bind(final StraordinariDaApprovareElenco item, final OnItemClickListener listener) {
            // clicklistener su view
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is the one captured when bind ran; it is not looked up by position at
                    // click time.
                    listener.onItemClick(item);
                }
            });
        }
    }
}
