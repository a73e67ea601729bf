/*
 * Shows SpinnerItemString entries from the document filter dialog in a Spinner, using each entry's
 * getValue() both in the closed view and in the drop-down. indexOfSpinner maps a value back to a
 * list position. Drop-down rows come from the inflater captured from the activity in the
 * constructor.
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
import com.welritec.app_dipendenti.fragments.Documenti.DocumentiFragment;

import java.util.List;

public class SpinnerStringAdapter extends ArrayAdapter<DocumentiFragment.CustomFilterDialog.SpinnerItemString> {
    private Context context;
    private List<DocumentiFragment.CustomFilterDialog.SpinnerItemString> values;

    /**
     * Taken from the activity once and used for every drop-down row.
     */
    LayoutInflater flater;

    public SpinnerStringAdapter(Activity context, int textViewResourceId, List<DocumentiFragment.CustomFilterDialog.SpinnerItemString> values) {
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
    public DocumentiFragment.CustomFilterDialog.SpinnerItemString getItem(int position) {
        return values.get(position);
    }

    /**
     * Compares the getValue() of each stored SpinnerItemString, via equals, with the getValue() of
     * the given SpinnerItem. The first match wins and -1 means none. For example, stored values A,
     * B, B and an item with value B return 1.
     */
    public int indexOfSpinner(DocumentiFragment.CustomFilterDialog.SpinnerItem value) {
        int size = values.size();
        for(int index = 0; index < size; index++) {
            if(values.get(index).getValue().equals(value.getValue()))
                return index;
        }

        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Closed view: a fresh black TextView per call; convertView is not reused.
        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setText(values.get(position).getValue());

        return textView;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        // Inflated on every call regardless of cnvtView; a null parent means the root's layout
        // params are not resolved against a parent.
        View view = flater.inflate(R.layout.spinner_item,null,true);
        TextView name = (TextView)view.findViewById(R.id.text1);
        name.setText(values.get(position).getValue());

        return view;
    }

    @Override
    public long getItemId(int position){
        return position;
    }
}
