package com.welritec.app_dipendenti;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.activities.Timbrature.TimbraturaQRCode;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.delegate.SharedPreferenceSettings;
import com.welritec.app_dipendenti.models.AccountDataModel;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;
import com.welritec.app_dipendenti.net.RetrofitClient;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;

import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The launcher: logs in with user and password (or a Google account), remembers the credentials
 * when asked, reads the server address from a QR code, changes or recovers the password.
 */
public class LoginActivity extends AppCompatActivity {

    private static final int RC_QRCODE = 1;
    private static final int RC_SIGN_IN = 2;

    @BindView(R.id.title)
    View title;
    @BindView(R.id.textViewVersione)
    TextView textViewVersione;
    @BindView(R.id.layoutLogin)
    RelativeLayout layoutLogin;
    @BindView(R.id.imgViewLogo)
    ImageView imageViewLogo;
    @BindView(R.id.appLoginText)
    TextView appLoginText;
    @BindView(R.id.etUsername)
    EditText etUsername;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.btnLeggiQrcode)
    Button btnLeggiQRCODE;
    @BindView(R.id.btnCambiaPsw)
    Button btnCambiaPsw;
    @BindView(R.id.btnPswDimenticata)
    Button btnPswDimenticata;
    @BindView(R.id.imgLogo)
    ImageView imgLogo;
    @BindView(R.id.btn_sign_in_google)
    SignInButton btnSignInGoogle;
    @BindView(R.id.linearLayoutMemorizza)
    LinearLayout linearLayoutMemorizza;
    @BindView(R.id.switchMemorizza)
    Switch switchMemorizza;

    private App app;
    private SharedPreferences settings;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        Configuration override = new Configuration();
        override.locale = App.getLocale(newBase);
        applyOverrideConfiguration(override);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        app = (App) getApplication();
        settings = getSharedPreferences(SharedPreferenceSettings.SHARED_ENDPOINT, Context.MODE_PRIVATE);

        if (App.getAppKairos() == 1) {
            layoutLogin.setBackground(getResources().getDrawable(R.drawable.loginbackground_kairos));
            imageViewLogo.setImageResource(R.drawable.small_logo_kairos);
        }
        textViewVersione.setText(getString(R.string.versione_s, BuildConfig.VERSION_NAME));

        // Remembered credentials: the password is kept only while the switch was on at the last login.
        String password = settings.getString(SharedPreferenceSettings.SHARED_ENDPOINT_PASSWORD, null);
        if (password != null) {
            etUsername.setText(settings.getString(SharedPreferenceSettings.SHARED_ENDPOINT_USERNAME, ""));
            etPassword.setText(password);
            switchMemorizza.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }

    @OnClick({R.id.btnLogin, R.id.btnLeggiQrcode, R.id.btnCambiaPsw, R.id.btnPswDimenticata, R.id.btn_sign_in_google})
    void onViewClicked(View v) {
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString();
        switch (v.getId()) {
            case R.id.btnLogin:
                if (username.isEmpty() || password.isEmpty()) {
                    showMessage(SweetAlertDialog.WARNING_TYPE, getString(R.string.dati_obbligatori_mancanti));
                } else {
                    login(username, password, false);
                }
                break;
            case R.id.btnLeggiQrcode:
                startActivityForResult(new Intent(this, TimbraturaQRCode.class), RC_QRCODE);
                break;
            case R.id.btnCambiaPsw:
                if (username.isEmpty() || password.isEmpty()) {
                    showMessage(SweetAlertDialog.WARNING_TYPE, getString(R.string.dati_obbligatori_mancanti));
                } else {
                    askNewPassword(username, password);
                }
                break;
            case R.id.btnPswDimenticata:
                if (username.isEmpty()) {
                    showMessage(SweetAlertDialog.WARNING_TYPE, getString(R.string.dati_obbligatori_mancanti));
                } else {
                    // Only the user name counts: the server mails the instructions to that user.
                    send(ApiUtils.getAPIService().passwordDimenticata(ApiUtils.basic(username, ""), AccountUtil.getCurrentLanguage()),
                            getString(R.string.mail_password_inviata));
                }
                break;
            case R.id.btn_sign_in_google:
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail().build();
                startActivityForResult(GoogleSignIn.getClient(this, gso).getSignInIntent(), RC_SIGN_IN);
                break;
            default:
                break;
        }
    }

    private void askNewPassword(final String username, final String password) {
        final EditText etNuova = new EditText(this);
        etNuova.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etNuova.setHint(R.string.nuova_password);
        new AlertDialog.Builder(this)
                .setTitle(R.string.cambia_password)
                .setView(etNuova)
                .setNegativeButton(R.string.annulla, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String nuova = etNuova.getText().toString();
                    if (nuova.isEmpty()) {
                        showMessage(SweetAlertDialog.WARNING_TYPE, getString(R.string.dati_obbligatori_mancanti));
                        return;
                    }
                    // The server takes the new password after the current one: "user:old:new".
                    send(ApiUtils.getAPIService().cambiaPassword(ApiUtils.basic(username, password + ":" + nuova), AccountUtil.getCurrentLanguage()),
                            getString(R.string.password_modificata));
                    etPassword.setText(nuova);
                })
                .show();
    }

    private void login(final String username, final String password, final boolean google) {
        final SweetAlertDialog pDialog = progress();
        final String auth = ApiUtils.basic(username, password);
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        subscriptions.add(ApiUtils.getAPIService().authUser(auth, deviceId, app.FirebaseToken, "ANDROID", Build.MODEL, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<AccountDataModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        showMessage(SweetAlertDialog.ERROR_TYPE, e.getMessage());
                    }

                    @Override
                    public void onNext(Response<AccountDataModel> response) {
                        pDialog.dismiss();
                        if (!response.isSuccessful() || response.body() == null) {
                            showMessage(SweetAlertDialog.ERROR_TYPE, response.message());
                            return;
                        }
                        app.setHeaderAuth(auth);
                        app.setDataAccount(response.body());
                        AccountManager am = AccountManager.get(LoginActivity.this);
                        Account account = new Account(username, getPackageName());
                        if (!am.addAccountExplicitly(account, password, null)) {
                            am.setPassword(account, password);
                        }
                        SharedPreferences.Editor editor = settings.edit()
                                .putString(SharedPreferenceSettings.SHARED_ENDPOINT_USERNAME, username)
                                .putBoolean(SharedPreferenceSettings.GOOGLE_SIGN_IN, google);
                        if (switchMemorizza.isChecked() && !google) {
                            editor.putString(SharedPreferenceSettings.SHARED_ENDPOINT_PASSWORD, password);
                        } else {
                            editor.remove(SharedPreferenceSettings.SHARED_ENDPOINT_PASSWORD);
                        }
                        editor.apply();
                        startActivity(new Intent(LoginActivity.this, MainAppActivity.class));
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_QRCODE && resultCode == RESULT_OK && data != null) {
            checkServer(data.getStringExtra("EXTRA_QRCODE"));
        } else if (requestCode == RC_SIGN_IN) {
            try {
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                etUsername.setText(account.getEmail());
                login(account.getEmail(), account.getId(), true);
            } catch (ApiException e) {
                showMessage(SweetAlertDialog.ERROR_TYPE, e.getMessage());
            }
        }
    }

    /**
     * The QR code holds the server's API address: it is kept as API_URL once the server answers
     * "info" there, and the user then logs in on it.
     */
    private void checkServer(final String url) {
        final SweetAlertDialog pDialog = progress();
        Observable<Response<HashMap<String, String>>> info;
        try {
            info = RetrofitClient.getClient(url).create(APIService.class).getInfo();
        } catch (RuntimeException e) {
            pDialog.dismiss();
            showMessage(SweetAlertDialog.ERROR_TYPE, e.getMessage());
            return;
        }
        subscriptions.add(info.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<HashMap<String, String>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        showMessage(SweetAlertDialog.ERROR_TYPE, e.getMessage());
                    }

                    @Override
                    public void onNext(Response<HashMap<String, String>> response) {
                        pDialog.dismiss();
                        if (!response.isSuccessful()) {
                            showMessage(SweetAlertDialog.ERROR_TYPE, response.message());
                            return;
                        }
                        getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                                .edit().putString("API_URL", url).apply();
                        showMessage(SweetAlertDialog.SUCCESS_TYPE, getString(R.string.server_configurato, url));
                    }
                }));
    }

    private void send(Observable<Response<Void>> call, final String done) {
        final SweetAlertDialog pDialog = progress();
        subscriptions.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<Void>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        showMessage(SweetAlertDialog.ERROR_TYPE, e.getMessage());
                    }

                    @Override
                    public void onNext(Response<Void> response) {
                        pDialog.dismiss();
                        if (response.isSuccessful()) {
                            showMessage(SweetAlertDialog.SUCCESS_TYPE, done);
                        } else {
                            showMessage(SweetAlertDialog.ERROR_TYPE, response.message());
                        }
                    }
                }));
    }

    private SweetAlertDialog progress() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();
        return pDialog;
    }

    private void showMessage(int type, String message) {
        new SweetAlertDialog(this, type)
                .setTitleText(getResources().getString(R.string.app_name))
                .setContentText(message)
                .setConfirmText(getResources().getString(R.string.ok))
                .show();
    }
}
