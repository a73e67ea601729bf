/*
 * Shows document records, each row with the document date, a "month - year" label, an attachment
 * icon and the attachment type. Month and year value 0 mean the value is missing and are shown as
 * "-". Binding also attaches a click handler that passes the row's record to the listener given to
 * the constructor.
 */
package com.welritec.app_dipendenti.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.models.RESPONSE_DOCUMENTI;

import java.text.DateFormatSymbols;
import java.util.List;

public class DocumentiDataAdapter extends RecyclerView.Adapter<DocumentiDataAdapter.CustomViewHolder> {
    private List<RESPONSE_DOCUMENTI> itemList;
    private Context mContext;
    private final OnItemClickListener listener;


    public DocumentiDataAdapter(Context context, List<RESPONSE_DOCUMENTI> ItemList,OnItemClickListener listener) {
        this.itemList = ItemList;
        this.mContext = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_documenti, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder customViewHolder, int i) {

        RESPONSE_DOCUMENTI documenti = itemList.get(i);

        customViewHolder.cell_data_documento.setText(documenti.getDATA_DOCUMENTO());
        // ANNO 0 becomes "-", otherwise its decimal text.
        String año;
        if(documenti.getANNO()==0){
            año = "-";
        }else{
            año = String.format("%s",documenti.getANNO());
        }

        // MESE 0 skips getMonth and shows "- - " followed by the year text, so MESE 0 with ANNO 0
        // gives "- - -". MESE 3 with ANNO 0 gives the third month name of the default locale, e.g.
        // "March - -" in English.
        if(documenti.getMESE()==0){
            customViewHolder.cell_mese_anno.setText(String.format("- - %s",año));
        }else{
            customViewHolder.cell_mese_anno.setText(String.format("%s - %s",getMonth(documenti.getMESE()),año));
        }

        // Only the value 1 shows the attachment icon; every other value removes it from the layout
        // with GONE.
        if(documenti.getALLEGATO_PRESENTE()==1){
            customViewHolder.imgAttach.setVisibility(View.VISIBLE);
        }else{
            customViewHolder.imgAttach.setVisibility(View.GONE);
        }


        customViewHolder.cell_tiplogia_documento.setText(documenti.getTIPO_ALLEGATO());

        // Re-binding on every call replaces the click handler of a recycled row, so a tap always
        // reports the record now shown.
        customViewHolder.bind(itemList.get(i), this.listener);
    }

    /**
     * Takes a 1-based month and reads index month-1 of the default-locale month names, so 1 gives
     * the first month. DateFormatSymbols returns 13 entries, so 0 or values above 13 throw
     * ArrayIndexOutOfBoundsException; callers must filter 0 first, as onBindViewHolder does.
     */
    public String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month-1];
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView cell_tiplogia_documento;
        private TextView cell_mese_anno;
        private TextView cell_data_documento;
        private ImageView imgAttach;
        private View border;

        private CustomViewHolder(View view) {
            super(view);
            this.cell_tiplogia_documento = view.findViewById(R.id.cell_tiplogia_documento);
            this.cell_mese_anno = view.findViewById(R.id.cell_mese_anno);
            this.cell_data_documento = view.findViewById(R.id.cell_data_documento);
            this.imgAttach = view.findViewById(R.id.imgAttach);
            this.border = view.findViewById(R.id.border);
        }

        /**
         * The listener is called without a null check, so the adapter must be built with a
         * non-null listener.
         */
        public void bind(final RESPONSE_DOCUMENTI item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RESPONSE_DOCUMENTI item);
    }
}
