/*
 * Debounced click listener that forwards each accepted click, with its view, to the login
 * activity's onViewClicked handler.
 */
package com.welritec.app_dipendenti;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TargetClickListener extends DebouncingOnClickListener {
  final LoginActivity_ViewBinding outer;
  final LoginActivity target;

  TargetClickListener(final LoginActivity_ViewBinding outer,
      final LoginActivity target) {
    this.outer = outer;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onViewClicked(p0);
  }
}
