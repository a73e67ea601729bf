/*
 * Adapts the filter dialog's SpinnerItem list to a Spinner and shows each item's getValue() as
 * text. indexOfSpinner lets a caller turn a value back into a position, for example to preselect
 * it. The inflater taken from the activity in the constructor is used for every drop-down row.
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

public class SpinnerNumericAdapter extends ArrayAdapter<DocumentiFragment.CustomFilterDialog.SpinnerItem> {
    private Context context;
    private List<DocumentiFragment.CustomFilterDialog.SpinnerItem> values;

    /**
     * Obtained once from the activity; getDropDownView inflates each row through it.
     */
    LayoutInflater flater;

    public SpinnerNumericAdapter(Activity context, int textViewResourceId, List<DocumentiFragment.CustomFilterDialog.SpinnerItem> values) {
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
    public DocumentiFragment.CustomFilterDialog.SpinnerItem getItem(int position) {
        return values.get(position);
    }

    /**
     * A linear search by getValue() equality, not object identity. It returns the first matching
     * position, so with duplicate values the earliest wins, and it returns -1 when nothing
     * matches. equals is called on each stored item's value, so those values must be non-null.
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
        // Closed view: a new black TextView on each call, with convertView ignored.
        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setText(values.get(position).getValue());

        return textView;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        // A new row is inflated every time, even when cnvtView is supplied. With a null parent the
        // root's layout params are not resolved against a parent, and attachToRoot has no effect.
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
