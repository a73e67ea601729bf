/*
 * Shows RESPONSE_RISORSA_TECNICA resources as a description next to a status circle: orange when
 * the resource has any bookings, green when it has none. The context is kept only to load those
 * drawables, and rows take no clicks.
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
import com.welritec.app_dipendenti.models.RESPONSE_RISORSA_TECNICA;

import java.util.List;

public class RisorseDataAdapter extends RecyclerView.Adapter<RisorseDataAdapter.CustomViewHolder>{

    /**
     * Used only to load the status drawables while binding.
     */
    private Context ctx;

    private List<RESPONSE_RISORSA_TECNICA> itemList;

    public RisorseDataAdapter(Context context, List<RESPONSE_RISORSA_TECNICA> ItemList){
        this.itemList = ItemList;
        this.ctx = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_risorse_elenco, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        RESPONSE_RISORSA_TECNICA item = itemList.get(i);

        customViewHolder.cell_text.setText(item.getDESCR());

        // A booking count of 0 gives green, while 1 or more gives orange; both branches set the
        // image so a reused holder never keeps the previous colour.
        if (item.getNR_PRENOTAZIONI() > 0) {
            customViewHolder.cell_status.setImageDrawable(this.ctx.getResources().getDrawable(R.drawable.if_circle_orange));
        } else {
            customViewHolder.cell_status.setImageDrawable(this.ctx.getResources().getDrawable(R.drawable.if_circle_green));
        }

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since size() is called on it unguarded.
        return itemList.size();
    }

    /**
     * Caches the description text and the status image, found by id once per inflated row.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView cell_text;
        private ImageView cell_status;

        private CustomViewHolder(View view) {
            super(view);
            this.cell_text = (TextView) view.findViewById(R.id.cell_text);
            this.cell_status = (ImageView) view.findViewById(R.id.image_status);
        }

    }
}
