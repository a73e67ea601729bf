package com.welritec.app_dipendenti.Utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes downloaded documents where the viewers and the logout cleanup look for them:
 * Documents/App-Dipendenti/folder/name on the public storage.
 */
public class FileUtils {

    /**
     * Creates the folders as needed and replaces a file of the same name.
     */
    public void writeFile(byte[] data, String name, String folder) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "App-Dipendenti/" + folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Impossibile creare " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(data);
        }
    }
}
