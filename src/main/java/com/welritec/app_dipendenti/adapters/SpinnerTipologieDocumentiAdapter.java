/*
 * Presents document types in a Spinner by their description, while indexOfSpinner matches entries
 * by their code. A caller holding a type object from elsewhere can therefore find its position as
 * long as the codes are equal. Drop-down rows are inflated through the activity's inflater
 * captured in the constructor.
 */
package com.welritec.app_dipendenti.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.models.RESPONSE_DOCUMENTI_TIPOLOGIE;

import java.util.List;

public class SpinnerTipologieDocumentiAdapter extends ArrayAdapter<RESPONSE_DOCUMENTI_TIPOLOGIE> {
    private Context context;
    private List<RESPONSE_DOCUMENTI_TIPOLOGIE> values;

    LayoutInflater flater;

    public SpinnerTipologieDocumentiAdapter(Activity context, int textViewResourceId, List<RESPONSE_DOCUMENTI_TIPOLOGIE> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
        flater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public RESPONSE_DOCUMENTI_TIPOLOGIE getItem(int position) {
        return values.get(position);
    }

    /**
     * Equality is on getCODICE(), not on the description shown. For example, stored codes X, Y and
     * a value with code Y give 1, and an unknown code gives -1.
     */
    public int indexOfSpinner(RESPONSE_DOCUMENTI_TIPOLOGIE value) {
        int size = values.size();
        for(int index = 0; index < size; index++) {
            if(values.get(index).getCODICE().equals(value.getCODICE()))
                return index;
        }

        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Closed view: a new black TextView showing the description, built on each call.
        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setText(values.get(position).getDESCR());

        return textView;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        // Each drop-down row is inflated anew, without using cnvtView, and shows the description.
        View view = flater.inflate(R.layout.spinner_item,null,true);
        TextView name = (TextView)view.findViewById(R.id.text1);
        name.setText(values.get(position).getDESCR());

        return view;
    }

    @Override
    public long getItemId(int position){
        return position;
    }
}
