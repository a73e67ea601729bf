/*
 * Listener interface with a single method that receives the clicked Folder.
 */
package me.welritec.formmasterfloated.listeners;

import me.welritec.formmasterfloated.model.Folder;

public interface OnFolderClickListener {
    void onFolderClick(Folder folder);
}
