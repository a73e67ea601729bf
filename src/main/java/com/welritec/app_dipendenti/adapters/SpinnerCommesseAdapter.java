/*
 * Feeds work-order entries to a Spinner. The closed spinner shows code and description on one
 * line, in a TextView built in code on each call. Each drop-down row shows the description as its
 * title and the code as its subtitle. That row is inflated from spinner_item_subtitle unless a
 * recycled one is passed in.
 */
package com.welritec.app_dipendenti.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.models.CommesseDataModel;

import java.util.List;

public class SpinnerCommesseAdapter extends ArrayAdapter<CommesseDataModel> {
    private Activity context;
    private List<CommesseDataModel> values;

    public SpinnerCommesseAdapter(Activity context, int textViewResourceId, List<CommesseDataModel> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public CommesseDataModel getItem(int position) {
        return values.get(position);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        if(cnvtView == null)
            cnvtView = context.getLayoutInflater().inflate(R.layout.spinner_item_subtitle,prnt,false);

        TextView title = (TextView) cnvtView.findViewById(R.id.cell_title);
        title.setText(values.get(position).getDESCR());
        TextView subtitle = (TextView) cnvtView.findViewById(R.id.cell_subtitle);
        // The order code becomes the format argument of the codice_commessa_s string resource.
        subtitle.setText(context.getString(R.string.codice_commessa_s, values.get(position).getID_COMMESSA()));


        return cnvtView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh TextView is made on every call; convertView is not reused, and padding is in
        // pixels, text size in sp.
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(16, 16, 16, 16);
        textView.setTextSize(16);

        // Code and description are joined by a spaced dash; for example, code C12 and description
        // Scavo give "C12 - Scavo".
        textView.setText(String.format("%s - %s",values.get(position).getID_COMMESSA(), values.get(position).getDESCR()));
        textView.setTextColor(Color.parseColor("#000000"));

        return textView;
    }

    @Override
    public long getItemId(int position){
        // Position doubles as the id, so ids are not stable across list changes.
        return position;
    }
}
