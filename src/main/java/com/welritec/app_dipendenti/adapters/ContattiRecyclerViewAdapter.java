/*
 * Binds contacts to rows showing name, surname, company, role, mobile, phone and mail, and turns
 * taps on the three contact fields into calls on an OnItemClickListener supplied by the caller.
 * Each bind stores the row's contact in its holder, and the click handlers read it from there at
 * click time. updateContattiList swaps the whole list and redraws every row; a null list shows no
 * rows.
 */
package com.welritec.app_dipendenti.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.models.Contatto;

import java.util.List;

public class ContattiRecyclerViewAdapter extends RecyclerView.Adapter<ContattiRecyclerViewAdapter.ViewHolder> {

    private List<Contatto> contattiList;
    private Context mContext;
    /**
     * May be null; each click handler checks it, so a null listener just makes taps do nothing.
     */
    private final OnItemClickListener mListener;


    public ContattiRecyclerViewAdapter(Context context, List<Contatto> contattiList, OnItemClickListener listener) {
        this.contattiList = contattiList;
        this.mListener = listener;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_contatto, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {


        // The handlers below read holder.mContatto when the tap happens, so after a recycled row
        // is rebound they report the new contact, not the one bound first.
        holder.mContatto = contattiList.get(position);
        holder.textViewNome.setText(holder.mContatto.getNome());
        holder.textViewNome.setTypeface(null, Typeface.BOLD);
        holder.textViewCognome.setText(holder.mContatto.getCognome());
        holder.textViewCognome.setTypeface(null, Typeface.BOLD);

        holder.textViewAzienda.setText(holder.mContatto.getAzienda());
        holder.textViewRuolo.setText(holder.mContatto.getRuolo());

        holder.textViewCell.setText(holder.mContatto.getCellulare());
        // OR-ing the flag adds underlining while keeping the paint flags already set; repeating it
        // on a recycled row has no further effect.
        holder.textViewCell.setPaintFlags(holder.textViewCell.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        holder.textViewTel.setText(holder.mContatto.getTelefono());
        holder.textViewTel.setPaintFlags(holder.textViewTel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        holder.textViewMail.setText(holder.mContatto.getMail());
        holder.textViewMail.setPaintFlags(holder.textViewMail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Setting a listener on every bind replaces the one from the row's previous binding, so
        // each view keeps exactly one handler.
        holder.textViewCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCellClick(holder.mContatto);
                }
            }
        });

        holder.textViewTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTelClick(holder.mContatto);
                }
            }
        });

        holder.textViewMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEmailClick(holder.mContatto);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list, for example before updateContattiList is first called with data, counts as
        // zero rows instead of throwing.
        if (contattiList != null) {
            return contattiList.size();
        }
        return 0;
    }

    /**
     * Replaces the list reference and rebinds all rows through notifyDataSetChanged; there are no
     * per-item change events, so no item animations run.
     */
    public void updateContattiList(List<Contatto> newContattiList) {
        contattiList = newContattiList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView textViewNome;
        public final TextView textViewCognome;
        public final TextView textViewAzienda;
        public final TextView textViewRuolo;
        public final TextView textViewCell;
        public final TextView textViewTel;
        public final TextView textViewMail;
        /**
         * Filled in onBindViewHolder and read by the click handlers; it is null until the holder
         * is first bound.
         */
        public Contatto mContatto;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            textViewNome = view.findViewById(R.id.contatto_nome);
            textViewCognome = view.findViewById(R.id.contatto_cognome);
            textViewAzienda = view.findViewById(R.id.contatto_azienda);
            textViewRuolo = view.findViewById(R.id.contatto_ruolo);
            textViewCell = view.findViewById(R.id.contatto_cell);
            textViewTel = view.findViewById(R.id.contatto_tel);
            textViewMail = view.findViewById(R.id.contatto_mail);
        }

        @Override
        public String toString() {
            // Appends the displayed name in quotes to the default holder description.
            return super.toString() + " '" + textViewNome.getText() + "'";
        }
    }


    /**
     * Implemented by the screen that owns the list, one method per tappable field, each receiving
     * the row's contact.
     */
    public interface OnItemClickListener {
        void onCellClick(Contatto item);

        void onTelClick(Contatto item);

        void onEmailClick(Contatto item);
    }
}
