/*
 * Fills a RecyclerView with resource check-in records, one row per list element, each showing
 * subject, entity, booked time, a combined check-in/check-out line and an optional kilometre line.
 * For every row, onBindViewHolder reads the record's STATO_CHECK value twice: once to pick the
 * time texts and once to pick the status icon. App.getAppKairos() picks between two icon sets. The
 * list reference passed to the constructor is stored as is, so getItemCount and binding follow
 * whatever that list holds.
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
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.RESPONSE_CHECKIN_RISORSE;

import java.util.List;

public class CheckInRisorseDataAdapter extends RecyclerView.Adapter<CheckInRisorseDataAdapter.CustomViewHolder> {
    private List<RESPONSE_CHECKIN_RISORSE> itemList;
    private Context ctx;

    public CheckInRisorseDataAdapter(Context context, List<RESPONSE_CHECKIN_RISORSE> ItemList) {
        this.itemList = ItemList;
        this.ctx = context;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_checkin_risorse, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder customViewHolder, int i) {
        // Defaults that the state branches below overwrite: state 0 gives "--:--" for both times,
        // state 1 gives the check-in time with checkout still "--:--", state 2 gives both stored
        // times, and any other value leaves check-in "" and sets checkout to "".
        String checkin = "";
        String checkout = "--:--";
        RESPONSE_CHECKIN_RISORSE risorse = itemList.get(i);

        customViewHolder.cel_row_one.setText(risorse.getSOGGETTO());
        customViewHolder.cel_row_two.setText(risorse.getENTITA());
        customViewHolder.cell_hhmm.setText(risorse.getORARIO_PRENOTAZIONE());

        if (risorse.getSTATO_CHECK() == 0) {
            checkin = "--:--";
        } else if (risorse.getSTATO_CHECK() == 1) {
            checkin = risorse.getORARIO_CHECKIN();
        } else if (risorse.getSTATO_CHECK() == 2) {
            checkin = risorse.getORARIO_CHECKIN();
            checkout = risorse.getORARIO_CHECKOUT();
        } else {
            checkout = "";
        }

        // The icon is hidden for state 0 and for unknown states; INVISIBLE rather than GONE keeps
        // its space so row layout does not shift. State 1 shows a clock and state 2 a check mark,
        // each in the Kairos variant when getAppKairos() returns 1.
        if(risorse.getSTATO_CHECK() == 0){
            customViewHolder.image_status.setVisibility(View.INVISIBLE);
        }else if(risorse.getSTATO_CHECK() == 1){
            customViewHolder.image_status.setVisibility(View.VISIBLE);
            if(App.getAppKairos()==1){
                customViewHolder.image_status.setImageDrawable(ctx.getResources().getDrawable(R.drawable.clock_kairos));
            }else{
                customViewHolder.image_status.setImageDrawable(ctx.getResources().getDrawable(R.drawable.clock));
            }

        }else if(risorse.getSTATO_CHECK() == 2){
            customViewHolder.image_status.setVisibility(View.VISIBLE);
            if(App.getAppKairos()==1){
                customViewHolder.image_status.setImageDrawable(ctx.getResources().getDrawable(R.drawable.checkok_kairos));
            }else{
                customViewHolder.image_status.setImageDrawable(ctx.getResources().getDrawable(R.drawable.checkok));
            }
        }else{
            customViewHolder.image_status.setVisibility(View.INVISIBLE);
        }

        // Visibility is set in both branches because rows are recycled; a row that showed
        // kilometres must hide the line again for a record with CHIEDI_KM 0.
        if(risorse.getCHIEDI_KM() == 0){
            customViewHolder.cel_row_four.setVisibility(View.GONE);
        }else{
            customViewHolder.cel_row_four.setVisibility(View.VISIBLE);
            customViewHolder.cel_row_four.setText(ctx.getString(R.string.km_f,risorse.getKM_PRECEDENTI()));
        }
        // Both time texts go into one string resource with two placeholders, so the labels and
        // their order come from resources.
        customViewHolder.cel_row_tree.setText(ctx.getString(R.string.check_in_s_check_out_s,checkin,checkout));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding only sets values.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView cel_row_one;
        private TextView cel_row_two;
        private TextView cel_row_tree;
        private TextView cel_row_four;
        private TextView cell_hhmm;

        private ImageView image_status;

        private CustomViewHolder(View view) {
            super(view);
            this.cel_row_one = view.findViewById(R.id.cel_row_one);
            this.cel_row_two =  view.findViewById(R.id.cel_row_two);
            this.cel_row_tree = view.findViewById(R.id.cel_row_tree);
            this.cel_row_four = view.findViewById(R.id.cel_row_four);
            this.cell_hhmm = view.findViewById(R.id.cell_hhmm);
            this.image_status = view.findViewById(R.id.image_status);
        }
    }
}
