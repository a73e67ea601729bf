package com.welritec.app_dipendenti.menu;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows of the side menu. Each item builds and binds its own row; tapping a row selects it.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    private final List<DrawerItem> items;
    private OnItemSelectedListener listener;

    public DrawerAdapter(List<DrawerItem> items) {
        this.items = items;
    }

    /**
     * One view type per row, so every item gets a holder of its own kind.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = items.get(viewType).createViewHolder(parent);
        holder.adapter = this;
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        items.get(position).bindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<DrawerItem> getItems() {
        return items;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Checks the row at position, unchecks the one checked before and tells the listener.
     */
    public void setSelected(int position) {
        DrawerItem selected = items.get(position);
        if (!selected.isSelectable()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked()) {
                items.get(i).setChecked(false);
                notifyItemChanged(i);
            }
        }
        selected.setChecked(true);
        notifyItemChanged(position);
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public static abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private DrawerAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            adapter.setSelected(getAdapterPosition());
        }
    }
}
