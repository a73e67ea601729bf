package com.welritec.app_dipendenti.menu;

import android.view.ViewGroup;

/**
 * Base for a drawer entry that creates and binds its own ViewHolder type T and keeps its checked
 * state and original position.
 */
abstract public class DrawerItem<T extends DrawerAdapter.ViewHolder> {

    protected int oriPosition;
    protected boolean isChecked;

    public DrawerItem() {}

    public int getOriPosition() { return oriPosition; }
    /**
     * Setters return this so calls can be chained.
     */
    public DrawerItem setOriPosition(int position) { oriPosition = position; return this; }

    /**
     * Set the {@link DrawerItem} checked state.
     */
    public DrawerItem setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        return this;
    }

    /**
     * Return checked state.
     */
    public boolean isChecked() { return isChecked; }

    /**
     * Every item is selectable unless a subclass overrides this.
     */
    public boolean isSelectable() { return true; }

    /**
     * Create the ViewHolder of this DrawerItem.
     */
    abstract public T createViewHolder(ViewGroup parent);

    /**
     * Bind the ViewHolder of this DrawerItem.
     */
    abstract public void bindViewHolder(T holder);
}
