/*
 * Lets the user attach a new note to an activity whose id arrives as an intent extra and survives
 * recreation through the saved-state bundle. onCreate builds a two-field form (a type spinner and
 * a free-text memo) on a RecyclerView, then asks the API for the note types. The results fill the
 * list backing the spinner, and the spinner is redrawn by its tag. The send menu item checks that
 * a type is chosen, posts a NotaAttivita and, on HTTP 200, returns RESULT_OK to the caller and
 * closes. Both network subscriptions and the shared progress dialog are released in onDestroy.
 */
package com.welritec.app_dipendenti.activities.Attivita;

import android.content.Context;
import android.content.Intent;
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
import com.welritec.app_dipendenti.models.AccountDataModel;
import com.welritec.app_dipendenti.models.NotaAttivita;
import com.welritec.app_dipendenti.models.TipoNotaAttivita;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.welritec.formmaster.helper.FormBuildHelper;
import me.welritec.formmaster.model.FormElementMemo;
import me.welritec.formmaster.model.FormElementSpinner;
import me.welritec.formmaster.model.FormObject;
import me.welritec.formmaster.model.FormSpinnerObject;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Form screen for a new note; its spinner options come from the server and its result goes back to
 * the launching screen.
 */
public class AttivitaNuovaNotaActivity extends AppCompatActivity {

    /**
     * Links the spinner created in setupForm to the refreshItemByTag call made once the types
     * arrive, so both must use this value.
     */
    private static int TAG_TIPOLOGIE = 12;
    /**
     * The same key is used to read the incoming intent extra and to save and restore the id across
     * recreation.
     */
    public static String ATTIVITA_ID_EXTRA = "ID_ATTIVITA_EXTRA";

    @BindView(R.id.recyclerViewNuovaNota) RecyclerView recyclerView;

    private FormBuildHelper mFormBuilder;
    private FormElementSpinner spinnerTipologia;
    private FormElementMemo elNotes;
    /**
     * Option list handed to the spinner in setupForm, and later filled in onCompleted of the types
     * request.
     */
    private ArrayList<FormSpinnerObject> objTipo;

    private App app;

    private String idAttivita;

    private APIService mAPIService;
    /**
     * Written by onNext and read by onCompleted; it stays null if the response had no body.
     */
    public List<TipoNotaAttivita> tipologieList;

    private SweetAlertDialog pDialog;
    private Subscription tipologieSubscription;
    private Subscription inviaSubscription;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context for ViewPump, then forces the locale from App.getLocale so this
        // screen's resources use the app's chosen language.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        Configuration override = new Configuration();
        override.locale = App.getLocale(newBase);
        applyOverrideConfiguration(override);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nota_attivita_nuova);

        ButterKnife.bind(this);

        app = (App) getApplicationContext();

        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

        Bundle extras = getIntent().getExtras();

        // On first creation the id comes from the intent. After recreation it comes from the
        // bundle written in onSaveInstanceState. If the intent has no extras, the id stays null
        // and is posted as null.
        if (savedInstanceState == null) {

            if(extras != null) {
                idAttivita = (String) extras.get(ATTIVITA_ID_EXTRA);
            }


        } else {
            idAttivita = (String) savedInstanceState.getSerializable(ATTIVITA_ID_EXTRA);
        }

        setTitle(getResources().getString(R.string.nuova_nota));

        // Needs recyclerView, so it must come after ButterKnife.bind.
        mFormBuilder = new FormBuildHelper(AttivitaNuovaNotaActivity.this, this, recyclerView, this.getSupportFragmentManager());
        // Created before setupForm so the spinner gets a real list that onCompleted can later
        // append to.
        objTipo = new ArrayList<>();

        // setupForm runs before fetchTipologie so the element tagged TAG_TIPOLOGIE exists when the
        // types request completes and refreshes it.
        setupForm();
        fetchTipologie();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ATTIVITA_ID_EXTRA, idAttivita);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops pending callbacks from touching views or showing dialogs for a
        // destroyed activity.
        if (tipologieSubscription != null) {
            tipologieSubscription.unsubscribe();
        }
        if (inviaSubscription != null) {
            inviaSubscription.unsubscribe();
        }
        // Dismisses the progress dialog if a request was still running, so it is not left on the
        // finishing window.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    public void setupForm() {

        spinnerTipologia = FormElementSpinner.createInstance()
                .setTitle(getResources().getString(R.string.tipo))
                .setActivity(this)
                .setContext(this)
                .setSpinnerObject(objTipo)
                .setTag(TAG_TIPOLOGIE)
                .setRefresh(true);

        elNotes = FormElementMemo.createInstance()
                .setTitle(getResources().getString(R.string.nota));

        List<FormObject> formArray = new ArrayList<>();
        formArray.add(spinnerTipologia);
        formArray.add(elNotes);

        mFormBuilder.addFormElements(formArray);
        mFormBuilder.refreshView();
    }

    /**
     * Shows a blocking progress dialog and requests the note types with the auth header and
     * current language. The subscriber's callbacks, run on the main thread, fill the spinner or
     * show a connection warning.
     */
    public void fetchTipologie() {

        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        // Not cancelable, so the user cannot interact with the form until the request ends.
        pDialog.setCancelable(false);
        pDialog.show();

        mAPIService = ApiUtils.getAPIService();

        Observable<Response<List<TipoNotaAttivita>>> observable = mAPIService.fetchTipologieNotaAttivita(app.getHeaderAuth(), AccountUtil.getCurrentLanguage());
        // The request runs on a new thread, and the callbacks are moved to the main thread because
        // they touch dialogs and the form.
        tipologieSubscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<TipoNotaAttivita>>>() {
                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();
                        // Each type becomes one spinner option, keyed by its id as text and
                        // labelled by its description; for example a type with id 4 gets key "4".
                        // A null or empty list adds nothing, and the spinner is refreshed anyway.
                        if(tipologieList != null && tipologieList.size() > 0) {
                            for(int i = 0; i < tipologieList.size(); i++) {
                                FormSpinnerObject obj = new FormSpinnerObject();
                                obj.setKey(String.valueOf(tipologieList.get(i).getIdTipo()));
                                obj.setValue(tipologieList.get(i).getDescrizione());
                                objTipo.add(obj);
                            }
                        }

                        mFormBuilder.refreshItemByTag(TAG_TIPOLOGIE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure is reported as a missing connection, whatever its cause.
                        // Under RxJava onCompleted does not follow onError, so the option list
                        // stays empty.
                        pDialog.dismiss();
                        new SweetAlertDialog(AttivitaNuovaNotaActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
                                .setContentText(getResources().getString(R.string.no_internet_connection))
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
                    public void onNext(Response<List<TipoNotaAttivita>> listResponse) {
                        // Only stores the body; a non-successful HTTP reply gives a null body
                        // here, which onCompleted then skips.
                        tipologieList = listResponse.body();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_invia, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends only when a type is chosen; otherwise it warns that the type is required. In both
        // cases the call then falls through to the superclass.
        if (item.getItemId() == R.id.invia) {
            if(isValidValues()) {
                sendRichiesta();
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.app_name))
                        .setContentText(getString(R.string.tipo_obbligatorio))
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                        })
                        .show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * True only when the spinner has a selected option whose key is non-null and non-empty; the
     * memo text is not checked and may be empty.
     */
    private boolean isValidValues() {
        return spinnerTipologia.getValue() != null && spinnerTipologia.getValue().getKey() != null && !spinnerTipologia.getValue().getKey().isEmpty();
    }

    /**
     * Builds a NotaAttivita from the form, the activity id, the current time and the logged-in
     * operator id, and posts it. The screen closes only on a 200 reply.
     */
    public void sendRichiesta() {

        // The timestamp is local time with no zone, written as year-month-day, then 'T', then
        // hour:minute:second.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        Date myDate = calendar.getTime();

        NotaAttivita obj = new NotaAttivita();
        AccountDataModel dataAccount = app.getDataAccount();
        obj.setIdAttivita(idAttivita);
        if(spinnerTipologia.getValue() != null) {
            obj.setIdTipo(spinnerTipologia.getValue().getKey());
        }
        obj.setDescrizione(elNotes.getValue());
        obj.setData(sdf1.format(myDate));
        // The author is the operator id from the account data held by App.
        obj.setIdAutore(dataAccount.getINFO_UTENTE().getID_OPERATORE());

        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        mAPIService = ApiUtils.getAPIService();
        Observable<Response<Void>> observable = mAPIService.postNotaAttivita(app.getHeaderAuth(), obj, AccountUtil.getCurrentLanguage());
        // Uses the same thread handoff as the types request; the dialog shown above is dismissed
        // in onNext or onError.
        inviaSubscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<Void>>() {
                    // Left empty because onNext and onError already handle the dialog and the
                    // outcome.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(AttivitaNuovaNotaActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
                                .setContentText(e.getCause() != null ? e.getCause().toString() : e.toString())
                                .setConfirmText(getResources().getString(R.string.ok))
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onNext(Response<Void> voidResponse) {

                        // Only exactly 200 counts as success. A reply of 201 or 204 would show the
                        // add-note error and keep the screen open.
                        if(voidResponse.code() == 200) {
                            Intent intent = new Intent();
                            // The caller receives RESULT_OK with a "result" extra of "ok".
                            intent.putExtra("result", "ok");
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            new SweetAlertDialog(AttivitaNuovaNotaActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getString(R.string.app_name))
                                    .setContentText(getResources().getString(R.string.errore_aggiungere_nota))
                                    .setConfirmText(getResources().getString(R.string.ok))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }

                        // Runs after both branches, so the progress dialog closes whether the post
                        // succeeded or not.
                        pDialog.dismiss();

                    }
                });

    }

}
