/*
 * Listener interface receiving the clicked View and an int position.
 */
package me.welritec.formmasterfloated.listeners;

import android.view.View;

public interface OnImageClickListener {
    void onClick(View v, int position);
}
