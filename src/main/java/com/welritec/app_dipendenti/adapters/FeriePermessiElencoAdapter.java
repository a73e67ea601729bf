/*
 * Lists leave and permit requests, each row showing the request date, a time description or the
 * request status, the request type and the hours. Text fields are cleared first and then set only
 * when their value has more than one character. DateTimeUtils reformats the date text. The hours
 * are always shown with two decimals.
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
import com.welritec.app_dipendenti.Utils.DateTimeUtils;
import com.welritec.app_dipendenti.models.FeriePermessiElencoDataModel;

import java.text.DecimalFormat;
import java.util.List;

public class FeriePermessiElencoAdapter extends RecyclerView.Adapter<FeriePermessiElencoAdapter.CustomViewHolder> {
    private List<FeriePermessiElencoDataModel> itemList;
    /**
     * Created once in the constructor and reused for every row.
     */
    private DateTimeUtils dateTimeUtils;

    public FeriePermessiElencoAdapter(Context context, List<FeriePermessiElencoDataModel> ItemList) {
        this.itemList = ItemList;
        this.dateTimeUtils = new DateTimeUtils();
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_ferie_permessi_elenco, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder customViewHolder, int position) {

        FeriePermessiElencoDataModel model = itemList.get(position);
        // Clears the three text cells first because rows are recycled and the checks below may
        // leave a cell unset; without this, a row could show another request's text.
        customViewHolder.cell_date.setText("");
        customViewHolder.cell_time.setText("");
        customViewHolder.cell_type.setText("");
        // Text is shown only when it is longer than one character. Null, empty or one-character
        // values leave the cell blank.
        if(model.getDT_RICHIESTA() != null && model.getDT_RICHIESTA().length()>1){
            customViewHolder.cell_date.setText(dateTimeUtils.getFormattedDateFromString(model.getDT_RICHIESTA()));
        }

        // The time cell falls back to STATO when DESCR_ORARIO is missing or too short; for example
        // a null DESCR_ORARIO with STATO "OK" shows "OK". If both are too short, the cell stays
        // blank.
        if(model.getDESCR_ORARIO() != null && model.getDESCR_ORARIO().length()>1){
            customViewHolder.cell_time.setText(model.getDESCR_ORARIO());
        }else if (model.getSTATO() != null) {
            if (model.getSTATO().length() > 1) {
                customViewHolder.cell_time.setText(model.getSTATO());
            }
        }
        if(model.getDESCR_TIPO() != null && model.getDESCR_TIPO().length()>1){
            customViewHolder.cell_type.setText(model.getDESCR_TIPO());
        }
        // The pattern "0.00" always gives two decimals and at least one integer digit, so 7.5
        // becomes "7.50" and 0.25 stays "0.25". DecimalFormat built this way uses the default
        // locale's decimal separator, so an Italian locale gives "7,50".
        customViewHolder.cell_hour.setText(String.valueOf(new DecimalFormat("0.00").format(model.getORE())));
        customViewHolder.bind(itemList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        if (itemList != null) {
            return itemList.size();
        }
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(FeriePermessiElencoDataModel model);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView cell_date;
        private TextView cell_type;
        private TextView cell_hour;
        private TextView cell_time;

        private CustomViewHolder(View view) {
            super(view);
            this.cell_date = view.findViewById(R.id.cell_date);
            this.cell_type = view.findViewById(R.id.cell_type);
            this.cell_hour = view.findViewById(R.id.cell_hour);
            this.cell_time = view.findViewById(R.id.cell_time);
        }

        /**
         * Called on every bind, but its body is empty, so binding attaches nothing to the row.
         */
        public void bind(final FeriePermessiElencoDataModel item) {

        }
    }
}
