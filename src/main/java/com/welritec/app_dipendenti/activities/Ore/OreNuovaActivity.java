package com.welritec.app_dipendenti.activities.Ore;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.AziendeDataModel;
import com.welritec.app_dipendenti.models.CommesseDataModel;
import com.welritec.app_dipendenti.models.FasiDataModel;
import com.welritec.app_dipendenti.models.MilestoneDataModel;
import com.welritec.app_dipendenti.models.PostOre;
import com.welritec.app_dipendenti.models.ResponseSimpleDataModel;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.welritec.formmaster.helper.FormBuildHelper;
import me.welritec.formmaster.interfaces.SpinnerCallBack;
import me.welritec.formmaster.model.FormElement;
import me.welritec.formmaster.model.FormElementDateTime;
import me.welritec.formmaster.model.FormElementMemo;
import me.welritec.formmaster.model.FormElementSpinner;
import me.welritec.formmaster.model.FormObject;
import me.welritec.formmaster.model.FormSpinnerObject;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Registers hours on a client, commessa, milestone and phase for the day in DATA_EXTRA (a Date).
 * Returns RESULT_OK when the server accepts.
 */
public class OreNuovaActivity extends AppCompatActivity implements SpinnerCallBack {

    public static final String DATA_EXTRA = "DATA";
    private static final int TAG_CLIENTE = 100;
    private static final int TAG_COMMESSA = 200;
    private static final int TAG_MILESTONE = 300;
    private static final int TAG_FASE = 400;

    @BindView(R.id.recyclerViewOre)
    RecyclerView recyclerView;

    private FormBuildHelper mFormBuilder;
    private SweetAlertDialog pDialog;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private APIService mAPIService;
    private App app;
    private boolean oreMinuti;

    private final ArrayList<FormSpinnerObject> objAzienda = new ArrayList<>();
    private final ArrayList<FormSpinnerObject> objCommessa = new ArrayList<>();
    private final ArrayList<FormSpinnerObject> objMilestone = new ArrayList<>();
    private final ArrayList<FormSpinnerObject> objFasi = new ArrayList<>();
    private List<MilestoneDataModel> dbMilestone = new ArrayList<>();

    //form
    private FormElementDateTime elData;
    private FormElementSpinner elCliente;
    private FormElementSpinner elCommessa;
    private FormElementSpinner elMilestone;
    private FormElementSpinner elFase;
    private FormElement elOre;
    private FormElement elKm;
    private FormElementMemo elIntervento;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        Configuration conf = new Configuration();
        conf.locale = App.getLocale(newBase);
        applyOverrideConfiguration(conf);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ore_nuova);
        ButterKnife.bind(this);
        app = (App) getApplicationContext();
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        setTitle(R.string.registra_ore);
        // as the hours list shows them: h:mm, or decimal hours
        oreMinuti = app.getDataAccount().getINFO_UTENTE().getCHK_ABILITA_ORE_MINUTI() == 1;

        mFormBuilder = new FormBuildHelper(this, this, recyclerView, getSupportFragmentManager());
        fetchAziende();
    }

    @Override
    protected void onDestroy() {
        subscriptions.clear();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    private void showProgress() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();
    }

    private void showMessage(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getResources().getString(R.string.app_name))
                .setContentText(message)
                .setConfirmText(getResources().getString(R.string.ok))
                .show();
    }

    /**
     * Refills a choice list, with the empty choice first.
     */
    private static void riempi(List<FormSpinnerObject> lista, List<String[]> voci) {
        lista.clear();
        for (String[] v : voci) {
            FormSpinnerObject o = new FormSpinnerObject();
            o.setKey(v[0]);
            o.setValue(v[1]);
            lista.add(o);
        }
    }

    private static List<String[]> vuota() {
        List<String[]> voci = new ArrayList<>();
        voci.add(new String[]{"", ""});
        return voci;
    }

    private void aggiorna(FormElementSpinner el, List<FormSpinnerObject> lista) {
        el.setValue(lista.get(0));
        mFormBuilder.refreshItemByTag(el.getTag());
    }

    /**
     * Lookup result handling shared by the fetches: errors show the server error.
     */
    private abstract class Lookup<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            pDialog.dismiss();
            showMessage(getResources().getString(R.string.errore_server));
        }
    }

    public void fetchAziende() {
        showProgress();
        mAPIService = ApiUtils.getAPIService();
        subscriptions.add(mAPIService.fetchAziende(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Lookup<Response<List<AziendeDataModel>>>() {
                    @Override
                    public void onNext(Response<List<AziendeDataModel>> response) {
                        pDialog.dismiss();
                        List<String[]> voci = vuota();
                        for (AziendeDataModel a : response.body()) voci.add(new String[]{String.valueOf(a.getID_ANAGEN()), a.getNOME()});
                        riempi(objAzienda, voci);
                        riempi(objCommessa, vuota());
                        riempi(objMilestone, vuota());
                        riempi(objFasi, vuota());
                        setupForm();
                    }
                }));
    }

    /**
     * The commesse and the milestones of a client; an empty key clears them.
     */
    public void fetchCommesse(String idAnagen) {
        if (idAnagen.isEmpty()) {
            riempi(objCommessa, vuota());
            aggiorna(elCommessa, objCommessa);
            dbMilestone = new ArrayList<>();
            filtraMilestone("");
            return;
        }
        showProgress();
        java.util.Map<String, String> params = Collections.singletonMap("idAnagen", idAnagen);
        String auth = app.getHeaderAuth();
        String lang = AccountUtil.getCurrentLanguage();
        subscriptions.add(Observable.zip(mAPIService.fetchCommesse(auth, params, lang), mAPIService.fetchMilestone(auth, params, lang),
                (commesse, milestone) -> {
                    dbMilestone = milestone.body();
                    return commesse.body();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Lookup<List<CommesseDataModel>>() {
                    @Override
                    public void onNext(List<CommesseDataModel> commesse) {
                        pDialog.dismiss();
                        List<String[]> voci = vuota();
                        for (CommesseDataModel c : commesse) voci.add(new String[]{c.getID_COMMESSA(), c.getDESCR()});
                        riempi(objCommessa, voci);
                        aggiorna(elCommessa, objCommessa);
                        filtraMilestone("");
                    }
                }));
    }

    /**
     * The client's milestones of this commessa; an empty id keeps them all.
     */
    public void filtraMilestone(String idCommessa) {
        List<String[]> voci = vuota();
        for (MilestoneDataModel m : dbMilestone) {
            if (idCommessa.isEmpty() || idCommessa.equals(m.getID_COMMESSA())) voci.add(new String[]{m.getID_MILESTONE(), m.getDESCR()});
        }
        riempi(objMilestone, voci);
        aggiorna(elMilestone, objMilestone);
        fetchFasi("");
    }

    public void fetchFasi(String glbMilestone) {
        if (glbMilestone.isEmpty()) {
            riempi(objFasi, vuota());
            aggiorna(elFase, objFasi);
            return;
        }
        showProgress();
        subscriptions.add(mAPIService.fetchFasi(app.getHeaderAuth(), Collections.singletonMap("glbMilestone", glbMilestone), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Lookup<Response<List<FasiDataModel>>>() {
                    @Override
                    public void onNext(Response<List<FasiDataModel>> response) {
                        pDialog.dismiss();
                        List<String[]> voci = vuota();
                        for (FasiDataModel f : response.body()) voci.add(new String[]{f.getCODICE(), f.getDESCR()});
                        riempi(objFasi, voci);
                        aggiorna(elFase, objFasi);
                    }
                }));
    }

    private FormElementSpinner spinner(int titolo, int tag, List<FormSpinnerObject> lista) {
        return FormElementSpinner.createInstance().setActivity(this).setSpinnerObject(lista).setValue(lista.get(0))
                .setCallback(this).setRefresh(true).setTitle(getString(titolo)).setTag(tag);
    }

    public void setupForm() {
        Date giorno = (Date) getIntent().getSerializableExtra(DATA_EXTRA);
        elData = FormElementDateTime.createInstance().setType(6).setTitle(getString(R.string.giorno))
                .setValue(giorno != null ? giorno : new Date());
        elCliente = spinner(R.string.cliente, TAG_CLIENTE, objAzienda);
        elCommessa = spinner(R.string.commessa, TAG_COMMESSA, objCommessa);
        elMilestone = spinner(R.string.milestone, TAG_MILESTONE, objMilestone);
        elFase = spinner(R.string.fase, TAG_FASE, objFasi);
        elOre = FormElement.createInstance().setType(oreMinuti ? 1 : 3).setTitle(getString(oreMinuti ? R.string.ore_hhmm : R.string.ore));
        elKm = FormElement.createInstance().setType(11).setTitle(getString(R.string.km));
        elIntervento = FormElementMemo.createInstance().setTitle(getString(R.string.descrizione_intervento));

        List<FormObject> formElements = new ArrayList<>();
        formElements.add(elData);
        formElements.add(elCliente);
        formElements.add(elCommessa);
        formElements.add(elMilestone);
        formElements.add(elFase);
        formElements.add(elOre);
        formElements.add(elKm);
        formElements.add(elIntervento);
        mFormBuilder.addFormElements(formElements);
        mFormBuilder.refreshView();
    }

    @Override
    public void callbackReturn(FormSpinnerObject item, Object value, Spinner spinner) {
        switch ((Integer) value) {
            case TAG_CLIENTE:
                fetchCommesse(item.getKey());
                break;
            case TAG_COMMESSA:
                filtraMilestone(item.getKey());
                break;
            case TAG_MILESTONE:
                fetchFasi(item.getKey());
                break;
        }
    }

    /**
     * The typed hours: "7.5", or "7:30" when hours are entered as h:mm; 0 when not readable.
     */
    private double ore() {
        String v = elOre.getValue() == null ? "" : elOre.getValue().trim();
        try {
            if (oreMinuti && v.contains(":")) {
                String[] hm = v.split(":", -1);
                return Integer.parseInt(hm[0]) + Integer.parseInt(hm[1]) / 60.0;
            }
            return v.isEmpty() ? 0 : Double.parseDouble(v.replace(",", "."));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_invia, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.invia && elOre != null) {
            salvaOre();
        }
        return super.onOptionsItemSelected(item);
    }

    public void salvaOre() {
        if (elData.getValue() == null) {
            showMessage(getResources().getString(R.string.data_obbligatoria));
            return;
        }
        if (elCommessa.getValue().getKey().isEmpty()) {
            showMessage(getResources().getString(R.string.commessa_richiesta));
            return;
        }
        if (ore() <= 0) {
            showMessage(getResources().getString(R.string.ore_obbligatorie));
            return;
        }

        PostOre post = new PostOre();
        post.setData(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(elData.getValue()));
        post.setOre(ore());
        post.setKm(elKm.getValue() == null || elKm.getValue().isEmpty() ? 0 : Integer.parseInt(elKm.getValue()));
        post.setIdAnagen(Integer.parseInt(elCliente.getValue().getKey()));
        post.setIdCommessa(elCommessa.getValue().getKey());
        post.setIdMilestone(elMilestone.getValue().getKey());
        post.setIdFase(elFase.getValue().getKey());
        post.setDescrIntervento(elIntervento.getValue());

        showProgress();
        subscriptions.add(mAPIService.postOre(app.getHeaderAuth(), post, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseSimpleDataModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        showMessage(getResources().getString(R.string.no_internet_connection));
                    }

                    @Override
                    public void onNext(Response<ResponseSimpleDataModel> response) {
                        pDialog.dismiss();
                        if (response.body() == null) {
                            showMessage(getResources().getString(R.string.errore_server));
                        } else if (response.body().getStatus() == HttpURLConnection.HTTP_OK) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            showMessage(response.body().getMessage());
                        }
                    }
                }));
    }
}
