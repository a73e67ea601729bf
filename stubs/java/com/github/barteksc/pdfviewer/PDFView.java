package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

/**
 * Stand-in for the PDF view of android-pdf-viewer, whose renderer (the native Pdfium library)
 * cannot load under Robolectric: own code with only the members the app calls. load() shows the
 * name of the file it was given, or nothing when the file is missing.
 */
public class PDFView extends TextView {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public void load() {
            setText(file.isFile() ? file.getName() : "");
        }
    }
}
