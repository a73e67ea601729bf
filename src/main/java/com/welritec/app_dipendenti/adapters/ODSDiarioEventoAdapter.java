/*
 * Shows the events of a work diary, one row per event with its formatted time, a localized label
 * for its cause code and its note. The list can be swapped wholesale with updateRimList, which
 * redraws every row. Each holder remembers the event it currently displays in mEv, and the row
 * click reads that field when tapped, so the listener gets the event now on screen. A null
 * listener or list is tolerated: clicks are ignored and the count is zero.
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

public class ODSDiarioEventoAdapter extends RecyclerView.Adapter<ODSDiarioEventoAdapter.ViewHolder> {

    private Context mContext;
    private List<EventoDiario> mEventiList;
    private final OnItemClickListener mListener;
    private DateTimeUtils dateTimeUtils;

    public ODSDiarioEventoAdapter(Context context, List<EventoDiario> ItemList, OnItemClickListener listener) {
        mEventiList = ItemList;
        mContext = context;
        dateTimeUtils = new DateTimeUtils();
        mListener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(EventoDiario item);
    }

    @Override
    public ODSDiarioEventoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycleview_ods_diario_evento, parent, false);
        return new ODSDiarioEventoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ODSDiarioEventoAdapter.ViewHolder holder, int position) {

        holder.mEv = mEventiList.get(position);

        holder.textViewOra.setText(dateTimeUtils.getFormattedDateTimeFromString(holder.mEv.getOra()));

        // Codes are matched exactly and case-sensitively; a code other than the four listed leaves
        // the label as it was, which on a recycled row is the previous event's label.
        if (holder.mEv.getCausale().equals("INIZIO_ATTIVITA"))
            holder.textViewCausale.setText(mContext.getString(R.string.inizio_attivita));
        else if (holder.mEv.getCausale().equals("INIZIO_VIAGGIO"))
            holder.textViewCausale.setText(mContext.getString(R.string.inizio_viaggio));
        else if (holder.mEv.getCausale().equals("INIZIO_PAUSA"))
            holder.textViewCausale.setText(mContext.getString(R.string.inizio_pausa));
        else if (holder.mEv.getCausale().equals("FINE_APPUNTAMENTO"))
            holder.textViewCausale.setText(mContext.getString(R.string.fine_appuntamento));

        holder.textViewNota.setText(holder.mEv.getNote());

        // A new handler is set on every bind; it looks up holder.mEv at click time rather than
        // capturing the position.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onItemClick(holder.mEv);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (null != mEventiList)
            return mEventiList.size();
        else
            return 0;
    }

    public void updateRimList(List<EventoDiario> newEventilist) {
        // The new list replaces the old reference, and notifyDataSetChanged redraws all rows since
        // no per-item change is computed.
        mEventiList = newEventilist;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView textViewOra;
        public final TextView textViewCausale;
        public final TextView textViewNota;
        public EventoDiario mEv;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            textViewOra = (TextView) view.findViewById(R.id.cell_txt_ora);
            textViewCausale = (TextView) view.findViewById(R.id.cell_txt_causale);
            textViewNota = (TextView) view.findViewById(R.id.cell_txt_note);

        }

        @Override
        public String toString() {
            // Appends the displayed time text in quotes to the default holder description.
            return super.toString() + " '" + textViewOra.getText() + "'";
        }
    }


}
