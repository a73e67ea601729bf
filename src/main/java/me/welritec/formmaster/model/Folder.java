package me.welritec.formmaster.model;

/**
 * A folder of images, as handed to OnFolderClickListener.
 */
public class Folder {
}
