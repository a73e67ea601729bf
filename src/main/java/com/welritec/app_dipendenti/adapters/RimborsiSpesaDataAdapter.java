/*
 * Shows expense refund rows (RimborsiSpesaDataModel.Rows): the date in long form as title, falling
 * back to the raw date text, then the description with any positive amount in bold, then the
 * request state. The item is passed to the holder's bind so taps reach the OnItemClickListener.
 * The forward-arrow icon is picked from App.getAppKairos outside the try, so it is set on every
 * bind even when filling the text fails.
 */
package com.welritec.app_dipendenti.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.RimborsiSpesaDataModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

public class RimborsiSpesaDataAdapter extends RecyclerView.Adapter<RimborsiSpesaDataAdapter.CustomViewHolder>{

    private final OnItemClickListener listener;
    private List<RimborsiSpesaDataModel.Rows> itemList;

    /**
     * The list is stored by reference and must be non-null, since getItemCount calls size() on it.
     */
    public RimborsiSpesaDataAdapter(Context context, List<RimborsiSpesaDataModel.Rows> ItemList, OnItemClickListener listener){
        this.itemList = ItemList;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_rimborsi_spese_elenco, viewGroup, false);
            CustomViewHolder viewHolder = new CustomViewHolder(v);
            return viewHolder;
    }


    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        RimborsiSpesaDataModel.Rows rich = itemList.get(i);
        SimpleDateFormat  simpleDateFormat1 = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
        // Input pattern; the output pattern above gives day, full month name and year in the
        // default locale.
        SimpleDateFormat  simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // show
        try {
            // The date must be in the form "yyyy-MM-dd". On a parse failure the raw date is shown
            // as title, the exception is logged, and the rest of the row is still bound.
            try {
                Date d = simpleDateFormat2.parse(rich.getDT_RIMBORSO());
                customViewHolder.cell_title.setText(WordUtils.capitalize(simpleDateFormat1.format(d)));
            } catch (Exception e) {
                Log.d("APP", e.toString());
                customViewHolder.cell_title.setText(rich.getDT_RIMBORSO());
            }

            // Only a positive amount is shown; zero or negative amounts leave the description
            // alone.
            if (rich.getIMPORTO() > 0) {
                // The "%s" form of the amount matches String.valueOf, which the bold span below
                // relies on to measure its length.
                String subtitle = String.format("%s | %s €", rich.getDESCR_RIMBORSO(), rich.getIMPORTO());

                // UI Textview format: amount and currency in bold
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(subtitle);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

                int length = String.valueOf(rich.getIMPORTO()).length();

                // The bold range covers the amount plus the two characters " €": with description
                // "Taxi" and amount 12.5, the subtitle "Taxi | 12.5 €" has length 13 and the
                // amount text "12.5" has length 4, so the span runs from 13 - 4 - 2 = 7, the '1',
                // to the end.
                spannableStringBuilder.setSpan(boldSpan, subtitle.length() - length - 2, subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                customViewHolder.cell_subtitle.setText(spannableStringBuilder);
            } else {
                String subtitle = String.format("%s", rich.getDESCR_RIMBORSO());

                // UI Textview format
                customViewHolder.cell_subtitle.setText(subtitle);
            }

            customViewHolder.cell_status.setText(rich.getSTATO_RICHIESTA());

            // Reached only if every step above succeeded; on a failure the row keeps any click
            // listener from its previous item.
            customViewHolder.bind(itemList.get(i), listener);
        } catch (Exception e) {
            Log.d("APP", e.toString());
        }


        // sono kairos
        if (App.getAppKairos() == 1) {
            // The icon is chosen outside the try, so it is always set; a getAppKairos value of 1
            // selects the kairos variant and any other value the standard one.
            customViewHolder.imgAvanti.setImageResource(R.drawable.avantiarancio_kairos);
        } else {
            customViewHolder.imgAvanti.setImageResource(R.drawable.avantiarancio);
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since size() is called on it unguarded.
        return itemList.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgAvanti;
        private TextView cell_title;
        private TextView cell_subtitle;
        private TextView cell_status;

        private CustomViewHolder(View view) {
            super(view);
            this.cell_title = (TextView) view.findViewById(R.id.cell_title);
            this.cell_subtitle = (TextView) view.findViewById(R.id.cell_subtitle);
            this.cell_status = (TextView) view.findViewById(R.id.cell_status);
            this.imgAvanti = (ImageView) view.findViewById(R.id.cell_img_avanti);
        }

        /**
         * Replaces any earlier click listener on the row; the listener is called without a null
         * check.
         */
        public void bind(final RimborsiSpesaDataModel.Rows item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RimborsiSpesaDataModel.Rows item);
    }
}
