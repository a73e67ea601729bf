/*
 * Shows one day's attendance items (RESPONSE_PRESENZA_BY_DATE.PRESENZE_ITEMS): name, state,
 * commessa with description, and hours. Hours appear as ordinary plus overtime when the overtime
 * is positive, with decimal points shown as commas. The item named "TOTALE ORE" turns red when its
 * ordinary hours differ from the shift hours. Each holder saves its layout's original text colour
 * so that recycled rows can be set back from red.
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
import com.welritec.app_dipendenti.models.RESPONSE_PRESENZA_BY_DATE;

import java.util.List;

public class PresenzeDataAdapter extends RecyclerView.Adapter<PresenzeDataAdapter.CustomViewHolder>{

    private Context mContext;

    private List<RESPONSE_PRESENZA_BY_DATE.PRESENZE_ITEMS> itemList;
    private final OnItemClickListener listener;

    public PresenzeDataAdapter(Context context, List<RESPONSE_PRESENZA_BY_DATE.PRESENZE_ITEMS> ItemList, OnItemClickListener listener){
        this.itemList = ItemList;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_presenze, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final RESPONSE_PRESENZA_BY_DATE.PRESENZE_ITEMS presenze = itemList.get(i);
        // The listener is set before the try, so the row stays tappable even if filling the text
        // fails.
        customViewHolder.itemView.setOnClickListener(v -> listener.onItemClick(presenze));

        // show
        try {
            customViewHolder.cell_row_one.setText(presenze.getNOME());

            customViewHolder.cell_row_tree.setText(presenze.getSTATO());

            // The second line joins the commessa id and its description with " - ".
            String two = String.format("%s - %s", presenze.getID_COMMESSA(), presenze.getDESCR());
            customViewHolder.cell_row_two.setText(two);

            // "%s" uses each value's plain string form rather than locale formatting, so the
            // replace turns decimal points into commas; for example, with double values 8.0 and
            // 1.5 the text becomes "8,0 + 1,5".
            if (presenze.getH_STRAORD() > 0) {
                String hhmm = String.format("%s + %s", presenze.getH_ORD(), presenze.getH_STRAORD()).replace(".", ",");
                customViewHolder.cell_hhmm.setText(hhmm);
            } else {
                String hhmm = String.format("%s", presenze.getH_ORD()).replace(".", ",");
                customViewHolder.cell_hhmm.setText(hhmm);
            }

            // total hours differing from the shift hours are shown in red
            if (presenze.getNOME().equals("TOTALE ORE") && presenze.getH_ORD() != presenze.getORE_TURNO()) {
                // The colour is set in both branches because holders are reused; without the else,
                // a red total would stay red on whatever row reused its holder.
                customViewHolder.cell_hhmm.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                customViewHolder.cell_hhmm.setTextColor(customViewHolder.defaultColor);
            }

        } catch (Exception e) {
            Log.d("APP", e.toString());
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since size() is called on it unguarded.
        return itemList.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        private View border;
        private TextView cell_hhmm;
        private TextView cell_row_one;
        private TextView cell_row_two;
        private TextView cell_row_tree;
        /**
         * Captured from the freshly inflated layout, before any red is applied, so it always holds
         * the layout's own colour.
         */
        private final android.content.res.ColorStateList defaultColor;

        private CustomViewHolder(View view) {
            super(view);
            this.cell_hhmm = (TextView) view.findViewById(R.id.cell_hhmm);
            this.cell_row_one = (TextView) view.findViewById(R.id.cell_row_one);
            this.cell_row_two = (TextView) view.findViewById(R.id.cell_row_two);
            this.cell_row_tree = (TextView) view.findViewById(R.id.cell_row_tree);
            this.border = (View) view.findViewById(R.id.border);
            this.defaultColor = cell_hhmm.getTextColors();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RESPONSE_PRESENZA_BY_DATE.PRESENZE_ITEMS item);
    }
}
