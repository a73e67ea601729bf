/*
 * Shows deadline entries in a RecyclerView, one row per Scadenza with its type, description and a
 * reformatted date. onBindViewHolder parses the stored date string with an input pattern. When
 * parsing succeeds it writes the date back as day/month/year; when it fails the date cell shows a
 * dash. getItemCount treats a null list as empty.
 */
package com.welritec.app_dipendenti.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.models.Scadenza;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScadenzeDataAdapter extends RecyclerView.Adapter<ScadenzeDataAdapter.CustomViewHolder> {
    private List<Scadenza> itemList;
    private Context mContext;

    public ScadenzeDataAdapter(Context context, List<Scadenza> itemList) {
        this.itemList = itemList;
        this.mContext = context;
    }

    @Override
    public ScadenzeDataAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_scadenze, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ScadenzeDataAdapter.CustomViewHolder customViewHolder, int i) {
        Scadenza dataModel = itemList.get(i);

        Date date = null;
        // The pattern expects year-month-day, a literal T, then hours, minutes and seconds.
        // DateFormat.parse(String) only needs the start of the text to match, so any characters
        // after the seconds are ignored.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        try {
            date = inputFormat.parse(dataModel.getDataScadenza());
        } catch (ParseException e) {
            customViewHolder.cell_txtData.setText("-");
        }

        // Only the day, month and year of the parsed value reach the cell; the time part is
        // dropped by the output pattern.
        if (date != null) {
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
            String finalDate = outputFormat.format(date);
            customViewHolder.cell_txtData.setText(finalDate);
        }
        customViewHolder.cell_txtTipo.setText(dataModel.getTipo());
        customViewHolder.cell_txtDescr.setText(dataModel.getDescrizione());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks onBindViewHolder to read
        // from it.
        if(itemList == null)
            return 0;
        return itemList.size();
    }


    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView cell_txtTipo;
        private TextView cell_txtData;
        private TextView cell_txtDescr;

        private CustomViewHolder(View view) {
            super(view);
            this.cell_txtTipo = (TextView) view.findViewById(R.id.cell_txt_tipo_sc);
            this.cell_txtData = (TextView) view.findViewById(R.id.cell_txt_data_sc);
            this.cell_txtDescr = (TextView) view.findViewById(R.id.cell_txt_descr_sc);
        }

    }
}
