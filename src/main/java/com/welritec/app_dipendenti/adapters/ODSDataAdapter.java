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
import com.welritec.app_dipendenti.models.ODS.ODSDataModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Lists ODS rows with the start time, company, check status icon and text, note and diary state. A
 * tap passes the row to the listener.
 */
public class ODSDataAdapter extends RecyclerView.Adapter<ODSDataAdapter.CustomViewHolder> {
    private List<ODSDataModel.Rows> itemList;
    private Context mContext;

    private final OnItemClickListener listener;

    public ODSDataAdapter(Context context, List<ODSDataModel.Rows> ItemList, OnItemClickListener listener) {
        itemList = ItemList;
        mContext = context;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_ods_elenco, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

        // get the value of item at the i-th position in the list
        ODSDataModel.Rows currentItem = itemList.get(i);

        // Any exception stops setting fields at the point where it occurs and is only logged. Fields not
        // yet set keep whatever the holder showed before; the row click is still bound.
        try {

            // 24-hour time, so 2:05 pm is shown as "14:05". The default locale is used for both
            // parsing and output.
            SimpleDateFormat formatoDestinazione = new SimpleDateFormat("HH:mm", Locale.getDefault());

            SimpleDateFormat formatoOrigine = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

            Date data1 = formatoOrigine.parse(currentItem.getSTARTIME_CHECK_IN());

            customViewHolder.cell_hhmm_timbratura.setText(WordUtils.capitalize(formatoDestinazione.format(data1)));

            // The second argument is empty, so the text is just RAGSOC. A null RAGSOC appears as
            // "null".
            String strAziendaLuogo = String.format("%s%s", currentItem.getRAGSOC(), "");
            customViewHolder.cell_azienda_luogo.setText(strAziendaLuogo);

            // STATO_CHECK 0 hides the icon while keeping its space. A value of 1 shows the clock
            // icon with the start time only, and 2 shows the check icon with start time, end time
            // and OREINT. Any other value leaves the icon and text unchanged.
            if (currentItem.getSTATO_CHECK() == 0) // non timbrato
            {
                customViewHolder.image_status.setVisibility(View.INVISIBLE);
                customViewHolder.cell_checkin_checkout.setText("");
            } else
            if (currentItem.getSTATO_CHECK() == 1) // solo in entrata // I Check -
            {
                // sostituisco l'immagine con la versione KAIROS = 1
                if (App.getAppKairos() == 1)
                    customViewHolder.image_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.clock_kairos));
                else
                    customViewHolder.image_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.clock));
                customViewHolder.image_status.setVisibility(View.VISIBLE);

                customViewHolder.cell_checkin_checkout.setText(mContext.getString(R.string.check_in_s_check_out_placeholder, WordUtils.capitalize(formatoDestinazione.format(formatoOrigine.parse(currentItem.getSTARTIME_CHECK_IN())))));

            } else if (currentItem.getSTATO_CHECK() == 2) // Check In/Out - Entrata/Uscita // CheckOK
            {

                // sostituisco l'immagine con la versione KAIROS = 1
                if (App.getAppKairos() == 1)
                    customViewHolder.image_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkok_kairos));
                else
                    customViewHolder.image_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkok));
                customViewHolder.image_status.setVisibility(View.VISIBLE);

                // check_in_s_check_out_s_ore_f takes three arguments: start time, end time and
                // OREINT.
                // ENDTIME_CHECK_OUT must parse as well, or the exception path is taken.
                customViewHolder.cell_checkin_checkout.setText(mContext.getString(R.string.check_in_s_check_out_s_ore_f, WordUtils.capitalize(formatoDestinazione.format(formatoOrigine.parse(currentItem.getSTARTIME_CHECK_IN()))), WordUtils.capitalize(formatoDestinazione.format(formatoOrigine.parse(currentItem.getENDTIME_CHECK_OUT()))), currentItem.getOREINT()));
            }

            // set della nota
            customViewHolder.cell_checkin_nota.setText(currentItem.getNOTA());


            // A null or empty diary state hides the label, any other shows it again. Codes are
            // compared exactly, and a code outside the three listed leaves the text unchanged.
            if (currentItem.getSTATO_DIARIO() == null || currentItem.getSTATO_DIARIO().isEmpty()) {

                customViewHolder.cell_stato_diario.setVisibility(View.GONE);
            } else {
                customViewHolder.cell_stato_diario.setVisibility(View.VISIBLE);
                if (currentItem.getSTATO_DIARIO().equals("INIZIO_ATTIVITA"))
                    customViewHolder.cell_stato_diario.setText(mContext.getString(R.string.in_corso));
                else if (currentItem.getSTATO_DIARIO().equals("INIZIO_VIAGGIO"))
                    customViewHolder.cell_stato_diario.setText(mContext.getString(R.string.in_viaggio));
                else if (currentItem.getSTATO_DIARIO().equals("INIZIO_PAUSA"))
                    customViewHolder.cell_stato_diario.setText(mContext.getString(R.string.in_pausa));
            }

        } catch (Exception ex) {
            Log.d("APP", ex.toString());
        } finally {
            // set dell'intera riga per soddisfare il click e le azioni sulla riga di dettaglio
            customViewHolder.bind(itemList.get(i), listener);
        }

    }

    /**
     * The raw List accepts any element type, but every element must be an ODSDataModel.Rows or
     * binding fails when the item is read. notifyDataSetChanged redraws every row.
     */
    public void updateODSList(List newODSlist) {
        itemList = newODSlist;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView cell_hhmm_timbratura;
        private TextView cell_azienda_luogo;
        private TextView cell_checkin_checkout;
        private ImageView image_status;
        private TextView cell_checkin_nota;
        private TextView cell_stato_diario;

        /**
         * The ids are those of recycleview_checkin_elenco, with cell_checkin_nota for the note.
         */
        private CustomViewHolder(View view) {
            super(view);
            this.cell_hhmm_timbratura = (TextView) view.findViewById(R.id.cell_hhmm_timbratura);
            this.cell_azienda_luogo = (TextView) view.findViewById(R.id.cell_azienda_luogo);
            this.cell_checkin_checkout = (TextView) view.findViewById(R.id.cell_checkin_checkout);
            this.image_status = (ImageView) view.findViewById(R.id.image_status);
            this.cell_checkin_nota = (TextView) view.findViewById(R.id.cell_checkin_nota);
            this.cell_stato_diario = (TextView) view.findViewById(R.id.cell_status_diario);
        }

        public void bind(final ODSDataModel.Rows item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ODSDataModel.Rows item);
    }
}
