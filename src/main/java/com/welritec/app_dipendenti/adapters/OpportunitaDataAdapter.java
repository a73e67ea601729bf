/*
 * Shows a list of OpportunitaElencoDataModel rows in a RecyclerView, one
 * recycleview_opportunita_elenco row per item, with the company as title and a long-form date as
 * subtitle. onBindViewHolder reads the item at the position, turns its date text into the
 * displayed form, and passes the item to the holder's bind so a tap reaches the
 * OnItemClickListener given at construction. The list is stored by reference, so getItemCount and
 * binding always read the caller's current list.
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
import com.welritec.app_dipendenti.models.OpportunitaElencoDataModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

public class OpportunitaDataAdapter extends RecyclerView.Adapter<OpportunitaDataAdapter.CustomViewHolder>{

    private final OnItemClickListener listener;
    /**
     * Backing list read by position in onBindViewHolder and sized in getItemCount; it must be
     * non-null, since getItemCount calls size() on it unguarded.
     */
    private List<OpportunitaElencoDataModel> itemList;


    public OpportunitaDataAdapter(Context context, List<OpportunitaElencoDataModel> ItemList, OnItemClickListener listener){
        this.itemList = ItemList;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_opportunita_elenco, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        OpportunitaElencoDataModel opp = itemList.get(i);
        // Output pattern: day without padding, full month name and four-digit year, in the
        // device's default locale.
        SimpleDateFormat  simpleDateFormat1 = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
        SimpleDateFormat  simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // show
        try {
            // The date must be in the form "yyyy-MM-dd". Anything else throws, and the catch below
            // then leaves the subtitle empty while still binding title and click for this row.
            Date d = simpleDateFormat2.parse(opp.getDT_GESTFORM());

            // WordUtils.capitalize uppercases the first letter of each whitespace-separated word,
            // so a month name the locale prints in lowercase starts with a capital.
            customViewHolder.cell_subtitle.setText(WordUtils.capitalize(simpleDateFormat1.format(d)));

            // The "%s" format writes a null company as the text "null" rather than throwing.
            String title = String.format("%s", opp.getAZIENDA());
            customViewHolder.cell_title.setText(title);

            // The click listener is set again on every bind, so a recycled holder reports the item
            // it now shows, not the one it showed before.
            customViewHolder.bind(itemList.get(i), listener);
        } catch (Exception e) {
            // The fallback repeats the title and click binding so a row whose date fails to parse
            // is still labelled and still tappable.
            Log.d("APP", e.toString());
            customViewHolder.cell_subtitle.setText("");
            customViewHolder.cell_title.setText(String.format("%s", opp.getAZIENDA()));
            customViewHolder.bind(opp, listener);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Looks up the two text views once per inflated row, so binding only sets text.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView cell_title;
        private TextView cell_subtitle;

        private CustomViewHolder(View view) {
            super(view);
            this.cell_title = (TextView) view.findViewById(R.id.cell_title);
            this.cell_subtitle = (TextView) view.findViewById(R.id.cell_subtitle);
        }

        /**
         * Replaces any earlier click listener on the row; the listener is called without a null
         * check, so a null listener fails on the first tap.
         */
        public void bind(final OpportunitaElencoDataModel item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(OpportunitaElencoDataModel item);
    }
}
