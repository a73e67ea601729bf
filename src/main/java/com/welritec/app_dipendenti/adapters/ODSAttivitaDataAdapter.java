/*
 * Lists activities as rows that the user can tick and untick by tapping. The ticked state lives in
 * each ODSAttivita object rather than in the view holder, so it survives recycling and is what
 * getSelected reads back. A tap flips that flag and updates the row's indicator directly, without
 * notifying the adapter.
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
import com.welritec.app_dipendenti.models.ODS.ODSAttivita;

import java.util.ArrayList;
import java.util.List;

public class ODSAttivitaDataAdapter extends RecyclerView.Adapter<ODSAttivitaDataAdapter.MultiViewHolder> {
    private Context context;
    private List<ODSAttivita> attivitaList;

    public ODSAttivitaDataAdapter(Context context, List<ODSAttivita> listaAttivita) {
        this.context = context;
        this.attivitaList = listaAttivita;
    }

    @Override
    public MultiViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycleview_ods_attivita, viewGroup, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MultiViewHolder customViewHolder, int i) {

        customViewHolder.bind(attivitaList.get(i));
    }

    @Override
    public int getItemCount() {
        return attivitaList.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView imageView;

        MultiViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);
        }

        void bind(final ODSAttivita attivita) {
            // Visibility is set on every bind because a recycled holder may still show the
            // indicator of a previous item.
            imageView.setVisibility(attivita.isChecked() ? View.VISIBLE : View.GONE);

            textView.setText(attivita.getDESCRIZIONE());
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // inverte la selezione e aggiorna l'indicatore
                    attivita.setChecked(!attivita.isChecked());
                    imageView.setVisibility(attivita.isChecked() ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    public List<ODSAttivita> getAll()
    {
        // Returns the adapter's own list, so the checked flags changed by tapping are visible
        // through it.
        return  attivitaList;
    }
    /**
     * Builds a new list of the ticked items in display order; with nothing ticked it is empty, not
     * null. With rows 0 and 2 of three ticked, it holds those two items in that order.
     */
    public ArrayList<ODSAttivita> getSelected() {

        ArrayList<ODSAttivita> selected = new ArrayList<>();
        for (int i = 0; i < attivitaList.size(); i++) {
            if (attivitaList.get(i).isChecked()) {
                selected.add(attivitaList.get(i));
            }
        }
        return selected;
    }
}
