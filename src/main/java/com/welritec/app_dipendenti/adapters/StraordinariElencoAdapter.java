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

/**
 * Lists overtime requests, one row per request, showing the request date and the hours.
 */
public class StraordinariElencoAdapter extends RecyclerView.Adapter<StraordinariElencoAdapter.CustomViewHolder> {
    private List<StraordinariElencoDataModel> itemList;
    private DateTimeUtils dateTimeUtils;

    /**
     * Adapter per la visualizzazione dell'elenco degli straordinari
     *
     * @param context     Contesto dell'activity
     * @param ItemList    Elenco di straordinari
     */
    public StraordinariElencoAdapter(Context context, List<StraordinariElencoDataModel> ItemList) {
        this.itemList = ItemList;
        // A single DateTimeUtils instance is created here and shared by all rows of this adapter.
        this.dateTimeUtils = new DateTimeUtils();
    }

    @Override
    public StraordinariElencoAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //Inflate il layout recycleview_straordinari_elenco
        View view;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_straordinari_elenco, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StraordinariElencoAdapter.CustomViewHolder customViewHolder, int i) {
        //Setto la data della richiesta e le ore
        StraordinariElencoDataModel avviso = itemList.get(i);

        // The display format of the date is decided by DateTimeUtils.getFormattedDateFromString.
        customViewHolder.cell_date.setText(dateTimeUtils.getFormattedDateFromString(avviso.getDT_RICHIESTA()));
        // "0.00" always prints at least one integer digit and exactly two decimals, rounding
        // half-even. For example, 2.5 becomes "2.50" and 0.333 becomes "0.33". The decimal
        // separator follows the default locale, for example "2,50".
        customViewHolder.cell_hour.setText(String.valueOf(new DecimalFormat("0.00").format(avviso.getORE())));

        customViewHolder.bind(itemList.get(i));
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null.
        return itemList.size();
    }

    /*Interface per la gestione dei click*/
    public interface OnItemClickListener {
        /**
         * Receives the data model of the row that was tapped.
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
            // These ids belong to recycleview_straordinari_elenco and differ from those in the
            // other overtime layouts.
            this.cell_date = (TextView) view.findViewById(R.id.cell_date_straord);
            this.cell_hour = (TextView) view.findViewById(R.id.cell_hour_straord);
        }

        public void bind(final StraordinariElencoDataModel item) {
        }
    }
}
