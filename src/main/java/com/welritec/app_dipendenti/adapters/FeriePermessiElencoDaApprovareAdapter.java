/*
 * Lists leave and permit requests waiting for approval, each row showing the creation date, the
 * operator, the request id and the hours requested. Binding also attaches a click handler that
 * passes the row's request to the listener given to the constructor. The creation date is
 * reformatted by a DateTimeUtils created once per adapter.
 */
package com.welritec.app_dipendenti.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.DateTimeUtils;
import com.welritec.app_dipendenti.models.FeriePermessiDaApprovareElenco;

import java.text.DecimalFormat;
import java.util.List;

public class FeriePermessiElencoDaApprovareAdapter extends RecyclerView.Adapter<FeriePermessiElencoDaApprovareAdapter.CustomViewHolder> {

    private List<FeriePermessiDaApprovareElenco> itemList;
    private final OnItemClickListener listener;
    private DateTimeUtils dateTimeUtils;

    public FeriePermessiElencoDaApprovareAdapter(Context context, List<FeriePermessiDaApprovareElenco> ItemList, OnItemClickListener listener) {
        this.itemList = ItemList;
        this.dateTimeUtils = new DateTimeUtils();
        this.listener = listener;
    }


    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_ferie_permessi_elenco_da_approvare, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder customViewHolder, int i) {

        FeriePermessiDaApprovareElenco elenco = itemList.get(i);
        // The creation date text is reformatted by the adapter's single DateTimeUtils instance,
        // which is shared by all rows.
        customViewHolder.cell_dataCreazione.setText(dateTimeUtils.getFormattedDateFromString(elenco.getDataCreazione()));
        customViewHolder.cell_operatore.setText(elenco.getOperatore());
        customViewHolder.cell_idRichiesta.setText(elenco.getIdRichiesta());
        // The "0.00" pattern always gives two decimals, for example 4 becomes "4.00", with the
        // default locale's decimal separator.
        customViewHolder.cell_hour.setText(String.valueOf(new DecimalFormat("0.00").format(elenco.getOreRichieste())));
        // Replaces the click handler of a recycled row so a tap reports the request now shown.
        customViewHolder.bind(itemList.get(i), this.listener);
    }


    @Override
    public int getItemCount() {
        // Unlike the other lists there is no null check, so the list passed to the constructor
        // must not be null.
        return itemList.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView cell_dataCreazione;
        private TextView cell_operatore;
        private TextView cell_hour;
        private TextView cell_idRichiesta;

        private CustomViewHolder(View view) {
            super(view);
            this.cell_dataCreazione = view.findViewById(R.id.cell_date_creazione);
            this.cell_operatore = view.findViewById(R.id.cell_operatore);
            this.cell_hour = view.findViewById(R.id.cell_hour);
            this.cell_idRichiesta = view.findViewById(R.id.cell_id_richiesta);

        }


        /**
         * The listener is called without a null check, so the adapter must be built with a
         * non-null listener.
         */
        public void bind(final FeriePermessiDaApprovareElenco item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    /**
     * Receives the tapped request; the parameter name does not change its type.
     */
    public interface OnItemClickListener {
        void onItemClick(FeriePermessiDaApprovareElenco utente);
    }
}
