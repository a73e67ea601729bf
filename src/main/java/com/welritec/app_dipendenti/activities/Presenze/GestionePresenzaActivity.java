/*
 * Edits one day's attendance entry through a form backed by the server. fetchDati() loads three
 * option lists in parallel and keeps them in opzioni. For a new entry it builds an empty form at
 * once; when editing, it first fetches the entry through fetchPresenza() and fills the form from
 * it. setupForm() keeps the eight form elements in fields that the send handler reads later, so
 * sending is ignored until the form exists. Saving and deleting both post to the server and share
 * the reply handling of risposta(), and every call joins one subscription set that is cleared on
 * destroy.
 */
package com.welritec.app_dipendenti.activities.Presenze;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.delegate.NetworkSettings;
import com.welritec.app_dipendenti.models.CommesseDataModel;
import com.welritec.app_dipendenti.models.POST_PRESENZA;
import com.welritec.app_dipendenti.models.POST_REQUEST_PRESENZA_BY_ID;
import com.welritec.app_dipendenti.models.RESPONSE_PRESENZA_BY_ID;
import com.welritec.app_dipendenti.models.RESPONSE_PRESENZE_CATEGORIE;
import com.welritec.app_dipendenti.models.RESPONSE_PREVENTIVI;
import com.welritec.app_dipendenti.models.ResponseSimpleDataModel;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.welritec.formmaster.helper.FormBuildHelper;
import me.welritec.formmaster.model.FormElement;
import me.welritec.formmaster.model.FormElementDateTime;
import me.welritec.formmaster.model.FormElementSpinner;
import me.welritec.formmaster.model.FormElementSwitch;
import me.welritec.formmaster.model.FormObject;
import me.welritec.formmaster.model.FormSpinnerObject;

import org.apache.commons.lang3.math.NumberUtils;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * New, edit and delete of one attendance entry of the day in DT_PRESENZA_EXTRA (yyyyMMdd). A
 * K3_RIGA_EXTRA other than 0 names the entry to edit. Returns RESULT_OK when the server accepts.
 */
public class GestionePresenzaActivity extends AppCompatActivity {

    /**
     * Intent keys: the day as a yyyyMMdd string, and the row number of the entry, where a missing
     * or 0 value means a new entry.
     */
    public static final String DT_PRESENZA_EXTRA = "DT_PRESENZA";
    public static final String K3_RIGA_EXTRA = "K3_RIGA";

    @BindView(R.id.recyclerViewOre)
    RecyclerView recyclerView;

    private FormBuildHelper mFormBuilder;
    private SweetAlertDialog pDialog;
    /**
     * Holds every network call; onDestroy() clears it so no callback touches the form or dialogs
     * of a destroyed activity.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Created in fetchDati(); fetchPresenza(), salvaPresenza() and eliminaPresenza() all use it,
     * so fetchDati() must run first, as onCreate() ensures.
     */
    private APIService mAPIService;
    private App app;
    private String dtPresenza;
    private int k3Riga;
    /**
     * Three option lists in the order fetchDati() builds them: index 0 types, 1 quotes, 2
     * commesse; setupForm() reads them by index.
     */
    private List<List<FormSpinnerObject>> opzioni;

    //form
    private FormElementSpinner elTipologia;
    private FormElementSpinner elCommessa;
    private FormElementSpinner elPreventivo;
    private FormElement elOreOrdinarie;
    private FormElement elOreStraordinario;
    private FormElementDateTime elInizioStraordinario;
    private FormElement elOreViaggio;
    private FormElementSwitch elSmartWorking;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale override is applied here, before any resource is read, so titles and messages
        // use the app's chosen language rather than the device's.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        Configuration conf = new Configuration();
        conf.locale = App.getLocale(newBase);
        applyOverrideConfiguration(conf);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gestione_presenza);
        ButterKnife.bind(this);
        app = (App) getApplicationContext();
        // One progress dialog reused by every call; showProgress() restyles and shows it, and each
        // callback dismisses it.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

        dtPresenza = getIntent().getStringExtra(DT_PRESENZA_EXTRA);
        k3Riga = getIntent().getIntExtra(K3_RIGA_EXTRA, 0);
        setTitle(k3Riga == 0 ? R.string.nuova_presenza : R.string.modifica_presenza);

        mFormBuilder = new FormBuildHelper(this, this, recyclerView, getSupportFragmentManager());
        fetchDati();
    }

    @Override
    protected void onDestroy() {
        subscriptions.clear();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    private void showProgress() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void showMessage(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getResources().getString(R.string.app_name))
                .setContentText(message)
                .setConfirmText(getResources().getString(R.string.ok))
                .show();
    }

    private static FormSpinnerObject opzione(String key, String value) {
        FormSpinnerObject o = new FormSpinnerObject();
        o.setKey(key);
        o.setValue(value);
        return o;
    }

    /**
     * Returns the option with the given key, or the list's first entry when none matches, which is
     * always the blank placeholder that fetchDati() puts first. For example, a commessa id no
     * longer offered shows as empty, and a null key also falls back because equals(null) is false.
     */
    private static FormSpinnerObject trova(List<FormSpinnerObject> lista, String key) {
        for (FormSpinnerObject o : lista) if (o.getKey().equals(key)) return o;
        return lista.get(0);
    }

    /**
     * Loads the types, the quotes and the commesse together, then the entry when editing.
     */
    private void fetchDati() {
        // When editing, the dialog stays up across both steps and is dismissed only once the entry
        // has arrived or a step fails.
        showProgress();
        mAPIService = ApiUtils.getAPIService();
        String auth = app.getHeaderAuth();
        String lang = AccountUtil.getCurrentLanguage();

        // zip emits a single combined value once all three calls have answered. If any call fails,
        // or the combining function throws (for example on a null body), onError shows the server
        // error and no form is built.
        subscriptions.add(Observable.zip(mAPIService.fetchOrePRStati(auth, lang), mAPIService.fetchPreventivi(auth, lang),
                mAPIService.fetchCommessePermessi(NetworkSettings.APP_ENDPOINT_ANAGRAFICHE_COMMESSE_PRESENZE, auth, lang),
                (stati, preventivi, commesse) -> {
                    // The blank first type has key "", which salvaPresenza() rejects as no type
                    // chosen.
                    List<FormSpinnerObject> tipologie = new ArrayList<>(Arrays.asList(opzione("", "")));
                    for (RESPONSE_PRESENZE_CATEGORIE.CATEGORIE s : stati.body().getMessage()) tipologie.add(opzione(s.getCODICE(), s.getDESCR()));
                    // The blank quote has key "0" rather than "" because salvaPresenza() passes
                    // the key to Integer.parseInt, so choosing it sends quote 0.
                    List<FormSpinnerObject> prev = new ArrayList<>(Arrays.asList(opzione("0", "")));
                    for (RESPONSE_PREVENTIVI.PREVENTIVI p : preventivi.body().getMessage()) prev.add(opzione(p.getCODICE(), p.getDESCR()));
                    List<FormSpinnerObject> comm = new ArrayList<>(Arrays.asList(opzione("", "")));
                    // The commesse reply body is itself the list, so each item's id and
                    // description become an option directly.
                    for (CommesseDataModel cm : commesse.body()) comm.add(opzione(cm.getID_COMMESSA(), cm.getDESCR()));
                    return Arrays.asList(tipologie, prev, comm);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<List<FormSpinnerObject>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        showMessage(getResources().getString(R.string.errore_server));
                    }

                    @Override
                    public void onNext(List<List<FormSpinnerObject>> result) {
                        opzioni = result;
                        // A new entry needs no further data, so the empty form is built now; an
                        // edit keeps the dialog up and loads the entry first.
                        if (k3Riga == 0) {
                            pDialog.dismiss();
                            setupForm(null);
                        } else {
                            fetchPresenza();
                        }
                    }
                }));
    }

    /**
     * Identifies the entry by day, current operator and row number; both loading and deleting send
     * this key.
     */
    private POST_REQUEST_PRESENZA_BY_ID chiave() {
        POST_REQUEST_PRESENZA_BY_ID data = new POST_REQUEST_PRESENZA_BY_ID();
        data.setDT_PRESENZA(dtPresenza);
        data.setID_OPERATORE(app.getDataAccount().getINFO_UTENTE().getID_OPERATORE());
        data.setK3_RIGA(k3Riga);
        return data;
    }

    private void fetchPresenza() {
        subscriptions.add(mAPIService.postGetPresenzaByID(app.getHeaderAuth(), chiave(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<RESPONSE_PRESENZA_BY_ID>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        showMessage(getResources().getString(R.string.no_internet_connection));
                    }

                    @Override
                    public void onNext(Response<RESPONSE_PRESENZA_BY_ID> response) {
                        pDialog.dismiss();
                        // A reply without a body (as Retrofit gives for a non-2xx status) or
                        // without the entry leaves the screen with no form, so the send action
                        // stays ignored.
                        if (response.body() == null || response.body().getMessage() == null) {
                            showMessage(getResources().getString(R.string.errore_server));
                            return;
                        }
                        setupForm(response.body().getMessage());
                    }
                }));
    }

    /**
     * Zero hours become an empty field instead of "0.0"; 7.5 becomes "7.5" and 8 becomes "8.0".
     */
    private static String ore(double ore) {
        return ore == 0 ? "" : String.valueOf(ore);
    }

    /**
     * p is the entry to edit, or null for a new one.
     */
    private void setupForm(RESPONSE_PRESENZA_BY_ID.Message p) {
        // Both dates stay null when parsing fails, so the overtime start field then gets no
        // default day or no value.
        Date giorno = null;
        Date inizio = null;
        try {
            // Locale.US keeps the digit parsing independent of the device language.
            giorno = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(dtPresenza);
            if (p != null && p.getINIZIO_STRAORD() != null && !p.getINIZIO_STRAORD().isEmpty())
                inizio = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(p.getINIZIO_STRAORD());
        } catch (ParseException e) {
            e.toString();
        }

        // Each spinner is preselected through trova(). For a new entry the key is "" for types and
        // commesse and "0" for quotes, which picks the blank placeholder.
        elTipologia = FormElementSpinner.createInstance().setActivity(this).setSpinnerObject(opzioni.get(0))
                .setValue(trova(opzioni.get(0), p != null ? p.getTB_TIPOLOGIA() : "")).setTitle(getString(R.string.tipologia)).setTag(100);
        elCommessa = FormElementSpinner.createInstance().setActivity(this).setSpinnerObject(opzioni.get(2))
                .setValue(trova(opzioni.get(2), p != null ? p.getID_COMMESSA() : "")).setTitle(getString(R.string.commessa)).setTag(200);
        // The entry's quote id is numeric and is turned into a string to match the option keys, so
        // 0 selects the blank quote.
        elPreventivo = FormElementSpinner.createInstance().setActivity(this).setSpinnerObject(opzioni.get(1))
                .setValue(trova(opzioni.get(1), p != null ? String.valueOf(p.getID_PREVENTIVO()) : "0")).setTitle(getString(R.string.preventivo)).setTag(300);
        elOreOrdinarie = FormElement.createInstance().setType(3).setTitle(getString(R.string.ore_ordinarie)).setTag(400)
                .setValue(p != null ? ore(p.getH_ORD()) : "");
        elOreStraordinario = FormElement.createInstance().setType(3).setTitle(getString(R.string.ore_straordinario)).setTag(500)
                .setValue(p != null ? ore(p.getH_STRAORD()) : "");
        // time of the day of the entry
        elInizioStraordinario = FormElementDateTime.createInstance().setType(7).setTitle(getString(R.string.inizio_straordinario))
                .setTag(600).setDetafultDate(giorno).setValue(inizio);
        elOreViaggio = FormElement.createInstance().setType(3).setTitle(getString(R.string.ore_viaggio)).setTag(700)
                .setValue(p != null ? ore(p.getH_VIAGGIO()) : "");
        elSmartWorking = FormElementSwitch.createInstance().setTitle(getString(R.string.smart_working)).setTag(800);
        // The switch starts on only when the loaded entry has CHK_SMART_WORKING equal to 1.
        elSmartWorking.setValue(p != null && p.getCHK_SMART_WORKING() == 1);
        // offered only to users enabled to smart working
        elSmartWorking.setVisibility(app.getDataAccount().getINFO_UTENTE().getCHK_SMART_WORKING() == 1);

        List<FormObject> formElements = new ArrayList<>();
        formElements.add(elTipologia);
        formElements.add(elCommessa);
        formElements.add(elPreventivo);
        formElements.add(elOreOrdinarie);
        formElements.add(elOreStraordinario);
        formElements.add(elInizioStraordinario);
        formElements.add(elOreViaggio);
        formElements.add(elSmartWorking);
        mFormBuilder.addFormElements(formElements);
        mFormBuilder.refreshView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_invia_elimina, menu);
        // Deleting needs an existing row, so the action is hidden for a new entry.
        menu.findItem(R.id.delete).setVisible(k3Riga != 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // elTipologia is null until setupForm() has run, so a send tapped while data is loading,
        // or after a load failed, does nothing.
        if (id == R.id.invia && elTipologia != null) {
            salvaPresenza();
        } else if (id == R.id.delete) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.vuoi_eliminare_presenza))
                    .setConfirmText(getResources().getString(R.string.elimina))
                    .setCancelText(getResources().getString(R.string.annulla))
                    .setConfirmClickListener(sDialog -> {
                        // The confirmation dialog is closed before the delete call opens the
                        // progress dialog.
                        sDialog.dismiss();
                        eliminaPresenza();
                    })
                    .show();
        }
        return super.onOptionsItemSelected(item);
    }

    /** The typed hours, with a decimal comma or point; 0 when empty or a lone separator. */
    private static double numero(FormElement el) {
        return el.getValue() == null || el.getValue().isEmpty() ? 0 : NumberUtils.toDouble(el.getValue().replace(",", "."));
    }

    public void salvaPresenza() {
        // The blank type placeholder has an empty key, so this refuses a form where no type was
        // picked.
        if (elTipologia.getValue().getKey().isEmpty()) {
            showMessage(getResources().getString(R.string.tipologia_obbligatoria));
            return;
        }
        // At least one kind of hours must be given: 0 + 0 + 0 is refused, while 2 ordinary hours
        // and nothing else pass.
        if (numero(elOreOrdinarie) + numero(elOreStraordinario) + numero(elOreViaggio) == 0) {
            showMessage(getResources().getString(R.string.ore_obbligatorie));
            return;
        }

        POST_PRESENZA presenza = new POST_PRESENZA();
        presenza.setID_OPERATORE(app.getDataAccount().getINFO_UTENTE().getID_OPERATORE());
        presenza.setDT_PRESENZA(dtPresenza);
        presenza.setTB_TIPOLOGIA(elTipologia.getValue().getKey());
        presenza.setID_COMMESSA(elCommessa.getValue().getKey());
        // The quote key is parsed as an int; the blank choice gives 0.
        presenza.setID_PREVENTIVO(Integer.parseInt(elPreventivo.getValue().getKey()));
        presenza.setH_ORD(numero(elOreOrdinarie));
        presenza.setH_STRAORD(numero(elOreStraordinario));
        presenza.setINIZIO_STRAORD(elInizioStraordinario.getValue());
        presenza.setH_VIAGGIO(numero(elOreViaggio));
        presenza.setCHK_SMART_WORKING(elSmartWorking.getValue() ? 1 : 0);
        // A row number other than 0 marks the post as an edit of that row; 0 marks a new entry.
        presenza.setIS_EDIT(k3Riga != 0);
        presenza.setK3_RIGA(k3Riga);

        showProgress();
        subscriptions.add(mAPIService.postPresenza(app.getHeaderAuth(), presenza, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(risposta()));
    }

    public void eliminaPresenza() {
        showProgress();
        subscriptions.add(mAPIService.postDeletePresenzaByID(app.getHeaderAuth(), chiave(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(risposta()));
    }

    /**
     * Status 200 in the body closes the screen with RESULT_OK; otherwise the server message shows.
     */
    private Subscriber<Response<ResponseSimpleDataModel>> risposta() {
        // A fresh subscriber is built for each call, since an RxJava subscriber cannot be
        // subscribed again once its call has finished.
        return new Subscriber<Response<ResponseSimpleDataModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                pDialog.dismiss();
                showMessage(getResources().getString(R.string.no_internet_connection));
            }

            @Override
            public void onNext(Response<ResponseSimpleDataModel> response) {
                pDialog.dismiss();
                // Retrofit gives no body for a non-2xx status, so that case shows the generic
                // server error.
                if (response.body() == null) {
                    showMessage(getResources().getString(R.string.errore_server));
                } else if (response.body().getStatus() == HttpURLConnection.HTTP_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    showMessage(response.body().getMessage());
                }
            }
        };
    }
}
