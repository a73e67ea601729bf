/*
 * Shows the details of one scheduled record received in the extras: company, commessa, phase, note
 * and its scheduled start as a long date. It then loads that record's activities by its ID_AGENDA
 * into a checkable list. Choosing the invia menu item posts the SYS_CG codes of the checked
 * activities inside postODSAttivita, then finishes with RESULT_OK. dataItem and postODSAttivita
 * come from the launching intent on first creation and from the saved bundle after recreation.
 * attivitaList is filled by fetchAttivita and read by postChiusuraODS. Both requests run on a new
 * thread and deliver results on the main thread, so their callbacks can touch views.
 */
package com.welritec.app_dipendenti.activities.ODS;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.adapters.ODSAttivitaDataAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.ODS.ODSAttivita;
import com.welritec.app_dipendenti.models.ODS.ODSDataModel;
import com.welritec.app_dipendenti.models.ODS.ODSPostAttivita;
import com.welritec.app_dipendenti.models.ResponseSimpleDataModel;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.text.WordUtils;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ODSChiusuraActivity extends AppCompatActivity {

    /**
     * Row whose getters fill the header text views and whose ID_AGENDA keys the activity request;
     * it is dereferenced without a null check in onCreate, so it must arrive through the extras or
     * the saved state.
     */
    public ODSDataModel.Rows dataItem;
    /**
     * Used as the key both in the launching intent's extras and in the saved instance bundle, so
     * the two restore paths in onCreate read the same names.
     */
    public static final String DATA_ITEM = "DATA_ITEM";
    public static final String EXTRA_POST_ITEM = "EXTRA_POST_ITEM";
    /**
     * Request body for the close call; postChiusuraODS overwrites its activity list on every send,
     * so a retry carries the current selection.
     */
    private ODSPostAttivita postODSAttivita;
    @BindView(R.id.tvNota)
    TextView tvNota;
    @BindView(R.id.tvAzienda)
    TextView tvAzienda;
    @BindView(R.id.tCommessa)
    TextView tCommessa;
    @BindView(R.id.tvFase)
    TextView tvFase;
    @BindView(R.id.tvDateTime)
    TextView tvDateTime;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private Context ctx;
    private App app;
    private APIService mAPIService;
    private SweetAlertDialog pDialog;
    private ODSAttivitaDataAdapter adapter;
    /**
     * Stays null until a 200 response arrives; the adapter is built over this same list, and
     * postChiusuraODS reads isChecked from its elements.
     */
    private List<ODSAttivita> attivitaList;
    /**
     * Only the fetch subscription is kept, so onDestroy can cancel that request alone; the close
     * request's subscription is not stored.
     */
    private Subscription attivitaSubscription;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper goes on the base context first, then an override configuration
        // carrying App.getLocale is applied. Resources looked up by this activity therefore follow
        // the app's chosen language. Android requires applyOverrideConfiguration before resources
        // are first used, which is why it sits here rather than in onCreate.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        Configuration overrideConfiguration = new Configuration();
        overrideConfiguration.locale = App.getLocale(newBase);
        applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ods_chiusura);
        ButterKnife.bind(this);
        pDialog = new SweetAlertDialog(this,
                SweetAlertDialog.PROGRESS_TYPE);
        app = (App) this.getApplication();
        ctx = this;
        Bundle extras = getIntent().getExtras();
        // A fresh start reads the launching intent; after recreation the values come from the
        // bundle written in onSaveInstanceState, and the intent is ignored.
        if (savedInstanceState == null) {
            if (extras != null) {
                this.dataItem = (ODSDataModel.Rows) extras.get(DATA_ITEM);
                this.postODSAttivita = (ODSPostAttivita) extras.get(EXTRA_POST_ITEM);
            }
        } else {
            this.dataItem = (ODSDataModel.Rows) savedInstanceState
                    .getSerializable(DATA_ITEM);
            this.postODSAttivita = (ODSPostAttivita) savedInstanceState
                    .getSerializable(EXTRA_POST_ITEM);
        }
        setTitle(getResources().getString(R.string.dettaglio));
        // String.format with "%s" renders a null field as the text "null" instead of failing or
        // leaving the view empty.
        tvAzienda.setText(String.format("%s", dataItem.getRAGSOC()));
        tCommessa.setText(String.format("%s", dataItem.getCOMMESSA()));
        tvFase.setText(String.format("%s", dataItem.getFASE()));
        setTitle(getResources().getString(R.string.dettaglio));
        tvNota.setText(String.format("%s", dataItem.getNOTA()));
        // The scheduled start is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss. It is reprinted as
        // weekday, day number, month name and year in the default locale, and WordUtils
        // capitalizes the first letter of each word. A missing or unparsable value throws inside
        // the try, and tvDateTime keeps its layout text.
        try {
            SimpleDateFormat ddateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat dtempo = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault());
            String nome_giorno = WordUtils.capitalize(dtempo.format(ddateFormat.parse(dataItem.getSTARTIME_PROGRAMMATO())));
            SimpleDateFormat dtempoOra = new SimpleDateFormat("HH:mm", Locale.getDefault());
            tvDateTime.setText(String.format("%s", nome_giorno));
        } catch (Exception e) {
        }
        // A vertical linear list with a divider line between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Runs on every creation, recreation included; the loaded list and its check marks are not
        // written to the saved bundle, so they are fetched again.
        fetchAttivita();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the R.id.invia item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_invia, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.invia) {
            postChiusuraODS();
        }
        // super is called for every item, invia included, so the returned value always comes from
        // the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both objects are stored as Serializable and cast back to their types in onCreate, so
        // their classes must stay serializable.
        outState.putSerializable(DATA_ITEM, this.dataItem);
        outState.putSerializable(EXTRA_POST_ITEM, this.postODSAttivita);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the fetch callbacks from reaching the dialog and views after the
        // activity is gone.
        if (attivitaSubscription != null) {
            attivitaSubscription.unsubscribe();
        }
        super.onDestroy();
    }


    private void setupView() {

    }

    /**
     * Shows the progress dialog, sends the record's agenda id as the IDAGENDA string parameter,
     * and on HTTP 200 replaces the list's adapter with one built on the response body.
     */
    private void fetchAttivita() {
        pDialog.show();
        Map<String, String> params = new HashMap<>();
        // Appending "" converts the id to its string form, because the parameter map holds only
        // strings.
        params.put("IDAGENDA", dataItem.getID_AGENDA() + "");
        mAPIService = ApiUtils.getAPIService();
        // subscribeOn moves the network call to a new thread; observeOn brings every callback back
        // to the main thread, where views and dialogs may be used.
        attivitaSubscription = mAPIService.getAttivitaODS(params, app.getHeaderAuth(), AccountUtil.getCurrentLanguage()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<ODSAttivita>>>() {
                    @Override
                    public void onCompleted() {
                        ODSChiusuraActivity.this.pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ODSChiusuraActivity.this.pDialog.dismiss();
                        new SweetAlertDialog(ODSChiusuraActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(ODSChiusuraActivity.this.getResources().getString(R.string.app_name))
                                .setContentText(ODSChiusuraActivity.this.getResources().getString(R.string.no_internet_connection))
                                .setConfirmText(ODSChiusuraActivity.this.getResources().getString(R.string.ok))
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
                    public void onNext(Response<List<ODSAttivita>> response) {
                        // Only status 200 fills the list. Any other code shows the warning and
                        // leaves attivitaList unchanged, which is null on the first load, so the
                        // send is blocked.
                        if (response.code() == 200) {
                            ODSChiusuraActivity.this.attivitaList = response.body();
                            // A new adapter is created on each success rather than updating an
                            // existing one; notifyDataSetChanged then forces the rows to redraw.
                            ODSChiusuraActivity.this.adapter = new ODSAttivitaDataAdapter(ODSChiusuraActivity.this, attivitaList);
                            ODSChiusuraActivity.this.recyclerView.setAdapter(adapter);
                            ODSChiusuraActivity.this.adapter.notifyDataSetChanged();
                            ODSChiusuraActivity.this.pDialog.dismiss();
                        } else {
                            new SweetAlertDialog(ODSChiusuraActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(ODSChiusuraActivity.this.getResources().getString(R.string.app_name))
                                    .setContentText(ODSChiusuraActivity.this.getResources().getString(R.string.no_internet_connection))
                                    .setConfirmText(ODSChiusuraActivity.this.getResources().getString(R.string.ok))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.cancel();
                                        }
                                    })
                                    .show();
                        }
                        // Dismisses the progress dialog on both branches, including after a
                        // non-200 warning.
                        ODSChiusuraActivity.this.pDialog.dismiss();
                    }
                });
    }

    // Sends the codes of the checked activities to close the ODS
    private void postChiusuraODS() {
        // Nothing is sent until fetchAttivita has succeeded, because attivitaList is assigned only
        // there.
        // It also relies on postODSAttivita having arrived through the extras or the saved state.
        if (attivitaList == null) {
            return;
        }
        pDialog.show();
        mAPIService = ApiUtils.getAPIService();
        // Collects the SYS_CG code of each checked activity in list order. For example, with three
        // rows where only the second and third are checked, the list holds those two codes. With
        // none checked, an empty list is sent.
        List<String> lista = new ArrayList<>();
        for (ODSAttivita attivita : attivitaList) {
            if (attivita.isChecked()) lista.add(attivita.getSYS_CG());
        }
        this.postODSAttivita.setListaAttivita(lista);
        // Same threading as the fetch: a new thread for the call, the main thread for the
        // callbacks.
        mAPIService.postChiusuraODS(this.postODSAttivita, app.getHeaderAuth(), AccountUtil.getCurrentLanguage()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseSimpleDataModel>>() {
                    @Override
                    public void onCompleted() {
                        ODSChiusuraActivity.this.pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ODSChiusuraActivity.this.pDialog.dismiss();
                        new SweetAlertDialog(ODSChiusuraActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(ODSChiusuraActivity.this.getResources().getString(R.string.app_name))
                                .setContentText(ODSChiusuraActivity.this.getResources().getString(R.string.no_internet_connection))
                                .setConfirmText(ODSChiusuraActivity.this.getResources().getString(R.string.ok))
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
                    public void onNext(Response<ResponseSimpleDataModel> response) {
                        // Success is decided by the HTTP status alone. The caller receives
                        // RESULT_OK with the extra result set to ok, and the activity closes.
                        if (response.code() == 200) {
                            ResponseSimpleDataModel r = response.body();
                            ODSChiusuraActivity.this.pDialog.dismiss();
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("result","ok");
                            ODSChiusuraActivity.this.setResult(RESULT_OK,returnIntent);
                            ODSChiusuraActivity.this.finish();
                        } else {
                            new SweetAlertDialog(ODSChiusuraActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(ODSChiusuraActivity.this.getResources().getString(R.string.app_name))
                                    .setContentText(ODSChiusuraActivity.this.getResources().getString(R.string.no_internet_connection))
                                    .setConfirmText(ODSChiusuraActivity.this.getResources().getString(R.string.ok))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.cancel();
                                        }
                                    })
                                    .show();
                        }
                        ODSChiusuraActivity.this.pDialog.dismiss();
                    }
                });
    }

}
