/*
 * Shows activity notes in a RecyclerView, one row per note with type, description, author and time
 * stamp. Type and author go through string resources with a placeholder; the time stamp is parsed
 * from the yyyy-MM-dd'T'HH:mm:ss form and rewritten as day/month/year with hours and minutes. Rows
 * carry no click handling.
 */
package com.welritec.app_dipendenti.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.models.NotaAttivita;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoteAttivitaAdapter extends RecyclerView.Adapter<NoteAttivitaAdapter.CustomViewHolder> {
    private List<NotaAttivita> itemList;
    private Context mContext;

    public NoteAttivitaAdapter(Context context, List<NotaAttivita> ItemList) {
        this.itemList = ItemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_note_attivita, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        NotaAttivita currentItem = itemList.get(i);

        // The tipo_s and creata_da_s resources each receive one format argument, the note's type
        // description and its author description.
        customViewHolder.cell_txtTipo.setText(mContext.getString(R.string.tipo_s,currentItem.getDescrTipo()));
        customViewHolder.cell_txtDescr.setText(currentItem.getDescrizione());
        customViewHolder.cell_txtAutore.setText(mContext.getString(R.string.creata_da_s,currentItem.getDescrAutore()));

        // Parsing and formatting both use the default locale and time zone, so the time is not
        // shifted; a time part of 14:05:30 ends up as 14:05 because the output pattern drops
        // seconds.
        SimpleDateFormat formatoOrigine = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date data = null;
        try {
            data = formatoOrigine.parse(currentItem.getData());
        } catch (ParseException ex) {
            // in caso di errore sulla data impongo il valore fisso nella view e pulisco la data (impostata a null)
            customViewHolder.cell_txtData.setText("-");
            // Both the failure path and the success path below write the date cell, so a recycled
            // row does not keep the previous note's date.
            data = null;
        }

        // se è andato tutto a buon fine scrivo la data
        if (data != null) {
            SimpleDateFormat formatoDestinazione = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            String formattedDate = formatoDestinazione.format(data);
            customViewHolder.cell_txtData.setText(formattedDate);
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        if ( itemList == null)
            return 0;
        return itemList.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView cell_txtDescr;
        private TextView cell_txtTipo;
        private TextView cell_txtAutore;
        private TextView cell_txtData;

        private CustomViewHolder(View view) {
            super(view);
            this.cell_txtDescr = (TextView) view.findViewById(R.id.cell_txt_descr_nota);
            this.cell_txtTipo = (TextView) view.findViewById(R.id.cell_txt_tipo_nota);
            this.cell_txtAutore = (TextView) view.findViewById(R.id.cell_txt_autore_nota);
            this.cell_txtData = (TextView) view.findViewById(R.id.cell_txt_data_nota);

        }

    }

    public interface OnItemClickListener {
        void onItemClick(NotaAttivita item);
    }


}
