/*
 * Looks up DocumentiFragment's recyclerView in the root view at construction, and unbind sets it
 * back to null so the fragment no longer holds the view.
 */
package com.welritec.app_dipendenti.fragments.Documenti;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class DocumentiFragment_ViewBinding implements Unbinder {
  private DocumentiFragment target;

  public DocumentiFragment_ViewBinding(DocumentiFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DocumentiFragment target = this.target;
    // Only one unbind is allowed; the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
