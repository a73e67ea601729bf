/*
 * Supplies the rows of a spinner of leave types, showing each entry's description in spin_layout
 * for both the closed spinner and its drop-down. Views are recycled through a ViewHolder kept in
 * the view's tag, so the text cell is looked up only when a row is first inflated.
 */
package com.welritec.app_dipendenti.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.models.FeriePermessiTipologieDataModel;

import java.util.List;

public class FeriePermessiTipologieSpinnerAdapter extends ArrayAdapter<FeriePermessiTipologieDataModel> {
    private final Activity context;
    private final List<FeriePermessiTipologieDataModel> list;

    public FeriePermessiTipologieSpinnerAdapter(Activity context, List<FeriePermessiTipologieDataModel> list) {
        super(context, R.layout.spin_layout, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = view;

        // A null view means there is no row to reuse: inflate one and cache its text cell in the
        // tag; otherwise the tag already holds it.
        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.spin_layout, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.name = (TextView) rowView.findViewById(R.id.spin_descr);
            rowView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();

        holder.name.setText(list.get(position).getDESCRIZIONE());

        return rowView;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        // Drop-down entries reuse the same layout and binding as the selected item.
        return getView(position, view, parent);
    }

    static class ViewHolder {
        protected TextView name;
    }
}
