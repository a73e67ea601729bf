/*
 * Shows the diary events of one agenda row, received as a serialized CheckInDataModel.Rows, and
 * loads them from the API when the screen is created. Tapping an event opens
 * EventoDiarioDetailsActivity for a result, but only for users whose account info has
 * DIARIO_MODIFICA equal to 1. When that screen returns RESULT_OK with its edited or deleted flag
 * set, the list is fetched again; any other return leaves it unchanged. A single progress dialog
 * and a single subscription field track the current load.
 */
package com.welritec.app_dipendenti.activities.CheckIn;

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
import com.welritec.app_dipendenti.net.APIService;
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

public class ListaDiarioActivity extends AppCompatActivity {

    private App app;

    private ProgressDialog pDialog;
    /**
     * Starts as an empty list handed to the adapter, so it can draw before the first reply
     * arrives. Each reply with a body replaces this field and passes the new list to the adapter.
     */
    private List<EventoDiario> eventiList;
    private RecyclerView recyclerViewEvento;
    private CheckInDiarioEventoAdapter adapter;
    private Subscription subscription;

    /**
     * The agenda row whose ID_AGENDA selects which events are loaded; it is read from the intent
     * on first start and from saved state after recreation.
     */
    public CheckInDataModel.Rows dataItem;
    public static final String EXTRA_ITEM = "EXTRA_ITEM";
    /**
     * Request code that onActivityResult matches to recognise results coming back from the details
     * screen.
     */
    private static int CODE_DETTAGLIO_EVENTO = 65;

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
        setContentView(R.layout.activity_checkin_lista_diario);
        ButterKnife.bind(this);

        app = (App) getApplication();

        pDialog = new ProgressDialog(this);

        setTitle("Eventi");

        Bundle extras = getIntent().getExtras();
        if (savedInstanceState == null) {
            if (extras != null) {
                dataItem = (CheckInDataModel.Rows) extras.get(EXTRA_ITEM);
            }
        } else {
            dataItem = (CheckInDataModel.Rows) savedInstanceState.getSerializable(EXTRA_ITEM);
        }

        eventiList = new ArrayList<>();

        recyclerViewEvento = (RecyclerView) findViewById(R.id.recyclerViewListaDiario);
        adapter = new CheckInDiarioEventoAdapter(this, eventiList, new CheckInDiarioEventoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EventoDiario item) {
                // For users without DIARIO_MODIFICA equal to 1, a tap does nothing.
                if (app.getDataAccount().getINFO_UTENTE().getDIARIO_MODIFICA() == 1) {
                    Intent nextIntent = new Intent(ListaDiarioActivity.this, EventoDiarioDetailsActivity.class);
                    nextIntent.putExtra(EventoDiarioDetailsActivity.EVENTO_ITEM, item);
                    startActivityForResult(nextIntent, CODE_DETTAGLIO_EVENTO);
                }
            }
        });
        RecyclerView.LayoutManager eventoLayoutManager = new LinearLayoutManager(this);
        recyclerViewEvento.setLayoutManager(eventoLayoutManager);
        recyclerViewEvento.setItemAnimator(new DefaultItemAnimator());
        recyclerViewEvento.setAdapter(adapter);

        // Loads the events once on creation; onActivityResult calls this again after an edit or
        // delete.
        getDiarioList();
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable(EXTRA_ITEM, dataItem);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Fetches the events for dataItem's agenda id, passed in a map under the key idAgenda. Each
     * call overwrites the subscription field, so onDestroy can cancel only the most recently
     * started load.
     */
    private void getDiarioList() {
        pDialog.setTitle(R.string.caricamento);
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> urlAttivita = new HashMap<>();
        urlAttivita.put("idAgenda", String.valueOf(dataItem.getID_AGENDA()));

        APIService mAPIService = ApiUtils.getAPIService();
        subscription = mAPIService.getEventiDiario(app.getHeaderAuth(), urlAttivita, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<EventoDiario>>>() {
                               // Every callback dismisses the progress dialog only if it is still
                               // showing, because onNext normally dismisses it before onCompleted
                               // runs.
                               @Override
                               public void onCompleted() {
                                   if (pDialog.isShowing()) {
                                       pDialog.dismiss();
                                   }
                               }

                               @Override
                               public void onError(final Throwable e) {
                                   if (pDialog.isShowing()) {
                                       pDialog.dismiss();
                                   }

                                   // errore nella comunicazione
                                   AlertDialog.Builder builder = new AlertDialog.Builder(ListaDiarioActivity.this);
                                   builder.setTitle(R.string.app_name);
                                   builder.setMessage(e.getLocalizedMessage());
                                   builder.setCancelable(false);
                                   builder.setNeutralButton(getResources().getString(R.string.ok),
                                           new DialogInterface.OnClickListener() {
                                               public void onClick(DialogInterface dialog, int id) {
                                                   dialog.cancel();
                                               }
                                           });
                                   builder.create().show();
                               }

                               @Override
                               public void onNext(Response<List<EventoDiario>> response) {
                                   if (pDialog.isShowing()) {
                                       pDialog.dismiss();
                                   }

                                   // A null body, as Retrofit gives for a non-2xx reply, keeps the
                                   // previous list and shows the dati_non_disponibili message.
                                   if(response.body() != null) {
                                       eventiList = response.body();

                                       adapter.updateRimList(eventiList);
                                   }
                                   else {
                                       AlertDialog.Builder builder = new AlertDialog.Builder(ListaDiarioActivity.this);
                                       builder.setTitle(R.string.app_name);
                                       builder.setMessage(getString(R.string.dati_non_disponibili));
                                       builder.setCancelable(false);
                                       builder.setNeutralButton(getResources().getString(R.string.ok),
                                               new DialogInterface.OnClickListener() {
                                                   public void onClick(DialogInterface dialog, int id) {
                                                       dialog.cancel();
                                                   }
                                               });
                                       builder.create().show();
                                   }
                               }
                           }
                );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CODE_DETTAGLIO_EVENTO) {

            if (resultCode == RESULT_OK) {

                int delEventoDiario = data.getIntExtra(EventoDiarioDetailsActivity.EXTRA_ELIMINATO, EventoDiarioDetailsActivity.EXTRA_VALUE_NO);
                int modEventoDiario = data.getIntExtra(EventoDiarioDetailsActivity.EXTRA_MODIFICATO, EventoDiarioDetailsActivity.EXTRA_VALUE_NO);

                if (delEventoDiario == EventoDiarioDetailsActivity.EXTRA_VALUE_OK || modEventoDiario == EventoDiarioDetailsActivity.EXTRA_VALUE_OK) {
                    getDiarioList();
                }
            }
        }
    }
}
