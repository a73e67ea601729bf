/*
 * Renders the leave and permit categories as clickable rows showing a title, a count and a forward
 * arrow icon. The arrow's drawable depends on a global App flag read at each bind, so a change of
 * that flag shows up on rows bound afterwards. Clicks pass the row's model to the listener given
 * to the constructor.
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
import com.welritec.app_dipendenti.models.FeriePermessiListDataModel;

import java.util.List;

public class FeriePermessiMainAdapter extends RecyclerView.Adapter<FeriePermessiMainAdapter.CustomViewHolder> {
    private List<FeriePermessiListDataModel> itemList;
    private Context mContext;
    private final OnItemClickListener listener;

    /**
     * The Context is kept to load the arrow drawables in onBindViewHolder; the list is used as
     * given, not copied.
     */
    public FeriePermessiMainAdapter(Context context, List<FeriePermessiListDataModel> ItemList, OnItemClickListener listener) {
        this.itemList = ItemList;
        this.listener = listener;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_ferie_permessi_main, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        customViewHolder.cell_title.setText(itemList.get(i).getDescrizione());
        // String.valueOf is needed because TextView.setText with an int would treat the number as
        // a string resource id.
        customViewHolder.cell_items.setText(String.valueOf(itemList.get(i).getItemCount()));
        // Rebinding replaces the holder's click handler, so after recycling the listener receives
        // the item now shown.
        customViewHolder.bind(itemList.get(i), listener);

        // A flag of exactly 1 picks the kairos variant of the arrow; any other value, including 0,
        // uses the default one.
        if (App.getAppKairos() == 1)
        {
            customViewHolder.image_view_avanti.setImageDrawable(mContext.getResources().getDrawable(R.drawable.avantiarancio_kairos));
        } else {
            customViewHolder.image_view_avanti.setImageDrawable(mContext.getResources().getDrawable(R.drawable.avantiarancio));
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        private ImageView image_view_avanti;
        private TextView cell_title;
        private TextView cell_items;

        private CustomViewHolder(View view) {
            super(view);
            this.image_view_avanti = (ImageView) view.findViewById(R.id.image_view_avanti);
            this.cell_title = (TextView) view.findViewById(R.id.cell_title);
            this.cell_items = (TextView) view.findViewById(R.id.cell_items);
        }

        public void bind(final FeriePermessiListDataModel item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(FeriePermessiListDataModel item);
    }
}
