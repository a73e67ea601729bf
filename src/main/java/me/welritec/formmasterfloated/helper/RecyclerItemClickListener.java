package me.welritec.formmasterfloated.helper;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * formmaster's row tap listener, under the floated package its callers import.
 */
public class RecyclerItemClickListener extends me.welritec.formmaster.helper.RecyclerItemClickListener {

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        super(context, recyclerView, listener);
    }
}
