/*
 * Turns a list of FormSpinnerObject options into RecyclerView rows, each inflated from
 * view_list_extern_item and showing the option's value text. The holder finds its TextView once,
 * when the row is created. Binding only swaps that text, so a recycled row carries nothing over
 * from the option it showed before.
 */
package me.welritec.formmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.welritec.formmaster.R;
import me.welritec.formmaster.model.FormSpinnerObject;

/**
 * Rows of ExternListActivity, one label per option. Holds the caller's list itself, so changes to
 * it show after notifyDataSetChanged.
 */
public class ExternSpinnerAdapter extends RecyclerView.Adapter<ExternSpinnerAdapter.CustomViewHolder> {

    private final List<FormSpinnerObject> spinnerObjects;

    /**
     * The context argument is not kept; rows take their context from the parent ViewGroup when
     * they are inflated.
     */
    public ExternSpinnerAdapter(Context context, List<FormSpinnerObject> spinnerObjects) {
        this.spinnerObjects = spinnerObjects;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CustomViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_list_extern_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int i) {
        holder.txtDescr.setText(spinnerObjects.get(i).getValue());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing, so no row is ever bound from it.
        return spinnerObjects != null ? spinnerObjects.size() : 0;
    }

    static class CustomViewHolder extends RecyclerView.ViewHolder {

        private final TextView txtDescr;

        private CustomViewHolder(View view) {
            super(view);
            txtDescr = view.findViewById(R.id.TxtVw_DisplayName);
        }
    }
}
