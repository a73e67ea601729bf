/*
 * Shows a list of Rim requests in one fragment_rim row layout, filling id, entity, intervention
 * type, creation text and deadline text straight from the item. A status icon is visible only
 * while the request's state id is "0RICHIESTA". updateRimList replaces the list and rebinds every
 * row; a tap reports the Rim held by the tapped row, and a null listener makes taps do nothing.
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
import com.welritec.app_dipendenti.models.rim.Rim;

import java.util.List;

public class RimRecyclerViewAdapter extends RecyclerView.Adapter<RimRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private List<Rim> mRimList;
    private final OnItemClickListener mListener;

    public RimRecyclerViewAdapter (Context context, List<Rim> items, OnItemClickListener listener) {
        this.mRimList = items;
        this.mListener = listener;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_rim, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mRim = mRimList.get(position);
        // Dates are shown exactly as the item supplies them, with no parsing or reformatting.
        holder.textViewId.setText(holder.mRim.getIdRim());
        holder.textViewEntita.setText(holder.mRim.getDescrEntita());
        holder.textViewTipo.setText(holder.mRim.getTipoIntervento());
        holder.textViewDataCreaz.setText(holder.mRim.getRichiestaIl());
        holder.textViewDataScad.setText(holder.mRim.getEffettuareEntro());

        // status icon visible only for requests still in the initial state
        if (holder.mRim.getStatoId().equals("0RICHIESTA")){
            // getStatoId must be non-null. INVISIBLE keeps the icon's space in the layout, and
            // both branches run so a reused holder never keeps the wrong visibility.
            holder.imageViewStato.setVisibility(View.VISIBLE);
        } else holder.imageViewStato.setVisibility(View.INVISIBLE);

        // The listener reads holder.mRim when it fires, so a recycled holder reports its current
        // item.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onItemClick(holder.mRim);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list, for example one passed to updateRimList, shows zero rows.
        if (mRimList != null) {
            return mRimList.size();
        }
        return 0;
    }

    /**
     * Keeps the new list by reference and redraws every row.
     */
    public void updateRimList(List<Rim> newRimlist) {
        mRimList = newRimlist;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView textViewId;
        private final TextView textViewEntita;
        private final TextView textViewTipo;
        private final TextView textViewDataCreaz;
        private final TextView textViewDataScad;
        private final ImageView imageViewStato;
        /**
         * The item bound to this row, reassigned on every bind and read by the click listener.
         */
        private Rim mRim;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            textViewEntita = view.findViewById(R.id.rim_entita);
            textViewId = view.findViewById(R.id.rim_cod);
            textViewTipo = view.findViewById(R.id.rim_tipo);
            textViewDataCreaz = view.findViewById(R.id.rim_dataCreaz);
            textViewDataScad = view.findViewById(R.id.rim_dataScad);
            imageViewStato = view.findViewById(R.id.rim_imageView);
        }

        @Override
        public String toString() {
            // Adds the shown request id to the default text for easier logging.
            return super.toString() + " '" + textViewId.getText() + "'";
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Rim item);
    }
}
