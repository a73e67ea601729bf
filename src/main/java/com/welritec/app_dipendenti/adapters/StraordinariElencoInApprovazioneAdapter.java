/*
 * Lists the user's overtime requests that are still in approval, showing the request date and
 * hours on each row and forwarding taps. onBindViewHolder fills the two cached text views and
 * calls bind. bind installs a click listener that passes the bound StraordinariElencoDataModel to
 * the OnItemClickListener supplied at construction. The list is kept by reference and read on
 * every bind and count.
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
import com.welritec.app_dipendenti.models.StraordinariElencoDataModel;

import java.text.DecimalFormat;
import java.util.List;

public class StraordinariElencoInApprovazioneAdapter extends RecyclerView.Adapter<StraordinariElencoInApprovazioneAdapter.CustomViewHolder> {
    private List<StraordinariElencoDataModel> itemList;
    /**
     * Created once in the constructor and reused for every row's date.
     */
    private DateTimeUtils dateTimeUtils;
    private final OnItemClickListener listener;


    public StraordinariElencoInApprovazioneAdapter(Context context, List<StraordinariElencoDataModel> ItemList, OnItemClickListener listener) {
        this.itemList = ItemList;
        this.listener = listener;
        this.dateTimeUtils = new DateTimeUtils();
    }

    @Override
    public StraordinariElencoInApprovazioneAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_straordinari_elenco_in_approvazione, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StraordinariElencoInApprovazioneAdapter.CustomViewHolder customViewHolder, int i) {
        //Setto la data della richiesta e le ore
        StraordinariElencoDataModel avviso = itemList.get(i);

        // DT_RICHIESTA is reformatted through DateTimeUtils before being shown.
        customViewHolder.cell_date.setText(dateTimeUtils.getFormattedDateFromString(avviso.getDT_RICHIESTA()));
        // Always two decimals; for example, 3 shows as 3.00 and 1.256 as 1.26. The decimal
        // separator follows the default locale.
        customViewHolder.cell_hour.setText(String.valueOf(new DecimalFormat("0.00").format(avviso.getORE())));

        // Rebinding replaces the previous click listener, so a recycled holder reports its current
        // item, not the one it showed before.
        customViewHolder.bind(itemList.get(i), listener);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /*Interface per la gestione dei click*/
    public interface OnItemClickListener {
        /**
         * Called with the model of the tapped row.
         */
        void onItemClick(StraordinariElencoDataModel item);
    }

    /**
     * View Holder, con la data della richiesta e le ore
     */
    //Classe che setta tutti gli objects che poi vengono usati nella recycle view
    class CustomViewHolder extends RecyclerView.ViewHolder  {
        private TextView cell_date;
        private TextView cell_hour;

        /**
        ** View Holder, con la data della richiesta e le ore
        *
        * @param view  (View)
        */
        private CustomViewHolder(View view) {
            super(view);
            this.cell_date = (TextView) view.findViewById(R.id.cell_date);
            this.cell_hour= (TextView) view.findViewById(R.id.cell_hour);
        }

        //ClickItem
        public void bind(final StraordinariElencoDataModel item, final OnItemClickListener listener) {
            // clicklistener su view
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the item captured at bind time, not a position looked up when the click
                    // happens.
                    listener.onItemClick(item);
                }
            });
        }
    }
}
