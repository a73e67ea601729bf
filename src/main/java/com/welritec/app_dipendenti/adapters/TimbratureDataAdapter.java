/*
 * Shows TimbratureDataModel entries in a RecyclerView. Each row gets the HH:mm part of the
 * record's timestamp joined with its event type, an icon chosen from IN_OUT, and a total-hours
 * label built from DIFFERENZA or a placeholder. The stored Context supplies drawables and strings
 * while binding. Row taps reach the constructor's listener through the holder's bind, and a null
 * list yields zero rows.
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
import com.welritec.app_dipendenti.models.TimbratureDataModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

public class TimbratureDataAdapter extends RecyclerView.Adapter<TimbratureDataAdapter.CustomViewHolder> {
    private List<TimbratureDataModel> itemList;
    /**
     * Read during binding for getResources and getString; if it is null, the outer catch ends
     * binding of that row before bind runs.
     */
    private Context mContext;

    private final TimbratureDataAdapter.OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(TimbratureDataModel item);
    }

    public TimbratureDataAdapter(Context context, List<TimbratureDataModel> ItemList, TimbratureDataAdapter.OnItemClickListener listener) {
        this.itemList = ItemList;
        this.mContext = context;
        this.listener = listener;
    }


    @Override
    public TimbratureDataAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycleview_timbratura_elenco, viewGroup, false);
        return new TimbratureDataAdapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimbratureDataAdapter.CustomViewHolder customViewHolder, int i) {

        TimbratureDataModel singleItem = itemList.get(i);

        // Every step below sits in one try, so if any step other than the date parse throws, the
        // remaining steps for this row are skipped, bind included.
        try {
            // The output keeps only 24-hour hours and minutes; the input pattern must match
            // DATA_ORA exactly or the parse fails.
            DateFormat outputDateFormat = new SimpleDateFormat("HH:mm", Locale
                    .getDefault());
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale
                    .getDefault());
            // Starts as the raw value, so a failed parse shows the whole unparsed string instead
            // of a time.
            String hhmm = singleItem.getDATA_ORA();
            try {
                Date date = inputDateFormat.parse(singleItem.getDATA_ORA());
                // Example: a DATA_ORA whose time part is 14:05:30 gives "14:05"; capitalize only
                // changes letters, and an HH:mm result has none.
                hhmm = WordUtils.capitalize(outputDateFormat.format(date));
            } catch (Exception e) {
            }

            // Example: time 08:30 and event type X give "08:30 - X"; a null event type prints as
            // "null".
            customViewHolder.cell_hhmm_timbratura.setText(String.format("%s - %s", hhmm, singleItem.getTIPO_EVENTO()));

            // Only "00" and "01" set an icon. Any other IN_OUT value clears the icon.
            if ("00".equals(singleItem.getIN_OUT()))
                customViewHolder.image_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.entrata));
            else if ("01".equals(singleItem.getIN_OUT()))
                customViewHolder.image_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.uscita));
            else
                customViewHolder.image_status.setImageDrawable(null);

            // Null and empty both fall back to the placeholder; a non-empty value becomes the
            // argument of the totale_ore_s format string.
            if (singleItem.getDIFFERENZA() != null && !singleItem.getDIFFERENZA().isEmpty())
                customViewHolder.cell_differenza_timbratura.setText(this.mContext.getString(R.string.totale_ore_s, singleItem.getDIFFERENZA()));
            else
                customViewHolder.cell_differenza_timbratura.setText(this.mContext.getString(R.string.totale_ore_placeholder));

            customViewHolder.bind(itemList.get(i), listener);

        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called for it.
        if (itemList == null)
            return 0;
        return itemList.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView cell_hhmm_timbratura, cell_differenza_timbratura;
        private ImageView image_status;

        private CustomViewHolder(View view) {
            super(view);
            cell_hhmm_timbratura = (TextView) view.findViewById(R.id.cell_hhmm_timbratura);
            cell_differenza_timbratura = (TextView) view.findViewById(R.id.cell_differenza_timbratura);
            image_status = (ImageView) view.findViewById(R.id.image_status);
        }
        /**
         * Runs on every bind, so a recycled row's click always reports its current item.
         */
        public void bind(final TimbratureDataModel item, final TimbratureDataAdapter.OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
