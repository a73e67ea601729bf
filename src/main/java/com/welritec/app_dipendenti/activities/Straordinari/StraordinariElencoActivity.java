/*
 * Lists one kind of overtime and acts on its rows. The StraordinariListDataModel in item picks
 * which endpoint and adapter fetchElenco() uses. Every server call goes through call(), which
 * shows the progress dialog and subscribes a Risposta whose ok() runs only on a successful reply
 * with a body. Deleting one's own pending request and approving a colleague's request both end in
 * modificato(), which sets RESULT_OK and reloads the list. Only the latest call is kept in
 * subscription, and that one is unsubscribed on destroy.
 */
package com.welritec.app_dipendenti.activities.Straordinari;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.Utils.DateTimeUtils;
import com.welritec.app_dipendenti.adapters.StraordinariElencoAdapter;
import com.welritec.app_dipendenti.adapters.StraordinariElencoDaApprovareAdapter;
import com.welritec.app_dipendenti.adapters.StraordinariElencoInApprovazioneAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.POST_STRAORD_DELETE_BY_ID;
import com.welritec.app_dipendenti.models.RESPONSE_GENERIC;
import com.welritec.app_dipendenti.models.StraordinariApprovati;
import com.welritec.app_dipendenti.models.StraordinariDaApprovareDettaglio;
import com.welritec.app_dipendenti.models.StraordinariDaApprovareElenco;
import com.welritec.app_dipendenti.models.StraordinariElencoDataModel;
import com.welritec.app_dipendenti.models.StraordinariListDataModel;
import com.welritec.app_dipendenti.models.StraordinariOre;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the overtime of the kind passed under "STRAORD_TYPE" (APPROVATI, IN_APPROVAZIONE,
 * DA_APPROVARE). A pending request of one's own is deleted from its row; a colleague's request is
 * opened from its row and approved or refused. After a change the list reloads and the result is
 * RESULT_OK.
 */
public class StraordinariElencoActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private SweetAlertDialog pDialog;
    /**
     * Overwritten by each call(), so it refers only to the latest request; onDestroy()
     * unsubscribes that one.
     */
    private Subscription subscription;
    private App app;
    private APIService mAPIService;
    /**
     * Its code chooses the list to load and its description becomes the title; it is saved with
     * the instance state so a recreated screen shows the same list.
     */
    private StraordinariListDataModel item;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        final Configuration configuration = new Configuration();
        // The override locale is set before resources are read, so the screen's texts follow the
        // app's language choice.
        configuration.locale = App.getLocale(newBase);
        applyOverrideConfiguration(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_straordinari_elenco);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // One progress dialog shared by every call; call() shows it and Risposta dismisses it.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        app = (App) getApplication();

        // A recreated activity reads the kind from its saved state, and a new one reads it from
        // the intent extra under the same key.
        if (savedInstanceState == null) {
            item = (StraordinariListDataModel) getIntent().getSerializableExtra("STRAORD_TYPE");
        } else {
            item = (StraordinariListDataModel) savedInstanceState.getSerializable("STRAORD_TYPE");
        }
        setTitle(item.getDescrizione());
        fetchElenco();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable("STRAORD_TYPE", item);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            // Stops delivery of the latest reply so its callback does not run on a destroyed
            // screen.
            subscription.unsubscribe();
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    public void fetchElenco() {
        // The service is taken anew on each load, including reloads after a change.
        mAPIService = ApiUtils.getAPIService();
        // A code other than the three below loads nothing and leaves the list empty.
        switch (item.getCodice()) {
            case "APPROVATI":
                // Approved overtime is shown read-only: its adapter gets no click listener.
                call(mAPIService.fetchStraordinariApprovati(app.getHeaderAuth(), AccountUtil.getCurrentLanguage()),
                        new Risposta<List<StraordinariElencoDataModel>>() {
                            @Override
                            void ok(List<StraordinariElencoDataModel> list) {
                                recyclerView.setAdapter(new StraordinariElencoAdapter(StraordinariElencoActivity.this, list));
                            }
                        });
                break;
            case "IN_APPROVAZIONE":
                // Requests still awaiting approval can be withdrawn: tapping a row asks whether to
                // delete it.
                call(mAPIService.fetchStraordinariInApprovazione(app.getHeaderAuth(), AccountUtil.getCurrentLanguage()),
                        new Risposta<List<StraordinariElencoDataModel>>() {
                            @Override
                            void ok(List<StraordinariElencoDataModel> list) {
                                recyclerView.setAdapter(new StraordinariElencoInApprovazioneAdapter(StraordinariElencoActivity.this, list,
                                        new StraordinariElencoInApprovazioneAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(StraordinariElencoDataModel riga) {
                                                confermaElimina(riga);
                                            }
                                        }));
                            }
                        });
                break;
            case "DA_APPROVARE":
                // Requests waiting for a decision open their detail on tap, which leads to approve
                // or refuse.
                call(mAPIService.fetchStraordinariDaApprovare(app.getHeaderAuth(), AccountUtil.getCurrentLanguage()),
                        new Risposta<List<StraordinariDaApprovareElenco>>() {
                            @Override
                            void ok(List<StraordinariDaApprovareElenco> list) {
                                recyclerView.setAdapter(new StraordinariElencoDaApprovareAdapter(StraordinariElencoActivity.this, list,
                                        new StraordinariElencoDaApprovareAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(StraordinariDaApprovareElenco riga) {
                                                fetchDettaglio(riga);
                                            }
                                        }));
                            }
                        });
                break;
        }
    }

    private void confermaElimina(final StraordinariElencoDataModel riga) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.vuoi_eliminare_richiesta))
                .setConfirmText(getResources().getString(R.string.si))
                .setCancelText(getResources().getString(R.string.no))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Cancelling closes the dialog without any call.
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The warning is closed first, so only the progress dialog of the delete
                        // call stays on screen.
                        sDialog.dismiss();
                        POST_STRAORD_DELETE_BY_ID postData = new POST_STRAORD_DELETE_BY_ID();
                        postData.setID_KEY(riga.getID_KEY());
                        call(ApiUtils.getAPIService().postDeleteStraordinariByID(postData, app.getHeaderAuth(), AccountUtil.getCurrentLanguage()),
                                new Risposta<RESPONSE_GENERIC>() {
                                    @Override
                                    void ok(RESPONSE_GENERIC response) {
                                        // Risposta only checks the HTTP status, so the body's own
                                        // status must also be 200; otherwise the server's message
                                        // is shown and the list stays as it was.
                                        if (response.getStatus() == 200) {
                                            modificato();
                                        } else {
                                            avviso(response.getMessage());
                                        }
                                    }
                                });
                    }
                })
                .show();
    }

    private void fetchDettaglio(StraordinariDaApprovareElenco riga) {
        Map<String, String> queryMap = new HashMap<String, String>();
        // The detail is fetched by the request id of the tapped row, sent as the idRichiesta query
        // parameter.
        queryMap.put("idRichiesta", riga.getIdRichiesta());
        call(ApiUtils.getAPIService().getStraordinariDaApprovareDettaglio(app.getHeaderAuth(), queryMap, AccountUtil.getCurrentLanguage()),
                new Risposta<StraordinariDaApprovareDettaglio>() {
                    @Override
                    void ok(StraordinariDaApprovareDettaglio dettaglio) {
                        valuta(dettaglio);
                    }
                });
    }

    /** The request's days and hours, a note, and the choice: approve, refuse or leave it. */
    private void valuta(final StraordinariDaApprovareDettaglio dettaglio) {
        // The message starts with the operator, followed by one line per day in the request, each
        // with the formatted date and the hours; a two-day request gives three lines.
        StringBuilder testo = new StringBuilder(dettaglio.getOperatore());
        DateTimeUtils dateTimeUtils = new DateTimeUtils();
        for (StraordinariOre ore : dettaglio.getListaDettaglio()) {
            testo.append('\n').append(dateTimeUtils.getFormattedDateFromString(ore.getData()))
                    .append(": ").append(getString(R.string.ore_f, ore.getOre()));
        }
        // The note field is the dialog's view; its text is read only when a button is pressed, so
        // it carries whatever was typed by then.
        final EditText nota = new EditText(this);
        nota.setHint(R.string.nota);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dettaglio_richiesta) + " " + dettaglio.getIdRichiesta())
                .setMessage(testo)
                .setView(nota)
                .setPositiveButton(R.string.approva, (dialog, which) -> approva(dettaglio, 1, nota.getText().toString()))
                .setNegativeButton(R.string.rifiuta, (dialog, which) -> approva(dettaglio, 0, nota.getText().toString()))
                .setNeutralButton(R.string.annulla, null)
                .show();
    }

    /**
     * Unlike the delete, a successful reply counts as done without reading a status in the body,
     * and any failed reply shows a fixed approval-error text instead of the HTTP reason.
     */
    private void approva(StraordinariDaApprovareDettaglio dettaglio, int approvata, String nota) {
        StraordinariApprovati approvati = new StraordinariApprovati();
        approvati.setIdRichiesta(dettaglio.getIdRichiesta());
        approvati.setApprovata(approvata);
        approvati.setNota(nota);
        call(ApiUtils.getAPIService().postApprovazioneStraordinari(app.getHeaderAuth(), approvati, AccountUtil.getCurrentLanguage()),
                new Risposta<RESPONSE_GENERIC>() {
                    @Override
                    void ok(RESPONSE_GENERIC response) {
                        modificato();
                    }

                    @Override
                    String errore(Response<RESPONSE_GENERIC> response) {
                        return getResources().getString(R.string.errore_approvazione_richiesta);
                    }
                });
    }

    private void modificato() {
        // RESULT_OK is set before the reload, so it stands even if the reload then fails.
        setResult(RESULT_OK);
        fetchElenco();
    }

    /**
     * Every request goes through here. The dialog is shown non-cancelable so the user waits for
     * the reply, and the new subscription replaces the stored one.
     */
    private <T> void call(Observable<Response<T>> observable, Risposta<T> risposta) {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();
        // The call runs on the IO scheduler and the reply is delivered on the main thread, where
        // the Risposta touches views and dialogs.
        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(risposta);
    }

    private void avviso(String testo) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getResources().getString(R.string.app_name))
                .setContentText(testo)
                .setConfirmText(getResources().getString(R.string.ok))
                .show();
    }

    /** Closes the progress dialog; a reply other than 2xx or a failed call shows a warning. */
    private abstract class Risposta<T> extends Subscriber<Response<T>> {
        /**
         * Subclasses handle the body here; it is never null when this is called.
         */
        abstract void ok(T body);

        /**
         * By default the warning shows the HTTP reason phrase of the failed reply; subclasses can
         * return their own text.
         */
        String errore(Response<T> response) {
            return response.message();
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // A call that fails without any reply, such as on a network error, closes the dialog
            // and shows the no-connection warning.
            pDialog.dismiss();
            avviso(getResources().getString(R.string.no_internet_connection));
        }

        @Override
        public void onNext(Response<T> response) {
            pDialog.dismiss();
            // A 2xx reply without a body is treated like a failure and passed to errore().
            if (response.isSuccessful() && response.body() != null) {
                ok(response.body());
            } else {
                avviso(errore(response));
            }
        }
    }
}
