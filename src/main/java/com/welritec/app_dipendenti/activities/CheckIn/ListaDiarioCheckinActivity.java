/*
 * Shows the diary events of one check-in agenda entry as a list. The entry arrives as a
 * serializable CheckInDataModel.Rows in the launching intent under EXTRA_ITEM, or from the saved
 * state after recreation. Its ID_AGENDA is the only parameter of the request that getDiarioList
 * sends through ApiUtils. The RxJava subscription runs the call off the main thread and delivers
 * the result back on it, where the progress dialog is closed and the adapter gets the new list.
 * Tapping an event opens EventoDiarioCheckinDetailsActivity only when the account allows diary
 * changes, and a deleted or modified result reloads the list.
 */
package com.welritec.app_dipendenti.activities.CheckIn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.adapters.CheckInDiarioEventoAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.CheckInDataModel;
import com.welritec.app_dipendenti.models.EventoDiario;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListaDiarioCheckinActivity extends AppCompatActivity {

    /**
     * Bundle key used both by the launching intent and by the saved instance state for the agenda
     * entry.
     */
    public static final String EXTRA_ITEM = "EXTRA_ITEM";
    /**
     * Request code that onActivityResult matches to recognise results coming back from the event
     * detail screen.
     */
    private static int CODE_DETTAGLIO_EVENTO = 65;
    /**
     * Agenda entry whose events are listed; getDiarioList reads its ID_AGENDA, so it has to be set
     * before that call.
     */
    public CheckInDataModel.Rows dataItem;
    private RecyclerView recyclerViewEvento;
    private CheckInDiarioEventoAdapter adapter;
    /**
     * Starts as the empty list handed to the adapter; after a load it points at the response body,
     * which is passed on through updateRimList.
     */
    private List<EventoDiario> eventiList;
    private App app;
    private ProgressDialog pDialog;
    /**
     * Kept so onDestroy can unsubscribe; each call of getDiarioList replaces it with the
     * subscription of the new request.
     */
    private Subscription subscription;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped for ViewPump first, then the override configuration is applied,
        // so later inflation and resources use both.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        // The override carries only the locale from App.getLocale, so resources resolve in that
        // language; applyOverrideConfiguration has to run here, before any resources are used.
        Configuration configuration = new Configuration();
        configuration.locale = App.getLocale(newBase);
        applyOverrideConfiguration(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_lista_diario);

        ButterKnife.bind(this);

        app = (App) getApplication();

        pDialog = new ProgressDialog(this);

        setTitle("Eventi");

        Bundle extras = getIntent().getExtras();
        // On a fresh start the entry comes from the intent extras; after recreation it comes from
        // the bundle written in onSaveInstanceState.
        if(savedInstanceState == null){
            if(extras != null)
                dataItem = (CheckInDataModel.Rows) extras.get(EXTRA_ITEM);
        }else{
            dataItem = (CheckInDataModel.Rows) savedInstanceState.getSerializable(EXTRA_ITEM);
        }

        this.eventiList = new ArrayList<>();

        recyclerViewEvento = (RecyclerView) findViewById(R.id.recyclerViewListaDiario);
        // The adapter is built over the still-empty eventiList, so rows appear only after the
        // request delivers data.
        adapter = new CheckInDiarioEventoAdapter(this, this.eventiList, new CheckInDiarioEventoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EventoDiario item) {
                // Solo se il diario è modificabile vado in dettaglio
                if(app.getDataAccount().getINFO_UTENTE().getDIARIO_MODIFICA() == 1){
                    // Dettaglio Evento
                    Intent intent = new Intent(ListaDiarioCheckinActivity.this, EventoDiarioCheckinDetailsActivity.class);
                    intent.putExtra("EVENTO_ITEM", item);
                    // Started for a result so that onActivityResult can reload the list after a
                    // change.
                    startActivityForResult(intent, CODE_DETTAGLIO_EVENTO);
                }
            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerViewEvento.setLayoutManager(mLayoutManager);
        recyclerViewEvento.setItemAnimator(new DefaultItemAnimator());
        recyclerViewEvento.setAdapter(adapter);

        // The first load starts at once, and its progress dialog blocks the screen until a
        // callback dismisses it.
        getDiarioList();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saving the entry lets a recreated activity reload the events of the same agenda.
        savedInstanceState.putSerializable(EXTRA_ITEM, dataItem);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops delivery to the callbacks, which would otherwise update the adapter
        // and show dialogs for a destroyed activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Dismissing a dialog that is still showing avoids leaking its window once the activity is
        // gone.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    private void getDiarioList() {

        pDialog.setTitle(R.string.caricamento);
        // Not cancelable, so the user waits until onNext, onError or onCompleted dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        // The agenda id is sent as the single request parameter idAgenda; for example, an
        // ID_AGENDA of 42 becomes the string "42".
        params.put("idAgenda", String.valueOf(dataItem.getID_AGENDA()));

        // The call also carries the auth header from App and the current language from
        // AccountUtil; subscribeOn moves the network work to a new thread, and observeOn brings
        // the callbacks back to the main thread for UI updates.
        subscription = ApiUtils.getAPIService().getEventiDiarioCheckIn(app.getHeaderAuth(), params, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<EventoDiario>>>() {
                    @Override
                    public void onCompleted() {
                        // The check is needed because onNext has normally already dismissed the
                        // dialog by this point.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // An error shows the exception's localized message in a modal alert with a
                        // single OK button; the list keeps whatever it showed before.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ListaDiarioCheckinActivity.this);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(e.getLocalizedMessage());
                        builder.setCancelable(false);
                        builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert11 = builder.create();
                        alert11.show();
                    }

                    @Override
                    public void onNext(Response<List<EventoDiario>> listResponse) {

                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                        // A null body, which Retrofit gives for a non-success HTTP status, shows
                        // the no-data alert instead of changing the list.
                        if(listResponse.body() != null) {
                            // The field is replaced by the response list, so it is no longer the
                            // instance the adapter received in onCreate; the adapter is handed the
                            // new one here.
                            eventiList = listResponse.body();
                            adapter.updateRimList(eventiList);
                        } else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(ListaDiarioCheckinActivity.this);
                            builder.setTitle(R.string.app_name);
                            builder.setMessage(getString(R.string.dati_non_disponibili));
                            builder.setCancelable(false);
                            builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alert11 = builder.create();
                            alert11.show();

                        }

                    }


                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);

        // Only results from the detail screen that come back with RESULT_OK are considered; a
        // cancelled return, such as pressing back, leaves the list as it is.
        if(requestCode == CODE_DETTAGLIO_EVENTO) {
            if (resultCode == Activity.RESULT_OK) {
                // Either flag set to EXTRA_VALUE_OK triggers a fresh request; a missing extra
                // defaults to EXTRA_VALUE_NO, so an intent carrying neither flag does not reload.
                if (data.getIntExtra(EventoDiarioCheckinDetailsActivity.EXTRA_ELIMINATO,
                        EventoDiarioCheckinDetailsActivity.EXTRA_VALUE_NO) == EventoDiarioCheckinDetailsActivity.EXTRA_VALUE_OK ||
                        data.getIntExtra(EventoDiarioCheckinDetailsActivity.EXTRA_MODIFICATO,
                                EventoDiarioCheckinDetailsActivity.EXTRA_VALUE_NO) == EventoDiarioCheckinDetailsActivity.EXTRA_VALUE_OK) {
                    // Refresh
                    getDiarioList();
                }
            }
        }

    }
}
