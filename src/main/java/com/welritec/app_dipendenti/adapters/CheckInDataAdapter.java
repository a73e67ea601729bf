/*
 * Displays check-in records in a RecyclerView, one recycleview_checkin_elenco row each. Each row
 * shows the start time, the company and optional subject, a status icon with a check-in/check-out
 * summary, and a journal state label. onBindViewHolder parses the record's timestamps and picks
 * texts and icons from STATO_CHECK and STATO_DIARIO. It then binds a row click to the
 * OnItemClickListener from the constructor. If anything on that path throws, the catch block fills
 * a reduced row from RAGSOC and SOGGETTO, so the record stays listed and clickable.
 */
package com.welritec.app_dipendenti.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.CheckInDataModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

public class CheckInDataAdapter extends RecyclerView.Adapter<CheckInDataAdapter.CustomViewHolder> {
    private List<CheckInDataModel.Rows> itemList;
    private Context mContext;
    /**
     * Called from the holder's click handler without a null check, so it must not be null for
     * clicks to work.
     */
    private final OnItemClickListener listener;

    public CheckInDataAdapter(Context context, List<CheckInDataModel.Rows> ItemList, OnItemClickListener listener) {
        this.itemList = ItemList;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_checkin_elenco, viewGroup, false);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder,  int i) {

        CheckInDataModel.Rows checkIn = itemList.get(i);

        try {
            // Output is 24-hour hours and minutes in the device locale, e.g. a start at 14:05:00
            // shows "14:05".
            DateFormat OUTDATEFORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());
            // Input is the date, a literal T, then 24-hour time with seconds, read in the default
            // time zone; STARTIME_CHECK_IN and ENDTIME_CHECK_OUT must both have this shape.
            SimpleDateFormat ISO8601DATEFORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            // A ParseException here jumps to the outer catch, which fills the row without times
            // and still binds the click.
            Date filterDate = ISO8601DATEFORMAT.parse(checkIn.getSTARTIME_CHECK_IN());
            customViewHolder.cell_hhmm_timbratura.setText(WordUtils.capitalize(OUTDATEFORMAT.format(filterDate)));

            // The subject is appended on a new line only when it is longer than one character. For
            // example, RAGSOC "Company" and SOGGETTO "Visit" give "Company\nVisit", while an empty
            // or one-character subject gives just "Company". A null subject throws and leads to
            // the catch branch.
            String separator = "";
            String temp = "";
            if (checkIn.getSOGGETTO().length() > 1 ) {
                separator = "\n";
                temp = separator + checkIn.getSOGGETTO();
            }
            String aziendeLuogo = String.format("%s%s", checkIn.getRAGSOC(), temp);
            customViewHolder.cell_azienda_luogo.setText(aziendeLuogo);

            // STATO_CHECK 0 hides the icon with INVISIBLE, which keeps its space. A value other
            // than 0, 1 or 2 leaves the icon and summary as the recycled view had them.
            if(checkIn.getSTATO_CHECK() == 0) {
                customViewHolder.image_status.setVisibility(View.INVISIBLE);
            } else if (checkIn.getSTATO_CHECK() == 1) {
                customViewHolder.image_status.setVisibility(View.VISIBLE);

                if (App.getAppKairos() == 1) {
                    customViewHolder.image_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.clock_kairos));
                } else {
                    customViewHolder.image_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.clock));
                }
                customViewHolder.cell_checkin_checkout.setText(mContext.getString(R.string.check_in_s_check_out_placeholder,
                        WordUtils.capitalize(OUTDATEFORMAT.format(ISO8601DATEFORMAT.parse(checkIn.getSTARTIME_CHECK_IN())))));
            } else if (checkIn.getSTATO_CHECK() == 2){
                customViewHolder.image_status.setVisibility(View.VISIBLE);

                if (App.getAppKairos() == 1) {
                    customViewHolder.image_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkok_kairos));
                } else {
                    customViewHolder.image_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkok));
                }
                customViewHolder.cell_checkin_checkout.setText(mContext.getString(R.string.check_in_s_check_out_s_ore_f,
                        WordUtils.capitalize(OUTDATEFORMAT.format(ISO8601DATEFORMAT.parse(checkIn.getSTARTIME_CHECK_IN()))),
                        WordUtils.capitalize(OUTDATEFORMAT.format(ISO8601DATEFORMAT.parse(checkIn.getENDTIME_CHECK_OUT()))),
                        checkIn.getOREINT()));
            }

            // The subject is also shown in its own cell, whatever its length.
            customViewHolder.cell_checkin_oggetto.setText(checkIn.getSOGGETTO());

            // The label is shown only for a non-empty state. The three known codes map to string
            // resources, and any other non-empty code shows the view with the text it held before.
            if (checkIn.getSTATO_DIARIO() != null && !checkIn.getSTATO_DIARIO().isEmpty()) {
                customViewHolder.cell_stato_diario.setVisibility(View.VISIBLE);

                if(checkIn.getSTATO_DIARIO().equals("INIZIO_ATTIVITA")) {
                    customViewHolder.cell_stato_diario.setText(mContext.getString(R.string.in_corso));
                } else if(checkIn.getSTATO_DIARIO().equals("INIZIO_VIAGGIO")) {
                    customViewHolder.cell_stato_diario.setText(mContext.getString(R.string.in_viaggio));
                } else if(checkIn.getSTATO_DIARIO().equals("INIZIO_PAUSA")) {
                    customViewHolder.cell_stato_diario.setText(mContext.getString(R.string.in_pausa));
                }
            } else {
                customViewHolder.cell_stato_diario.setVisibility(View.GONE);
            }

            // The click is bound on each bind so a recycled holder reports the record it now
            // shows.
            customViewHolder.bind(itemList.get(i), listener);

        } catch (Exception e) {
            // Exceptions are logged; the time texts are cleared and the click is bound to this item.
            Log.d("APP", e.toString());
            // The fallback row clears both time texts and sets the company and subject directly,
            // without the newline joining; the status icon and journal label are left as they
            // were.
            customViewHolder.cell_hhmm_timbratura.setText("");
            customViewHolder.cell_checkin_checkout.setText("");
            customViewHolder.cell_azienda_luogo.setText(checkIn.getRAGSOC());
            customViewHolder.cell_checkin_oggetto.setText(checkIn.getSOGGETTO());
            // The same record the normal path would bind, so clicks still work after a failed
            // bind.
            customViewHolder.bind(checkIn, listener);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(CheckInDataModel.Rows item);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView  cell_hhmm_timbratura;
        private TextView cell_azienda_luogo;
        private TextView cell_checkin_checkout;
        private ImageView image_status;
        private TextView cell_checkin_oggetto;
        private TextView cell_stato_diario;

        private CustomViewHolder(View view) {
            super(view);

            cell_hhmm_timbratura = (TextView) view.findViewById(R.id.cell_hhmm_timbratura);

            cell_azienda_luogo = (TextView) view.findViewById(R.id.cell_azienda_luogo);

            cell_checkin_checkout = (TextView) view.findViewById(R.id.cell_checkin_checkout);

            image_status = (ImageView) view.findViewById(R.id.image_status);

            cell_checkin_oggetto = (TextView) view.findViewById(R.id.cell_checkin_oggetto);

            cell_stato_diario = (TextView) view.findViewById(R.id.cell_status_diario);
        }

        /**
         * Replaces any previous click listener on the row view, so only the latest bound record is
         * reported.
         */
        public void bind(final CheckInDataModel.Rows item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
