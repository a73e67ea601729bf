/*
 * Keeps process-wide state for the app. onCreate stores the instance in a static field read
 * through getInstance, installs a ViewPump interceptor that applies a default font, and forces the
 * resources' locale from the user's chosen language. The locale is applied again after every
 * configuration change. The other fields hold values that callers set, such as the auth header,
 * appointment day, booking, open flags and account data; they live only in memory. getUserData
 * looks up the current user's password in AccountManager.
 */
package com.welritec.app_dipendenti.delegate;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.models.AccountDataModel;
import com.welritec.app_dipendenti.models.AgendaAppuntamento;
import com.welritec.app_dipendenti.models.RESPONSE_PRENOTAZIONI_RISORSA;
import com.welritec.app_dipendenti.models.UserDataModel;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.Locale;

public class App extends Application {

    /**
     * Set only in onCreate, so getInstance returns null before the Application has been created.
     */
    static App sSingleton;

    private AccountDataModel dataAccount;

    public AgendaAppuntamento.AppuntGiorno getAppuntGiorno() {
        return appuntGiorno;
    }

    public void setAppuntGiorno(AgendaAppuntamento.AppuntGiorno appuntGiorno) {
        this.appuntGiorno = appuntGiorno;
    }

    public AgendaAppuntamento.AppuntGiorno appuntGiorno;
    public String HeaderAuth;

    public String getHeaderAuth() {
        return HeaderAuth;
    }

    public void setHeaderAuth(String headerAuth) {
        HeaderAuth = headerAuth;
    }


    public boolean haveCheckInOpen;
    public boolean haveODSOpen;
    public RESPONSE_PRENOTAZIONI_RISORSA currentPrenotazione;



    /**
     * Values returned by getAppKairos; the adapters compare the result with APP_KAIROS to pick
     * drawables.
     */
    public static final int APP_KAIROS = 1;
    public static final int APP_NOT_KAIROS = 2;

    public static App getInstance() {
        return sSingleton;
    }

    public RESPONSE_PRENOTAZIONI_RISORSA getCurrentPrenotazione() {
        return currentPrenotazione;
    }

    public void setCurrentPrenotazione(RESPONSE_PRENOTAZIONI_RISORSA currentPrenotazione) {
        this.currentPrenotazione = currentPrenotazione;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so anything reached during the rest of onCreate can already use
        // getInstance.
        sSingleton = this;

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SegoeUI.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        setLocale();
    }

    private void setLocale() {
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        Locale locale = getLocale(this);
        // Updates only when the locale differs, so a repeated call with the same language changes
        // nothing.
        if (!conf.locale.equals(locale)) {
            conf.setLocale(locale);
            res.updateConfiguration(conf, getResources().getDisplayMetrics());
        }
    }

    public static Locale getLocale(Context context) {
        // Current user language

        String currentLanguage = AccountUtil.getCurrentLanguage();

        // Define locale
        Locale locale;
        // Only en, es and nl are mapped, to GB, ES and BE. Any other value, including a
        // region-qualified code, falls back to it_IT. A null language throws here.
        if (currentLanguage.equals("en"))
            locale = new Locale("en", "GB");
        else if (currentLanguage.equals("es"))
            locale = new Locale("es", "ES");
        else if (currentLanguage.equals("nl"))
            locale = new Locale("nl", "BE");
        else
            locale = new Locale("it", "IT");

        return locale;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A system change can reset the resources' locale, so the user's choice is applied again
        // each time.
        setLocale();
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public boolean isHaveCheckInOpen() {
        return haveCheckInOpen;
    }

    public void setHaveCheckInOpen(boolean haveCheckInOpen) {
        this.haveCheckInOpen = haveCheckInOpen;
    }

    public void setHaveODSOpen(boolean haveODSOpen) {
        this.haveODSOpen = haveODSOpen;
    }

    public UserDataModel getUserData() {
        AccountManager am = AccountManager.get(getApplicationContext());
        // Only accounts whose type is the package name are searched. The first with a name equal
        // to the current user is returned with its stored password, and null comes back when none
        // match or the array is empty.
        Account[] accounts = am.getAccountsByType(getPackageName());

        String usernameS = AccountUtil.getCurrentUser();

        for (Account account : accounts) {
            if(account.name.equals(usernameS)){
                return new UserDataModel(account.name, am.getPassword(account));
            }
        }

        return null;
    }

    public AccountDataModel getDataAccount() {
        return dataAccount;
    }

    public void setDataAccount(AccountDataModel dataAccount) {
        this.dataAccount = dataAccount;
    }

    // This build is always the non-Kairos variant
    public static int getAppKairos () {
        return APP_NOT_KAIROS;
    }


    /**
     * Public field with no accessor; this class never reads or writes it.
     */
    public String FirebaseToken;

}
