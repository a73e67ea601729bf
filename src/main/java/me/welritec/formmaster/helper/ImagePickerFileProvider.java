/*
 * Empty subclass of the androidx FileProvider, so it inherits all of its content-URI file-sharing
 * behavior.
 */
package me.welritec.formmaster.helper;

import androidx.core.content.FileProvider;

public class ImagePickerFileProvider extends FileProvider {
}
