/*
 * Edits an existing resource booking taken from App: reason, start and end, notes, and a cascading
 * choice of company, commessa, milestone and phase. onCreate starts four parallel requests. The
 * company request's completion builds the form in setupForm, and each other request either fills
 * its list before the form exists or updates its row afterwards, preferring the booking's stored
 * ID. Picks return through onActivityResult: a new company reloads commesse and milestones, a new
 * commessa filters cached milestones, and a new milestone reloads phases, with each change
 * resetting the levels below. The menu's update and delete close the screen when the response body
 * reports status 200.
 */
package com.welritec.app_dipendenti.activities.PrenotazioniRisorse;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.AccountDataModel;
import com.welritec.app_dipendenti.models.AziendeDataModel;
import com.welritec.app_dipendenti.models.CommesseDataModel;
import com.welritec.app_dipendenti.models.FasiDataModel;
import com.welritec.app_dipendenti.models.MilestoneDataModel;
import com.welritec.app_dipendenti.models.POST_DELETE_PRENOTAZIONE;
import com.welritec.app_dipendenti.models.POST_MODIFICA_PRENOTAZIONE;
import com.welritec.app_dipendenti.models.RESPONSE_GENERIC;
import com.welritec.app_dipendenti.models.RESPONSE_PRENOTAZIONI_RISORSA;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the DateTimeCallBack for both date rows, so every date picked in the form arrives in
 * callbackDateTimeReturn together with the row's tag (100 for the start, 200 for the end).
 */
public class ModificaPrenotazioneRisorsaActivity extends AppCompatActivity implements DateTimeCallBack {

    /**
     * Bound by ButterKnife in onCreate; FormBuildHelper renders every form row into it.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * Booking being edited, read from App in onCreate. Its IDs choose the initial spinner entries,
     * and its ID_AGENDA_RT identifies the booking in both the update and the delete request.
     */
    public RESPONSE_PRENOTAZIONI_RISORSA prenotazioneData;
    /**
     * Filled from the intent extras on first start, or from the saved state when the activity is
     * recreated.
     */
    public String sRISORSA_DATA;
    public String sRISORSA_TECNICA_ID;
    public String sRISORSA_TECNICA_NAME;
    /**
     * Entry currently shown by each spinner. It is set by setupForm, by the fetch callbacks when a
     * stored booking ID matches, and by the reset methods, which set the placeholder entry. It
     * stays null until one of those runs.
     */
    public FormSpinnerObject posAziendaSpinner = null;
    public FormSpinnerObject posCommessaSpinner = null;
    public FormSpinnerObject posMilestoneSpinner = null;
    public FormSpinnerObject posFasiSpinner = null;

    /**
     * Form rows for the four cascading choices. They are null until setupForm runs, which is how
     * the fetch callbacks and reset methods tell whether there is a row to update and redraw.
     */
    public FormElementExternSpinner elementSpinnerAzienda;
    public FormElementExternSpinner elementSpinnerCommessa;
    public FormElementExternSpinner elementSpinnerMilestone;
    public FormElementExternSpinner elementSpinnerFase;
    /**
     * Option lists for the spinners. Each is cleared and refilled in place whenever data arrives
     * or a parent choice changes, then handed to its element again.
     */
    public ArrayList<FormSpinnerObject> objAzienda;
    public ArrayList<FormSpinnerObject> objCommessa;
    public ArrayList<FormSpinnerObject> objMilestone;
    public ArrayList<FormSpinnerObject> objFasi;
    /**
     * Response bodies from the last fetch of each kind; null until a response arrives, or when the
     * body is null. dbMilestone holds every milestone of the company, and filtraMilestone narrows
     * it by commessa without a new request.
     */
    public List<AziendeDataModel> dbAziende;
    public List<CommesseDataModel> dbCommesse;
    public List<MilestoneDataModel> dbMilestone;
    public List<FasiDataModel> fasi;
    /**
     * Keys of the current selections; an empty string means nothing is chosen. fetchAziende and
     * fetchCommesse also fill them from the booking's stored values.
     */
    public String ID_ANAGEN = "";
    public String ID_COMMESSA = "";
    /**
     * Last key that triggered a cascade. onActivityResult compares against it, so picking the same
     * entry again reloads nothing. The company starts at "-1", so the first company pick always
     * counts unless its key is "-1"; the reset methods put the other levels back to "0".
     */
    public String OLD_ID_ANAGEN = "-1";
    public String OLD_ID_COMMESSA = "0";
    /**
     * Server timestamp format, created in setupForm. It has no zone, so the strings are read in
     * the device's default time zone.
     */
    public SimpleDateFormat sdfServer;
    /**
     * Tags of the spinner rows. refreshItemByTag uses them to redraw one row, and onActivityResult
     * uses them to tell which spinner returned a choice. They must stay distinct from the date
     * tags 100 and 200 and the memo tags 900 and 901.
     */
    static int TAG_AZIENDA = 10022;
    static int TAG_COMMESSA = 20022;
    private static int TAG_MILESTONE = 30022;
    private static int TAG_FASE = 40022;

    /**
     * Renders the list of form rows and redraws single rows by tag.
     */
    private FormBuildHelper mFormBuilder;
    private APIService mAPIService;
    private FormElementMemo elMotivo;
    private FormElementMemo elNotes;
    private FormElementDateTime elementDateTimeStart;
    private FormElementDateTime elementDateTimeEnd;
    private App app;
    /**
     * One progress dialog shared by every request. Each callback dismisses it, so it closes as
     * soon as the first pending request finishes. sendModificaRichiesta and sendEliminaRichiesta
     * replace it with a new dialog.
     */
    private SweetAlertDialog pDialog;
    /**
     * Collects every request subscription so that onDestroy can cancel them all together.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Same roles as ID_ANAGEN and OLD_ID_ANAGEN, applied to the milestone and phase levels.
     */
    private String ID_MILESTONE = "";
    private String OLD_ID_MILESTONE = "0";
    private String OLD_ID_FASE = "0";
    private String ID_FASE = "";


    /**
     * Wraps the base context with ViewPump, which intercepts view inflation. It then forces the
     * configuration locale to the one App returns, so resources load in the app's chosen language
     * rather than the device's.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
        Configuration overrideConfiguration = new Configuration();
        overrideConfiguration.locale = App.getLocale(base);
        applyOverrideConfiguration(overrideConfiguration);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifica_prenotazione_risorsa);
        ButterKnife.bind(this);

        // The application object is the App class; it supplies the booking, the auth header and
        // the account data.
        app = (App) getApplicationContext();

        setTitle(getResources().getString(R.string.prenotazioni_risorsa));
        // The booking must already be stored in App before this screen starts, because every fetch
        // below reads its IDs.
        prenotazioneData = app.getCurrentPrenotazione();

        Bundle extras = getIntent().getExtras();
        // On recreation, savedInstanceState holds the keys written by onSaveInstanceState.
        // Otherwise the intent extras are used, and without extras the three fields stay null.
        if (savedInstanceState == null) {
            if (extras != null) {
                sRISORSA_TECNICA_ID = extras.getString("RISORSA_TECNICA_ID");
                sRISORSA_TECNICA_NAME = extras.getString("RISORSA_TECNICA_NAME");
                sRISORSA_DATA = extras.getString("RISORSA_DATA");
            }
        } else {
            sRISORSA_TECNICA_ID = savedInstanceState.getString("RISORSA_TECNICA_ID");
            sRISORSA_TECNICA_NAME = savedInstanceState.getString("RISORSA_TECNICA_NAME");
            sRISORSA_DATA = savedInstanceState.getString("RISORSA_DATA");
        }


        // Created before the fetches because each of them shows it.
        pDialog = new SweetAlertDialog(ModificaPrenotazioneRisorsaActivity.this, SweetAlertDialog.PROGRESS_TYPE);

        objAzienda = new ArrayList<>();
        objCommessa = new ArrayList<>();
        objMilestone = new ArrayList<>();
        objFasi = new ArrayList<>();

        // The four requests run in parallel. Commesse and milestones are loaded for the booking's
        // company and phases for its milestone, so the form can open with the stored choices. Only
        // the company fetch builds the form; the others may finish before or after it.
        fetchAziende();
        fetchCommesse((String.valueOf(prenotazioneData.getID_ANAGEN())));
        fetchMilestone((String.valueOf(prenotazioneData.getID_ANAGEN())));
        fetchFasi(prenotazioneData.getGLB_MILESTONE());

        // Created after the fetches have started, yet still in time: their callbacks are queued on
        // the main thread and run only after this method returns.
        mFormBuilder = new FormBuildHelper(this, this, recyclerView, getSupportFragmentManager());
    }

    /**
     * Requests are cancelled first, so no callback touches the views or the dialog after
     * destruction. The dialog is then dismissed if still showing, so its window is not left
     * attached to a finished activity.
     */
    @Override
    protected void onDestroy() {
        subscriptions.clear();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds the whole form once, after the company request ends, whether it succeeded or failed.
     * It turns whatever lists have arrived into spinner options, picks the entry each spinner
     * shows, and hands nine rows to the builder in display order. Lists that haven't arrived yet
     * stay empty here and are filled later by their own fetch callbacks.
     */
    public void setupForm() {

        // Both dates default to the current time. Any server string that is missing or fails to
        // parse is swallowed by the catch and keeps its default.
        Date dtCurrentTime = new Date();
        Date dtMinutoDopo = new Date();
        Calendar cal = Calendar.getInstance();

        try {
            Locale currentLocale = Locale.getDefault();
            sdfServer = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", currentLocale);
            dtCurrentTime = sdfServer.parse(prenotazioneData.getSTARTIME());
            dtMinutoDopo = sdfServer.parse(prenotazioneData.getENDTIME());

        } catch (Exception pe) {

        }

        // The start's minimum is the booking's stored start, so the picker can't move the start
        // earlier than it was.
        elementDateTimeStart = FormElementDateTime.createInstance().setType(9).setDetafultDate(dtCurrentTime)
                .setMinDate(dtCurrentTime).setTitle(getResources().getString(R.string.dalle)).
                        setValue(dtCurrentTime).setCallback(this).setTag(100);

        // The end row also uses the stored start as its minimum; callbackDateTimeReturn raises it
        // when the start changes.
        elementDateTimeEnd = FormElementDateTime.createInstance().setType(9).setDetafultDate(dtMinutoDopo)
                .setMinDate(dtCurrentTime).setTitle(getResources().getString(R.string.alle)).
                        setValue(dtMinutoDopo).setCallback(this).setTag(200);

        // The reason memo is pre-filled from SOGGETTO and the notes memo from DESCRIZIONE; tags
        // 900 and 901 identify them.
        elMotivo = FormElementMemo.createInstance().setTag(900).setTitle(getResources().getString(R.string.motivo))
                .setValue(prenotazioneData.getSOGGETTO());

        elNotes = FormElementMemo.createInstance().setTag(901).setTitle(getResources().getString(R.string.note))
                .setValue(prenotazioneData.getDESCRIZIONE());

        //SPINNER AZIENDE START------------------------------------------------------------------------------------------

        FormSpinnerObject vuota = new FormSpinnerObject();
        vuota.setKey("");
        vuota.setValue("-");

        // Companies get no placeholder entry. The entry whose ID_ANAGEN equals the booking's
        // becomes the selection, and when none matches, posAziendaSpinner stays null.
        if (dbAziende != null) {
            for (int i = 0; i < dbAziende.size(); i++) {
                FormSpinnerObject o = new FormSpinnerObject();
                o.setKey(String.valueOf(dbAziende.get(i).getID_ANAGEN()));
                o.setValue(dbAziende.get(i).getNOME());
                objAzienda.add(o);

                if (dbAziende.get(i).getID_ANAGEN() == prenotazioneData.getID_ANAGEN()) {
                    posAziendaSpinner = o;
                }
            }
        }

        //SPINNER AZIENDE END--------------------------------------------------------------------------------------------

        //SPINNER COMMESSE START-----------------------------------------------------------------------------------------

        if (dbCommesse != null) {
            // Rebuilt here in case the commesse response came in before this method ran.
            // posCommessaSpinner may already hold the entry chosen by fetchCommesse; only when it
            // is still null does the first commessa get shown.
            objCommessa.clear();
            for (int i = 0; i < dbCommesse.size(); i++) {
                FormSpinnerObject o = new FormSpinnerObject();
                o.setKey(String.valueOf(dbCommesse.get(i).getID_COMMESSA()));
                o.setValue(dbCommesse.get(i).getDESCR());
                objCommessa.add(o);
            }

            if (posCommessaSpinner == null) {
                posCommessaSpinner = objCommessa.get(0);
            }
        }

        //SPINNER COMMESSE END-------------------------------------------------------------------------------------------

        //SPINNER MILESTONE START-----------------------------------------------------------------------------------------

        if (dbMilestone != null) {
            // Milestones and phases start with the "-" placeholder (key ""). When no stored ID
            // matched, the form shows that placeholder at index 0.
            objMilestone.clear();
            addVoidItemToObj(objMilestone);
            for (int i = 0; i < dbMilestone.size(); i++) {
                FormSpinnerObject o = new FormSpinnerObject();
                o.setKey(String.valueOf(dbMilestone.get(i).getID_MILESTONE()));
                o.setValue(dbMilestone.get(i).getDESCR());
                objMilestone.add(o);
            }

            if (posMilestoneSpinner == null)
                posMilestoneSpinner = objMilestone.get(0);
        }

        if (fasi != null) {
            objFasi.clear();
            addVoidItemToObj(objFasi);
            for (int i = 0; i < fasi.size(); i++) {
                FormSpinnerObject o = new FormSpinnerObject();
                o.setKey(String.valueOf(fasi.get(i).getCODICE()));
                o.setValue(fasi.get(i).getDESCR());
                objFasi.add(o);
            }

            if (posFasiSpinner == null)
                posFasiSpinner = objFasi.get(0);
        }
        //SPINNER MILESTONE END-------------------------------------------------------------------------------------------

        //SPINNER AZIENDE START------------------------------------------------------------------------------------------
        elementSpinnerAzienda = FormElementExternSpinner.createInstance().setTitle(getResources().getString(R.string.cliente)).setSpinnerObject(objAzienda)
                .setEnabled(true).setTag(TAG_AZIENDA)
                .setRefresh(true);
        //SPINNER AZIENDE END--------------------------------------------------------------------------------------------

        //SPINNER COMMESSE START-----------------------------------------------------------------------------------------
        elementSpinnerCommessa = FormElementExternSpinner.createInstance().setTitle(getResources().getString(R.string.commessa)).setSpinnerObject(objCommessa)
                .setEnabled(true).setTag(TAG_COMMESSA)
                .setRefresh(true);

        elementSpinnerMilestone = FormElementExternSpinner.createInstance().setTitle(getResources().getString(R.string.milestone)).setSpinnerObject(objMilestone)
                .setEnabled(true).setTag(TAG_MILESTONE)
                .setRefresh(true);

        elementSpinnerFase = FormElementExternSpinner.createInstance().setTitle(getResources().getString(R.string.fase)).setSpinnerObject(objFasi)
                .setEnabled(true).setTag(TAG_FASE)
                .setRefresh(true);

        //SPINNER COMMESSE END-------------------------------------------------------------------------------------------


        elementSpinnerAzienda.setValue(posAziendaSpinner);
        elementSpinnerCommessa.setValue(posCommessaSpinner);
        elementSpinnerMilestone.setValue(posMilestoneSpinner);
        elementSpinnerFase.setValue(posFasiSpinner);

        FormDivider divider = FormDivider.createInstance();

        // Display order: reason, divider, start, end, notes, then the cascade of company,
        // commessa, milestone and phase.
        List<FormObject> formItems = new ArrayList<>();

        formItems.add(elMotivo);
        formItems.add(divider);
        formItems.add(elementDateTimeStart);
        formItems.add(elementDateTimeEnd);
        formItems.add(elNotes);
        formItems.add(elementSpinnerAzienda);
        formItems.add(elementSpinnerCommessa);
        formItems.add(elementSpinnerMilestone);
        formItems.add(elementSpinnerFase);

        // refreshView draws the rows just added.
        mFormBuilder.addFormElements(formItems);
        mFormBuilder.refreshView();
    }

    /**
     * Appends the placeholder entry with key "" and label "-". The rest of the code treats key ""
     * as no choice: filtraMilestone shows every milestone for it, and parseInt turns it into 0.
     */
    private void addVoidItemToObj(ArrayList<FormSpinnerObject> obj) {
        FormSpinnerObject vuota = new FormSpinnerObject();
        vuota.setKey("");
        vuota.setValue("-");
        obj.add(vuota);
    }

    @Override
    public void callbackDateTimeReturn(Date date, FormElementDateTime value, Object tag) {
        // Tags 100 and 200 are set as Integer in setupForm, so the cast holds for both date rows.
        Integer iTag = (Integer) tag;

        // The start changed, so the end moves to one hour after the new start, with seconds
        // zeroed, and can't be set before it. Example: a start of 09:30:45 gives an end of
        // 10:30:00. A start of 23:15 sets HOUR_OF_DAY to 24, which the lenient Calendar rolls to
        // 00:15 the next day.
        if (iTag == 100) {
            Date dtMinutoDopo = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.set(Calendar.HOUR_OF_DAY, date.getHours() + 1);
            cal.set(Calendar.MINUTE, date.getMinutes());
            cal.set(Calendar.SECOND, 0);

            dtMinutoDopo = cal.getTime();

            elementDateTimeEnd.setMinDate(date).setValue(dtMinutoDopo).setDetafultDate(dtMinutoDopo);
            // Only the end row needs redrawing; the start row already shows the picked value.
            mFormBuilder.refreshItemByTag(200);
        } else if (iTag == 200) {
            // diff is the start minus the picked end, in milliseconds, so a positive value means
            // the end falls before the start and the end takes the start's value. Example: start
            // 10:00 and end 09:00 give 3,600,000, so the end becomes 10:00. Equal times give 0 and
            // are kept.
            long diff = (elementDateTimeStart.getValue().getTime() - date.getTime());

            if ((diff > 0)) {
                elementDateTimeEnd.setMinDate(elementDateTimeStart.getValue()).setValue(elementDateTimeStart.getValue()).setDetafultDate(elementDateTimeStart.getValue());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_modifica_elimina, menu);
        // Returning true shows the edit and delete actions.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case R.id.modifica:

                // A reason that is null or only blanks blocks the update: the warning is shown and
                // no request is sent.
                if (elMotivo.getValue() == null || elMotivo.getValue().trim().isEmpty()) {
                    new SweetAlertDialog(ModificaPrenotazioneRisorsaActivity.this,
                            SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.app_name))
                            .setContentText(getResources().getString(R.string.motivo_obbligatorio))
                            .setConfirmText(getResources().getString(R.string.ok))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            }).show();
                    break;
                }

                sendModificaRichiesta();
                break;
            // Delete is sent straight away, with no confirmation.
            case R.id.delete:
                sendEliminaRichiesta();
                break;
        }
        // Both actions still pass through the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests the company list. onNext stores the body first, then onCompleted or onError builds
     * the form, so setupForm runs once per call whatever the outcome.
     */
    public void fetchAziende() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.aggiornamento_aziende));
        // Not cancelable, so the user waits until a callback dismisses the dialog.
        pDialog.setCancelable(false);
        pDialog.show();

        // Each request method gets the service from ApiUtils again and stores it in the shared
        // field.
        mAPIService = ApiUtils.getAPIService();

        // The request runs on a new thread, and observeOn delivers every callback on the main
        // thread, where views and fields may be touched.
        subscriptions.add(mAPIService.fetchAziende(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<AziendeDataModel>>>() {

                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();
                        // The commesse of the booking's company were requested in onCreate; the
                        // form is built once the companies are in.
                        if (dbAziende != null && dbAziende.size() > 0 && dbAziende.get(0).getID_ANAGEN() != 0) {
                            // ID_ANAGEN takes the booking's company only when the list is
                            // non-empty and its first entry has a non-zero ID.
                            ID_ANAGEN = String.valueOf(prenotazioneData.getID_ANAGEN());
                        }
                        setupForm();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(ModificaPrenotazioneRisorsaActivity.this,
                                SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
                                .setContentText(getResources().getString(R.string.no_internet_connection))
                                .setConfirmText(getResources().getString(R.string.ok))
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                }).show();
                        // The form is still built, so the booking can be edited even when the
                        // companies failed to load.
                        setupForm();
                    }

                    @Override
                    public void onNext(Response<List<AziendeDataModel>> listResponse) {
                        // Retrofit returns a null body for non-2xx responses. In that case, as
                        // when the request fails, dbAziende stays null and the form is built with
                        // no companies.
                        dbAziende = listResponse.body();
                    }
                }));
    }

    /**
     * Loads the commesse of the given company key, sent as idAnagen. onCreate calls it with the
     * booking's company, and onActivityResult calls it when the company changes. On completion it
     * first clears the commessa, milestone and phase IDs and their OLD_ values, then rebuilds
     * objCommessa.
     */
    public void fetchCommesse(String data) {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.aggiornamento_commesse));
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> mapParamsDocuments = new HashMap<>();
        mapParamsDocuments.put("idAnagen", data);

        mAPIService = ApiUtils.getAPIService();

        subscriptions.add(mAPIService.fetchCommesse(app.getHeaderAuth(), mapParamsDocuments, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<CommesseDataModel>>>() {

                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();
                        //ricreo l'oggetto per la spinner commesse
                        objCommessa.clear();
                        ID_COMMESSA = "";
                        ID_MILESTONE = "";
                        ID_FASE = "";
                        OLD_ID_COMMESSA = "0";
                        OLD_ID_MILESTONE = "0";
                        OLD_ID_FASE = "0";
                        // Each commessa becomes an entry, and the one equal to the booking's
                        // ID_COMMESSA is selected with its ID kept. The comparison always uses the
                        // booking's stored value, even after the user switches company. With no
                        // match, posCommessaSpinner keeps whatever it held before.
                        if (dbCommesse != null && dbCommesse.size() > 0) {
                            for (int i = 0; i < dbCommesse.size(); i++) {
                                FormSpinnerObject o = new FormSpinnerObject();
                                o.setKey(String.valueOf(dbCommesse.get(i).getID_COMMESSA()));
                                o.setValue(dbCommesse.get(i).getDESCR());
                                objCommessa.add(o);
                                if (dbCommesse.get(i).getID_COMMESSA().equals(prenotazioneData.getID_COMMESSA())) {
                                    posCommessaSpinner = o;
                                    ID_COMMESSA = prenotazioneData.getID_COMMESSA();
                                }
                            }
                        } else {
                            // With no commesse, the list holds only the placeholder, which becomes
                            // the selection.
                            addVoidItemToObj(objCommessa);
                            posCommessaSpinner = objCommessa.get(0);
                        }

                        // Before setupForm the row is null, and the list and selection are left
                        // for setupForm to pick up; afterwards the row is updated and redrawn at
                        // once.
                        if (elementSpinnerCommessa != null) {
                            elementSpinnerCommessa.setSpinnerObject(objCommessa).setValue(posCommessaSpinner).setRefresh(true);
                            mFormBuilder.refreshItemByTag(TAG_COMMESSA);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(ModificaPrenotazioneRisorsaActivity.this,
                                SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
                                .setContentText(getResources().getString(R.string.no_internet_connection))
                                .setConfirmText(getResources().getString(R.string.ok))
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                }).show();

                        //reset commessa
                        ID_COMMESSA = "";
                        // On failure the commessa row shrinks to the placeholder, provided the
                        // form already exists.
                        resetSpinnerCommesse();
                    }

                    @Override
                    public void onNext(Response<List<CommesseDataModel>> listResponse) {
                        dbCommesse = listResponse.body();
                    }
                }));
    }

    /**
     * Loads milestones for a company rather than a commessa, using the same idAnagen parameter;
     * filtraMilestone later narrows this cached list to one commessa. On completion the
     * placeholder comes first, and the milestone matching the booking's GLB_MILESTONE is selected.
     * Unlike fetchCommesse, this leaves OLD_ID_MILESTONE and OLD_ID_FASE unchanged.
     */
    public void fetchMilestone(String data) {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.aggiornamento_commesse));
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> mapParamsDocuments = new HashMap<>();
        mapParamsDocuments.put("idAnagen", data);

        mAPIService = ApiUtils.getAPIService();

        subscriptions.add(mAPIService.fetchMilestone(app.getHeaderAuth(), mapParamsDocuments, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<MilestoneDataModel>>>() {

                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();
                        ID_MILESTONE = "";
                        ID_FASE = "";
                        //ricreo l'oggetto per la spinner milestone

                        objMilestone.clear();
                        addVoidItemToObj(objMilestone);
                        if (dbMilestone != null && dbMilestone.size() > 0) {
                            for (int i = 0; i < dbMilestone.size(); i++) {
                                FormSpinnerObject o = new FormSpinnerObject();
                                o.setKey(String.valueOf(dbMilestone.get(i).getID_MILESTONE()));
                                o.setValue(dbMilestone.get(i).getDESCR());
                                objMilestone.add(o);
                                if (dbMilestone.get(i).getID_MILESTONE().equals(prenotazioneData.getGLB_MILESTONE())) {
                                    posMilestoneSpinner = o;
                                    ID_MILESTONE = prenotazioneData.getGLB_MILESTONE();
                                }
                            }
                        } else {
                            // With no milestones, only the placeholder is left and shown.
                            posMilestoneSpinner = objMilestone.get(0);
                        }

                        if (elementSpinnerMilestone != null) {
                            elementSpinnerMilestone.setSpinnerObject(objMilestone).setValue(posMilestoneSpinner).setRefresh(true);
                            mFormBuilder.refreshItemByTag(TAG_MILESTONE);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(ModificaPrenotazioneRisorsaActivity.this,
                                SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
                                .setContentText(getResources().getString(R.string.no_internet_connection))
                                .setConfirmText(getResources().getString(R.string.ok))
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                }).show();

                        //reset milestone
                        ID_MILESTONE = "";
                        // On failure the milestone row shrinks to the placeholder, provided the
                        // form exists.
                        resetSpinnerMilestone();
                    }

                    @Override
                    public void onNext(Response<List<MilestoneDataModel>> listResponse) {
                        dbMilestone = listResponse.body();
                    }
                }));
    }

    /**
     * Rebuilds the milestone options from the cached dbMilestone without a request. It keeps
     * milestones whose ID_COMMESSA equals idCommessa, or all of them when idCommessa is null, ""
     * or "0". Example: after the commessa placeholder (key "") is picked, every milestone of the
     * company comes back. The IDs and OLD_ values are cleared, so the next milestone pick counts
     * as a change.
     */
    public void filtraMilestone(String idCommessa) {
        ID_MILESTONE = "";
        ID_FASE = "";
        //ricreo l'oggetto per la spinner milestone
        OLD_ID_MILESTONE = "0";
        OLD_ID_FASE = "0";
        objMilestone.clear();
        addVoidItemToObj(objMilestone);
        if (dbMilestone != null && dbMilestone.size() > 0) {
            for (int i = 0; i < dbMilestone.size(); i++) {
                if (dbMilestone.get(i).getID_COMMESSA().equals(idCommessa) || idCommessa == null || idCommessa.equals("") || idCommessa.equals("0")) {
                    FormSpinnerObject o = new FormSpinnerObject();
                    o.setKey(String.valueOf(dbMilestone.get(i).getID_MILESTONE()));
                    o.setValue(dbMilestone.get(i).getDESCR());
                    objMilestone.add(o);
                }
            }
        }

        // The selection always returns to index 0, the placeholder added above.
        posMilestoneSpinner = objMilestone.get(0);
        if (elementSpinnerMilestone != null) {
            elementSpinnerMilestone.setSpinnerObject(objMilestone).setValue(posMilestoneSpinner).setRefresh(true);
            mFormBuilder.refreshItemByTag(TAG_MILESTONE);
        }
    }

    /**
     * Loads the phases of one milestone key, sent as glbMilestone. It shows the shared dialog
     * without setting a title, so the last title set by another request is reused. On completion
     * the placeholder comes first, and the phase whose CODICE equals the booking's GLB_FASE is
     * selected.
     */
    public void fetchFasi(String mil) {
        pDialog.show();

        Map<String, String> mapParamsDocuments = new HashMap<>();
        mapParamsDocuments.put("glbMilestone", mil);

        mAPIService = ApiUtils.getAPIService();

        mAPIService = ApiUtils.getAPIService();


        subscriptions.add(mAPIService.fetchFasi(app.getHeaderAuth(), mapParamsDocuments, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<FasiDataModel>>>() {
                    @Override
                    public final void onCompleted() {

                        pDialog.dismiss();
                        objFasi.clear();
                        ID_FASE = "";

                        addVoidItemToObj(objFasi);
                        if (fasi != null && fasi.size() > 0) {
                            for (int i = 0; i < fasi.size(); i++) {
                                FormSpinnerObject o = new FormSpinnerObject();
                                o.setKey(String.valueOf(fasi.get(i).getCODICE()));
                                o.setValue(fasi.get(i).getDESCR());
                                objFasi.add(o);
                                if (fasi.get(i).getCODICE().equals(prenotazioneData.getGLB_FASE())) {
                                    posFasiSpinner = o;
                                    ID_FASE = prenotazioneData.getGLB_FASE();
                                }
                            }
                        } else {
                            // With no phases, only the placeholder is left and shown.
                            posFasiSpinner = objFasi.get(0);
                        }

                        if (elementSpinnerFase != null) {
                            elementSpinnerFase.setSpinnerObject(objFasi).setValue(posFasiSpinner).setRefresh(true);
                            mFormBuilder.refreshItemByTag(TAG_FASE);
                        }
                    }

                    @Override
                    public final void onError(Throwable e) {
                        // A failure shows no alert; it only resets the phase row.
                        pDialog.dismiss();
                        resetSpinnerFasi();
                    }

                    @Override
                    public void onNext(Response<List<FasiDataModel>> listResponse) {
                        fasi = listResponse.body();
                    }
                }));
    }

    /**
     * Receives the choice from an external spinner picker. The returned element carries the tag of
     * the row that opened it and the chosen entry. The tag selects the level, and a change at one
     * level resets every level below and then reloads or filters the next one. The lower rows show
     * the placeholder until the new data arrives.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);         // Check which request we're responding to
        // Other request codes are ignored, and a null data Intent changes nothing.
        if (requestCode == FormAdapter.CODE_RESULT_EXTERN) {
            // Make sure a selection was returned
            if (data != null) {
                FormElementExternSpinner el = (FormElementExternSpinner) data.getSerializableExtra(FormAdapter.ITEM_SELECTED_EXTRA);
                // The returned element is used only for its tag and chosen entry; the activity's
                // own row takes that entry.
                if (el.getTag() == TAG_AZIENDA) {

                    // ID_ANAGEN always takes the chosen key, but the cascade runs only when it
                    // differs from the last company processed. Phases aren't fetched here, because
                    // they depend on a milestone, which has just been cleared.
                    ID_ANAGEN = el.getValue().getKey();
                    if (!OLD_ID_ANAGEN.equals(ID_ANAGEN)) {
                        OLD_ID_ANAGEN = ID_ANAGEN;
                        elementSpinnerAzienda.setValue(el.getValue());
                        mFormBuilder.refreshItemByTag(TAG_AZIENDA);
                        resetSpinnerCommesse();
                        resetSpinnerMilestone();
                        resetSpinnerFasi();
                        // Both requests use the new company key; their completions fill the
                        // commessa and milestone rows.
                        fetchCommesse(elementSpinnerAzienda.getValue().getKey());
                        fetchMilestone(elementSpinnerAzienda.getValue().getKey());
                    }
                } else if (el.getTag() == TAG_COMMESSA) {

                    // The commessa row is updated even when the key is unchanged. Only a change
                    // clears milestone and phase and filters the cached milestones locally.
                    ID_COMMESSA = el.getValue().getKey();

                    elementSpinnerCommessa.setValue(el.getValue());
                    mFormBuilder.refreshItemByTag(TAG_COMMESSA);

                    if (!OLD_ID_COMMESSA.equals(ID_COMMESSA)) {
                        OLD_ID_COMMESSA = ID_COMMESSA;
                        resetSpinnerMilestone();
                        resetSpinnerFasi();
                        filtraMilestone(elementSpinnerCommessa.getValue().getKey());
                    }

                } else if (el.getTag() == TAG_MILESTONE) {

                    // A new milestone clears the phase row and requests the phases of that
                    // milestone.
                    ID_MILESTONE = el.getValue().getKey();

                    elementSpinnerMilestone.setValue(el.getValue());
                    mFormBuilder.refreshItemByTag(TAG_MILESTONE);
                    if (!OLD_ID_MILESTONE.equals(ID_MILESTONE)) {
                        OLD_ID_MILESTONE = ID_MILESTONE;
                        resetSpinnerFasi();
                        fetchFasi(elementSpinnerMilestone.getValue().getKey());
                    }
                } else if (el.getTag() == TAG_FASE) {

                    // Phase is the last level, so nothing below needs reloading; only its row is
                    // updated and redrawn.
                    OLD_ID_FASE = ID_FASE;

                    elementSpinnerFase.setValue(el.getValue());
                    mFormBuilder.refreshItemByTag(TAG_FASE);

                }
            }
        }
    }

    /**
     * Leaves only the placeholder in the commessa list. When the row exists, it shows the
     * placeholder, ID_COMMESSA is cleared and OLD_ID_COMMESSA goes back to "0", so any next pick
     * counts as a change. Before setupForm, only the list changes.
     */
    private void resetSpinnerCommesse() {
        objCommessa.clear();
        addVoidItemToObj(objCommessa);
        if (elementSpinnerCommessa != null) {
            posCommessaSpinner = objCommessa.get(0);
            elementSpinnerCommessa.setValue(posCommessaSpinner);
            elementSpinnerCommessa.setSpinnerObject(objCommessa).setRefresh(true);
            elementSpinnerCommessa.setSpinnerObjectSelected(objCommessa.get(0));
            ID_COMMESSA = "";
            OLD_ID_COMMESSA = "0";
            mFormBuilder.refreshItemByTag(TAG_COMMESSA);
        }
    }

    /**
     * Same reset as resetSpinnerCommesse, applied to the milestone row and to ID_MILESTONE and
     * OLD_ID_MILESTONE.
     */
    private void resetSpinnerMilestone() {
        objMilestone.clear();
        addVoidItemToObj(objMilestone);
        if (elementSpinnerMilestone != null) {
            posMilestoneSpinner = objMilestone.get(0);
            elementSpinnerMilestone.setValue(posMilestoneSpinner).setSpinnerObject(objMilestone).setRefresh(true);
            elementSpinnerMilestone.setSpinnerObjectSelected(objMilestone.get(0));
            ID_MILESTONE = "";
            OLD_ID_MILESTONE = "0";
            mFormBuilder.refreshItemByTag(TAG_MILESTONE);
        }
    }

    /**
     * Same reset as resetSpinnerCommesse, applied to the phase row and to ID_FASE and OLD_ID_FASE.
     */
    private void resetSpinnerFasi() {
        objFasi.clear();
        addVoidItemToObj(objFasi);
        if (elementSpinnerFase != null) {
            posFasiSpinner = objFasi.get(0);
            elementSpinnerFase.setValue(posFasiSpinner)
                    .setSpinnerObject(objFasi).setRefresh(true);

            elementSpinnerFase.setSpinnerObjectSelected(objFasi.get(0));
            ID_FASE = "";
            OLD_ID_FASE = "0";
            mFormBuilder.refreshItemByTag(TAG_FASE);
        }
    }

    /**
     * Sends the edited booking, identified by the booking's ID_AGENDA_RT: reason, notes, both
     * dates, the username, and the keys of the four current selections. Only missing dates are
     * checked here; the blank reason is checked earlier, in onOptionsItemSelected.
     */
    public void sendModificaRichiesta() {
        // If either date is null, a warning is shown and the method returns before anything is
        // built or sent.
        if (elementDateTimeStart.getValue() == null || elementDateTimeEnd.getValue() == null) {
            new SweetAlertDialog(ModificaPrenotazioneRisorsaActivity.this,
                    SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.dati_mancanti))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    }).show();
            return;
        }

        final DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.US);


        try {
            simpleDateFormat.parse(simpleDateFormat.format(elementDateTimeStart.getValue()));

            simpleDateFormat.parse(simpleDateFormat.format(elementDateTimeEnd.getValue()));
        } catch (Exception ex) {
            ex.toString();
        }

        try {
            POST_MODIFICA_PRENOTAZIONE newPrenotazione = new POST_MODIFICA_PRENOTAZIONE();
            AccountDataModel datiAccount = app.getDataAccount();

            newPrenotazione.setMOTIVO(elMotivo.getValue());
            newPrenotazione.setNOTE(elNotes.getValue());
            newPrenotazione.setID_AGENDA_RT(prenotazioneData.getID_AGENDA_RT());

            if (elementDateTimeEnd.getValue() != null)
                newPrenotazione.setENDTIME(elementDateTimeEnd.getValue());
            else
                newPrenotazione.setENDTIME(elementDateTimeStart.getValue());

            if (elementDateTimeStart.getValue() != null)
                newPrenotazione.setSTARTIME(elementDateTimeStart.getValue());

            // The username comes from the account data held by App.
            newPrenotazione.setUSERNAME(datiAccount.getINFO_UTENTE().getUSERNAME());




            // The company key goes through parseInt, so the placeholder or a non-numeric key
            // becomes 0.
            if (elementSpinnerAzienda.getValue() != null)
                newPrenotazione.setID_ANAGEN(parseInt(elementSpinnerAzienda.getValue().getKey()));

            // Placeholder selections send the key "" for milestone, commessa and phase.
            if (elementSpinnerMilestone.getValue() != null)
                newPrenotazione.setGLB_MILESTONE(elementSpinnerMilestone.getValue().getKey());

            if (elementSpinnerCommessa.getValue() != null)
                newPrenotazione.setID_COMMESSA(elementSpinnerCommessa.getValue().getKey());

            // without a commessa, take it from the selected milestone
            if ((newPrenotazione.getID_COMMESSA() == null || newPrenotazione.getID_COMMESSA().equals("0") || newPrenotazione.getID_COMMESSA().equals("")) && newPrenotazione.getGLB_MILESTONE() != null) {
                // Example: with the commessa placeholder (key "") and milestone M7 selected, where
                // dbMilestone lists M7 under commessa 15, the request carries commessa 15. If
                // several milestones match, the last one wins; with no match the key stays as it
                // was.
                for (MilestoneDataModel m : dbMilestone) {
                    if (m.getID_MILESTONE().equals(newPrenotazione.getGLB_MILESTONE())) {
                        newPrenotazione.setID_COMMESSA(m.getID_COMMESSA());
                    }
                }
            }


            if (elementSpinnerFase.getValue() != null)
                newPrenotazione.setGLB_FASE(elementSpinnerFase.getValue().getKey());

            // A new progress dialog replaces the shared one, and from here on pDialog refers to
            // it.
            pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
            pDialog.setTitleText(getResources().getString(R.string.attendere));
            pDialog.setCancelable(false);
            pDialog.show();

            mAPIService = ApiUtils.getAPIService();


            subscriptions.add(mAPIService.postModificaRichiestaRisorsa(app.getHeaderAuth(), newPrenotazione, AccountUtil.getCurrentLanguage())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Response<RESPONSE_GENERIC>>() {
                        // Left empty because onNext already closes the dialog and handles the
                        // result.
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a network or parsing failure, the text of the cause is shown if
                            // there is one, otherwise the exception's own text. The screen stays
                            // open.
                            pDialog.dismiss();
                            new SweetAlertDialog(ModificaPrenotazioneRisorsaActivity.this,
                                    SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getResources().getString(R.string.app_name))
                                    .setContentText(e.getCause() != null ? e.getCause().toString() : e.toString())
                                    .setConfirmText(getResources().getString(R.string.ok))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                        }
                                    }).show();

                        }

                        @Override
                        public void onNext(Response<RESPONSE_GENERIC> listResponse) {
                            pDialog.dismiss();
                            // Success is judged by the status field in the response body, not by
                            // the HTTP code. Status 200 closes the screen; anything else shows the
                            // server's message and keeps the form open for another try.
                            if (listResponse.body().getStatus() == 200) {
                                finish();
                            } else {
                                new SweetAlertDialog(ModificaPrenotazioneRisorsaActivity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(getString(R.string.app_name))
                                        .setContentText(listResponse.body().getMessage())
                                        .setConfirmText(getResources().getString(R.string.ok))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        }).show();
                            }
                        }
                    }));
        } catch (Exception ex) {
            // Any exception thrown while building or starting the request ends here, and no
            // message is shown.
            ex.toString();
        }
    }

    /**
     * Deletes the booking using only its ID_AGENDA_RT; the form values are ignored. The result is
     * handled as in sendModificaRichiesta: status 200 closes the screen, anything else shows the
     * server's message.
     */
    public void sendEliminaRichiesta() {
        POST_DELETE_PRENOTAZIONE newPrenotazione = new POST_DELETE_PRENOTAZIONE();

        newPrenotazione.setID_AGENDA_RT(prenotazioneData.getID_AGENDA_RT());

        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        mAPIService = ApiUtils.getAPIService();

        subscriptions.add(mAPIService.postEliminaRichiestaRisorsa(app.getHeaderAuth(), newPrenotazione, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<RESPONSE_GENERIC>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(ModificaPrenotazioneRisorsaActivity.this,
                                SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
                                .setContentText(e.getCause() != null ? e.getCause().toString() : e.toString())
                                .setConfirmText(getResources().getString(R.string.ok))
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                }).show();

                    }

                    @Override
                    public void onNext(Response<RESPONSE_GENERIC> listResponse) {
                        pDialog.dismiss();
                        if (listResponse.body().getStatus() == 200) {
                            finish();
                        } else {
                            new SweetAlertDialog(ModificaPrenotazioneRisorsaActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getString(R.string.app_name))
                                    .setContentText(listResponse.body().getMessage())
                                    .setConfirmText(getResources().getString(R.string.ok))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    }).show();
                        }
                    }
                }));
    }

    /**
     * Lenient int conversion: null, "" or text that Integer.parseInt rejects all give 0. Examples:
     * "42" gives 42, "" gives 0, "4a" gives 0, and "99999999999", which overflows an int, gives 0.
     */
    int parseInt(String val) {
        int id_azienda = 0;
        try {
            if (val != null && !val.equals(""))
                id_azienda = Integer.parseInt(val);
        } catch (Exception e) {

        }

        return id_azienda;
    }

    /**
     * Saves the resource id and name, which onCreate reads back from savedInstanceState. The
     * booking itself isn't saved, because onCreate takes it from App again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("RISORSA_TECNICA_ID", sRISORSA_TECNICA_ID);
        outState.putString("RISORSA_TECNICA_NAME", sRISORSA_TECNICA_NAME);
        super.onSaveInstanceState(outState);
    }

}
