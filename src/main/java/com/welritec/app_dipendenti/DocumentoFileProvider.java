/*
 * FileProvider subclass that adds no behaviour of its own.
 */
package com.welritec.app_dipendenti;

import androidx.core.content.FileProvider;

public class DocumentoFileProvider extends FileProvider {
}
