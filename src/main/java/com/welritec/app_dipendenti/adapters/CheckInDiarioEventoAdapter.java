/*
 * Lists journal events for the check-in page in a RecyclerView. Each recycleview_diario_evento row
 * shows a formatted time, a label for the event cause and the event note. onBindViewHolder stores
 * the event in the holder's mEv and formats getOra() with the DateTimeUtils instance built in the
 * constructor. It maps four cause codes to string resources. A click reports the event the holder
 * holds at that moment, and updateRimList swaps the whole list and redraws every row.
 */
package com.welritec.app_dipendenti.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.DateTimeUtils;
import com.welritec.app_dipendenti.models.EventoDiario;

import java.util.List;

/**
 * Adattatore Lista di eventi del diario per la pagina Check-In
 */

public class CheckInDiarioEventoAdapter extends RecyclerView.Adapter<CheckInDiarioEventoAdapter.ViewHolder>  {

    private List<EventoDiario> mEventiList;
    private Context mContext;
    /**
     * Created once in the constructor and shared by every bind.
     */
    private DateTimeUtils dateTimeUtils;
    private final OnItemClickListener mListener;

    public CheckInDiarioEventoAdapter(Context context, List<EventoDiario> eventiList, OnItemClickListener listener) {
        this.mEventiList = eventiList;
        this.mContext = context;
        this.dateTimeUtils = new DateTimeUtils();
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_diario_evento, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Stored on the holder because the click handler reads holder.mEv when tapped, so it
        // always reports the event currently bound.
        holder.mEv = mEventiList.get(position);
        // The time text is produced by DateTimeUtils, so its format is set there.
        holder.textViewOra.setText(dateTimeUtils.getFormattedDateTimeFromString(holder.mEv.getOra()));

        // getCausale() must not be null, since equals is called on it. Any unlisted value clears
        // the cause text.
        if (holder.mEv.getCausale().equals("INIZIO_ATTIVITA")) {
            holder.textViewCausale.setText(mContext.getString(R.string.inizio_attivita));
        } else if (holder.mEv.getCausale().equals("INIZIO_VIAGGIO")) {
            holder.textViewCausale.setText(mContext.getString(R.string.inizio_viaggio)); //viaggio
        } else if (holder.mEv.getCausale().equals("INIZIO_PAUSA")) {
            holder.textViewCausale.setText(mContext.getString(R.string.inizio_pausa)); //pausa
        } else if (holder.mEv.getCausale().equals("FINE_APPUNTAMENTO")) {
            holder.textViewCausale.setText(mContext.getString(R.string.fine_appuntamento)); //appuntamento
        } else {
            holder.textViewCausale.setText("");
        }

        // The note is shown as received, with no fallback for empty text.
        holder.textViewNota.setText(holder.mEv.getNote());

        // A new listener is set on every bind, replacing the one left by the holder's previous
        // event.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener supplied, clicks do nothing instead of throwing.
                if (null != mListener) {
                    // Notify the listener that an item has been selected.
                    mListener.onItemClick(holder.mEv);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, e.g. before updateRimList first supplies data.
        if (null != mEventiList) {
            return mEventiList.size();
        } else {
            return 0;
        }
    }

    /**
     * Keeps the given list itself rather than a copy, and notifyDataSetChanged rebinds every
     * visible row; passing null empties the view, since getItemCount then returns 0.
     */
    public void updateRimList(List<EventoDiario> newEventilist) {
        mEventiList = newEventilist;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(EventoDiario item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView textViewOra;
        public final TextView textViewCausale;
        public final TextView textViewNota;

        /**
         * Set in onBindViewHolder and null until the holder's first bind.
         */
        public EventoDiario mEv;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            textViewOra = view.findViewById(R.id.cell_txt_ora);
            textViewCausale = view.findViewById(R.id.cell_txt_causale);
            textViewNota = view.findViewById(R.id.cell_txt_note);
        }

        @Override
        public String toString() {
            // Appends the shown time text in quotes to the default holder description.
            return super.toString() + " '" + textViewOra.getText() + "'";
        }

    }
}
