/*
 * Builds and submits a new intervention request (Rim). The screen loads reparti and request types
 * (tipi) from the server, builds a form and then narrows the choices step by step: picking a
 * reparto loads its entita, and picking an entita loads its interventi. An EntitaReparto passed in
 * the intent skips the reparti fetch and fixes those two choices. Picks from the external spinner
 * screens return through onActivityResult and the tipo pick through callbackReturn, while the save
 * menu item runs checkRim and then postNewRim.
 */
package com.welritec.app_dipendenti.activities.Rim;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.Utils.ImageUtil;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.rim.EntitaRim;
import com.welritec.app_dipendenti.models.rim.InterventoRim;
import com.welritec.app_dipendenti.models.rim.RepartoRim;
import com.welritec.app_dipendenti.models.rim.Rim;
import com.welritec.app_dipendenti.models.rim.TipoRim;
import com.welritec.app_dipendenti.net.ApiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.welritec.formmasterfloated.adapter.FormAdapter;
import me.welritec.formmasterfloated.helper.FormBuildHelper;
import me.welritec.formmasterfloated.interfaces.DateTimeCallBack;
import me.welritec.formmasterfloated.interfaces.SpinnerCallBack;
import me.welritec.formmasterfloated.model.FormElement;
import me.welritec.formmasterfloated.model.FormElementDateTime;
import me.welritec.formmasterfloated.model.FormElementExternSpinner;
import me.welritec.formmasterfloated.model.FormElementImageMultipleView;
import me.welritec.formmasterfloated.model.FormElementSpinner;
import me.welritec.formmasterfloated.model.FormObject;
import me.welritec.formmasterfloated.model.FormSpinnerObject;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The activity is also the form's DateTimeCallBack and SpinnerCallBack, so elements built with
 * setCallback(this) report back into callbackReturn and callbackDateTimeReturn below.
 */
public class RimNuovoActivity extends AppCompatActivity implements DateTimeCallBack, SpinnerCallBack{

    /**
     * Key of the result extra. Its value is EXTRA_VALUE_OK (1) after a successful post and
     * EXTRA_VALUE_NO (0) when the screen closes because reparti could not be loaded. Both paths
     * set RESULT_OK, so callers must read this extra to tell them apart.
     */
    public static String EXTRA_ADDED = "added";
    /**
     * Key used both for the intent extra carrying a preset Rim.EntitaReparto and for the same
     * object in the saved instance state.
     */
    public static final String REPARTO_ENTITA_ITEM = "REPARTO_ENTITA_ITEM";
    public static int EXTRA_VALUE_NO = 0;
    public static int EXTRA_VALUE_OK = 1;

    private RecyclerView recyclerView;
    /**
     * Shared progress dialog: each fetch and the post show it and dismiss it from their own
     * callbacks.
     */
    public ProgressDialog pDialog;
    /**
     * Holds every request subscription so onDestroy can drop them all at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private FormElement elementNote;
    private FormElementImageMultipleView elementAttach;

    /**
     * External spinners open a separate selection screen; their picks come back through
     * onActivityResult and are matched by tag.
     */
    private FormElementExternSpinner elementReparto, elementEntita, elementIntervento;
    /**
     * In-place spinner for the request type; its pick arrives through callbackReturn, not
     * onActivityResult.
     */
    private FormElementSpinner elementSpinnerStato;
    private FormElementDateTime elementDateTimeEntro;

    /**
     * Raw server lists. dbEntita and dbIntervento are replaced on each fetch and set to null when
     * the server answers with a non-200 code.
     */
    private List<InterventoRim> dbIntervento;
    private List<EntitaRim> dbEntita;
    private List<RepartoRim> dbReparto;
    private List<TipoRim> dbTipi;

    /**
     * Option lists bound to the spinners. The reset methods clear these same instances and the
     * fetch callbacks refill them, so the elements show the new contents once refreshed.
     */
    private ArrayList<FormSpinnerObject> objReparto;
    private ArrayList<FormSpinnerObject> objEntita;
    private ArrayList<FormSpinnerObject> objIntervento;

    private FormBuildHelper mFormBuilder;
    /**
     * Application object that supplies the auth header and the account data used in each request.
     */
    private App app;

    /**
     * Tags identify each form element in onActivityResult, callbackReturn and refreshItemByTag, so
     * they must stay distinct.
     */
    private static int TAG_DATE = 300;
    private static int TAG_REPARTO = 301;
    private static int TAG_ENTITA = 302;
    private static int TAG_INTERVENTO = 303;
    private static int TAG_NOTE = 304;
    private static int TAG_IMG = 305;
    private static int TAG_TIPI = 306;

    /**
     * Options for the tipo spinner, filled once in setupForm from dbTipi.
     */
    public ArrayList<FormSpinnerObject> objStato;
    /**
     * Keys of the last reparto, entita and intervento reported by the selection screen. ID_TIPO is
     * set only in callbackReturn and is checked before posting.
     */
    private String ID_REPARTO = "";
    private String ID_ENTITA = "";
    private String ID_INTERVENTO = "";
    private String ID_TIPO = "";

    /**
     * Last accepted key for each level of the cascade. Because each starts at, and is reset to,
     * "0", the first non-empty pick differs and counts as a change, while repeating the same pick
     * is ignored.
     */
    private String OLD_ID_REPARTO = "0";
    private String OLD_ID_ENTITA = "0";
    private String OLD_ID_INTERVENTO = "0";


    /**
     * Preset reparto and entita pair from the caller. When it is non-null, both spinners get that
     * single option and are disabled, and fetchReparti is not called.
     */
    private Rim.EntitaReparto entitaReparto;

    /**
     * Reads the preset pair from the saved state when the activity is recreated, otherwise from
     * the intent extras. It then starts the fetch chain that ends in setupForm.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rim_nuovo);
        app = (App) getApplicationContext();
        pDialog = new ProgressDialog(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewRim);

        setTitle("Nuova richiesta d'intervento");

        objReparto = new ArrayList<>();
        objEntita = new ArrayList<>();
        objIntervento = new ArrayList<>();
        objStato = new ArrayList<>();

        // The form builder drives the RecyclerView. It is created before any fetch starts, so
        // setupForm and the refresh calls in the callbacks can use it.
        mFormBuilder = new FormBuildHelper(this, this, recyclerView, getSupportFragmentManager());


        Bundle extras = getIntent().getExtras();
        if (savedInstanceState == null) {
            if (extras != null) {
                entitaReparto = (Rim.EntitaReparto) extras.get(REPARTO_ENTITA_ITEM);
            }
        } else {
            entitaReparto = (Rim.EntitaReparto) savedInstanceState.getSerializable(REPARTO_ENTITA_ITEM);
        }
        // Without a preset pair the form is built only after reparti and then tipi arrive, because
        // setupForm runs from fetchTipi's onCompleted. With a preset pair only the tipi are
        // fetched; after setupForm the interventi list fills in when its fetch completes.
        if(entitaReparto == null)
            fetchReparti();
        else
            fetchTipi();
    }

    /**
     * Only the preset pair is saved. The form and the current picks are not, so after recreation
     * onCreate fetches and builds the form again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(REPARTO_ENTITA_ITEM, entitaReparto);
    }

    /**
     * Clearing the subscriptions stops pending requests from calling back into a destroyed
     * activity. Dismissing the dialog avoids leaking its window.
     */
    @Override
    protected void onDestroy() {
        subscriptions.clear();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_salva, menu);
        return true;
    }

    /**
     * The salva item only starts validation; checkRim decides whether anything is posted.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.salva) {
            checkRim();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates every form element and hands them to the builder in display order: reparto, entita,
     * tipo, intervento, date, note, images. It runs from fetchTipi's callbacks, once dbTipi and
     * (without a preset) dbReparto are set. dbIntervento is still null on the first build, so the
     * intervento list starts empty and fetchInterventi fills it later.
     */
    private void setupForm(){
        Date now = new Date();
        // The earliest selectable deadline and the default deadline are both the current moment.
        elementDateTimeEntro = FormElementDateTime.createInstance()
                .setType(6)
                .setMinDate(now)
                .setDetafultDate(now)
                .setTitle(getResources().getString(R.string.effettuarsi_entro))
                .setValue(new Date())
                .setCallback(this)
                .setEnabled(true).setTag(TAG_DATE);

        // obj is reused across blocks. In the preset case it holds the single reparto option when
        // elementReparto.setValue(obj) runs, and later the single entita option for elementEntita.
        FormSpinnerObject obj = new FormSpinnerObject();
        if(entitaReparto == null){
            if(dbReparto!=null){
                for(int i=0; i<dbReparto.size(); i++){
                    obj = new FormSpinnerObject();
                    obj.setKey(dbReparto.get(i).getCodice());
                    // Labels read "descr - codice" and the key is the code alone. For example,
                    // descr "Magazzino" with codice "12" shows "Magazzino - 12" and posts the key
                    // "12".
                    obj.setValue(dbReparto.get(i).getDescr()+" - "+dbReparto.get(i).getCodice());
                    objReparto.add(obj);
                }
            }
        }else{
            obj = new FormSpinnerObject();
            obj.setKey(entitaReparto.getReparto().getCodice());
            obj.setValue(entitaReparto.getReparto().getDescr()+" - "+entitaReparto.getReparto().getCodice());
            objReparto.add(obj);
        }

        // With a preset pair the spinner is disabled and preselected. Otherwise it is enabled with
        // no value, so checkRim's reparto test catches an unset pick.
        elementReparto = FormElementExternSpinner.createInstance()
                .setTitle(getResources().getString(R.string.reparto))
                .setSpinnerObject(objReparto).setEnabled(entitaReparto==null).setTag(TAG_REPARTO).setRefresh(true);
        if(entitaReparto != null)
            elementReparto.setValue(obj);

        if(entitaReparto == null){
            if(dbEntita!=null){
                for(int i=0; i<dbEntita.size(); i++){
                    obj = new FormSpinnerObject();
                    obj.setKey(dbEntita.get(i).getCodice());
                    obj.setValue(dbEntita.get(i).getDescr()+" - "+dbEntita.get(i).getCodice());
                    objEntita.add(obj);
                }
            }
        }
        else{
            obj = new FormSpinnerObject();
            obj.setKey(entitaReparto.getEntita().getCodice());
            obj.setValue(entitaReparto.getEntita().getDescr()+" - "+entitaReparto.getEntita().getCodice());
            objEntita.add(obj);
        }

        elementEntita = FormElementExternSpinner.createInstance()
                .setTitle(getResources().getString(R.string.entita))
                .setSpinnerObject(objEntita).setEnabled(entitaReparto==null).setTag(TAG_ENTITA).setRefresh(true);
        if(entitaReparto != null)
            elementEntita.setValue(obj);

        if(dbIntervento!=null){
            for(int i=0; i<dbIntervento.size(); i++){
                obj = new FormSpinnerObject();
                obj.setKey(dbIntervento.get(i).getCodice());
                obj.setValue(dbIntervento.get(i).getDescr()+" - "+dbIntervento.get(i).getCodice());
                objIntervento.add(obj);
            }
        }

        // Starts with no value, so checkRim reports the intervento as unset until one is picked.
        elementIntervento = FormElementExternSpinner.createInstance()
                .setTitle(getResources().getString(R.string.tipo_intervento))
                .setSpinnerObject(objIntervento).setEnabled(true).setValue(null).setTag(TAG_INTERVENTO).setRefresh(true);

        if(dbTipi!=null){
            for(int i=0; i<dbTipi.size(); i++){
                FormSpinnerObject spinnerObject = new FormSpinnerObject();
                // The tipo code goes through String.valueOf, so the key is text even when the code
                // is not; callbackReturn copies this key into ID_TIPO.
                spinnerObject.setKey(String.valueOf(dbTipi.get(i).getCodice()));
                spinnerObject.setValue(dbTipi.get(i).getDescr()+" - "+dbTipi.get(i).getCodice());
                objStato.add(spinnerObject);
            }
        }

        elementSpinnerStato = FormElementSpinner.createInstance().setTitle(getResources().getString(R.string.tipo_rim))
                .setActivity(this)
                .setContext(this)
                .setCallback(this)
                .setSpinnerObject(objStato).setTag(TAG_TIPI).setRefresh(true);

        elementNote = FormElement.createInstance()
                .setTitle(getResources().getString(R.string.note))
                .setType(2).setTag(TAG_NOTE).setEnabled(true);

        // Accepts up to ten images; postNewRim converts each one before sending.
        elementAttach = FormElementImageMultipleView.createInstance()
                .setTitle(getResources().getString(R.string.immagine)).setTag(TAG_IMG).setMaxImages(10).setActivity(this).setContext(this);

        List<FormObject> formObjects  = new ArrayList<>();
        formObjects.add(elementReparto);
        formObjects.add(elementEntita);
        formObjects.add(elementSpinnerStato);
        formObjects.add(elementIntervento);
        formObjects.add(elementDateTimeEntro);
        formObjects.add(elementNote);
        formObjects.add(elementAttach);

        // Adds all elements in one call, then redraws the list once.
        mFormBuilder.addFormElements(formObjects);
        mFormBuilder.refreshView();
    }

    /**
     * Handles picks from the external spinner screen. A non-empty reparto pick that differs from
     * the last accepted one clears entita and intervento and loads that reparto's entita. An
     * entita pick likewise clears intervento and loads its interventi, and an intervento pick is
     * only stored. Example: picking reparto key "12" twice runs fetchEntita once, because the
     * second time OLD_ID_REPARTO already equals "12".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the external spinner screen are handled, and a null data intent is
        // ignored.
        if (requestCode == FormAdapter.CODE_RESULT_EXTERN) {
            if (data != null) {
                FormElementExternSpinner item = (FormElementExternSpinner) data.getSerializableExtra(FormAdapter.ITEM_SELECTED_EXTRA);
                if(item.getTag() == TAG_REPARTO) {
                    // The assignment records the key even when the pick is then ignored as empty
                    // or unchanged.
                    if(!(ID_REPARTO = item.getValue().getKey()).isEmpty() && !OLD_ID_REPARTO.equals(ID_REPARTO)) {
                        OLD_ID_REPARTO = ID_REPARTO;
                        elementReparto.setValue(item.getValue());
                        // Entita is reset before intervento and before the fetch. This removes
                        // stale options while the new list loads and lets fetchEntita's callback
                        // append to an empty list.
                        resetSpinnerEntita();
                        resetSpinnerIntervento();
                        mFormBuilder.refreshItemByTag(TAG_REPARTO);
                        fetchEntita(elementReparto.getValue().getKey());
                    }
                }else if(item.getTag() == TAG_ENTITA) {
                    if(!(ID_ENTITA = item.getValue().getKey()).isEmpty() && !OLD_ID_ENTITA.equals(ID_ENTITA)) {
                        OLD_ID_ENTITA = ID_ENTITA;
                        elementEntita.setValue(item.getValue());
                        resetSpinnerIntervento();
                        mFormBuilder.refreshItemByTag(TAG_ENTITA);
                        fetchInterventi(elementEntita.getValue().getKey());
                    }

                }else if(item.getTag() == TAG_INTERVENTO) {
                    // Intervento is the last level, so no list depends on it and no fetch follows.
                    OLD_ID_INTERVENTO = ID_INTERVENTO;
                    elementIntervento.setValue(item.getValue());
                    mFormBuilder.refreshItemByTag(TAG_INTERVENTO);
                }

            }
        }
    }

    /**
     * Empties the entita options, gives the spinner an empty value and selection, and resets the
     * tracking keys so the next entita pick counts as new. The null check skips the widget when
     * setupForm has not yet created it.
     */
    private void resetSpinnerEntita(){
        objEntita.clear();
        ID_ENTITA = ""; OLD_ID_ENTITA = "0";
        if(elementEntita!=null) {
            elementEntita.setValue(new FormSpinnerObject()).setSpinnerObject(objEntita).setSpinnerObjectSelected(new FormSpinnerObject()).setRefresh(true);
            mFormBuilder.refreshItemByTag(TAG_ENTITA);
        }
    }

    /**
     * The same reset for the intervento level; it runs whenever the reparto or entita choice
     * changes.
     */
    private void resetSpinnerIntervento(){
        objIntervento.clear();
        ID_INTERVENTO = ""; OLD_ID_INTERVENTO = "0";
        if(elementIntervento!=null) {
            elementIntervento.setValue(new FormSpinnerObject()).setSpinnerObject(objIntervento).setSpinnerObjectSelected(new FormSpinnerObject()).setRefresh(true);
            mFormBuilder.refreshItemByTag(TAG_INTERVENTO);
        }

    }

    // Chiamata al server per reperire l'elenco di tutti i reparti dell'azienda
    public void fetchReparti(){
        // Loads all reparti for the company id taken from the account data. A 200 response with at
        // least one reparto goes on to fetchTipi. An empty list, any other status code or a failed
        // request shows a dialog whose OK closes the screen with EXTRA_VALUE_NO, because the form
        // cannot proceed without reparti.
        pDialog.setTitle("");
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("idCompany", "" + app.getDataAccount().getINFO_UTENTE().getID_COMPANY());

        // The request runs on a new thread and its callbacks on the main thread, so the dialog and
        // form updates made in them happen on the UI thread.
        subscriptions.add(ApiUtils.getAPIService().getRepartiRim(app.getHeaderAuth(), params, AccountUtil.getCurrentLanguage()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<retrofit2.Response<List<RepartoRim>>>() {
                    @Override
                    public void onCompleted() {
                        if(pDialog.isShowing())
                            pDialog.dismiss();

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(pDialog.isShowing())
                            pDialog.dismiss();

                        AlertDialog.Builder builder = new AlertDialog.Builder(RimNuovoActivity.this);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(e.getLocalizedMessage());
                        builder.setCancelable(false);
                        builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        Intent returnIntent = new Intent();
                                        returnIntent.putExtra(EXTRA_ADDED, EXTRA_VALUE_NO);
                                        setResult(Activity.RESULT_OK, returnIntent);
                                        finish();
                                    }
                                }
                        );
                        builder.create().show();
                    }

                    @Override
                    public void onNext(Response<List<RepartoRim>> response) {
                        if(response.code()==200) {
                            dbReparto = response.body();
                            if (dbReparto != null && dbReparto.size()>0) {
                                fetchTipi();
                            }else{
                                AlertDialog.Builder builder = new AlertDialog.Builder(RimNuovoActivity.this);
                                builder.setTitle(R.string.app_name);
                                builder.setMessage(getResources().getString(R.string.errore_reparti));
                                builder.setCancelable(false);
                                builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                Intent returnIntent = new Intent();
                                                returnIntent.putExtra(EXTRA_ADDED, EXTRA_VALUE_NO);
                                                setResult(Activity.RESULT_OK, returnIntent);
                                                finish();
                                            }
                                        }
                                );
                                builder.create().show();
                            }
                        }else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(RimNuovoActivity.this);
                            builder.setTitle(R.string.app_name);
                            builder.setMessage(getResources().getString(R.string.errore_aggiornamento_reparti));
                            builder.setCancelable(false);
                            builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            Intent returnIntent = new Intent();
                                            returnIntent.putExtra(EXTRA_ADDED, EXTRA_VALUE_NO);
                                            setResult(Activity.RESULT_OK, returnIntent);
                                            finish();
                                        }
                                    }
                            );
                            builder.create().show();

                        }
                    }
                }));
    }

    /**
     * Loads the request types and then builds the form. onNext only stores the list; onCompleted
     * or onError, which an Rx stream never both call, dismisses the dialog and runs setupForm, so
     * each call builds the form at most once. With a preset pair, onCompleted also loads the
     * interventi of the preset entita, because no user pick will start that fetch.
     */
    public void fetchTipi(){
        pDialog.show();
        subscriptions.add(ApiUtils.getAPIService().getTipiRim(app.getHeaderAuth(), AccountUtil.getCurrentLanguage()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<TipoRim>>>() {
                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();
                        setupForm();
                        if(entitaReparto != null)
                            fetchInterventi(entitaReparto.getEntita().getCodice());
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        // A failed request still builds the form, with an empty tipo spinner.
                        dbTipi = new ArrayList<>();
                        setupForm();
                    }

                    @Override
                    public void onNext(Response<List<TipoRim>> listResponse) {
                        // A response with an error body, like a failed request, still builds the
                        // form, with an empty type list.
                        if(listResponse.errorBody()!=null)
                            dbTipi = new ArrayList<>();
                        else
                            dbTipi = listResponse.body();
                    }
                }));
    }


    // Chiamata al server per reperire l'elenco di tutte le entita associate al reparto selezionato
    public void fetchEntita(String ID_REPARTO){
        // Loads the entita of the given reparto. onNext stores the body on a 200 response, or sets
        // dbEntita to null and warns on any other code. onCompleted then appends one option per
        // entita to objEntita, which resetSpinnerEntita has already cleared, and rebinds the
        // spinner with an empty selection. On a failed request onCompleted does not run, so the
        // spinner keeps the empty state left by the reset.
        pDialog.setTitle("");
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("idReparto", ID_REPARTO);
        subscriptions.add(ApiUtils.getAPIService().getEntitaRim(app.getHeaderAuth(), params, AccountUtil.getCurrentLanguage()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<retrofit2.Response<List<EntitaRim>>>() {
                    @Override
                    public void onCompleted() {
                        if(pDialog.isShowing())
                            pDialog.dismiss();

                        // When the list is null or empty the loop is skipped and the spinner is
                        // rebound with no options.
                        if(dbEntita!=null && dbEntita.size()>0) {
                            // The keys are reset again so that any pick from the new entita list
                            // counts as a change.
                            ID_ENTITA = ""; OLD_ID_ENTITA = "0";
                            ID_INTERVENTO = ""; OLD_ID_INTERVENTO = "0";
                            for (int i = 0; i < dbEntita.size(); i++) {
                                FormSpinnerObject obj = new FormSpinnerObject();
                                obj.setKey(dbEntita.get(i).getCodice());
                                obj.setValue(dbEntita.get(i).getDescr() + " - " + dbEntita.get(i).getCodice());
                                objEntita.add(obj);
                            }
                        }

                        if(elementEntita!=null) {
                            elementEntita.setSpinnerObject(objEntita).setValue(new FormSpinnerObject()).setSpinnerObjectSelected(new FormSpinnerObject()).setRefresh(true);
                            mFormBuilder.refreshItemByTag(TAG_ENTITA);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(pDialog.isShowing())
                            pDialog.dismiss();

                        AlertDialog.Builder builder = new AlertDialog.Builder(RimNuovoActivity.this);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(e.getLocalizedMessage());
                        builder.setCancelable(false);
                        builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }
                        );
                        builder.create().show();
                    }

                    @Override
                    public void onNext(Response<List<EntitaRim>> response) {
                        // Only a 200 status is accepted; other codes, including other 2xx codes,
                        // take the warning branch.
                        if(response.code()==200) {
                            dbEntita = response.body();
                        }else{
                            dbEntita = null;
                            AlertDialog.Builder builder = new AlertDialog.Builder(RimNuovoActivity.this);
                            builder.setTitle(R.string.app_name);
                            builder.setMessage(getResources().getString(R.string.errore_aggiornamento_entita));
                            builder.setCancelable(false);
                            builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    }
                            );
                            builder.create().show();
                        }
                    }
                }));
    }


    // Chiamata al server per reperire l'elenco di tutti gli interventi associati all'entita selezionata
    public void fetchInterventi(String ID_ENTITA){
        // Loads the interventi of the given entita, with the same onNext/onCompleted split as
        // fetchEntita. A non-200 code nulls dbIntervento and warns, and onCompleted appends the
        // new options to objIntervento and rebinds the spinner with no selection. It is called
        // from onActivityResult after an entita pick and from fetchTipi for a preset entita.
        pDialog.setTitle("");
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("idEntita", ID_ENTITA);
        subscriptions.add(ApiUtils.getAPIService().getInterventiRim(app.getHeaderAuth(), params, AccountUtil.getCurrentLanguage()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<retrofit2.Response<List<InterventoRim>>>() {
                    @Override
                    public void onCompleted() {
                        if(pDialog.isShowing())
                            pDialog.dismiss();

                        if(dbIntervento!=null && dbIntervento.size()>0) {
                            ID_INTERVENTO = ""; OLD_ID_INTERVENTO = "0";
                            for (int i = 0; i < dbIntervento.size(); i++) {
                                FormSpinnerObject obj = new FormSpinnerObject();
                                obj.setKey(dbIntervento.get(i).getCodice());
                                // Here the label puts the code first: codice "7" with descr
                                // "Pulizia" shows "7 - Pulizia", and the key is still the code
                                // alone.
                                obj.setValue(dbIntervento.get(i).getCodice() + " - " + dbIntervento.get(i).getDescr());
                                objIntervento.add(obj);
                            }
                        }

                        if(elementIntervento!=null) {
                            elementIntervento.setSpinnerObject(objIntervento).setValue(new FormSpinnerObject()).setSpinnerObjectSelected(new FormSpinnerObject()).setRefresh(true);
                            mFormBuilder.refreshItemByTag(TAG_INTERVENTO);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(pDialog.isShowing())
                            pDialog.dismiss();

                        AlertDialog.Builder builder = new AlertDialog.Builder(RimNuovoActivity.this);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(e.getLocalizedMessage());
                        builder.setCancelable(false);
                        builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }
                        );
                        builder.create().show();
                    }

                    @Override
                    public void onNext(Response<List<InterventoRim>> response) {
                        if(response.code()==200)
                            dbIntervento = response.body();
                        else{
                            dbIntervento = null;
                            AlertDialog.Builder builder = new AlertDialog.Builder(RimNuovoActivity.this);
                            builder.setTitle(R.string.app_name);
                            builder.setMessage(getResources().getString(R.string.errore_aggiornamento_interventi));
                            builder.setCancelable(false);
                            builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    }
                            );
                            builder.create().show();
                        }

                    }
                }));
    }

    /**
     * Validates in a fixed order: deadline, reparto, entita, intervento, tipo. The first unset
     * field shows its own message and stops the check, and postNewRim runs only when all five are
     * set.
     */
    private void checkRim(){
        if(elementDateTimeEntro.getValue()==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setMessage(getString(R.string.selezionare_data));
            builder.setCancelable(false);
            builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }
            );
            builder.create().show();
        }
        else if(elementReparto.getValue() == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setMessage(getResources().getString(R.string.selezionare_reparto));
            builder.setCancelable(false);
            builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }
            );
            builder.create().show();
        }
        else if(elementEntita.getValue() == null || elementEntita.getValue().getValue() == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setMessage(getResources().getString(R.string.selezionare_entita));
            builder.setCancelable(false);
            builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }
            );
            builder.create().show();
        }
        else if(elementIntervento.getValue() == null || elementIntervento.getValue().getValue() == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setMessage(getResources().getString(R.string.selezionare_intervento));
            builder.setCancelable(false);
            builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }
            );
            builder.create().show();
        }
        else{
            // ID_TIPO starts empty and is set only by callbackReturn when the tipo spinner reports
            // a pick.
            if(ID_TIPO == null || ID_TIPO == "") {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.app_name);
                builder.setMessage(getResources().getString(R.string.selezionare_tipo_rim));
                builder.setCancelable(false);
                builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }
                );
                builder.create().show();
            } else
                postNewRim();
        }
    }

    /**
     * Builds the Rim from the form and posts it. A 200 answer sets RESULT_OK with EXTRA_VALUE_OK
     * and closes the screen. Any other code or a failed request shows an error and leaves the form
     * open, so the user can save again.
     */
    private void postNewRim(){

        pDialog.setTitle(getString(R.string.salvataggio_rim));
        pDialog.setCancelable(false);
        pDialog.show();

        // Both dates are sent as year-month-day only, so the time of day of the deadline and of
        // the request is dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Rim rim = new Rim();
        rim.setEffettuareEntro(sdf.format(elementDateTimeEntro.getValue()));
        rim.setRichiestaIl(sdf.format(new Date()));
        rim.setIdReparto(elementReparto.getValue().getKey());
        rim.setIdEntita(elementEntita.getValue().getKey());
        rim.setIdIntervento(elementIntervento.getValue().getKey());
        rim.setIdTipo(ID_TIPO);
        rim.setNote(elementNote.getValue());
        // The attachment list is created only when the image element has a value; otherwise
        // allegati stays as the Rim constructor leaves it. Each Bitmap is converted by
        // ImageUtil.convert before it is added.
        if(elementAttach.getValue()!=null) {
            rim.setAllegati(new ArrayList<>());
            for(Bitmap bitmap: elementAttach.getValue())
                rim.getAllegati().add(ImageUtil.convert(bitmap));
        }


        subscriptions.add(ApiUtils.getAPIService().postRim(app.getHeaderAuth(), rim, AccountUtil.getCurrentLanguage()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<retrofit2.Response<Void>>() {
                    @Override
                    public void onCompleted() {
                        if(pDialog.isShowing())
                            pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(pDialog.isShowing())
                            pDialog.dismiss();

                        AlertDialog.Builder builder = new AlertDialog.Builder(RimNuovoActivity.this);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(getResources().getString(R.string.errore_salvataggio_rim));
                        builder.setCancelable(false);
                        builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }
                        );
                        builder.create().show();
                    }

                    @Override
                    public void onNext(Response<Void> response) {
                        // The dialog is dismissed here as well as in onCompleted, so it is gone
                        // before finish or the error dialog; the isShowing checks turn the second
                        // dismiss into a no-op.
                        if(pDialog.isShowing())
                            pDialog.dismiss();

                        if(response.code()==200) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra(EXTRA_ADDED, EXTRA_VALUE_OK);
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(RimNuovoActivity.this);
                            builder.setTitle(R.string.app_name);
                            builder.setMessage(getResources().getString(R.string.errore_salvataggio_rim));
                            builder.setCancelable(false);
                            builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    }
                            );
                            builder.create().show();
                        }

                    }
                }));
    }

    /**
     * The up arrow behaves like back, so leaving this way sets no result extra.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Only the tipo spinner reports here. The callback object is its tag, cast to int and matched
     * against TAG_TIPI, and the picked key becomes ID_TIPO for checkRim and postNewRim.
     */
    @Override
    public void callbackReturn(FormSpinnerObject object, Object callback, Spinner spinner) {
        if((int)callback == TAG_TIPI){
            ID_TIPO =  object.getKey();
        }
    }

    /**
     * Nothing to do on a date pick: checkRim and postNewRim read the date directly from
     * elementDateTimeEntro.
     */
    @Override
    public void callbackDateTimeReturn(Date date, FormElementDateTime formElementDateTime, Object callback) {

    }
}
