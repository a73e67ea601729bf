/*
 * Lists the daily events of one agenda row and, when the account allows editing, opens the edit
 * screen for a tapped event. The row arrives as an intent extra or from saved state. Its ID_AGENDA
 * is sent as the idAgenda option, and the returned events go to the adapter. When the edit screen
 * returns RESULT_OK with its deleted or modified flag at 1, the events are fetched again so the
 * list matches the server.
 */
package com.welritec.app_dipendenti.activities.ODS;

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
import com.welritec.app_dipendenti.adapters.ODSDiarioEventoAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.EventoDiario;
import com.welritec.app_dipendenti.models.ODS.ODSDataModel;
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

public class ListaDiarioODSActivity extends AppCompatActivity {


    /**
     * Request code that pairs startActivityForResult with the check in onActivityResult.
     */
    private static int CODE_DETTAGLIO_EVENTO = 65;

    private RecyclerView recyclerViewEvento;
    private ODSDiarioEventoAdapter adapter;
    private List<EventoDiario> eventiList;

    private ProgressDialog pDialog;
    public final static String EXTRA_ITEM = "EXTRA_ITEM";
    /**
     * The agenda row whose events are listed, kept across recreation. getDiarioList reads it
     * without a null check, so the starting intent must carry EXTRA_ITEM.
     */
    public ODSDataModel.Rows dataItem;

    private App app;

    private Subscription diarioSubscription;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        Configuration config = new Configuration();
        config.locale = App.getLocale(newBase);
        applyOverrideConfiguration(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ods_lista_diario);
        ButterKnife.bind(this);

        app = (App) getApplication();

        pDialog = new ProgressDialog(this);
        setTitle("Eventi");

        Bundle b = getIntent().getExtras();

        // On first start the row comes from the intent; after recreation it comes from saved
        // state.
        if (savedInstanceState == null) {
            if (b != null) {
                dataItem = (ODSDataModel.Rows) b.get(EXTRA_ITEM);
            }
        } else {
            dataItem = (ODSDataModel.Rows) savedInstanceState.getSerializable(EXTRA_ITEM);
        }

        // Starts empty so the adapter can be built before any data arrives.
        eventiList = new ArrayList<>();

        recyclerViewEvento = (RecyclerView) findViewById(R.id.recyclerViewListaDiario);

        adapter = new ODSDiarioEventoAdapter(ListaDiarioODSActivity.this, eventiList, new ODSDiarioEventoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EventoDiario item) {

                // Only accounts whose DIARIO_MODIFICA flag equals 1 can open the editor; with any
                // other value a tap does nothing.
                if(app.getDataAccount().getINFO_UTENTE().getDIARIO_MODIFICA() == 1) {
                    Intent intent = new Intent(ListaDiarioODSActivity.this, EventoDiarioODSDetailsActivity.class);
                    // This literal key must match EventoDiarioODSDetailsActivity.EVENTO_ITEM.
                    intent.putExtra("EVENTO_ITEM", item);
                    startActivityForResult(intent, CODE_DETTAGLIO_EVENTO);
                }

            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ListaDiarioODSActivity.this);
        recyclerViewEvento.setLayoutManager(mLayoutManager);
        recyclerViewEvento.setItemAnimator(new DefaultItemAnimator());
        recyclerViewEvento.setAdapter(adapter);

        getDiarioList();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(EXTRA_ITEM, dataItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Skips a subscription that has already ended; otherwise it stops a late response from
        // opening dialogs on a destroyed activity.
        if (diarioSubscription != null && !diarioSubscription.isUnsubscribed()) {
            diarioSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Shows a blocking progress dialog and fetches the events. It runs at start and again after an
     * edit or delete. Whichever of onNext, onError or onCompleted runs first closes the dialog,
     * and the isShowing checks turn the later calls into no-ops.
     */
    private void getDiarioList() {

        pDialog.setTitle(R.string.caricamento);
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> options = new HashMap<>();
        options.put("idAgenda", String.valueOf(dataItem.getID_AGENDA()));

        diarioSubscription = ApiUtils.getAPIService().getEventiDiarioODS(app.getHeaderAuth(), options, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<EventoDiario>>>() {
                    @Override
                    public void onCompleted() {
                        if (pDialog.isShowing()) pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pDialog.isShowing()) pDialog.dismiss();

                        AlertDialog.Builder builder = new AlertDialog.Builder(ListaDiarioODSActivity.this);
                        builder.setTitle(R.string.app_name);
                        // Shows the exception's localized message; no retry is offered, and the
                        // list keeps its previous contents.
                        builder.setMessage(e.getLocalizedMessage());
                        builder.setCancelable(false);

                        builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();
                            }
                        });
                        builder.create().show();
                    }

                    @Override
                    public void onNext(Response<List<EventoDiario>> response) {

                        if (pDialog.isShowing()) pDialog.dismiss();

                        // A null body, for example from a non-2xx reply, shows the no-data message
                        // and leaves the displayed list unchanged.
                        if (response.body() != null) {
                            // The field is replaced by the server's list, which is then handed to
                            // the adapter for display.
                            eventiList = response.body();

                            adapter.updateRimList(eventiList);

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ListaDiarioODSActivity.this);
                            builder.setTitle(R.string.app_name);
                            builder.setMessage(getString(R.string.dati_non_disponibili));
                            builder.setCancelable(false);

                            builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();
                                }
                            });
                            builder.create().show();
                        }

                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_DETTAGLIO_EVENTO) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {

                // Either flag at 1 triggers a reload. An absent extra reads as EXTRA_VALUE_NO (0),
                // so a RESULT_OK without either flag does not fetch again.
                if (data.getIntExtra(EventoDiarioODSDetailsActivity.EXTRA_ELIMINATO,EventoDiarioODSDetailsActivity.EXTRA_VALUE_NO) == EventoDiarioODSDetailsActivity.EXTRA_VALUE_OK ||
                        data.getIntExtra(EventoDiarioODSDetailsActivity.EXTRA_MODIFICATO,EventoDiarioODSDetailsActivity.EXTRA_VALUE_NO) == EventoDiarioODSDetailsActivity.EXTRA_VALUE_OK)  {
                    getDiarioList();
                }
            }
        }
    }
}
