/*
 * Shows RimListaDescrizione rows in two layouts chosen per item by its codice. "IN_SCADENZA" items
 * use the in-scadenza layout; every other item uses the normal layout, where "SCADUTE" puts a red
 * background behind the number and any other code a grey one. getItemViewType drives both
 * onCreateViewHolder and onBindViewHolder, so the holder class and the cast always match for an
 * unchanged list. updateRimList swaps the list and rebinds every row; taps report the item
 * currently held by the tapped row.
 */
package com.welritec.app_dipendenti.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.models.rim.RimListaDescrizione;

import java.util.List;

public class RimListeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values are the only ones getItemViewType returns, and onCreateViewHolder picks a
     * layout by comparing against them.
     */
    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_IN_SCADENZA = 1;

    private Context mContext;
    private List<RimListaDescrizione> mRimList;
    private final OnItemClickListener mListener;

    public RimListeRecyclerViewAdapter (Context context, List<RimListaDescrizione> items, OnItemClickListener listener) {
        this.mRimList = items;
        this.mListener = listener;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_NORMAL) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_rim_lista_descrizione, parent, false);
            return new ViewHolderNormal(view);
        } else if (viewType == ITEM_TYPE_IN_SCADENZA) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_rim_lista_in_scadenza, parent, false);
            return new ViewHolderInScadenza(view);
        }
        // Only reached for a view type other than the two constants, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the same list as at creation, so the casts below match
        // the holder as long as the list was not changed in between.
        int itemType = getItemViewType(position);
        if (itemType == ITEM_TYPE_NORMAL) {
            ViewHolderNormal vh = (ViewHolderNormal) holder;

            vh.mRim = mRimList.get(position);

            // Concatenating with an empty string hands setText text; a bare number would be read
            // by TextView as a string resource id.
            vh.textViewNumero.setText("" + vh.mRim.getNumero());

            // change color
            if (vh.mRim.getCodice().equals("SCADUTE")) {
                // "SCADUTE" gets the red background and every other normal code the grey one; both
                // branches set it so a reused holder never keeps the wrong colour.
                vh.textViewNumero.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_rosso));
            } else {
                vh.textViewNumero.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_grigio));
            }

            vh.textViewDescrizione.setText(vh.mRim.getDescrizione());

            // The click reads mRim from the holder when it fires, so after a rebind it reports the
            // item now shown; a null listener makes taps do nothing.
            vh.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onItemClick(((ViewHolderNormal) holder).mRim);
                    }
                }
            });
        } else if (itemType == ITEM_TYPE_IN_SCADENZA) {
            ViewHolderInScadenza vhs = (ViewHolderInScadenza) holder;

            vhs.mRim = mRimList.get(position);

            vhs.textViewNumero.setText("" + vhs.mRim.getNumero());

            vhs.textViewDescrizione.setText(vhs.mRim.getDescrizione());

            vhs.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onItemClick(((ViewHolderInScadenza) holder).mRim);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getCodice must be non-null, since equals is called on it.
        if (mRimList.get(position).getCodice().equals("IN_SCADENZA")) {
            return ITEM_TYPE_IN_SCADENZA;
        }
        return ITEM_TYPE_NORMAL;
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
     * Stores the new list by reference and rebinds every row, without animating individual
     * changes.
     */
    public void updateRimList(List<RimListaDescrizione> newRimlist) {
        mRimList = newRimlist;
        notifyDataSetChanged();
    }

    /**
     * Fields are public so the adapter can set mRim and fill the views directly while binding.
     */
    public class ViewHolderNormal extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView textViewNumero;
        public final TextView textViewDescrizione;
        public RimListaDescrizione mRim;

        public ViewHolderNormal(View view) {
            super(view);
            mView = view;
            textViewNumero = view.findViewById(R.id.cell_numeroRim);
            textViewDescrizione = view.findViewById(R.id.cell_titoloRim);
        }

        @Override
        public String toString() {
            // Adds the shown description to the default text for easier logging.
            return super.toString() + " '" + textViewDescrizione.getText() + "'";
        }
    }

    public class ViewHolderInScadenza extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView textViewNumero;
        public final TextView textViewDescrizione;
        public RimListaDescrizione mRim;

        public ViewHolderInScadenza(View view) {
            super(view);
            mView = view;
            // The in-scadenza layout uses its own view ids, separate from the normal row's.
            textViewNumero = view.findViewById(R.id.cell_numeroRimSc);
            textViewDescrizione = view.findViewById(R.id.cell_titoloRimSc);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + textViewDescrizione.getText() + "'";
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RimListaDescrizione item);
    }
}
