/*
 * Builds a side-menu row from the item_option layout and paints its icon and title. It picks the
 * checked or the unchecked colours according to the checked flag inherited from DrawerItem. The
 * chained with... setters set the four colours before the item goes into a DrawerAdapter, and a
 * colour never set stays 0, which as an ARGB int is transparent. The adapter calls
 * createViewHolder once per item, because its view type is the position. It calls bindViewHolder
 * again each time setSelected reports a change.
 */
package com.welritec.app_dipendenti.menu;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritec.app_dipendenti.R;

/**
 * A menu row with an icon and a title, tinted one way when checked and another way when not.
 */
public class SimpleItem extends DrawerItem<SimpleItem.ViewHolder> {

    private final Drawable icon;
    private final String title;
    private int iconTint;
    private int textTint;
    private int selectedIconTint;
    private int selectedTextTint;

    public SimpleItem(Drawable icon, String title, int position) {
        this.icon = icon;
        this.title = title;
        this.oriPosition = position;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself, while inflating against
        // parent still gives the row its layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false));
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {
        holder.title.setText(title);
        holder.icon.setImageDrawable(icon);
        // Both colours are chosen on every bind, so a row that loses its check switches back to
        // the plain tints on the next notifyItemChanged.
        holder.title.setTextColor(isChecked ? selectedTextTint : textTint);
        // The int overload tints the whole drawable with the chosen colour (SRC_ATOP).
        holder.icon.setColorFilter(isChecked ? selectedIconTint : iconTint);
    }

    public SimpleItem withIconTint(int iconTint) {
        this.iconTint = iconTint;
        return this;
    }

    public SimpleItem withTextTint(int textTint) {
        this.textTint = textTint;
        return this;
    }

    public SimpleItem withSelectedIconTint(int selectedIconTint) {
        this.selectedIconTint = selectedIconTint;
        return this;
    }

    public SimpleItem withSelectedTextTint(int selectedTextTint) {
        this.selectedTextTint = selectedTextTint;
        return this;
    }

    /**
     * Finds the two child views once, when the holder is created, so each bind only sets them. The
     * tap handling comes from DrawerAdapter.ViewHolder.
     */
    static class ViewHolder extends DrawerAdapter.ViewHolder {

        private final ImageView icon;
        private final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }
    }
}
