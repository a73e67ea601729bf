package me.welritec.formmasterfloated.model;

/**
 * A folder of images, as handed to OnFolderClickListener.
 */
public class Folder {
}
