/*
 * Shows activities in a RecyclerView, one recycleview_attivita row each, with description, opener,
 * due date and an overdue icon. onBindViewHolder turns the due-date text into day/month/year and
 * then hands the item to the holder's bind. bind wires a row click to the OnItemClickListener
 * given at construction. getItemCount treats a null list as empty.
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
import com.welritec.app_dipendenti.models.Attivita;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AttivitaDataAdapter  extends RecyclerView.Adapter<AttivitaDataAdapter.CustomViewHolder> {

    private List<Attivita> itemList;
    private Context mContext;
    private final OnItemClickListener listener;

    public AttivitaDataAdapter(Context context, List<Attivita> itemList, OnItemClickListener listener)
    {
        this.itemList = itemList;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_attivita, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

        Attivita item = itemList.get(i);

        // The formatter is built on each bind; it reads the due date as year-month-day, a literal
        // T, then hour:minute:second.
        SimpleDateFormat ISO8601DATEFORMAT = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        Date dataPrevista = null;

        try {
            dataPrevista = ISO8601DATEFORMAT.parse(item.getDataPrevista());
        } catch (ParseException e) {
            // On a parse failure dataPrevista stays null, so the formatting branch below is
            // skipped and the cell keeps the dash.
            customViewHolder.cell_txtDataPrevista.setText("-");
        }

        if (dataPrevista != null) {
            // Only the calendar day is kept, as two-digit day and month followed by the year, and
            // it is inserted into the data_prevista_s string resource.
            SimpleDateFormat ddmmyyyy = new SimpleDateFormat("dd/MM/yyyy");
            String dataPrevFormatted = ddmmyyyy.format(dataPrevista);
            customViewHolder.cell_txtDataPrevista.setText(mContext.getString(R.string.data_prevista_s, dataPrevFormatted));
        }

        customViewHolder.cell_txtApertaDa.setText(mContext.getString(R.string.aperta_da_s, item.getApertaDaDescr()));
        customViewHolder.cell_txtDescr.setText(item.getDescrizione());

        // Only the value 1 shows the overdue icon; any other value hides it with GONE, so the row
        // closes the gap.
        if(item.getScaduta() == 1) {
            customViewHolder.cell_img_Scaduta.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.cell_img_Scaduta.setVisibility(View.GONE);
        }

        // Done on every bind because a recycled holder must report the item it now shows, not the
        // one it showed before.
        customViewHolder.bind(itemList.get(i), listener);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return itemList == null ? 0 : itemList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(Attivita item);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView cell_txtDescr;
        private TextView cell_txtApertaDa;
        private TextView cell_txtDataPrevista;
        private ImageView cell_img_Scaduta;

        private CustomViewHolder(View view) {
            super(view);
            cell_txtDescr = (TextView) view.findViewById(R.id.cell_txt_descr_att);
            cell_txtApertaDa = (TextView) view.findViewById(R.id.cell_txt_aperta_att);
            cell_txtDataPrevista = (TextView) view.findViewById(R.id.cell_txt_data_att);
            cell_img_Scaduta = (ImageView) view.findViewById(R.id.image_view_scaduta_att);
        }

        /**
         * Replaces any earlier click listener on the row; the listener is called without a null
         * check, so the adapter needs a non-null one for clicks to work.
         */
        public void bind(final Attivita item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
