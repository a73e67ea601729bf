/*
 * Shows one daily event in an editable form and lets the user either send the changes or delete
 * the event on the server. onCreate takes the event from the intent or from saved state. It then
 * builds a fixed list of four causes with fetchCausaliEvento, and only after that runs setupForm,
 * which needs that list to fill the cause spinner. A spinner pick writes its code straight into
 * the shared eventoItem, while the edited time is read from the time field only when send is
 * pressed. Send and delete both run on a new thread and report back on the main thread; on a body
 * status of 200 they return RESULT_OK with a flag extra telling the caller which of the two
 * happened.
 */
package com.welritec.app_dipendenti.activities.ODS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.CausaleEvento;
import com.welritec.app_dipendenti.models.EventoDiario;
import com.welritec.app_dipendenti.models.ODS.POST_DELETE_EVENTO_DIARIO_ODS;
import com.welritec.app_dipendenti.models.RESPONSE_GENERIC;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.welritec.formmaster.helper.FormBuildHelper;
import me.welritec.formmaster.interfaces.DateTimeCallBack;
import me.welritec.formmaster.interfaces.SpinnerCallBack;
import me.welritec.formmaster.model.FormElementDateTime;
import me.welritec.formmaster.model.FormElementMemo;
import me.welritec.formmaster.model.FormElementSpinner;
import me.welritec.formmaster.model.FormObject;
import me.welritec.formmaster.model.FormSpinnerObject;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own form callback: the form builder reports spinner picks through callbackReturn and
 * date or time picks through callbackDateTimeReturn.
 */
public class EventoDiarioODSDetailsActivity extends AppCompatActivity implements DateTimeCallBack, SpinnerCallBack {

    /**
     * The event being edited, changed in place (cause on spinner pick, time at send) and posted
     * whole as the body of the edit call.
     */
    private EventoDiario eventoItem;

    /**
     * Extra key used both for the incoming intent and for saved state; the list screen passes the
     * literal "EVENTO_ITEM", which must stay equal to this.
     */
    public final static String EVENTO_ITEM = "EVENTO_ITEM";
    public FormBuildHelper mFormBuilder;
    public APIService mAPIService;
    /**
     * Filled by fetchCausaliEvento and looped over by setupForm, so it must be set before
     * setupForm runs.
     */
    public List<CausaleEvento> causali;
    /**
     * Spinner entries built from causali; created empty in onCreate and only appended to by
     * setupForm, so setupForm must run once per onCreate to avoid duplicate entries.
     */
    public ArrayList<FormSpinnerObject> objStato;
    /**
     * The entry whose key equals the event's current cause code; it stays null when no code
     * matches, and that null is then passed as the spinner's value.
     */
    public FormSpinnerObject posStatoSpinner = null;

    private FormElementDateTime elementDate, elementTime;
    private FormElementSpinner elementSpinnerStato;
    private FormElementMemo elementMemo;

    private SweetAlertDialog pDialog;
    /**
     * Held so that onDestroy can unsubscribe both calls.
     */
    private Subscription inviaSubscription;
    private Subscription deleteSubscription;

    private App app;

    /**
     * Result extras read by the list screen: the key tells whether the event was deleted or
     * modified, and the value is 1 (OK) when it happened; 0 (NO) is the default the caller reads
     * when the extra is absent.
     */
    public static String EXTRA_ELIMINATO = "eliminato";
    public static String EXTRA_MODIFICATO = "modificato";

    public static int EXTRA_VALUE_OK = 1;
    public static int EXTRA_VALUE_NO = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context for ViewPump and forces the locale from App.getLocale, so every
        // resource string on this screen uses that language. applyOverrideConfiguration must run
        // here, before resources are first used.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        Configuration config = new Configuration();
        config.locale = App.getLocale(newBase);
        applyOverrideConfiguration(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evento_diario_details);

        app = (App) getApplicationContext();

        Bundle b = getIntent().getExtras();

        // On first start the event comes from the intent extras; after recreation it comes from
        // the copy stored in onSaveInstanceState, which already holds any cause picked before.
        if (savedInstanceState == null) {
            if (b != null) {
                eventoItem = (EventoDiario) b.get(EVENTO_ITEM);
            }
        } else {
            eventoItem = (EventoDiario) savedInstanceState.getSerializable(EVENTO_ITEM);
        }

        setTitle("Modifica Evento");
        objStato = new ArrayList<>();

        // A single progress dialog is reused by both the send call and the delete call.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mFormBuilder = new FormBuildHelper(this, this, recyclerView, getSupportFragmentManager());

        // Order matters: setupForm loops over causali, which this call creates, so swapping the
        // two calls would hit a null list.
        fetchCausaliEvento();

        setupForm();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the event including a cause chosen on the spinner; the edited time is only copied
        // into the event at send time.
        outState.putSerializable(EVENTO_ITEM, eventoItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing drops pending results, so onNext and onError never show dialogs or call
        // finish on a destroyed activity; the progress dialog is dismissed so its window is not
        // leaked.
        if (inviaSubscription != null) {
            inviaSubscription.unsubscribe();
        }
        if (deleteSubscription != null) {
            deleteSubscription.unsubscribe();
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_invia_elimina, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handles the two items of menu_invia_elimina, yet still returns the superclass result.
        switch (item.getItemId()) {
            case R.id.invia:
                inviaButtonPressed();
                break;
            case R.id.delete:
                eliminaButtonPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the time field into the event as text, then posts the whole event. Body status 200
     * returns EXTRA_MODIFICATO=1 and closes the screen. A null body shows a fixed error, and any
     * other status shows the server's message; in both cases the form stays open for another try.
     */
    private void inviaButtonPressed() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        // Not cancellable, so the form cannot be used while the request runs; every outcome path
        // below dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

        // Uses the same 'T' pattern that setupForm parses, so an untouched value goes back as the
        // same text it arrived with.
        eventoItem.setOra(sdf1.format(elementTime.getValue()));

        mAPIService = ApiUtils.getAPIService();
        inviaSubscription = mAPIService.postModificaEventoDiarioODS(app.getHeaderAuth(), eventoItem, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<RESPONSE_GENERIC>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or conversion failure: shows the cause's text when there is one,
                        // otherwise the throwable's own text.
                        pDialog.dismiss();
                        new SweetAlertDialog(EventoDiarioODSDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
                                .setContentText(e.getCause() != null ? e.getCause().toString() : e.toString())
                                .setConfirmText(getResources().getString(R.string.ok))
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onNext(final Response<RESPONSE_GENERIC> response) {
                        RESPONSE_GENERIC respL = response.body();

                        pDialog.dismiss();

                        // Retrofit leaves body() null when no body could be read, for example on a
                        // non-2xx HTTP reply, so only a fixed message can be shown.
                        if (respL == null) {

                            new SweetAlertDialog(EventoDiarioODSDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getResources().getString(R.string.app_name))
                                    .setContentText("Errore! Non è stato possibile modificare l'evento")
                                    .setConfirmText(getResources().getString(R.string.ok))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                        }
                                    })
                                    .show();

                        } else if (respL.getStatus() == 200) {

                            // The status checked is the one inside the response body, not the HTTP
                            // code. setResult comes before finish so the caller's onActivityResult
                            // receives the flag.
                            Intent result = new Intent();
                            result.putExtra(EXTRA_MODIFICATO, EXTRA_VALUE_OK);
                            setResult(Activity.RESULT_OK, result);
                            finish();

                        } else {
                            // Any other body status shows the server's own message and keeps the
                            // screen open.
                            new SweetAlertDialog(EventoDiarioODSDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getString(R.string.app_name))
                                    .setContentText(response.body().getMessage())
                                    .setConfirmText(getResources().getString(R.string.ok))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                });

    }

    /**
     * Asks for confirmation first; only the confirm button reaches deleteEvento, while cancel just
     * closes the prompt.
     */
    private void eliminaButtonPressed() {

        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getResources().getString(R.string.app_name))
                .setContentText("Vuoi eliminare l'evento'?")
                .setConfirmText(getResources().getString(R.string.elimina))
                .setCancelText(getResources().getString(R.string.annulla))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sDialog) {
                        // Closes the prompt before deleteEvento opens its progress dialog.
                        sDialog.cancel();
                        deleteEvento();
                    }
                })
                .show();
    }

    /**
     * Sends only the event id to the delete endpoint. Response handling matches
     * inviaButtonPressed, except that success returns EXTRA_ELIMINATO=1.
     */
    private void deleteEvento() {

        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        POST_DELETE_EVENTO_DIARIO_ODS pData = new POST_DELETE_EVENTO_DIARIO_ODS();
        pData.setID_EVENTO_DIARIO(eventoItem.getIdEvento());

        mAPIService = ApiUtils.getAPIService();
        deleteSubscription = mAPIService.postDeleteEventoDiarioODS(app.getHeaderAuth(), pData, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<RESPONSE_GENERIC>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(EventoDiarioODSDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
                                .setContentText(e.getCause() != null ? e.getCause().toString() : e.toString())
                                .setConfirmText(getResources().getString(R.string.ok))
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onNext(final Response<RESPONSE_GENERIC> response) {
                        RESPONSE_GENERIC respL = response.body();

                        pDialog.dismiss();

                        if (respL == null) {

                            new SweetAlertDialog(EventoDiarioODSDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getResources().getString(R.string.app_name))
                                    .setContentText("Errore! Non è stato possibile eliminare l'evento")
                                    .setConfirmText(getResources().getString(R.string.ok))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                        }
                                    })
                                    .show();

                        } else if (respL.getStatus() == 200) {

                            // Seeing this flag makes the list screen fetch its events again.
                            Intent result = new Intent();
                            result.putExtra(EXTRA_ELIMINATO, EXTRA_VALUE_OK);
                            setResult(Activity.RESULT_OK, result);
                            finish();

                        } else {
                            new SweetAlertDialog(EventoDiarioODSDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getString(R.string.app_name))
                                    .setContentText(response.body().getMessage())
                                    .setConfirmText(getResources().getString(R.string.ok))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
    }

    /**
     * Builds four rows from eventoItem: a read-only date, an editable time, the cause spinner and
     * a read-only note. The stored time is parsed twice. A failure with the first, space-separated
     * pattern is swallowed and leaves date null. A success with the later 'T' pattern replaces the
     * date and time values. If neither pattern parses, both fields hold null.
     */
    public void setupForm() {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;

        try {
            date = df.parse(eventoItem.getOra());
        } catch (Exception e) {

        }

        FormSpinnerObject spO = new FormSpinnerObject();
        spO.setKey("");
        spO.setValue("-");

        Calendar cal = Calendar.getInstance();
        if (date != null) cal.setTime(date);

        elementDate = FormElementDateTime.createInstance()
                .setTitle("Data")
                .setType(6)
                .setValue(date)
                .setEnabled(false)
                .setCallback(this)
                .setTag(300);


        elementTime = FormElementDateTime.createInstance()
                .setTitle("Ora")
                .setType(7)
                .setValue(date)
                .setEnabled(true)
                .setCallback(this)
                .setTag(400);

        // Each cause becomes an entry keyed by its code and labelled with its translated
        // description. The entry matching the event's cause becomes the selection; the four codes
        // are distinct, so at most one matches.
        for(int i = 0; i < causali.size(); i++) {
            FormSpinnerObject so = new FormSpinnerObject();

            so.setKey(causali.get(i).getCodice());
            so.setValue(causali.get(i).getDescrizione());


            objStato.add(so);
            if(causali.get(i).getCodice().equals(eventoItem.getCausale())) posStatoSpinner = so;

        }

        // Tag 900 is the value callbackReturn checks to recognise picks from this spinner.
        elementSpinnerStato = FormElementSpinner.createInstance()
                .setTitle(getResources().getString(R.string.stato))
                .setActivity(EventoDiarioODSDetailsActivity.this)
                .setContext(EventoDiarioODSDetailsActivity.this)
                .setCallback(EventoDiarioODSDetailsActivity.this)
                .setSpinnerObject(objStato)
                .setEnabled(true)
                .setTag(900)
                .setRefresh(true);

        elementMemo = FormElementMemo.createInstance()
                .setTitle(getResources().getString(R.string.note))
                .setTag(1300).setEnabled(false);

        // Null here when the event's cause is none of the four codes.
        elementSpinnerStato.setValue(posStatoSpinner);
        elementMemo.setValue(eventoItem.getNote());

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

        try {
            // A ParseException is only logged, and the values from the first parse stay in place.
            elementDate.setValue(sdf1.parse(eventoItem.getOra()));
            elementTime.setValue(sdf1.parse(eventoItem.getOra()));
        } catch (ParseException e) {
            Log.d("AG", e.toString());
        }

        List<FormObject> formItems = new ArrayList<>();
        formItems.add(elementDate);
        formItems.add(elementTime);
        formItems.add(elementSpinnerStato);
        formItems.add(elementMemo);

        mFormBuilder.addFormElements(formItems);
        mFormBuilder.refreshView();
    }

    @Override
    public void callbackDateTimeReturn(Date value, FormElementDateTime object, Object tag) {

    }

    /**
     * Builds a fixed local list of four causes and makes no network call. The codes are what
     * callbackReturn writes into the event; the descriptions come from string resources in the
     * forced locale. Each call replaces causali with a new list.
     */
    public void fetchCausaliEvento() {

        causali = new ArrayList<>();

        CausaleEvento rt = new CausaleEvento();
        rt.setCodice("INIZIO_ATTIVITA");
        rt.setDescrizione(getString(R.string.inizio_attivita));
        causali.add(rt);

        CausaleEvento rd = new CausaleEvento();
        rd.setCodice("INIZIO_VIAGGIO");
        rd.setDescrizione(getString(R.string.inizio_viaggio));
        causali.add(rd);

        CausaleEvento rp = new CausaleEvento();
        rp.setCodice("INIZIO_PAUSA");
        rp.setDescrizione(getString(R.string.inizio_pausa));
        causali.add(rp);

        CausaleEvento np = new CausaleEvento();
        np.setCodice("FINE_APPUNTAMENTO");
        np.setDescrizione(getString(R.string.fine_appuntamento));
        causali.add(np);
    }

    @Override
    public void callbackReturn(FormSpinnerObject item, Object tag, Spinner spinner) {

        if((int) tag == 900) {
            eventoItem.setCausale(item.getKey());
        }
    }
}
