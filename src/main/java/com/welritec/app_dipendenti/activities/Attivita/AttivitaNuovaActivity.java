/*
 * Shows a form for creating a new activity (attività), fills its responsabile spinner from the
 * server, and posts the completed form. onCreate builds the form at once with an empty
 * responsabile list. fetchResponsabili then shows a blocking progress dialog and, in onCompleted,
 * calls setupForm again, which only appends the fetched entries to the list the spinner already
 * holds. The picked responsabile comes back through onActivityResult. The send menu item runs
 * registraNuovaAttivita, which validates the form, builds a PostAttivita and finishes with
 * RESULT_OK when the server answers 200.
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
import com.welritec.app_dipendenti.models.PostAttivita;
import com.welritec.app_dipendenti.models.ResponsabileAttivita;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.welritec.formmaster.adapter.FormAdapter;
import me.welritec.formmaster.helper.FormBuildHelper;
import me.welritec.formmaster.interfaces.SwitchCallBack;
import me.welritec.formmaster.model.FormElementDateTime;
import me.welritec.formmaster.model.FormElementExternSpinner;
import me.welritec.formmaster.model.FormElementMemo;
import me.welritec.formmaster.model.FormElementSwitch;
import me.welritec.formmaster.model.FormObject;
import me.welritec.formmaster.model.FormSpinnerObject;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AttivitaNuovaActivity extends AppCompatActivity implements SwitchCallBack {

    /**
     * Marks the responsabile spinner; onActivityResult compares the returned element's tag with it
     * to know which field the external picker answered for.
     */
    private static int TAG_RESPONSABILE = 10020;
    public App app;
    @BindView(R.id.recyclerViewAttivitaNuova)
    RecyclerView recyclerView;

    /**
     * Options behind the responsabile spinner; setupForm appends to this same list, so entries
     * added after the form is built appear in the spinner without rebuilding it.
     */
    public ArrayList<FormSpinnerObject> objResponsabile;
    public FormElementExternSpinner elementSpinnerResponsabile;
    public FormElementDateTime elementDataScadenza;

    public FormElementMemo elementoDescrizione;

    public FormElementMemo elementNota;

    private FormElementSwitch elementSwitchAgenda;

    private FormElementSwitch elementSwitchMail;

    /**
     * Key of the last responsabile picked in onActivityResult; registraNuovaAttivita reads the key
     * from the spinner's value instead.
     */
    private String ID_RESPONSABILE = "";
    /**
     * Server list of responsabili, replaced in fetchResponsabili's onNext; it is null until then,
     * and setupForm turns null into an empty list.
     */
    public List<ResponsabileAttivita> dbResponsabili;
    public FormBuildHelper mFormBuilder;
    public SweetAlertDialog pDialog;
    Menu menu;
    public APIService mAPIService;
    public SimpleDateFormat sdfServer;
    /**
     * Kept so onDestroy can cancel the responsabili request.
     */
    private Subscription responsabiliSubscription;

    @Override
    protected void attachBaseContext(Context base) {
        // ViewPump wraps the context so its inflation interceptors apply to every view of this
        // screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
        // The override must be applied here, before the activity's resources are first used,
        // because applyOverrideConfiguration is rejected once they exist; it makes every string in
        // the form resolve in App.getLocale's language.
        Configuration config = new Configuration();
        config.locale = App.getLocale(base);
        applyOverrideConfiguration(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attivita_nuova);
        // ButterKnife.bind must run before recyclerView is handed to FormBuildHelper a few lines
        // below, or the builder would receive null.
        ButterKnife.bind(this);
        app = ((App) getApplicationContext());
        objResponsabile = new ArrayList<>();
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        mFormBuilder = new FormBuildHelper(this, this, recyclerView, getSupportFragmentManager());
        setTitle(getResources().getString(R.string.nuova_attivita));
        // The first build runs with no responsabili so the form appears at once. fetchResponsabili
        // fills the responsabile list when it arrives.
        setupForm();
        fetchResponsabili();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onCompleted from calling setupForm or showing dialogs on a destroyed
        // activity.
        if (responsabiliSubscription != null && !responsabiliSubscription.isUnsubscribed()) {
            responsabiliSubscription.unsubscribe();
        }
        // A dialog still showing when the activity goes away would leak its window.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_invia, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Tapping the send item submits the form; the event still reaches super afterwards.
        if (id == R.id.invia) {
            registraNuovaAttivita();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Null or empty input gives 0.0, and unparseable text gives null, so "3.5" yields 3.5 and
     * "abc" yields null; callers must handle both zero and null.
     */
    Double parseDouble(String val) {
        Double resp;
        try {
            if(val == null || val.equals("")) {
                resp = 0.0;
            } else {
                resp = Double.parseDouble(val);
            }
        }
        catch (Exception e) {
            resp = null;
        }
        return resp;
    }

    /**
     * Unlike parseDouble, every failure collapses to 0: null, "" and "x" all return 0, while "42"
     * returns 42.
     */
    int parseInt(String val) {
        int resp = 0;
        try {
            if(val != null && !val.equals(""))
                resp =  Integer.parseInt(val);
        }
        catch (Exception e) {}
        return resp;
    }

    /**
     * Switch changes need no immediate action; their values are read when the form is sent.
     */
    @Override
    public void callbackSwitchReturn(FormElementSwitch object, Object tag, boolean switchStatus) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The external spinner picker returns the chosen element serialized in the result
            // intent; a null intent leaves the form unchanged.
            case FormAdapter.CODE_RESULT_EXTERN:
                if (null != data) {
                    FormElementExternSpinner newItem = (FormElementExternSpinner) data.getSerializableExtra(FormAdapter.ITEM_SELECTED_EXTRA);
                    if (newItem.getTag() == TAG_RESPONSABILE) {
                        // registraNuovaAttivita later reads the value written onto the form's own
                        // element; refreshItemByTag then redraws just that row.
                        ID_RESPONSABILE = newItem.getValue().getKey();
                        elementSpinnerResponsabile.setValue(newItem.getValue());
                        mFormBuilder.refreshItemByTag(TAG_RESPONSABILE);
                    }
                }
                break;
        }
    }

    /**
     * Called twice: first from onCreate with no data to draw the form, then from
     * fetchResponsabili's onCompleted. Each call appends every entry of dbResponsabili as a
     * key/name pair, so responsabili with ids 7 and 9 add keys "7" and "9". Only the first call
     * gets past the null check and builds the elements.
     */
    public void setupForm() {
        if (dbResponsabili == null) {
            dbResponsabili = new ArrayList<>();
        }

        FormSpinnerObject obj = new FormSpinnerObject();
        for (int i = 0; i < dbResponsabili.size(); i++) {
            obj = new FormSpinnerObject();
            // The numeric id becomes the string key that is later sent to the server as
            // idResponsabile.
            obj.setKey(String.valueOf(dbResponsabili.get(i).getIdResponsabile()));
            obj.setValue(dbResponsabili.get(i).getNomeCognome());
            objResponsabile.add(obj);
        }
        // The form is already shown: the responsabile spinner holds objResponsabile itself.
        if (elementSpinnerResponsabile != null) return;
        elementSpinnerResponsabile = FormElementExternSpinner.createInstance()
                .setTitle(getResources().getString(R.string.responsabile))
                .setSpinnerObject(objResponsabile).setEnabled(true).setTag(TAG_RESPONSABILE).setRefresh(true);

        // The due date starts at the current date and time; only its day part reaches the server.
        elementDataScadenza = FormElementDateTime.createInstance()
                .setValue(new Date())
                .setType(6)
                .setTitle(getResources().getString(R.string.data_scadenza)).setEnabled(true);

        elementoDescrizione = FormElementMemo.createInstance().setTitle(getResources().getString(R.string.descrizione))
                .setTag(1202)
                .setEnabled(true);

        elementNota = FormElementMemo.createInstance().setTitle(getResources().getString(R.string.nota))
                .setTag(1203)
                .setEnabled(true);

        elementSwitchAgenda = FormElementSwitch.createInstance()
                .setTitle(getResources().getString(R.string.visibile_agenda)).setTag(601)
                .setSwitchCallBack(this)
                .setValue(false).setVisibility(true);

        elementSwitchMail = FormElementSwitch.createInstance()
                .setTitle(getResources().getString(R.string.invia_email)).setTag(600)
                .setSwitchCallBack(this)
                .setValue(false).setVisibility(true);

        // Insertion order is the on-screen order: responsabile, description, due date, note,
        // agenda switch, email switch.
        List<FormObject> elements = new ArrayList<>();
        elements.add(elementSpinnerResponsabile);
        elements.add(elementoDescrizione);
        elements.add(elementDataScadenza);
        elements.add(elementNota);
        elements.add(elementSwitchAgenda);
        elements.add(elementSwitchMail);

        mFormBuilder.addFormElements(elements);
        mFormBuilder.refreshView();
    }

    /**
     * Appends a placeholder with an empty key and a "-" label; registraNuovaAttivita treats an
     * empty key as no responsabile chosen.
     */
    private void addVoidItemToObj(ArrayList<FormSpinnerObject> obj) {
        FormSpinnerObject itemVoid = new FormSpinnerObject();
        itemVoid.setKey("");
        itemVoid.setValue("-");
        obj.add(itemVoid);
    }

    /**
     * The progress dialog cannot be cancelled, so the screen stays blocked until the request ends
     * in onNext, onCompleted or onError.
     */
    public void fetchResponsabili() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.aggiornamento_responsabili));
        pDialog.setCancelable(false);
        pDialog.show();
        mAPIService = ApiUtils.getAPIService();
        // The request runs on a new thread and its callbacks come back on the main thread, where
        // the dialog and the form may be touched.
        responsabiliSubscription = mAPIService.fetchResponsabili(app.getHeaderAuth(), AccountUtil.getCurrentLanguage()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<ResponsabileAttivita>>>() {
                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();
                        // onNext has already stored the list by now, so setupForm adds the
                        // fetched responsabili. After onError this is not called.
                        setupForm();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure setupForm is not called again, so the spinner keeps only what
                        // the first setupForm added, which is nothing.
                        pDialog.dismiss();
                        new SweetAlertDialog(AttivitaNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    public void onNext(Response<List<ResponsabileAttivita>> response) {
                        pDialog.dismiss();
                        // With Retrofit's Response wrapper an HTTP error status also arrives here,
                        // and body() is then null; setupForm copes by treating a null list as
                        // empty.
                        dbResponsabili = response.body();
                    }
                });
    }

    /**
     * Checks run in order, responsabile first and then description, and the first failure shows a
     * warning and returns before any request is made. A description of only spaces counts as
     * missing because it is trimmed first.
     */
    public void registraNuovaAttivita() {
        if (elementSpinnerResponsabile.getValue() == null || elementSpinnerResponsabile.getValue().getKey().equals("")) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.selezionare_responsabile))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .show();
            return;
        } else if (elementoDescrizione.getValue() == null || elementoDescrizione.getValue().trim().equals("")) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.descrizione_obbligatoria))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .show();
            return;
        }
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        // The server gets the date as a four-digit year, a month and a day joined by hyphens, with
        // the time dropped.
        SimpleDateFormat sdfServer = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        PostAttivita attivita = new PostAttivita();
        attivita.setDataScadenza(sdfServer.format(elementDataScadenza.getValue()));
        attivita.setIdResponsabile(elementSpinnerResponsabile.getValue().getKey());
        attivita.setDescrizione(elementoDescrizione.getValue());

        attivita.setNota(elementNota.getValue());
        // Switches are sent as integers: on becomes 1, off becomes 0.
        attivita.setChkInviaEmail(elementSwitchMail.getValue() ? 1 : 0);
        attivita.setChkVisibileAgenda(elementSwitchAgenda.getValue() ? 1 : 0);
        mAPIService = ApiUtils.getAPIService();
        mAPIService.postNuovaAttivita(app.getHeaderAuth(), attivita, AccountUtil.getCurrentLanguage()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<Void>>() {
                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(AttivitaNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    public void onNext(Response<Void> response) {
                        // Only status 200 counts as success; any other code, such as 201 or 500,
                        // shows the error dialog and leaves the form open for another try. On
                        // success the caller receives RESULT_OK with "result" set to "ok".
                        if (response.code() == 200) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("result", "ok");
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        } else {
                            new SweetAlertDialog(AttivitaNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getString(R.string.app_name))
                                    .setContentText(getResources().getString(R.string.errore_aggiungere_attivita))
                                    .setConfirmText(getResources().getString(R.string.ok))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                        pDialog.dismiss();
                    }
                });
    }
}
