/*
 * Loads and shows, in one RecyclerView, the list picked by the code of the
 * FeriePermessiListDataModel received under "FP_TYPE". onCreate maps PROGRAMMATI, IN_APPROVAZIONE,
 * DA_APPROVARE, EFFETTUATI or RESIDUI to a title and one fetch method. Each fetch shows the shared
 * progress dialog and calls APIService off the main thread with the auth header and current
 * language. On the main thread it builds an adapter from the response body, attaches it and
 * dismisses the dialog, or shows a warning dialog on error. The IN_APPROVAZIONE and DA_APPROVARE
 * lists open detail screens for a result and reload when they return RESULT_OK.
 */
package com.welritec.app_dipendenti.activities.FeriePermessi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.adapters.FeriePermessiElencoAdapter;
import com.welritec.app_dipendenti.adapters.FeriePermessiElencoDaApprovareAdapter;
import com.welritec.app_dipendenti.adapters.FeriePermessiElencoInApprovazioneAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.FeriePermessiDaApprovareElenco;
import com.welritec.app_dipendenti.models.FeriePermessiElencoDataModel;
import com.welritec.app_dipendenti.models.FeriePermessiListDataModel;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;
import java.util.Locale;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FeriePermessiElencoActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so it is null before that call. It is the only list
     * view; every fetch swaps the adapter on it instead of creating a new view.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Application instance cast from getApplication(); every request takes its auth header from
     * it.
     */
    private App app;
    private Context ctx;

    /**
     * One progress dialog reused by all five fetch methods. It is created in onCreate before the
     * switch, so a fetch called earlier would fail on a null dialog.
     */
    private SweetAlertDialog pDialog;

    /**
     * Selects which list this screen shows. It comes from the intent on a fresh start, or from the
     * saved state on recreation.
     */
    private FeriePermessiListDataModel item;

    /**
     * Holds the response of whichever of the four FeriePermessiElencoDataModel fetches ran last:
     * programmati, effettuati, in approvazione or residui. Each new response replaces it.
     */
    private List<FeriePermessiElencoDataModel> dataList;
    /**
     * DA_APPROVARE uses its own model type, so its response is kept apart from dataList.
     */
    private List<FeriePermessiDaApprovareElenco> dataListDaApprovare;

    /**
     * Adapter without a click listener, used for the three read-only lists. The other two fields
     * hold the clickable adapters that open detail screens.
     */
    private FeriePermessiElencoAdapter adapter;
    private FeriePermessiElencoInApprovazioneAdapter adapterInApprovazione;
    private FeriePermessiElencoDaApprovareAdapter adapterDaApprovare;

    /**
     * Reassigned from ApiUtils.getAPIService() at the start of every fetch. Only the fetch methods
     * read it.
     */
    private APIService mAPIService;
    /**
     * Every request subscription is added here so onDestroy can drop them all at once. clear()
     * unsubscribes them but leaves the container usable.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Request codes passed to startActivityForResult by the two clickable lists. onActivityResult
     * compares against them to know which list to fetch again; the values only need to differ from
     * each other.
     */
    static final int PICK_IN_APPROVAZIONE_DELETE_REQUEST = 1098;
    static final int PICK_DA_APPROVARE_DELETE_REQUEST = 1099;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        final Configuration configuration = new Configuration();
        final Locale locale = App.getLocale(newBase);
        configuration.locale = locale;
        applyOverrideConfiguration(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ferie_permessi_elenco);

        ButterKnife.bind(this);
        // Built before the switch below because every fetch method shows this dialog straight
        // away.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

        app = (App) this.getApplication();
        ctx = this;

        Bundle extras = getIntent().getExtras();
        // On a fresh start the type comes from the launching intent. After recreation it comes
        // from the bundle that onSaveInstanceState filled under the same "FP_TYPE" key. The switch
        // below reads item.getCodice(), so callers must supply this extra.
        if (savedInstanceState == null) {
            if (extras != null) {
                item = (FeriePermessiListDataModel) extras.get("FP_TYPE");
            }
        } else {
            item = (FeriePermessiListDataModel) savedInstanceState.getSerializable("FP_TYPE");
        }

        // Set once. Later fetches, including the reloads from onActivityResult, only replace the
        // adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The switch compares strings exactly. A code outside these five cases leaves the default
        // title, starts no request and leaves the list empty.
        switch (item.getCodice()) {
            case "PROGRAMMATI":
                setTitle(getResources().getString(R.string.programmati));
                fetchFeriePermessiProgrammati();
                break;
            case "IN_APPROVAZIONE":
                setTitle(getResources().getString(R.string.in_approvzione));
                fetchFeriePermessiInApprovazione();
                break;
            case "DA_APPROVARE":
                setTitle(getResources().getString(R.string.da_approvare));
                fetchFeriePermessiDaApprovare();
                break;
            case "EFFETTUATI":
                setTitle(getResources().getString(R.string.effettuati));
                fetchFeriePermessiEffettuati();
                break;
            case "RESIDUI":
                setTitle(getResources().getString(R.string.residui));
                fetchFeriePermessiResidui();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Storing the Serializable item lets onCreate rebuild the same list after a configuration
        // change without relying on the intent.
        savedInstanceState.putSerializable("FP_TYPE", item);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes pending requests first, so a response that arrives after destruction does
        // not reach the views or dialogs of this activity.
        subscriptions.clear();
        // A progress dialog still showing when the activity goes away would outlive its window, so
        // it is dismissed here.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    public void fetchFeriePermessiProgrammati() {
        // The dialog styling is applied again on every call. setCancelable(false) keeps the user
        // from dismissing the dialog, so it stays up until onNext or onError closes it.
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        mAPIService = ApiUtils.getAPIService();

        // subscribeOn(Schedulers.newThread()) runs the network call on a fresh thread.
        // observeOn(mainThread) brings every callback back to the UI thread, where touching the
        // RecyclerView and the dialogs is allowed.
        subscriptions.add(mAPIService.fetchFeriePermessiProgrammati(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<FeriePermessiElencoDataModel>>>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable error) {
                        // Any failure, whatever its cause, closes the progress dialog and shows
                        // the same no-connection warning; the list is left as it was.
                        pDialog.dismiss();
                        // No internet connection
                        new SweetAlertDialog(FeriePermessiElencoActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
                                .setContentText(getResources().getString(R.string.no_internet_connection))
                                .setConfirmText(getResources().getString(R.string.ok))
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // The cancel button only closes the warning; no retry is
                                        // made.
                                        sDialog.cancel();
                                    }
                                })
                                .show();
                    }
                    @Override
                    public void onNext(Response<List<FeriePermessiElencoDataModel>> response) {
                        // Retrofit's Response.body() is null for an unsuccessful HTTP status, and
                        // that value goes to the adapter unchanged.
                        dataList = response.body();

                        adapter = new FeriePermessiElencoAdapter(FeriePermessiElencoActivity.this, dataList);

                        // This method runs once per onCreate, so one divider is added here. A
                        // repeated call would stack another decoration.
                        recyclerView.addItemDecoration(new DividerItemDecoration(FeriePermessiElencoActivity.this, DividerItemDecoration.VERTICAL));

                        recyclerView.setAdapter(adapter);
                        // The adapter is brand new and was just attached, so this call only forces
                        // a full redraw.
                        adapter.notifyDataSetChanged();

                        // The progress dialog is closed only after the new adapter is in place.
                        pDialog.dismiss();
                    }
                }));
    }

    /**
     * Same flow as fetchFeriePermessiProgrammati, but it calls the effettuati endpoint; the result
     * fills dataList and the read-only adapter.
     */
    public void fetchFeriePermessiEffettuati() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        mAPIService = ApiUtils.getAPIService();

        subscriptions.add(mAPIService.fetchFeriePermessiEffettuati(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<FeriePermessiElencoDataModel>>>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable error) {
                        pDialog.dismiss();
                        // No internet connection
                        new SweetAlertDialog(FeriePermessiElencoActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    public void onNext(Response<List<FeriePermessiElencoDataModel>> response) {
                        dataList = response.body();

                        adapter = new FeriePermessiElencoAdapter(FeriePermessiElencoActivity.this, dataList);

                        recyclerView.addItemDecoration(new DividerItemDecoration(FeriePermessiElencoActivity.this, DividerItemDecoration.VERTICAL));

                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        pDialog.dismiss();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the detail screen finished with RESULT_OK. For example, request code
        // 1098 with RESULT_OK refetches the IN_APPROVAZIONE list, while a cancelled return leaves
        // the current list untouched.
        if (requestCode == PICK_IN_APPROVAZIONE_DELETE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                fetchFeriePermessiInApprovazione();
            }
        } else if (requestCode == PICK_DA_APPROVARE_DELETE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                fetchFeriePermessiDaApprovare();
            }
        }
    }

    /**
     * Unlike the read-only fetches, this one can run many times in one activity, because
     * onActivityResult calls it again after a detail screen returns OK.
     */
    public void fetchFeriePermessiInApprovazione() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        mAPIService = ApiUtils.getAPIService();

        subscriptions.add(mAPIService.fetchFeriePermessiInApprovazione(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<FeriePermessiElencoDataModel>>>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable error) {
                        pDialog.dismiss();
                        // No internet connection
                        new SweetAlertDialog(FeriePermessiElencoActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    public void onNext(Response<List<FeriePermessiElencoDataModel>> response) {
                        dataList = response.body();

                        // A new listener is created on each reload. It sends the clicked model to
                        // FeriePermessiDettaglioActivity under "FP_DETTAGLIO" and uses the
                        // IN_APPROVAZIONE request code, so an OK return refetches this same list.
                        FeriePermessiElencoInApprovazioneAdapter.OnItemClickListener onItemClickListener = new FeriePermessiElencoInApprovazioneAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(FeriePermessiElencoDataModel item) {
                                Intent dettaglioIntent = new Intent(FeriePermessiElencoActivity.this, FeriePermessiDettaglioActivity.class);
                                dettaglioIntent.putExtra("FP_DETTAGLIO", item);
                                startActivityForResult(dettaglioIntent, PICK_IN_APPROVAZIONE_DELETE_REQUEST);
                            }
                        };

                        // A new adapter is built from the fresh dataList and replaces the previous
                        // one, instead of updating the old adapter in place.
                        adapterInApprovazione = new FeriePermessiElencoInApprovazioneAdapter(FeriePermessiElencoActivity.this, dataList, onItemClickListener);

                        // This list is reloaded after returning from the detail screen; add the divider only once
                        if (recyclerView.getItemDecorationCount() == 0) {
                            recyclerView.addItemDecoration(new DividerItemDecoration(FeriePermessiElencoActivity.this, DividerItemDecoration.VERTICAL));
                        }

                        recyclerView.setAdapter(adapterInApprovazione);
                        adapterInApprovazione.notifyDataSetChanged();

                        pDialog.dismiss();
                    }
                }));
    }

    /**
     * Same read-only flow as programmati and effettuati, but it calls the residui endpoint. Items
     * have no click listener and open no detail screen.
     */
    public void fetchFeriePermessiResidui() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        mAPIService = ApiUtils.getAPIService();

        subscriptions.add(mAPIService.fetchFeriePermessiResidui(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<FeriePermessiElencoDataModel>>>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable error) {
                        pDialog.dismiss();
                        // No internet connection
                        new SweetAlertDialog(FeriePermessiElencoActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    public void onNext(Response<List<FeriePermessiElencoDataModel>> response) {
                        dataList = response.body();

                        adapter = new FeriePermessiElencoAdapter(FeriePermessiElencoActivity.this, dataList);

                        // As in the other read-only fetches, this runs once per onCreate, so only
                        // one divider is added.
                        recyclerView.addItemDecoration(new DividerItemDecoration(FeriePermessiElencoActivity.this, DividerItemDecoration.VERTICAL));

                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        pDialog.dismiss();
                    }
                }));
    }

    /**
     * Same flow as fetchFeriePermessiInApprovazione, but with the FeriePermessiDaApprovareElenco
     * model and its own adapter. onActivityResult calls it again after an OK return from its
     * detail screen.
     */
    public void fetchFeriePermessiDaApprovare() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        mAPIService = ApiUtils.getAPIService();

        subscriptions.add(mAPIService.fetchFeriePermessiDaApprovare(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<FeriePermessiDaApprovareElenco>>>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable error) {
                        pDialog.dismiss();
                        // No internet connection
                        new SweetAlertDialog(FeriePermessiElencoActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    public void onNext(Response<List<FeriePermessiDaApprovareElenco>> response) {
                        // Kept in dataListDaApprovare because the element type differs from
                        // dataList.
                        dataListDaApprovare = response.body();

                        // Clicking sends the FeriePermessiDaApprovareElenco item to
                        // FeriePermessiDaApprovareDettaglioActivity under the same "FP_DETTAGLIO"
                        // key used by the other detail screen.
                        FeriePermessiElencoDaApprovareAdapter.OnItemClickListener onItemClickListener = new FeriePermessiElencoDaApprovareAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(FeriePermessiDaApprovareElenco item) {
                                Intent dettaglioIntent = new Intent(FeriePermessiElencoActivity.this, FeriePermessiDaApprovareDettaglioActivity.class);
                                dettaglioIntent.putExtra("FP_DETTAGLIO", item);
                                // Uses the DA_APPROVARE request code, so onActivityResult
                                // refetches this list and not the in-approvazione one.
                                startActivityForResult(dettaglioIntent, PICK_DA_APPROVARE_DELETE_REQUEST);
                            }
                        };

                        // The new adapter and listener replace those from any earlier load of this
                        // list.
                        adapterDaApprovare = new FeriePermessiElencoDaApprovareAdapter(FeriePermessiElencoActivity.this, dataListDaApprovare, onItemClickListener);

                        // This list is reloaded after returning from the detail screen; add the divider only once
                        if (recyclerView.getItemDecorationCount() == 0) {
                            recyclerView.addItemDecoration(new DividerItemDecoration(FeriePermessiElencoActivity.this, DividerItemDecoration.VERTICAL));
                        }

                        // Swapping the adapter drops the old items and shows the reloaded ones,
                        // while the layout manager and the single divider stay in place.
                        recyclerView.setAdapter(adapterDaApprovare);
                        adapterDaApprovare.notifyDataSetChanged();

                        pDialog.dismiss();
                    }
                }));
    }

}
