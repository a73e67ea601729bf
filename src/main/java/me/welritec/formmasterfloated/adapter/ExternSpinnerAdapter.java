/*
 * Displays FormSpinnerObject entries in a RecyclerView, one row per entry showing its value text.
 * The adapter keeps the given list by reference. A caller that edits that list must call
 * notifyDataSetChanged for the rows to follow.
 */
package me.welritec.formmasterfloated.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.welritec.formmasterfloated.R;
import me.welritec.formmasterfloated.model.FormSpinnerObject;

public class ExternSpinnerAdapter extends RecyclerView.Adapter<ExternSpinnerAdapter.CustomViewHolder> {

    private Context mContext;
    private List<FormSpinnerObject> spinnerObjects;

    public ExternSpinnerAdapter(Context context, List<FormSpinnerObject> spinnerObjects) {
        this.spinnerObjects = spinnerObjects;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_list_extern_item_fl, viewGroup, false);
        CustomViewHolder holder = new CustomViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        // Position i indexes the shared list directly, so it must match the size reported by
        // getItemCount.
        String spinnerText = spinnerObjects.get(i).getValue();
        customViewHolder.txtDescr.setText(spinnerText);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than throwing.
        return (null != spinnerObjects ? spinnerObjects.size() : 0);
    }

    /**
     * Looks up the row's text view once at creation, so binding only sets text.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView txtDescr;

        private CustomViewHolder(View view) {
            super(view);
            this.txtDescr = view.findViewById(R.id.TxtVw_DisplayName);
        }

    }

}
