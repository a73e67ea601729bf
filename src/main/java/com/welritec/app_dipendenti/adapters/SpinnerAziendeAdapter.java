/*
 * Feeds company entries to a Spinner and shows each company's name both in the closed spinner and
 * in its drop-down. The closed view is a TextView built in code on every call. Drop-down rows are
 * inflated from spinner_item_app only when no recycled view is offered, and are otherwise reused.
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
import com.welritec.app_dipendenti.models.AziendeDataModel;

import java.util.List;

public class SpinnerAziendeAdapter extends ArrayAdapter<AziendeDataModel> {
    private Activity context;
    private List<AziendeDataModel> values;

    public SpinnerAziendeAdapter(Activity context, int textViewResourceId, List<AziendeDataModel> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public AziendeDataModel getItem(int position) {
        return values.get(position);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        if(cnvtView == null)
            cnvtView = context.getLayoutInflater().inflate(R.layout.spinner_item_app,prnt,false);

        // A recycled row already holds cell_title, so only its text is replaced.
        TextView title = (TextView) cnvtView.findViewById(R.id.cell_title);
        title.setText(values.get(position).getNOME());

        return cnvtView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new centred TextView is built each time; setPadding takes
        // pixels, while setTextSize(16) is in sp.
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(16, 16, 16, 16);
        textView.setTextSize(16);

        textView.setText(values.get(position).getNOME());
        textView.setTextColor(Color.parseColor("#000000"));

        return textView;
    }

    @Override
    public long getItemId(int position){
        // Ids are plain positions, so an entry's id changes when the list order changes.
        return position;
    }
}
