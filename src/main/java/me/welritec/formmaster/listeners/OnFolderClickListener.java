/*
 * Listener notified with the Folder object that was clicked.
 */
package me.welritec.formmaster.listeners;

import me.welritec.formmaster.model.Folder;

public interface OnFolderClickListener {

    void onFolderClick(Folder folder);
}
