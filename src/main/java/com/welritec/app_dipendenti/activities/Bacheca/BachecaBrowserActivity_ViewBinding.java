package com.welritec.app_dipendenti.activities.Bacheca;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class BachecaBrowserActivity_ViewBinding implements Unbinder {
  private BachecaBrowserActivity target;

  public BachecaBrowserActivity_ViewBinding(BachecaBrowserActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public BachecaBrowserActivity_ViewBinding(BachecaBrowserActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    BachecaBrowserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
