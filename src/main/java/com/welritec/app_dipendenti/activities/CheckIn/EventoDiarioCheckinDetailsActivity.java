/*
 * Lets the user edit or delete one daily check-in event, received as a serializable extra or
 * restored from saved state. onCreate fills the fixed list of reasons before it builds a form with
 * four fields: date, time, reason spinner and read-only notes. The spinner callback writes the
 * chosen reason straight into the event. The edited time is read from the form only when the send
 * menu item is pressed. Both the send and the delete requests run through RxJava; on a body status
 * of 200 they return RESULT_OK with a flag extra and finish, and otherwise they show a warning
 * dialog.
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
import com.welritec.app_dipendenti.models.POST_DELETE_EVENTO_DIARIO_CHECKIN;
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

public class EventoDiarioCheckinDetailsActivity extends AppCompatActivity implements DateTimeCallBack, SpinnerCallBack {

    public static final String EVENTO_ITEM = "EVENTO_ITEM";
    /**
     * The event being edited; it is changed in place by the spinner callback and by
     * inviaButtonPressed, and it is what gets posted to the server.
     */
    private EventoDiario eventoItem;
    public APIService mAPIService;
    private App app;
    private SweetAlertDialog pDialog;
    /**
     * Reason choices built locally by fetchCausaliEvento; setupForm reads it, so it must be filled
     * first.
     */
    public List<CausaleEvento> causali;
    private FormElementDateTime elementDate;
    private FormElementDateTime elementTime;
    private FormElementSpinner elementSpinnerStato;
    private FormElementMemo elementMemo;
    public FormBuildHelper mFormBuilder;
    /**
     * Spinner entries built from causali in the same order; setupForm appends to it, so it holds
     * one copy of the reasons only while setupForm runs once per activity instance.
     */
    public ArrayList<FormSpinnerObject> objStato;
    /**
     * Entry whose key equals the event's current reason, chosen in setupForm; it stays null when
     * no reason code matches, so the spinner starts with no selection.
     */
    public FormSpinnerObject posStatoSpinner = null;
    /**
     * Kept so onDestroy can unsubscribe and stop a late response from dismissing dialogs or
     * finishing an activity that is already gone.
     */
    private Subscription inviaSubscription;
    private Subscription deleteSubscription;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with ViewPump first, then forces the app-chosen locale, so resources
        // resolved by this activity use that language rather than the system one.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        Configuration overrideConfiguration = new Configuration();
        overrideConfiguration.locale = App.getLocale(newBase);
        applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evento_diario_details);
        app = ((App) this.getApplicationContext());
        Bundle extras = getIntent().getExtras();
        // On a fresh start the event comes from the intent extras, and if there are no extras it
        // stays null. On recreation the copy saved in onSaveInstanceState is used, so reason
        // changes made before a rotation survive.
        if (savedInstanceState == null) {
            if (extras != null)
                eventoItem = (EventoDiario) extras.get(EVENTO_ITEM);
        } else {
            eventoItem = (EventoDiario) savedInstanceState.getSerializable(EVENTO_ITEM);
        }
        setTitle("Modifica Evento");
        objStato = new ArrayList<>();
        // One progress dialog is created here and reused by both the send and the delete requests.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        RecyclerView layoutRC = (RecyclerView) findViewById(R.id.recyclerView);
        mFormBuilder = new FormBuildHelper(this, this, layoutRC, getSupportFragmentManager());
        // Must precede setupForm, which iterates causali and would fail on a null list.
        fetchCausaliEvento();
        setupForm();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_invia_elimina, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both actions are handled here, but the method still returns the superclass result, so
        // other menu ids fall through to default handling.
        switch (id){
            case R.id.delete:
                eliminaButtonPressed();
                break;
            case R.id.invia:
                inviaButtonPressed();
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Result extra keys for the calling screen: a successful edit sets EXTRA_MODIFICATO and a
     * successful delete sets EXTRA_ELIMINATO, each to EXTRA_VALUE_OK.
     */
    public static String EXTRA_MODIFICATO = "modificato";
    public static String EXTRA_ELIMINATO = "eliminato";
    public static int EXTRA_VALUE_OK = 1;
    public static int EXTRA_VALUE_NO = 0;

    /**
     * Sends the edited event. Only the time is copied from the form here, because
     * callbackDateTimeReturn does nothing. The reason is already in eventoItem through
     * callbackReturn.
     */
    private void inviaButtonPressed(){
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        // Not cancelable, so the user cannot leave the wait dialog and send again while a request
        // is running.
        pDialog.setCancelable(false);
        pDialog.show();

        // Serialises the form's time with a literal T separator, so a value at 14:05:00 is sent as
        // the date part followed by T14:05:00. The full date-time replaces the event's ora string.
        SimpleDateFormat postFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        String time = postFormat.format(elementTime.getValue());
        eventoItem.setOra(time);

        mAPIService = ApiUtils.getAPIService();
        // The network call runs on a new thread, and the callbacks are delivered on the main
        // thread so they can touch dialogs and finish the activity.
        inviaSubscription = mAPIService.postModificaEventoDiarioCheckin(app.getHeaderAuth(), eventoItem, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<RESPONSE_GENERIC>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        // Shows the exception's cause when there is one, otherwise the exception
                        // itself.
                        new SweetAlertDialog(EventoDiarioCheckinDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
                                .setContentText((e.getCause() != null ? e.getCause() : e).toString())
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

                        // The progress dialog is dismissed before any branch, so every outcome
                        // leaves it closed.
                        RESPONSE_GENERIC responseBody = response.body();
                        pDialog.dismiss();
                        // A null body, for example on a non-2xx HTTP reply, is reported with a
                        // fixed message.
                        if (responseBody == null) {
                            new SweetAlertDialog(EventoDiarioCheckinDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                        } else {
                            // Success is judged by the status field inside the response body, not
                            // by the HTTP code.
                            if (responseBody.getStatus() == 200) {
                                Intent intent = new Intent();
                                intent.putExtra(EXTRA_MODIFICATO, EXTRA_VALUE_OK);
                                setResult(RESULT_OK, intent);
                                finish();


                            } else {
                                // Any other body status shows the server's own message, and the
                                // user stays on the screen so they can retry.
                                new SweetAlertDialog(EventoDiarioCheckinDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    }

                });
    }

    /**
     * Asks for confirmation first. Only the confirm button calls deleteEvento, after closing this
     * dialog, and cancel just closes it.
     */
    private void eliminaButtonPressed(){
        new SweetAlertDialog(EventoDiarioCheckinDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        deleteEvento();
                    }
                })
                .show();
    }

    /**
     * Deletes the event by sending only its id. It follows the same threading, dialog and result
     * handling as inviaButtonPressed, but signals success with EXTRA_ELIMINATO.
     */
    private void deleteEvento() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        POST_DELETE_EVENTO_DIARIO_CHECKIN elem = new POST_DELETE_EVENTO_DIARIO_CHECKIN();
        elem.setID_EVENTO_DIARIO(eventoItem.getIdEvento());
        mAPIService = ApiUtils.getAPIService();

        deleteSubscription = mAPIService.postDeleteEventoDiarioCheckin(app.getHeaderAuth(), elem, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<RESPONSE_GENERIC>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(EventoDiarioCheckinDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
                                .setContentText((e.getCause() != null ? e.getCause() : e).toString())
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

                        RESPONSE_GENERIC responseBody = response.body();
                        pDialog.dismiss();
                        if (responseBody == null) {
                            new SweetAlertDialog(EventoDiarioCheckinDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                        } else {
                            // On success the caller receives RESULT_OK with EXTRA_ELIMINATO set to
                            // EXTRA_VALUE_OK, and this screen closes.
                            if (responseBody.getStatus() == 200) {
                                Intent intent = new Intent();
                                intent.putExtra(EXTRA_ELIMINATO, EXTRA_VALUE_OK);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                new SweetAlertDialog(EventoDiarioCheckinDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    }

                });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the possibly edited event, so that onCreate restores it instead of the intent's
        // original.
        savedInstanceState.putSerializable(EVENTO_ITEM, eventoItem);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Each subscription is null until its request has been started, hence the checks.
        if (inviaSubscription != null) {
            inviaSubscription.unsubscribe();
        }
        if (deleteSubscription != null) {
            deleteSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Builds the form from eventoItem. The ora string is tried first with a space separator; if
     * that parse throws, date stays null. It is then tried again below with a T separator, and a
     * successful second parse overwrites both field values, so either format works.
     */
    public void setupForm() {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(eventoItem.getOra());
        } catch (Exception e) {

        }
        FormSpinnerObject objDefaultCausale = new FormSpinnerObject();
        objDefaultCausale.setKey("");
        objDefaultCausale.setValue("-");
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }

        // Date field is shown but not editable. Tag 300 has no case in callbackReturn.
        elementDate = FormElementDateTime.createInstance().
                setTitle("Data").
                setType(6).
                setValue(date).
                setEnabled(false).
                setCallback(this).
                setTag(300);

        // Time field is editable. Its value is read back only in inviaButtonPressed.
        elementTime = FormElementDateTime.createInstance().
                setTitle("Ora").
                setType(7).
                setValue(date).setEnabled(true).setCallback(this).
                setTag(400);

        FormSpinnerObject sp = null;

        // Maps each reason's code to the spinner key and its description to the label. For
        // example, if the event's causale is INIZIO_PAUSA, the third entry becomes the initial
        // selection.
        for (int i = 0; i < causali.size(); i++) {
            sp = new FormSpinnerObject();
            sp.setKey(causali.get(i).getCodice());
            sp.setValue(causali.get(i).getDescrizione());
            objStato.add(sp);
            if (causali.get(i).getCodice().equals(eventoItem.getCausale())) {
                posStatoSpinner = sp;
            }
        }
        // Tag 900 is what callbackReturn matches to write the chosen key back into eventoItem.
        elementSpinnerStato = FormElementSpinner.createInstance()
                .setTitle(getResources().getString(R.string.stato))
                .setActivity(this)
                .setContext(this)
                .setCallback(this)
                .setSpinnerObject(objStato)
                .setEnabled(true).setTag(900).setRefresh(true);

        // Notes are shown read-only, so the note text is never changed by this screen.
        elementMemo = FormElementMemo.createInstance()
                .setTitle(getResources().getString(R.string.note))
                .setTag(1300)
                .setEnabled(false);

        elementSpinnerStato.setValue(posStatoSpinner);
        elementMemo.setValue(eventoItem.getNote());

        SimpleDateFormat postFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

        // Second parse, for ora strings with a T separator. If it fails too, the values from the
        // first attempt remain and the error is only logged.
        try {
            elementDate.setValue(postFormat.parse(eventoItem.getOra()));
            elementTime.setValue(postFormat.parse(eventoItem.getOra()));
        } catch (ParseException e) {
            Log.d("AG", e.toString());
        }

        List<FormObject> formItems = new ArrayList<>();
        formItems.add(elementDate);
        formItems.add(elementTime);
        formItems.add(elementSpinnerStato);
        formItems.add(elementMemo);
        // Order in this list is the order the fields appear in the RecyclerView.
        mFormBuilder.addFormElements(formItems);
        mFormBuilder.refreshView();
    }



    /**
     * Builds the four selectable reasons locally, with no server call. The codes are what gets
     * stored in the event, and the descriptions come from localized string resources.
     */
    public void fetchCausaliEvento() {
        causali = new ArrayList<>();
        CausaleEvento causale = new CausaleEvento();
        causale.setCodice("INIZIO_ATTIVITA");
        causale.setDescrizione(getString(R.string.inizio_attivita));
        causali.add(causale);
        CausaleEvento causale1 = new CausaleEvento();
        causale1.setCodice("INIZIO_VIAGGIO");
        causale1.setDescrizione(getString(R.string.inizio_viaggio));
        causali.add(causale1);

        CausaleEvento causale2 = new CausaleEvento();
        causale2.setCodice("INIZIO_PAUSA");
        causale2.setDescrizione(getString(R.string.inizio_pausa));
        causali.add(causale2);

        CausaleEvento causale3 = new CausaleEvento();
        causale3.setCodice("FINE_APPUNTAMENTO");
        causale3.setDescrizione(getString(R.string.fine_appuntamento));
        causali.add(causale3);
    }

    @Override
    public void callbackReturn(FormSpinnerObject value, Object tag, Spinner mSpinner) {
        // Tag is cast to int, so every spinner must be given an Integer tag. Only tag 900 updates
        // the event, storing the selected key, and other tags are ignored.
        switch ((int)tag) {
            case 900:
                eventoItem.setCausale(value.getKey());
                break;
            default:
                break;
        }

    }

    @Override
    public void callbackDateTimeReturn(Date Value, FormElementDateTime object, Object tag) {

    }

}
