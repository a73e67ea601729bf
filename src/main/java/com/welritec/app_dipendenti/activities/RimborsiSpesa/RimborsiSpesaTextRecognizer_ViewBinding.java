/*
 * Links RimborsiSpesaTextRecognizer's cameraView field to the surface_view SurfaceView in its
 * layout, searching under the window's decor view by default. unbind clears the field, and a
 * second call throws IllegalStateException.
 */
package com.welritec.app_dipendenti.activities.RimborsiSpesa;

import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welritec.app_dipendenti.R;

public class RimborsiSpesaTextRecognizer_ViewBinding implements Unbinder {
  private RimborsiSpesaTextRecognizer target;

  public RimborsiSpesaTextRecognizer_ViewBinding(RimborsiSpesaTextRecognizer target) {
    this(target, target.getWindow().getDecorView());
  }

  public RimborsiSpesaTextRecognizer_ViewBinding(RimborsiSpesaTextRecognizer target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if surface_view is missing or is not a SurfaceView.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'cameraView'", SurfaceView.class);
  }

  @Override
  public void unbind() {
    RimborsiSpesaTextRecognizer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraView = null;
  }
}
