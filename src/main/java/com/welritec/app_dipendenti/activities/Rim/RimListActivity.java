/*
 * Lists Rim records for one category picked by the RimListaDescrizione passed in. onCreate binds a
 * RecyclerView adapter to an empty list, shows today's date and calls getRimList, which maps the
 * category code to a title and to one of four fetch methods. Each fetch shows a blocking progress
 * dialog, runs its API call on a new thread and, back on the main thread, hands the response body
 * to the adapter or shows an alert. All calls are kept in one CompositeSubscription that onDestroy
 * clears. Tapping a row opens RimDetailsActivity, and the "nuovo" action opens RimNuovoActivity
 * for a result and reloads the list when it reports an addition.
 */
package com.welritec.app_dipendenti.activities.Rim;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.Utils.DateTimeUtils;
import com.welritec.app_dipendenti.adapters.RimRecyclerViewAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.rim.Rim;
import com.welritec.app_dipendenti.models.rim.RimListaDescrizione;
import com.welritec.app_dipendenti.net.ApiUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RimListActivity extends AppCompatActivity {

    /**
     * Key for the category descriptor, used for the launching intent extra and for the saved-state
     * bundle alike.
     */
    public static final String EXTRA_RIM_ITEM = "EXTRA_RIM_ITEM";

    private RimListaDescrizione item;
    private ProgressDialog pDialog;
    /**
     * Every fetch adds its subscription here so onDestroy can unsubscribe all pending calls at
     * once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private App app;

    private RecyclerView recyclerViewRim;
    /**
     * Starts empty and is replaced by the body of each successful response, then passed to the
     * adapter.
     */
    private List<Rim> rimList;
    private RimRecyclerViewAdapter adapter;
    /**
     * Request code sent with the RimNuovoActivity launch and checked in onActivityResult to
     * recognise its result.
     */
    private static int CODE_NUOVA_RIM = 78;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rim_list);
        app = (App) getApplicationContext();
        Bundle extras = getIntent().getExtras();
        // On first creation the descriptor comes from the intent; after recreation it comes from
        // the bundle saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            if (extras != null) {
                item = (RimListaDescrizione) extras.get(EXTRA_RIM_ITEM);
            }
        } else {
            item = (RimListaDescrizione) savedInstanceState.getSerializable(EXTRA_RIM_ITEM);
        }

        pDialog = new ProgressDialog(this);

        pDialog = new ProgressDialog(this);

        // The adapter starts on an empty list, so the RecyclerView renders nothing until the first
        // response calls updateRimList.
        rimList = new ArrayList<>();
        recyclerViewRim = findViewById(R.id.recyclerViewRim);
        adapter = new RimRecyclerViewAdapter(this, rimList, new RimRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Rim item) {
                // The clicked Rim goes to the details screen under RIM_ITEM, the key
                // RimDetailsActivity reads on first creation.
                Intent intent = new Intent(RimListActivity.this, RimDetailsActivity.class);
                intent.putExtra(RimDetailsActivity.RIM_ITEM, item);
                startActivity(intent);

            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerViewRim.setLayoutManager(mLayoutManager);
        recyclerViewRim.setItemAnimator(new DefaultItemAnimator());
        recyclerViewRim.setAdapter(adapter);
        // The header text view shows today's date as formatted by DateTimeUtils.
        DateTimeUtils timeUtils = new DateTimeUtils();
        String oggi = timeUtils.getFormattedToday();
        TextView tv = (TextView) findViewById(R.id.tvDateTime);
        tv.setText(oggi);
        // Loading runs on every creation, recreation included, so the list is always fetched again
        // rather than restored from state.
        getRimList();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_RIM_ITEM, item);
    }

    @Override
    protected void onDestroy() {
        // Clearing first unsubscribes pending calls, so no onNext or onError can open dialogs on a
        // destroyed activity; a dialog still showing is dismissed before super to avoid a leaked
        // window.
        subscriptions.clear();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_rim_list, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_nuovo:
                Intent intent = new Intent(this, RimNuovoActivity.class);
                // Launched for a result so onActivityResult can decide whether to reload the
                // current category.
                startActivityForResult(intent, CODE_NUOVA_RIM);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when all three checks hold: matching request code, RESULT_OK, and
        // EXTRA_ADDED equal to EXTRA_VALUE_OK. A missing extra falls back to EXTRA_VALUE_NO, so no
        // reload happens; leaving the new screen without setting a result gives RESULT_CANCELED,
        // which also skips it.
        if (requestCode == CODE_NUOVA_RIM && resultCode == RESULT_OK) {
            if (data.getIntExtra(RimNuovoActivity.EXTRA_ADDED, RimNuovoActivity.EXTRA_VALUE_NO) == RimNuovoActivity.EXTRA_VALUE_OK) {
                getRimList();
            }
        }
    }

    /**
     * Needs item and its code to be non-null, because a switch on a null String throws
     * NullPointerException. A code that matches no case leaves the title unchanged and makes no
     * request, so the list stays as it was.
     */
    private void getRimList() {
        // titolo e lista dipendono dal codice della descrizione scelta
        switch (item.getCodice()) {
            case "SCADUTE":
                setTitle("Interventi scaduti");
                fetchRimScadute();
                break;
            case "IN_SCADENZA":
                setTitle("Interventi in scadenza");
                fetchRimInScadenza();
                break;
            case "IN_CORSO":
                setTitle("Interventi in corso");
                fetchRimInCorso();
                break;
            case "CHIUSE":
                setTitle("Interventi chiusi");
                fetchRimChiuse();
                break;
        }
    }

    /**
     * Loads the "IN_SCADENZA" category; the other three fetch methods follow the same steps and
     * differ only in the API method they call.
     */
    private void fetchRimInScadenza() {
        // The dialog cannot be cancelled by the user, so it stays up until one of the callbacks
        // below dismisses it.
        pDialog.setTitle(getString(R.string.caricamento));
        pDialog.setCancelable(false);
        pDialog.show();
        // Each request sends the App's auth header and the current language; the call runs on a
        // new thread while the callbacks are delivered on the main thread, where views may be
        // touched.
        subscriptions.add(ApiUtils.getAPIService().getRimInScadenza(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<Rim>>>() {
                    @Override
                    public void onCompleted() {
                        // On success onNext has already dismissed the dialog, so the isShowing
                        // check keeps this second dismiss harmless.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached on network or conversion failures; the exception's localized
                        // message is shown in an alert the user must close with OK.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(RimListActivity.this);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(e.getLocalizedMessage());
                        builder.setCancelable(false);
                        // The single OK button only closes the alert; no retry is offered, and the
                        // list keeps its previous contents.
                        builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                    @Override
                    public void onNext(Response<List<Rim>> response) {
                        // The dialog is dismissed first, so either outcome below leaves the screen
                        // interactive.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // Retrofit returns a null body for non-2xx responses, so a server error
                        // status ends in the "data not available" alert instead of onError. An
                        // empty but non-null list takes the first branch and just clears the rows.
                        if (response.body() != null) {
                            // The field now points to the response list itself, which the adapter
                            // receives in the next call.
                            rimList = response.body();
                            adapter.updateRimList(rimList);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(RimListActivity.this);
                            builder.setTitle(R.string.app_name);
                            builder.setMessage(getString(R.string.dati_non_disponibili));
                            builder.setCancelable(false);
                            builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }));
    }

    /**
     * Loads the "IN_CORSO" category with the same dialog, threading and error handling as
     * fetchRimInScadenza.
     */
    private void fetchRimInCorso() {
        pDialog.setTitle(getString(R.string.caricamento));
        pDialog.setCancelable(false);
        pDialog.show();
        // Added to the shared subscriptions, so onDestroy also cancels this call if it is still
        // running.
        subscriptions.add(ApiUtils.getAPIService().getRimInCorso(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<Rim>>>() {
                    @Override
                    public void onCompleted() {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(RimListActivity.this);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(e.getLocalizedMessage());
                        builder.setCancelable(false);
                        builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                    @Override
                    public void onNext(Response<List<Rim>> response) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // A non-null body replaces whatever category list was shown before, even
                        // an empty one.
                        if (response.body() != null) {
                            rimList = response.body();
                            adapter.updateRimList(rimList);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(RimListActivity.this);
                            builder.setTitle(R.string.app_name);
                            builder.setMessage(getString(R.string.dati_non_disponibili));
                            builder.setCancelable(false);
                            builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }));
    }

    /**
     * Loads the "SCADUTE" category; only getRimScadute differs from the other fetch methods.
     */
    private void fetchRimScadute() {
        pDialog.setTitle(getString(R.string.caricamento));
        pDialog.setCancelable(false);
        pDialog.show();
        // The auth header is read from App at call time, so each reload uses the value held then.
        subscriptions.add(ApiUtils.getAPIService().getRimScadute(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<Rim>>>() {
                    @Override
                    public void onCompleted() {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(RimListActivity.this);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(e.getLocalizedMessage());
                        builder.setCancelable(false);
                        builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                    @Override
                    public void onNext(Response<List<Rim>> response) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // A null body here also comes from a non-successful HTTP status and shows
                        // the "data not available" alert.
                        if (response.body() != null) {
                            rimList = response.body();
                            adapter.updateRimList(rimList);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(RimListActivity.this);
                            builder.setTitle(R.string.app_name);
                            builder.setMessage(getString(R.string.dati_non_disponibili));
                            builder.setCancelable(false);
                            builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }));
    }

    /**
     * Loads the "CHIUSE" category, repeating the same request, dialog and callback flow.
     */
    private void fetchRimChiuse() {
        pDialog.setTitle(getString(R.string.caricamento));
        pDialog.setCancelable(false);
        pDialog.show();
        // Like the other calls, it is delivered on the main thread and tracked in subscriptions
        // until completion or onDestroy.
        subscriptions.add(ApiUtils.getAPIService().getRimChiuse(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<Rim>>>() {
                    @Override
                    public void onCompleted() {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(RimListActivity.this);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(e.getLocalizedMessage());
                        builder.setCancelable(false);
                        builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                    @Override
                    public void onNext(Response<List<Rim>> response) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // Handing over the new list through updateRimList is the only way this
                        // screen refreshes its rows.
                        if (response.body() != null) {
                            rimList = response.body();
                            adapter.updateRimList(rimList);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(RimListActivity.this);
                            builder.setTitle(R.string.app_name);
                            builder.setMessage(getString(R.string.dati_non_disponibili));
                            builder.setCancelable(false);
                            builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }));
    }

}
