/*
 * Listener notified with the clicked View and an int position.
 */
package me.welritec.formmaster.listeners;

import android.view.View;

public interface OnImageClickListener {

    void onClick(View view, int position);
}
