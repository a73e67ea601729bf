/*
 * Lists profile documents, each row with the document type and its expiry date. Binding reads the
 * stored expiry text in a date-time pattern and shows only the day in dd/MM/yyyy form, or "-" when
 * it cannot be read. Each bind also sets a click handler that passes the row's record to the
 * listener given to the constructor.
 */
package com.welritec.app_dipendenti.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.models.DocumentoProfiloModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DocumentiProfiloAdapter extends RecyclerView.Adapter<DocumentiProfiloAdapter.CustomViewHolder> {
    private List<DocumentoProfiloModel> itemList;
    private Context mContext;
    private final OnItemClickListener listener;


    public DocumentiProfiloAdapter(Context context, List<DocumentoProfiloModel> ItemList,OnItemClickListener listener) {
        this.itemList = ItemList;
        this.mContext = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_documenti_profilo, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder customViewHolder, int i) {

        DocumentoProfiloModel documenti = itemList.get(i);
        // A new parser for every row; the pattern expects date and time joined by a literal 'T',
        // and the time part is read but not shown.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        Date dataEvento = null;
        // On a parse failure the cell shows "-" and dataEvento stays null, so the formatting block
        // below is skipped.
        try {
                dataEvento = parser.parse(documenti.getDataScadenza());
            } catch (ParseException e) {
                customViewHolder.cell_txtData.setText("-");
            }
        // Only a parsed date reaches here; it is rewritten as day/month/year, dropping the time.
        if(dataEvento!=null) {
            SimpleDateFormat extractorData = new SimpleDateFormat("dd/MM/yyyy");
            String dataEventoFormatted = extractorData.format(dataEvento);
            customViewHolder.cell_txtData.setText(dataEventoFormatted);
        }
        customViewHolder.cell_txtTipo.setText(documenti.getTipo());

        // Replaces the click handler of a recycled row so the tap reports the record now shown.
        customViewHolder.bind(itemList.get(i), this.listener);
    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView cell_txtTipo;
        private TextView cell_txtData;

        private CustomViewHolder(View view) {
            super(view);
            this.cell_txtTipo = view.findViewById(R.id.cell_txt_tipo_doc);
            this.cell_txtData = view.findViewById(R.id.cell_txt_data_doc);
        }

        /**
         * The listener is called without a null check, so it must not be null when the adapter is
         * built.
         */
        public void bind(final DocumentoProfiloModel item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DocumentoProfiloModel item);
    }
}
