/*
 * Lets the user edit or delete one diary event, which arrives as a serialized EventoDiario in the
 * launching intent or is restored from saved state after recreation. onCreate fills the causale
 * list before it builds a four-row form, because setupForm reads that list. Picking a spinner
 * entry writes its code straight into the event. The time row is copied into the event only when
 * the send item is chosen. Both send and delete post to the API off the main thread; a reply with
 * status 200 returns RESULT_OK with a flag extra and closes the screen, and any other outcome
 * shows a warning dialog and keeps it open.
 */
package com.welritec.app_dipendenti.activities.CheckIn;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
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
import com.welritec.app_dipendenti.models.POST_DELETE_EVENTO_DIARIO;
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
 * Serves as the form's callback for date/time and spinner rows, since setupForm registers this
 * instance on the date, time and spinner elements.
 */
public class EventoDiarioDetailsActivity extends AppCompatActivity implements  DateTimeCallBack, SpinnerCallBack {
    private App app;
    public APIService mAPIService;
    /**
     * One progress dialog is shared by the send and delete requests; each request reconfigures and
     * shows it, and each onNext and onError dismisses it before showing any result dialog.
     */
    private SweetAlertDialog pDialog;
    /**
     * Kept so onDestroy can unsubscribe a send or delete request that is still running when the
     * screen closes.
     */
    private Subscription inviaSubscription;
    private Subscription deleteSubscription;

    public static final String EVENTO_ITEM = "EVENTO_ITEM";
    /**
     * The event being edited: callbackReturn writes the chosen causale code into it,
     * inviaButtonPressed writes the formatted time into its ora before sending the whole object as
     * the request body, and onSaveInstanceState stores it.
     */
    private EventoDiario eventoItem;
    public FormBuildHelper mFormBuilder;
    private FormElementDateTime elementDate;
    private FormElementDateTime elementTime;
    private FormElementMemo elementMemo;
    private FormElementSpinner elementSpinnerStato;
    /**
     * Filled by fetchCausaliEvento and must be set before setupForm runs, because setupForm loops
     * over it to build the spinner choices.
     */
    public List<CausaleEvento> causali;
    public ArrayList<FormSpinnerObject> objStato;
    /**
     * The spinner choice whose key equals the event's current causale code; it stays null when no
     * code matches, so the spinner gets no preset value.
     */
    public FormSpinnerObject posStatoSpinner = null;

    /**
     * Result extras read by ListaDiarioActivity: a successful delete puts EXTRA_ELIMINATO and a
     * successful edit puts EXTRA_MODIFICATO, each set to EXTRA_VALUE_OK, and the reader falls back
     * to EXTRA_VALUE_NO when an extra is absent.
     */
    public static String EXTRA_ELIMINATO = "eliminato";
    public static String EXTRA_MODIFICATO = "modificato";
    public static int EXTRA_VALUE_OK = 1;
    public static int EXTRA_VALUE_NO = 0;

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
        setContentView(R.layout.activity_evento_diario_details);

        app = (App) getApplicationContext();

        Bundle extras = getIntent().getExtras();
        // A fresh launch reads the event from the intent, while a recreated activity reads the
        // copy saved in onSaveInstanceState; that copy carries a causale already picked, but the
        // time row's value is not in it until sending.
        if (savedInstanceState == null) {
            if (extras != null) {
                eventoItem = (EventoDiario) extras.get(EVENTO_ITEM);
            }
        } else {
            eventoItem = (EventoDiario) savedInstanceState.getSerializable(EVENTO_ITEM);
        }

        setTitle("Modifica Evento");

        objStato = new ArrayList<>();

        pDialog = new SweetAlertDialog(EventoDiarioDetailsActivity.this, SweetAlertDialog.PROGRESS_TYPE);

        RecyclerView rv = (RecyclerView) this.findViewById(R.id.recyclerView);
        // The helper renders the form rows into this RecyclerView. fetchCausaliEvento has to run
        // before setupForm, since setupForm iterates causali to fill the spinner.
        mFormBuilder = new FormBuildHelper(this, this, rv, getSupportFragmentManager());

        // chiamata per getire la causale
        fetchCausaliEvento();
        // setup dell'interfaccia
        setupForm();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the send and delete items that onOptionsItemSelected dispatches on.
        getMenuInflater().inflate(R.menu.menu_invia_elimina, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both handled ids start work that finishes asynchronously; the super call still runs
        // afterwards for every id, including ones not matched here.
        switch (id) {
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
     * Sends the edited event. The progress dialog is made non-cancelable, so it stays up until one
     * of the subscriber callbacks dismisses it.
     */
    private void inviaButtonPressed() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        // Writes the time row's Date back in the same 'T' pattern that setupForm parses, so the
        // date and time held by that Date go into ora; the causale already holds whatever the
        // spinner set.
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        eventoItem.setOra(format2.format((Date) elementTime.getValue()));

        mAPIService = ApiUtils.getAPIService();
        // The request runs on a new thread and its callbacks are delivered on the main thread,
        // where they can show dialogs and finish the activity.
        inviaSubscription = mAPIService.postModificaEventoDiario(app.getHeaderAuth(), eventoItem, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<RESPONSE_GENERIC>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(final Throwable e) {
                        pDialog.dismiss();
                        // Shows the text of the wrapped cause when the error has one, otherwise
                        // the error's own text.
                        new SweetAlertDialog(EventoDiarioDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
                                .setContentText(e.getCause() != null ? e.getCause().toString() : e.toString())
                                .setConfirmText(getResources().getString(R.string.ok))
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.cancel();
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onNext(final Response<RESPONSE_GENERIC> response) {
                        RESPONSE_GENERIC obj = response.body();

                        pDialog.dismiss();

                        // A null body, as Retrofit gives for a non-2xx HTTP reply, leads to a
                        // fixed failure message instead of reading the status.
                        if (obj == null) {
                            new SweetAlertDialog(EventoDiarioDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getResources().getString(R.string.app_name))
                                    .setContentText("Errore! Non è stato possibile modificare l'evento")
                                    .setConfirmText(getResources().getString(R.string.ok))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.cancel();
                                        }
                                    })
                                    .show();
                        }
                        else {
                            // Only an in-body status of 200 counts as success. The caller then
                            // gets RESULT_OK with EXTRA_MODIFICATO set to EXTRA_VALUE_OK, which
                            // makes ListaDiarioActivity reload, and this screen closes.
                            if (obj.getStatus() == 200) {
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra(EXTRA_MODIFICATO, EXTRA_VALUE_OK);
                                setResult(RESULT_OK,returnIntent);
                                finish();
                            }
                            else {
                                // errore nella comunicazione
                                new SweetAlertDialog(EventoDiarioDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(getString(R.string.app_name))
                                        .setContentText(response.body().getMessage())
                                        .setConfirmText(getResources().getString(R.string.ok))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                    }
                });
    }

    /**
     * Asks for confirmation first. Only the confirm button calls deleteEvento, after closing the
     * question dialog, while the cancel button just closes it.
     */
    private void eliminaButtonPressed() {

        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getResources().getString(R.string.app_name))
                .setContentText("Vuoi eliminare l'evento'?")
                .setConfirmText(getResources().getString(R.string.elimina))
                .setCancelText(getResources().getString(R.string.annulla))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        deleteEvento();
                    }
                })
                .show();
    }

    /**
     * Deletes the event by sending only its id in a POST_DELETE_EVENTO_DIARIO body; the reply
     * handling follows the same steps as inviaButtonPressed.
     */
    private void deleteEvento() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        POST_DELETE_EVENTO_DIARIO obj = new POST_DELETE_EVENTO_DIARIO();
        obj.setID_EVENTO_DIARIO(eventoItem.getIdEvento());

        mAPIService = ApiUtils.getAPIService();
        deleteSubscription = mAPIService.postDeleteEventoDiario(app.getHeaderAuth(), obj, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<RESPONSE_GENERIC>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(final Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(EventoDiarioDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
                                .setContentText(e.getCause() != null ? e.getCause().toString() : e.toString())
                                .setConfirmText(getResources().getString(R.string.ok))
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.cancel();
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onNext(final Response<RESPONSE_GENERIC> response) {
                        RESPONSE_GENERIC obj = response.body();

                        pDialog.dismiss();

                        if (obj == null) {
                            new SweetAlertDialog(EventoDiarioDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getResources().getString(R.string.app_name))
                                    .setContentText("Errore! Non è stato possibile eliminare l'evento")
                                    .setConfirmText(getResources().getString(R.string.ok))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.cancel();
                                        }
                                    })
                                    .show();
                        }
                        else {
                            // Status 200 returns RESULT_OK with EXTRA_ELIMINATO set to
                            // EXTRA_VALUE_OK and closes the screen, so ListaDiarioActivity fetches
                            // its list again.
                            if (obj.getStatus() == 200) {
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra(EXTRA_ELIMINATO, EXTRA_VALUE_OK);
                                setResult(RESULT_OK,returnIntent);
                                finish();
                            }
                            else {
                                // errore nella comunicazione
                                new SweetAlertDialog(EventoDiarioDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(getString(R.string.app_name))
                                        .setContentText(response.body().getMessage())
                                        .setConfirmText(getResources().getString(R.string.ok))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                    }
                });
    }

    /**
     * Unsubscribing stops a pending reply from reaching callbacks that would show dialogs on, or
     * finish, an activity already being destroyed. Dismissing the progress dialog keeps it from
     * staying attached to the closing window.
     */
    @Override
    protected void onDestroy() {
        if (inviaSubscription != null) {
            inviaSubscription.unsubscribe();
        }
        if (deleteSubscription != null) {
            deleteSubscription.unsubscribe();
        }
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable(EVENTO_ITEM, eventoItem);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Builds four rows from eventoItem and hands them to the form helper: a read-only date, an
     * editable time, an editable causale spinner and read-only notes. Tags 300, 400, 900 and 1300
     * label the rows, and callbackReturn acts only on 900.
     */
    public void setupForm() {
        // The first parse uses a space between date and time. A failure is swallowed and leaves d
        // null, so the date and time rows start with no value until the second parse below.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date d = null;
        try {
            d = df.parse(eventoItem.getOra());
        } catch (Exception e) { }

        FormSpinnerObject firstVoice = new FormSpinnerObject();
        firstVoice.setKey("");
        firstVoice.setValue("-");

        // get the date & time
        Calendar cal = Calendar.getInstance();
        if (d != null) {
            cal.setTime(d);
        }

        elementDate = FormElementDateTime.createInstance()
                .setTitle("Data")
                .setType(6)
                .setValue(d)
                .setEnabled(false)
                .setCallback(this)
                .setTag(300);

        elementTime = FormElementDateTime.createInstance()
                .setTitle("Ora")
                .setType(7)
                .setValue(d)
                .setEnabled(true)
                .setCallback(this)
                .setTag(400);

        // Each causale becomes one spinner choice in list order, keyed by its code. The choice
        // matching the event's causale becomes the preset; if two codes were equal, the later one
        // would win.
        for (int i = 0; i < causali.size(); i++){
            FormSpinnerObject obj = new FormSpinnerObject();
            obj.setKey(causali.get(i).getCodice());
            obj.setValue(causali.get(i).getDescrizione());

            objStato.add(obj);

            if (causali.get(i).getCodice().equals(eventoItem.getCausale())) {
                posStatoSpinner = obj;
            }
        }

        elementSpinnerStato = FormElementSpinner.createInstance().setTitle(getResources().getString(R.string.stato))
                .setActivity(this)
                .setContext(this)
                .setCallback(this)
                .setSpinnerObject(objStato)
                .setEnabled(true)
                .setTag(900)
                .setRefresh(true);

        elementMemo = FormElementMemo.createInstance().setTitle(getResources().getString(R.string.note))
                .setTag(1300)
                .setEnabled(false);

        // Applies the preset after the spinner is built; the value is null when the event's
        // causale matched none of the four codes.
        elementSpinnerStato.setValue(posStatoSpinner);
        elementMemo.setValue(eventoItem.getNote());

        // The second parse expects a 'T' between date and time, the same pattern
        // inviaButtonPressed formats with. On success it replaces both rows' values; on failure
        // the values from the first parse stay and the error is only logged.
        SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        try {
            elementDate.setValue(serverDateFormat.parse(eventoItem.getOra()));
            elementTime.setValue(serverDateFormat.parse(eventoItem.getOra()));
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

    /**
     * No request is made: the choices are built locally from four fixed codes with localized
     * descriptions, in the order the spinner will list them. Each call replaces causali with a new
     * list.
     */
    public void fetchCausaliEvento() {
        causali = new ArrayList<>();
        CausaleEvento causale = new CausaleEvento();
        causale.setCodice("INIZIO_ATTIVITA");
        causale.setDescrizione(getString(R.string.inizio_attivita));
        causali.add(causale);

        CausaleEvento causale2 = new CausaleEvento();
        causale2.setCodice("INIZIO_VIAGGIO");
        causale2.setDescrizione(getString(R.string.inizio_viaggio));
        causali.add(causale2);

        CausaleEvento causale3 = new CausaleEvento();
        causale3.setCodice("INIZIO_PAUSA");
        causale3.setDescrizione(getString(R.string.inizio_pausa));
        causali.add(causale3);

        CausaleEvento causale4 = new CausaleEvento();
        causale4.setCodice("FINE_APPUNTAMENTO");
        causale4.setDescrizione(getString(R.string.fine_appuntamento));
        causali.add(causale4);
    }

    @Override
    public void callbackReturn(FormSpinnerObject object, Object tag, Spinner spr) {
        int step = (int)tag;
        switch(step) {
            case 900: {
                // stato modifica
                eventoItem.setCausale(object.getKey());
            }
            break;

        }
    }

    @Override
    public void callbackDateTimeReturn(Date date, FormElementDateTime element, Object tag) {
    }
}
