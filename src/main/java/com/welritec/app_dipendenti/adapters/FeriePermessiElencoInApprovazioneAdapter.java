/*
 * Shows a list of leave and permit requests as RecyclerView rows, each with the request date,
 * type, time description and hours. The adapter keeps the list it was given rather than a copy, so
 * the caller's later changes to that list appear once the RecyclerView is told to refresh. Binding
 * fills the four text cells and attaches a click handler that hands the row's model to the
 * listener supplied at construction.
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
import com.welritec.app_dipendenti.models.FeriePermessiElencoDataModel;

import java.text.DecimalFormat;
import java.util.List;

public class FeriePermessiElencoInApprovazioneAdapter extends RecyclerView.Adapter<FeriePermessiElencoInApprovazioneAdapter.CustomViewHolder> {
    private List<FeriePermessiElencoDataModel> itemList;
    private DateTimeUtils dateTimeUtils;

    private final OnItemClickListener listener;

    public FeriePermessiElencoInApprovazioneAdapter(Context context, List<FeriePermessiElencoDataModel> ItemList, OnItemClickListener listener) {
        this.itemList = ItemList;
        dateTimeUtils = new DateTimeUtils();
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_ferie_permessi_elenco_in_approvazione, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        customViewHolder.cell_date.setText(dateTimeUtils.getFormattedDateFromString(itemList.get(i).getDT_RICHIESTA()));

        String strOre;
        String strDescrOrario;

        strOre = itemList.get(i).getDESCR_TIPO();
        strDescrOrario = itemList.get(i).getDESCR_ORARIO();
        // DESCR_ORARIO must be non-null here, since its length is read; both branches produce the
        // text of DESCR_TIPO.
        String strType = !(itemList.get(i).getDESCR_ORARIO().length() > 1) ? strOre : String.format("%s", strOre);

        customViewHolder.cell_type.setText(strType);
        customViewHolder.cell_time.setText(strDescrOrario);


        DecimalFormat df2 = new DecimalFormat("0.00");
        // The pattern always gives two decimals: an ORE of 7.5 shows as 7.50, with the decimal
        // separator of the default locale.
        customViewHolder.cell_hour.setText(String.valueOf(df2.format(itemList.get(i).getORE())));
        // The click handler is re-attached on every bind, so a recycled holder reports the item it
        // now shows, not the one it was created for.
        customViewHolder.bind(itemList.get(i), listener);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView cell_date;
        private TextView cell_type;
        private TextView cell_hour;
        private TextView cell_time;

        private CustomViewHolder(View view) {
            super(view);
            this.cell_date = (TextView) view.findViewById(R.id.cell_date);
            this.cell_type = (TextView) view.findViewById(R.id.cell_type);
            this.cell_hour = (TextView) view.findViewById(R.id.cell_hour);
            this.cell_time = (TextView) view.findViewById(R.id.cell_time);
        }

        public void bind(final FeriePermessiElencoDataModel item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so a non-null listener is
                    // required whenever rows can be clicked.
                    listener.onItemClick(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(FeriePermessiElencoDataModel item);
    }
}
