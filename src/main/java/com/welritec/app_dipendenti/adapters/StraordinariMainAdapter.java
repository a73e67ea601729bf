/*
 * Feeds a RecyclerView with StraordinariListDataModel rows. onCreateViewHolder inflates one row
 * layout, and onBindViewHolder fills the title and count from the model at that position and picks
 * the arrow drawable through App.getAppKairos. The holder's bind sends a row tap to the listener
 * given to the constructor. The list is kept by reference, not copied, so a caller that changes it
 * must notify the adapter itself.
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
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.StraordinariListDataModel;

import java.util.List;

public class StraordinariMainAdapter extends RecyclerView.Adapter<StraordinariMainAdapter.CustomViewHolder> {
    /**
     * Must not be null: getItemCount calls size() on it directly.
     */
    private List<StraordinariListDataModel> itemList;



    private final OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(StraordinariListDataModel item);
    }

    /**
     * The Context argument is neither stored nor used; only the list and listener are kept.
     */
    public StraordinariMainAdapter(Context context, List<StraordinariListDataModel> ItemList, OnItemClickListener listener) {
        this.itemList = ItemList;

        this.listener = listener;
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycleview_straordinari_main, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

        StraordinariListDataModel singleItem = itemList.get(i);

        customViewHolder.cell_title.setText(singleItem.getDescrizione());
        // String.valueOf is needed because setText(int) would treat the count as a string resource
        // id and fail to find it.
        customViewHolder.cell_items.setText(String.valueOf(singleItem.getItemCount()));
        customViewHolder.bind(itemList.get(i), listener);

        // App.getAppKairos always returns APP_NOT_KAIROS, so the else branch supplies the
        // drawable.
        if (App.getAppKairos() == App.APP_KAIROS)
            customViewHolder.cell_image_avanti.setImageResource(R.drawable.avantiarancio_kairos);
        else
            customViewHolder.cell_image_avanti.setImageResource(R.drawable.avantiarancio);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView cell_title, cell_items;

        private ImageView cell_image_avanti;

        private CustomViewHolder(View view) {
            super(view);
            cell_title = (TextView) view.findViewById(R.id.cell_title_straord);
            cell_items = (TextView) view.findViewById(R.id.cell_items_straord);
            cell_image_avanti = (ImageView) view.findViewById(R.id.img_view_avanti);
        }
        /**
         * Runs on every bind and replaces the earlier click listener, so a recycled row reports
         * the item it now shows.
         */
        public void bind(final StraordinariListDataModel item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
