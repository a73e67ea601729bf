/*
 * A booking form built with FormBuildHelper that fills a RecyclerView and is sent as one
 * POST_NUOVA_PRENOTAZIONE. The company spinner is filled at start-up. Picking a company loads its
 * commesse and all its milestones, picking a commessa filters the milestones locally, and picking
 * a milestone loads its phases. Each pick comes back through onActivityResult, and each change
 * clears the spinners below it so stale choices are not sent. Lookups go through carica and the
 * submit through sendNuovaRichiesta. Both share one progress dialog, and their subscriptions are
 * cancelled in onDestroy.
 */
package com.welritec.app_dipendenti.activities.PrenotazioniRisorse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.MilestoneDataModel;
import com.welritec.app_dipendenti.models.POST_NUOVA_PRENOTAZIONE;
import com.welritec.app_dipendenti.models.RESPONSE_GENERIC;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.welritec.formmaster.adapter.FormAdapter;
import me.welritec.formmaster.helper.FormBuildHelper;
import me.welritec.formmaster.interfaces.DateTimeCallBack;
import me.welritec.formmaster.model.FormDivider;
import me.welritec.formmaster.model.FormElementDateTime;
import me.welritec.formmaster.model.FormElementExternSpinner;
import me.welritec.formmaster.model.FormElementMemo;
import me.welritec.formmaster.model.FormObject;
import me.welritec.formmaster.model.FormSpinnerObject;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Books the resource in RISORSA_TECNICA_ID for a time span on the day RISORSA_DATA (yyyyMMdd), with
 * the same fields as ModificaPrenotazioneRisorsaActivity: reason, from/to, notes and the customer,
 * commessa, milestone and phase chain. RESULT_OK once the server takes it.
 */
public class NuovaPrenotazioneRisorsaActivity extends AppCompatActivity implements DateTimeCallBack {

    /**
     * These tags tell onActivityResult which spinner returned. refreshItemByTag also uses them to
     * redraw a spinner. They differ from 100/200 for the dates and 900/901 for the memos.
     */
    static final int TAG_AZIENDA = 10022;
    static final int TAG_COMMESSA = 20022;
    static final int TAG_MILESTONE = 30022;
    static final int TAG_FASE = 40022;

    /**
     * These are read from the launch extras or the saved state, and are written back in
     * onSaveInstanceState under the same keys.
     */
    public String sRISORSA_TECNICA_ID, sRISORSA_TECNICA_NAME, sRISORSA_DATA;

    private App app;
    private SweetAlertDialog pDialog;
    /**
     * Both the submit subscription and the lookup subscriptions are cancelled in onDestroy, so no
     * callback touches the dialog of a destroyed activity.
     */
    private Subscription inviaSubscription;
    private final CompositeSubscription caricaSubscriptions = new CompositeSubscription();
    private FormBuildHelper mFormBuilder;
    private FormElementMemo elMotivo;
    private FormElementMemo elNotes;
    private FormElementDateTime elementDateTimeStart;
    private FormElementDateTime elementDateTimeEnd;
    private FormElementExternSpinner elementSpinnerAzienda;
    private FormElementExternSpinner elementSpinnerCommessa;
    private FormElementExternSpinner elementSpinnerMilestone;
    private FormElementExternSpinner elementSpinnerFase;
    /** All milestones of the chosen company; the commessa narrows them locally. */
    private List<MilestoneDataModel> dbMilestone = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
        // The locale override is applied here in attachBaseContext, before any resources are used,
        // so every string in this screen follows App.getLocale.
        Configuration overrideConfiguration = new Configuration();
        overrideConfiguration.locale = App.getLocale(base);
        applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nuova_prenotazione_risorsa);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        app = (App) getApplicationContext();

        // A recreated activity gets its values from the saved state, and a fresh one from the
        // intent extras.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (bundle != null) {
            sRISORSA_TECNICA_ID = bundle.getString("RISORSA_TECNICA_ID");
            sRISORSA_TECNICA_NAME = bundle.getString("RISORSA_TECNICA_NAME");
            sRISORSA_DATA = bundle.getString("RISORSA_DATA");
        }
        setTitle(sRISORSA_TECNICA_NAME);
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

        // From now, on the chosen day, for an hour.
        Calendar cal = Calendar.getInstance();
        try {
            Calendar giorno = Calendar.getInstance();
            // A null or badly formed RISORSA_DATA throws, so the day stays today.
            giorno.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(sRISORSA_DATA));
            // Only the year, month and day are copied. For example, at 14:37 today the start
            // becomes the chosen day at 14:37:00 and the end is 15:37:00.
            cal.set(giorno.get(Calendar.YEAR), giorno.get(Calendar.MONTH), giorno.get(Calendar.DAY_OF_MONTH));
        } catch (Exception e) {
            // no day given: today
        }
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date dalle = cal.getTime();
        // Adding to HOUR_OF_DAY rolls over, so a start after 23:00 gives an end on the next day.
        cal.add(Calendar.HOUR_OF_DAY, 1);
        Date alle = cal.getTime();

        elMotivo = FormElementMemo.createInstance().setTag(900).setTitle(getString(R.string.motivo));
        elementDateTimeStart = FormElementDateTime.createInstance().setType(9).setDetafultDate(dalle)
                .setTitle(getString(R.string.dalle)).setValue(dalle).setCallback(this).setTag(100);
        // The end cannot be picked before the initial start. callbackDateTimeReturn moves this
        // minimum when the start changes.
        elementDateTimeEnd = FormElementDateTime.createInstance().setType(9).setDetafultDate(alle).setMinDate(dalle)
                .setTitle(getString(R.string.alle)).setValue(alle).setCallback(this).setTag(200);
        elNotes = FormElementMemo.createInstance().setTag(901).setTitle(getString(R.string.note));
        elementSpinnerAzienda = spinner(R.string.cliente, TAG_AZIENDA);
        elementSpinnerCommessa = spinner(R.string.commessa, TAG_COMMESSA);
        elementSpinnerMilestone = spinner(R.string.milestone, TAG_MILESTONE);
        elementSpinnerFase = spinner(R.string.fase, TAG_FASE);

        // The builder is created after the spinners, which is why opzioni checks mFormBuilder for
        // null while spinner() builds them.
        mFormBuilder = new FormBuildHelper(this, this, recyclerView, getSupportFragmentManager());
        mFormBuilder.addFormElements(Arrays.<FormObject>asList(elMotivo, FormDivider.createInstance(), elementDateTimeStart,
                elementDateTimeEnd, elNotes, elementSpinnerAzienda, elementSpinnerCommessa, elementSpinnerMilestone, elementSpinnerFase));
        mFormBuilder.refreshView();

        // The company key is ID_ANAGEN as text. sendNuovaRichiesta parses it back to an int.
        carica(ApiUtils.getAPIService().fetchAziende(app.getHeaderAuth(), AccountUtil.getCurrentLanguage()), list -> {
            List<FormSpinnerObject> o = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) o.add(voce(String.valueOf(list.get(i).getID_ANAGEN()), list.get(i).getNOME()));
            opzioni(elementSpinnerAzienda, o);
        });
    }

    @Override
    protected void onDestroy() {
        if (inviaSubscription != null) {
            inviaSubscription.unsubscribe();
        }
        caricaSubscriptions.clear();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    private FormElementExternSpinner spinner(int title, int tag) {
        // Each spinner starts with only the placeholder, so its value is never null.
        return opzioni(FormElementExternSpinner.createInstance().setTitle(getString(title)).setEnabled(true).setTag(tag),
                Collections.<FormSpinnerObject>emptyList());
    }

    private static FormSpinnerObject voce(String key, String value) {
        FormSpinnerObject o = new FormSpinnerObject();
        o.setKey(key);
        o.setValue(value);
        return o;
    }

    /** The placeholder "-" (key "") and then the options; the placeholder is selected. */
    private FormElementExternSpinner opzioni(FormElementExternSpinner el, List<FormSpinnerObject> options) {
        // The empty key is how onActivityResult, filtraMilestone and sendNuovaRichiesta recognise
        // "nothing chosen".
        ArrayList<FormSpinnerObject> obj = new ArrayList<>();
        obj.add(voce("", "-"));
        obj.addAll(options);
        el.setSpinnerObject(obj).setValue(obj.get(0)).setSpinnerObjectSelected(obj.get(0)).setRefresh(true);
        // After onCreate this redraws the row at once. During onCreate the later refreshView draws
        // it.
        if (mFormBuilder != null) mFormBuilder.refreshItemByTag(el.getTag());
        return el;
    }

    private void filtraMilestone(String idCommessa) {
        // An empty idCommessa keeps every milestone. For example, "C1" keeps only those whose
        // ID_COMMESSA is "C1".
        List<FormSpinnerObject> o = new ArrayList<>();
        for (MilestoneDataModel m : dbMilestone) {
            if (idCommessa.isEmpty() || m.getID_COMMESSA().equals(idCommessa)) o.add(voce(m.getID_MILESTONE(), m.getDESCR()));
        }
        opzioni(elementSpinnerMilestone, o);
        // A phase list belongs to one milestone, so any refilter drops the phases.
        opzioni(elementSpinnerFase, Collections.<FormSpinnerObject>emptyList());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, or with no data, are ignored.
        if (requestCode != FormAdapter.CODE_RESULT_EXTERN || data == null) return;
        FormElementExternSpinner el = (FormElementExternSpinner) data.getSerializableExtra(FormAdapter.ITEM_SELECTED_EXTRA);
        // The placeholder gives the key "", which stops the loads below.
        String key = el.getValue().getKey();
        if (el.getTag() == TAG_AZIENDA) {
            elementSpinnerAzienda.setValue(el.getValue());
            mFormBuilder.refreshItemByTag(TAG_AZIENDA);
            // The commessa, milestone and phase choices are cleared before reloading, so the old
            // company's entries cannot be sent.
            opzioni(elementSpinnerCommessa, Collections.<FormSpinnerObject>emptyList());
            dbMilestone = new ArrayList<>();
            filtraMilestone("");
            if (key.isEmpty()) return;
            carica(ApiUtils.getAPIService().fetchCommesse(app.getHeaderAuth(), Collections.singletonMap("idAnagen", key), AccountUtil.getCurrentLanguage()), list -> {
                // This drops a late reply for a company no longer selected. For example, if A is
                // picked and then B, A's commesse arriving after B's are ignored.
                if (!key.equals(elementSpinnerAzienda.getValue().getKey())) return;
                List<FormSpinnerObject> o = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) o.add(voce(list.get(i).getID_COMMESSA(), list.get(i).getDESCR()));
                opzioni(elementSpinnerCommessa, o);
            });
            carica(ApiUtils.getAPIService().fetchMilestone(app.getHeaderAuth(), Collections.singletonMap("idAnagen", key), AccountUtil.getCurrentLanguage()), list -> {
                if (!key.equals(elementSpinnerAzienda.getValue().getKey())) return;
                // The full list is kept for filtraMilestone and for the commessa lookup in
                // sendNuovaRichiesta.
                dbMilestone = list;
                filtraMilestone("");
            });
        } else if (el.getTag() == TAG_COMMESSA) {
            elementSpinnerCommessa.setValue(el.getValue());
            mFormBuilder.refreshItemByTag(TAG_COMMESSA);
            // The milestones are filtered locally without a request. Choosing the placeholder
            // shows all of them again.
            filtraMilestone(key);
        } else if (el.getTag() == TAG_MILESTONE) {
            elementSpinnerMilestone.setValue(el.getValue());
            mFormBuilder.refreshItemByTag(TAG_MILESTONE);
            // The old phases are cleared first, so they never stay under a different milestone.
            opzioni(elementSpinnerFase, Collections.<FormSpinnerObject>emptyList());
            if (key.isEmpty()) return;
            carica(ApiUtils.getAPIService().fetchFasi(app.getHeaderAuth(), Collections.singletonMap("glbMilestone", key), AccountUtil.getCurrentLanguage()), list -> {
                List<FormSpinnerObject> o = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) o.add(voce(list.get(i).getCODICE(), list.get(i).getDESCR()));
                opzioni(elementSpinnerFase, o);
            });
        } else if (el.getTag() == TAG_FASE) {
            elementSpinnerFase.setValue(el.getValue());
            mFormBuilder.refreshItemByTag(TAG_FASE);
        }
    }

    /**
     * As in ModificaPrenotazioneRisorsaActivity: a new start moves the end to an hour later, and an
     * end before the start is pulled back to the start.
     */
    @Override
    public void callbackDateTimeReturn(Date date, FormElementDateTime value, Object tag) {
        // The tag is the Integer given to each date element in onCreate: 100 is the start and 200
        // is the end.
        if ((Integer) tag == 100) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.HOUR_OF_DAY, 1);
            // For example, a start of 10:00 moves the end to 11:00 and makes 10:00 the earliest
            // allowed end.
            elementDateTimeEnd.setMinDate(date).setValue(cal.getTime()).setDetafultDate(cal.getTime());
            mFormBuilder.refreshItemByTag(200);
        } else if ((Integer) tag == 200 && elementDateTimeStart.getValue().after(date)) {
            elementDateTimeEnd.setValue(elementDateTimeStart.getValue());
            mFormBuilder.refreshItemByTag(200);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_invia, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.invia) {
            // A reason made only of spaces counts as empty. The notes and the spinners are
            // optional.
            if (elMotivo.getValue() == null || elMotivo.getValue().trim().isEmpty()) {
                avviso(getString(R.string.motivo_obbligatorio));
            } else if (elementDateTimeStart.getValue() == null || elementDateTimeEnd.getValue() == null) {
                avviso(getString(R.string.dati_mancanti));
            } else {
                sendNuovaRichiesta();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void sendNuovaRichiesta() {
        POST_NUOVA_PRENOTAZIONE p = new POST_NUOVA_PRENOTAZIONE();
        p.setID_ENTITA(sRISORSA_TECNICA_ID);
        p.setUSERNAME(app.getDataAccount().getINFO_UTENTE().getUSERNAME());
        p.setMOTIVO(elMotivo.getValue());
        p.setSTARTIME(elementDateTimeStart.getValue());
        p.setENDTIME(elementDateTimeEnd.getValue());
        p.setNOTE(elNotes.getValue());
        try {
            // The placeholder key "" is not a number, so no company is sent as 0.
            p.setID_ANAGEN(Integer.parseInt(elementSpinnerAzienda.getValue().getKey()));
        } catch (NumberFormatException e) {
            p.setID_ANAGEN(0);
        }
        // The other keys are sent as they are, so an unchosen level is sent as "".
        p.setID_COMMESSA(elementSpinnerCommessa.getValue().getKey());
        p.setGLB_MILESTONE(elementSpinnerMilestone.getValue().getKey());
        p.setGLB_FASE(elementSpinnerFase.getValue().getKey());
        // without a commessa, take it from the selected milestone
        for (MilestoneDataModel m : dbMilestone) {
            if (p.getID_COMMESSA().isEmpty() && m.getID_MILESTONE().equals(p.getGLB_MILESTONE())) p.setID_COMMESSA(m.getID_COMMESSA());
        }

        // The dialog is not cancelable, which blocks the form while the request runs.
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();
        // The request runs on the IO scheduler and its results come back on the main thread, where
        // the dialog and the result can be touched.
        inviaSubscription = ApiUtils.getAPIService().postNuovaRichiestaRisorsa(app.getHeaderAuth(), p, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<RESPONSE_GENERIC>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        avviso(getString(R.string.no_internet_connection));
                    }

                    @Override
                    public void onNext(Response<RESPONSE_GENERIC> response) {
                        pDialog.dismiss();
                        // Success needs the body's own status 200. An HTTP reply without that
                        // status, or with no body, counts as a failure.
                        if (response.body() != null && response.body().getStatus() == 200) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            // The server's message is preferred, and the HTTP reason text is used
                            // when there is no body.
                            avviso(response.body() != null ? response.body().getMessage() : response.message());
                        }
                    }
                });
    }

    private void avviso(String testo) {
        // The warning is shown over the form, which stays open so the user can correct it.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.app_name))
                .setContentText(testo)
                .setConfirmText(getString(R.string.ok))
                .show();
    }

    /** A lookup behind the progress dialog; a failure leaves the spinner with its placeholder. */
    private <T> void carica(Observable<Response<List<T>>> call, final Action1<List<T>> onList) {
        // Every lookup shows the same dialog used by the submit.
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();
        // Each lookup is added to the composite, so onDestroy cancels all pending ones at once.
        caricaSubscriptions.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<T>>>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is dismissed only on completion or error, after onNext has
                        // already updated the spinner.
                        pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        avviso(getString(R.string.no_internet_connection));
                    }

                    @Override
                    public void onNext(Response<List<T>> response) {
                        // A null body, for example on an HTTP error, skips onList, so the spinner
                        // keeps only its placeholder.
                        if (response.body() != null) onList.call(response.body());
                    }
                }));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys match the intent extras, so onCreate reads either source the same way.
        outState.putString("RISORSA_TECNICA_ID", sRISORSA_TECNICA_ID);
        outState.putString("RISORSA_TECNICA_NAME", sRISORSA_TECNICA_NAME);
        outState.putString("RISORSA_DATA", sRISORSA_DATA);
        super.onSaveInstanceState(outState);
    }
}
