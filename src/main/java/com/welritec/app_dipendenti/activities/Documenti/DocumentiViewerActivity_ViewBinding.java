package com.welritec.app_dipendenti.activities.Documenti;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.welritec.app_dipendenti.R;

public class DocumentiViewerActivity_ViewBinding implements Unbinder {
  private DocumentiViewerActivity target;

  public DocumentiViewerActivity_ViewBinding(DocumentiViewerActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public DocumentiViewerActivity_ViewBinding(DocumentiViewerActivity target, View source) {
    this.target = target;

    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
  }

  @Override
  public void unbind() {
    DocumentiViewerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
  }
}
