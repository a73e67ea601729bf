/*
 * Binds a list of day appointments into recycleview_agenda rows for a RecyclerView.
 * onCreateViewHolder inflates a row, and the holder caches its time cell, two text lines and
 * colour border. onBindViewHolder fills those views from the item at the given position.
 * getItemCount reports the list size. The list is held by reference, so changes to it must be
 * followed by an adapter notification before RecyclerView sees them.
 */
package com.welritec.app_dipendenti.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.models.AgendaAppuntamento;

import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Adapter per la Lista delle Agenda del dipendente
 */

public class AgendaDataAdapter extends RecyclerView.Adapter<AgendaDataAdapter.CustomViewHolder> {
    /**
     * Kept as passed to the constructor; getItemCount calls size() on it, so it must not be null.
     */
    private List<AgendaAppuntamento.AppuntGiorno> itemList;
    private Context mContext;

    /**
     * Constructor
     */
    public AgendaDataAdapter(Context context, List<AgendaAppuntamento.AppuntGiorno> ItemList) {
        this.itemList = ItemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_agenda, viewGroup, false);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder,  int i) {

        AgendaAppuntamento.AppuntGiorno appuntamento = itemList.get(i);

        // Reset first because holders are recycled: if the colour below fails to parse, the row
        // shows a transparent border instead of the previous item's colour.
        customViewHolder.border.setBackgroundColor(Color.TRANSPARENT);

        try {

            // Start and end times are stacked on two lines, e.g. "09:00" and "10:30" become
            // "09:00\n10:30"; capitalize only upper-cases the first letter of each
            // whitespace-separated word, so numeric times pass through unchanged.
            customViewHolder.cell_hhmm.setText(WordUtils.capitalize(appuntamento.getORA_INIZIO()) + "\n" + WordUtils.capitalize(appuntamento.getORA_FINE()));
            customViewHolder.cell_row_one.setText(appuntamento.getDESCR());
            customViewHolder.cell_row_two.setText(appuntamento.getDESCR_EST());

            // STATO_COLORE must be a string Color.parseColor accepts, such as "#RRGGBB" or
            // "#AARRGGBB". Anything else throws IllegalArgumentException, which is caught below,
            // and the border stays transparent.
            customViewHolder.border.setBackgroundColor(Color.parseColor(appuntamento.getSTATO_COLORE()));

        } catch (Exception e) {
            // Any failure, such as a null field, is only logged at debug level; texts set before
            // the failure stay set, and later ones keep whatever the recycled view held.
            Log.d("APP", e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(AgendaAppuntamento.AppuntGiorno item);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView  cell_hhmm;
        private TextView cell_row_one;
        private TextView cell_row_two;
        private View border;

        private CustomViewHolder(View view) {
            super(view);

            // Views are looked up once per holder, so binding a recycled row does not search the
            // layout again.
            cell_hhmm = (TextView) view.findViewById(R.id.cell_hhmm);

            cell_row_one = (TextView) view.findViewById(R.id.cell_row_one);

            cell_row_two = (TextView) view.findViewById(R.id.cell_row_two);

            border = (View) view.findViewById(R.id.border);


        }

    }
}
