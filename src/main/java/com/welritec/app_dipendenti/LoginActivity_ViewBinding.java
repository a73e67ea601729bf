/*
 * Binds the login screen's views to fields of a LoginActivity and routes clicks on five buttons to
 * its one onViewClicked method, using ButterKnife's lookup helpers. The constructor must run once
 * the activity's layout is in place, because each view is looked up by id under the given root and
 * a missing or wrongly typed view throws. unbind undoes this exactly once: it clears the
 * activity's fields, removes the listeners through the views kept here, and rejects any later
 * call.
 */
package com.welritec.app_dipendenti;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.common.SignInButton;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets this to null, which marks the binding as
   * cleared.
   */
  private LoginActivity target;

  /**
   * Clickable views are kept here so unbind can still reach them and remove their listeners after
   * the activity's fields have been nulled.
   */
  private View clickViewLogin;
  private View clickViewLeggiQrcode;
  private View clickViewCambiaPsw;
  private View clickViewPswDimenticata;
  private View clickViewSignInGoogle;

  /**
   * Uses the window's decor view as the root, so lookups search the whole activity window.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, cast into its field, stored, and then
    // given a listener.
    View view;
    // title is bound as a plain View, so no type check is made for it.
    target.title = Utils.findRequiredView(source, R.id.title, "field 'title'");
    target.textViewVersione = Utils.findRequiredViewAsType(source, R.id.textViewVersione, "field 'textViewVersione'", TextView.class);
    target.layoutLogin = Utils.findRequiredViewAsType(source, R.id.layoutLogin, "field 'layoutLogin'", RelativeLayout.class);
    target.imageViewLogo = Utils.findRequiredViewAsType(source, R.id.imgViewLogo, "field 'imageViewLogo'", ImageView.class);
    target.appLoginText = Utils.findRequiredViewAsType(source, R.id.appLoginText, "field 'appLoginText'", TextView.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    // The description string is used only in the exception message when the id is absent or the
    // cast fails.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    clickViewLogin = view;
    // Each listener passes the clicked view to target.onViewClicked; the debouncing base class
    // ignores repeat taps that arrive before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLeggiQrcode, "field 'btnLeggiQRCODE' and method 'onViewClicked'");
    target.btnLeggiQRCODE = Utils.castView(view, R.id.btnLeggiQrcode, "field 'btnLeggiQRCODE'", Button.class);
    clickViewLeggiQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCambiaPsw, "field 'btnCambiaPsw' and method 'onViewClicked'");
    target.btnCambiaPsw = Utils.castView(view, R.id.btnCambiaPsw, "field 'btnCambiaPsw'", Button.class);
    clickViewCambiaPsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPswDimenticata, "field 'btnPswDimenticata' and method 'onViewClicked'");
    target.btnPswDimenticata = Utils.castView(view, R.id.btnPswDimenticata, "field 'btnPswDimenticata'", Button.class);
    clickViewPswDimenticata = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_sign_in_google, "field 'btnSignInGoogle' and method 'onViewClicked'");
    // Cast to the Google sign-in button type rather than to a plain Button.
    target.btnSignInGoogle = Utils.castView(view, R.id.btn_sign_in_google, "field 'btnSignInGoogle'", SignInButton.class);
    clickViewSignInGoogle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linearLayoutMemorizza = Utils.findRequiredViewAsType(source, R.id.linearLayoutMemorizza, "field 'linearLayoutMemorizza'", LinearLayout.class);
    target.switchMemorizza = Utils.findRequiredViewAsType(source, R.id.switchMemorizza, "field 'switchMemorizza'", Switch.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target already null and throws here, before it would reach click views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.textViewVersione = null;
    target.layoutLogin = null;
    target.imageViewLogo = null;
    target.appLoginText = null;
    target.etUsername = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.btnLeggiQRCODE = null;
    target.btnCambiaPsw = null;
    target.btnPswDimenticata = null;
    target.imgLogo = null;
    target.btnSignInGoogle = null;
    target.linearLayoutMemorizza = null;
    target.switchMemorizza = null;

    // Removing the listeners drops the views' references to the anonymous listeners, and each of
    // those listeners holds the activity.
    clickViewLogin.setOnClickListener(null);
    clickViewLogin = null;
    clickViewLeggiQrcode.setOnClickListener(null);
    clickViewLeggiQrcode = null;
    clickViewCambiaPsw.setOnClickListener(null);
    clickViewCambiaPsw = null;
    clickViewPswDimenticata.setOnClickListener(null);
    clickViewPswDimenticata = null;
    clickViewSignInGoogle.setOnClickListener(null);
    clickViewSignInGoogle = null;
  }
}
