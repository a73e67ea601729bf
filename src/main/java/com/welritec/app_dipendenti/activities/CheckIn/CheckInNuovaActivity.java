/*
 * Builds and submits a form for a new appointment, optionally with an automatic check-in, where
 * the user picks a company and then a job order, phase and ticket that depend on it. Loading is
 * chained: onCreate requests the companies, their result starts the agenda states request, and
 * only when that completes does setupForm lay out the form. Picks made in the external spinners
 * come back through onActivityResult, which clears the lower levels and fetches the next level's
 * options from the server. The ID_ fields hold the selected keys, the OLD_ fields remember the
 * last applied key so that an unchanged pick does not refetch, and the send menu item validates
 * those keys and posts them with the GPS fix and the form values.
 */
package com.welritec.app_dipendenti.activities.CheckIn;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.GPSTools.GPSLocationGetter;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.adapters.SpinnerAziendeAdapter;
import com.welritec.app_dipendenti.adapters.SpinnerCommesseAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.AccountDataModel;
import com.welritec.app_dipendenti.models.AziendeDataModel;
import com.welritec.app_dipendenti.models.CheckinNuovaPostData;
import com.welritec.app_dipendenti.models.CommesseDataModel;
import com.welritec.app_dipendenti.models.FasiDataModel;
import com.welritec.app_dipendenti.models.ResponseSimpleDataModel;
import com.welritec.app_dipendenti.models.StatiAgendaModel;
import com.welritec.app_dipendenti.models.TicketDataModel;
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
import me.welritec.formmaster.interfaces.SpinnerCallBack;
import me.welritec.formmaster.interfaces.SwitchCallBack;
import me.welritec.formmaster.model.FormElement;
import me.welritec.formmaster.model.FormElementDateTime;
import me.welritec.formmaster.model.FormElementExternSpinner;
import me.welritec.formmaster.model.FormElementMemo;
import me.welritec.formmaster.model.FormElementSpinner;
import me.welritec.formmaster.model.FormElementSwitch;
import me.welritec.formmaster.model.FormHeader;
import me.welritec.formmaster.model.FormObject;
import me.welritec.formmaster.model.FormSpinnerObject;

import org.apache.commons.lang3.text.WordUtils;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Serves as the spinner callback for the states spinner, as the listener for the one-shot GPS
 * request started in onCreate, and as the switch callback for both switches.
 */
public class CheckInNuovaActivity extends AppCompatActivity implements SpinnerCallBack,
        GPSLocationGetter.OnLocationGetListener, SwitchCallBack {

    /**
     * ButterKnife binds these views in onCreate, right after setContentView, so they are null
     * before that point.
     */
    @BindView(R.id.containerlayout)
    RelativeLayout containerlayout;
    @BindView(R.id.header)
    LinearLayout header;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvDateTime)
    TextView tvDateTime;

    /**
     * Holds the RecyclerView's form elements; setupForm adds them, and the numeric tags let the
     * other methods read back or redraw a single element.
     */
    private FormBuildHelper mFormBuilder;
    /**
     * onActivityResult compares a returned element's tag against these values to know which level
     * was picked, and refreshItemByTag uses them to redraw one row.
     */
    static int TAG_FASE = 101;
    static int TAG_COMMESSA = 100;
    static int TAG_AZIENDA = 99;
    static int TAG_TICKET = 103;
    static int TAG_EFFETTUA_CHECK = 123;
    static int TAG_AUTO_PROPRIA = 124;
    /**
     * Keys of the current selection at each level. An empty string means nothing is chosen, and
     * both the reset methods and the send check rely on that convention.
     */
    private String ID_ANAGEN = "";
    private String ID_COMMESSA = "";
    private String ID_FASE = "";
    private String ID_TICKET = "";
    /**
     * Last key applied at each level, used to skip the reset and refetch when the same entry is
     * picked again. "0" is the reset value, so the first real pick always differs from it.
     */
    private String OLD_ID_ANAGEN = "0";
    private String OLD_ID_COMMESSA = "0";
    private String OLD_ID_FASE = "0";
    private String OLD_ID_TICKET = "0";
    /**
     * These stay 0 until onLocationReady receives a non-null fix, so a send made before then posts
     * 0, 0.
     */
    private double latitude = 0;
    private double longitude = 0;
    private APIService mAPIService;
    private App app;
    private AccountDataModel user;
    /**
     * Every request shares this one progress dialog: each fetch retitles it and shows it, and each
     * completion or error callback dismisses it.
     */
    private SweetAlertDialog pDialog;
    /**
     * Collects every request subscription so that onDestroy can unsubscribe all of them at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Kept as a field because the send handler reads its value to decide whether the subject is
     * missing.
     */
    private FormElement elOggetto;
    /**
     * fetchStatiAgenda fills this list and setupForm turns it into the state spinner's options, so
     * setupForm must run after that request.
     */
    private List<StatiAgendaModel> statiAgendaModels;
    private Context ctx;
    /**
     * Spinner tagged 1098; its selection reaches callbackReturn, which stores the key in sLABEL.
     */
    public FormElementSpinner spinnerStati;
    /**
     * Used only in onCreate to print today's date in the header.
     */
    private DateFormat df;
    private Calendar c;


    // lista che conterrà le aziende ottenute dal database
    public List<AziendeDataModel> dbAziende;
    // lista che conterrà le commesse ottenute dal database
    public List<CommesseDataModel> dbCommesse;
    // lista che conterrà le fasi ottenute dal database
    public List<FasiDataModel> dbFasi;
    // lista che conterrà i ticket ottenuti dal database
    public List<TicketDataModel> dbTicket;

    // adapter per le aziende
    public SpinnerAziendeAdapter aziendeAdapter;
    // adapter per le commesse
    public SpinnerCommesseAdapter commesseAdapter;

    /**
     * Option lists given to the four external spinners. The reset and fetch methods clear and
     * refill them, then hand them to the spinner again.
     */
    private ArrayList<FormSpinnerObject> objAziende;
    private ArrayList<FormSpinnerObject> objCommesse;
    private ArrayList<FormSpinnerObject> objFasi;
    private ArrayList<FormSpinnerObject> objTicket;

    // spinner per le aziende
    public FormSpinnerObject posAziendaSpinner = null;
    // spinner per le commesse
    public FormSpinnerObject posCommessaSpinner = null;
    // spinner per le fasi
    public FormSpinnerObject posFasiSpinner = null;
    // spinner per i ticket
    public FormSpinnerObject posTicketSpinner = null;

    /**
     * Key of the chosen agenda state, posted as LABEL; it stays null until callbackReturn receives
     * tag 1098.
     */
    private String sLABEL;

    /**
     * These element references are kept so the result and reset handlers can set values directly
     * and the send handler can read the chosen date.
     */
    private FormElementDateTime elementDateTime;
    private FormElementExternSpinner spinnerAzienda;
    private FormElementExternSpinner spinnerCommessa;
    private FormElementExternSpinner spinnerFase;
    private FormElementExternSpinner spinnerTicket;
    private CheckinNuovaPostData postData;
    private FormElementSwitch formElementSwitch;
    private FormElementSwitch formElementSwitchPropria;

    /**
     * Wraps the base context for ViewPump and overrides the locale with the one returned by
     * App.getLocale, so resources resolve in that locale rather than in the device default.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        // This Configuration carries only the locale. applyOverrideConfiguration has to be called
        // before the activity's resources are first used, and attachBaseContext runs early enough
        // for that.
        Configuration configuration = new Configuration();
        Locale locale = App.getLocale(newBase);
        configuration.locale = locale;
        applyOverrideConfiguration(configuration);
    }

    /**
     * Prepares the views and helpers and then starts the companies request. The form is not built
     * here but in setupForm, once both startup requests have finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_nuova);
        ButterKnife.bind(this);
        setTitle(getResources().getString(R.string.nuovo_appuntamento));
        app = (App) getApplication();
        user = app.getDataAccount();
        ctx = this;
        // The fix arrives later through onLocationReady; until then the coordinates remain 0.
        new GPSLocationGetter(this, this).updateLocation();
        mFormBuilder = new FormBuildHelper(this, this, recyclerView, getSupportFragmentManager());
        // The pattern prints weekday, day, month name and year in the device locale.
        // WordUtils.capitalize then upper-cases the first letter of each word, because some
        // locales print weekday and month names in lower case.
        df = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault());
        c = Calendar.getInstance();
        String dateTime = df.format(c.getTime());
        tvDateTime.setText(WordUtils.capitalize(dateTime));
        // Created before fetchAziende, which shows it straight away.
        pDialog = new SweetAlertDialog(CheckInNuovaActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        objAziende = new ArrayList<>();
        objCommesse = new ArrayList<>();
        objFasi = new ArrayList<>();
        objTicket = new ArrayList<>();
        // A single "-" entry with key "" seeds the three dependent lists, so their spinners have
        // something to show before a company is chosen. The empty key matches the "nothing chosen"
        // convention of the ID_ fields.
        FormSpinnerObject ob = new FormSpinnerObject();
        ob.setKey("");
        ob.setValue("-");
        objCommesse.add(ob);
        objFasi.add(ob);
        objTicket.add(ob);
        fetchAziende();
    }

    /**
     * Unsubscribing first stops pending responses from calling back into a finished activity. The
     * dialog is dismissed so that its window does not outlive the activity.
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
     * Builds every form element and hands the list to the form helper. It iterates dbAziende and
     * statiAgendaModels, so it is called only from the states request's completion, after both
     * lists are set; called earlier, it would fail on a null list.
     */
    public void setupForm() {
        // Taken once, so the default value and the minimum date are the same instant.
        Date actualDate = new Date();
        // SETUP FORM ELEMENT
        elementDateTime = FormElementDateTime.createInstance().setType(6)
                .setTitle(getString(R.string.data_appuntamento)).setTag(21)
                .setMinDate(actualDate).setValue(actualDate);

        // Tags 10, 20 and 105 are the keys the send handler uses to read the subject, description
        // and notes back from the form helper.
        elOggetto = FormElement.createInstance().setType(1)
                .setTitle(getString(R.string.oggetto)).setTag(10);
        FormElement elDesc = FormElement.createInstance().setType(1)
                .setTitle(getString(R.string.descrizione)).setTag(20);
        FormElementMemo elemNote = FormElementMemo.createInstance().setTag(105)
                .setTitle(getResources().getString(R.string.note_aggiuntive));


        // Adds one option per company, with ID_ANAGEN as text for the key and the name as the
        // label. objAziende gets no placeholder, so an empty company list leaves this spinner with
        // no options.
        for (int i = 0; i < dbAziende.size(); i++) {
            FormSpinnerObject ob = new FormSpinnerObject();
            ob.setKey(String.valueOf(dbAziende.get(i).getID_ANAGEN()));
            ob.setValue(dbAziende.get(i).getNOME());
            objAziende.add(ob);
        }

        FormHeader headerEl = FormHeader.createInstance().setTitle(getResources().getString(R.string.azienda));

        // onActivityResult identifies a returned FormElementExternSpinner by the tag set on each
        // of these four spinners.
        spinnerAzienda = FormElementExternSpinner.createInstance().setTitle(getResources().getString(R.string.azienda))
                .setSpinnerObject(objAziende)
                .setTag(TAG_AZIENDA).setRefresh(true);
        spinnerCommessa = FormElementExternSpinner.createInstance().setTitle(getResources().getString(R.string.commessa))
                .setSpinnerObject(objCommesse)
                .setTag(TAG_COMMESSA).setRefresh(true);
        spinnerFase = FormElementExternSpinner.createInstance().setTitle(getResources().getString(R.string.fase))
                .setSpinnerObject(objFasi)
                .setTag(TAG_FASE).setRefresh(true);
        spinnerTicket = FormElementExternSpinner.createInstance().setTitle(getResources().getString(R.string.ticket))
                .setSpinnerObject(objTicket)
                .setTag(TAG_TICKET).setRefresh(true);
        // Both switches start off. Their values are read only when sending, which is why
        // callbackSwitchReturn does nothing.
        formElementSwitch = FormElementSwitch.createInstance().setTitle(getResources().getString(R.string.effettua_check_in))
                .setTag(TAG_EFFETTUA_CHECK)
                .setSwitchCallBack(this)
                .setValue(false);
        formElementSwitchPropria = FormElementSwitch.createInstance().setTitle(getResources().getString(R.string.auto_propria))
                .setTag(TAG_AUTO_PROPRIA)
                .setSwitchCallBack(this)
                .setValue(false);
        FormHeader pianificazioneHeader = FormHeader.createInstance().setTitle("");
        ArrayList<FormSpinnerObject> spList = new ArrayList<>();
        // Each agenda state becomes an option keyed by its KEY; callbackReturn stores the selected
        // key.
        for (int i = 0; i < statiAgendaModels.size(); i++) {
            FormSpinnerObject ob = new FormSpinnerObject();
            ob.setKey(String.valueOf(statiAgendaModels.get(i).getKEY()));
            ob.setValue(statiAgendaModels.get(i).getVALUE());
            spList.add(ob);
        }
        spinnerStati = FormElementSpinner.createInstance().setTitle(getResources().getString(R.string.stato))
                .setContext(this)
                .setActivity(this)
                .setSpinnerObject(spList)
                .setCallback(this)
                .setTag(1098);

        // SETUP FORM
        List<FormObject> objectList = new ArrayList<>();
        objectList.add(elementDateTime);
        objectList.add(headerEl);
        objectList.add(spinnerAzienda);
        objectList.add(spinnerCommessa);
        objectList.add(spinnerFase);
        // The ticket spinner appears only when the account's AGENDA_TICKET flag is 1, and
        // onActivityResult checks the same flag before fetching tickets.
        if (app.getDataAccount().getINFO_UTENTE().getAGENDA_TICKET() == 1) {
            objectList.add(spinnerTicket);
        }


        objectList.add(pianificazioneHeader);
        objectList.add(elOggetto);
        objectList.add(elDesc);
        objectList.add(spinnerStati);

        // The auto check-in switch appears only when DIARIO_CHECK_IN is 1, which is why the send
        // handler checks the element for null before reading it.
        if (app.getDataAccount().getINFO_UTENTE().getDIARIO_CHECK_IN() == 1) {
            objectList.add(formElementSwitch);
        }
        objectList.add(formElementSwitchPropria);
        objectList.add(elemNote);

        mFormBuilder.addFormElements(objectList);
        mFormBuilder.refreshView();
    }

    /**
     * A null location leaves the previous coordinates in place, which are 0, 0 at start.
     */
    @Override
    public void onLocationReady(Location location) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    /**
     * Formats epoch milliseconds as "dd/MM/yyyy HH:mm" using the default locale and time zone. It
     * is static and does not touch the activity's state.
     */
    public static String getFormattedDateFromTimestamp(long timestampInMilliSeconds) {
        Date date = new Date();
        date.setTime(timestampInMilliSeconds);
        String formattedDate = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(date);
        return formattedDate;
    }

    /**
     * Location failures are only logged. The form still works and sends whatever coordinates are
     * held, 0, 0 if no fix has arrived.
     */
    @Override
    public void onError(String message) {
        Log.e("LOCATION", "Error: " + message);
    }

    /**
     * Only the states spinner, tag 1098, is handled here; callbacks from any other spinner are
     * ignored.
     */
    @Override
    public void callbackReturn(FormSpinnerObject spinnerObject, Object tag, Spinner spinner) {
        int intTag = (int) tag;
        if (intTag == 1098) {
            sLABEL = spinnerObject.getKey();
        }
    }

    /**
     * Receives the element chosen in an external spinner picker and cascades it: a company leads
     * to its job orders, and a job order leads to its phases and tickets, while a phase or ticket
     * only records the key. When the request code matches but data is null, nothing changes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FormAdapter.CODE_RESULT_EXTERN) {
            if (data != null) {
                FormElementExternSpinner extSpinner = (FormElementExternSpinner) data.getSerializableExtra(FormAdapter.ITEM_SELECTED_EXTRA);
                // Company keys are compared as integers, so only a key above 0 that differs
                // numerically from OLD_ID_ANAGEN triggers a refresh. With OLD "0", picking "42"
                // resets the three lower levels and fetches job orders for 42; picking "42" again
                // does nothing.
                if (extSpinner.getTag() == TAG_AZIENDA) {
                    ID_ANAGEN = extSpinner.getValue().getKey();
                    if (Integer.valueOf(ID_ANAGEN) > 0)
                        if (!Integer.valueOf(OLD_ID_ANAGEN).equals(Integer.valueOf(ID_ANAGEN))) {
                            OLD_ID_ANAGEN = ID_ANAGEN;
                            spinnerAzienda.setValue(extSpinner.getValue());
                            mFormBuilder.refreshItemByTag(TAG_AZIENDA);
                            // The lower levels are cleared before the fetch, so no job order,
                            // phase or ticket from the previous company can be sent while the new
                            // list loads.
                            resetSpinnerCommesse();
                            resetSpinnerFasi();
                            resetSpinnerTicket();
                            fetchCommesse(spinnerAzienda.getValue().getKey());
                        }
                } else if (extSpinner.getTag() == TAG_COMMESSA) {
                    ID_COMMESSA = extSpinner.getValue().getKey();
                    spinnerCommessa.setValue(extSpinner.getValue());
                    mFormBuilder.refreshItemByTag(TAG_COMMESSA);
                    if (!OLD_ID_COMMESSA.equals(ID_COMMESSA)) {
                        OLD_ID_COMMESSA = ID_COMMESSA;
                        resetSpinnerFasi();
                        resetSpinnerTicket();
                        fetchFase(ID_COMMESSA);
                        // Tickets are fetched only when the ticket spinner is on the form, that is
                        // when AGENDA_TICKET equals 1.
                        if (app.getDataAccount().getINFO_UTENTE().getAGENDA_TICKET() == 1) {
                            fetchTicketCommessa(ID_COMMESSA);
                        }
                    }
                } else if (extSpinner.getTag() == TAG_FASE) {
                    ID_FASE = extSpinner.getValue().getKey();
                    OLD_ID_FASE = ID_FASE;
                    spinnerFase.setValue(extSpinner.getValue());
                    mFormBuilder.refreshItemByTag(TAG_FASE);
                } else if (extSpinner.getTag() == TAG_TICKET) {
                    ID_TICKET = extSpinner.getValue().getKey();
                    OLD_ID_TICKET = ID_TICKET;
                    spinnerTicket.setValue(extSpinner.getValue());
                    mFormBuilder.refreshItemByTag(TAG_TICKET);
                }
            }
        }
    }

    /**
     * Leaves only the "-" placeholder with key "" and selects it. The spinner part runs only once
     * setupForm has created spinnerCommessa; before that, only the list is rebuilt. Resetting
     * OLD_ID_COMMESSA to "0" makes the next job order pick count as a change.
     */
    public void resetSpinnerCommesse() {
        objCommesse.clear();
        addVoidItemToObj(objCommesse);
        if (spinnerCommessa != null) {
            posCommessaSpinner = objCommesse.get(0);
            spinnerCommessa.setValue(posCommessaSpinner);
            spinnerCommessa.setSpinnerObject(objCommesse).setRefresh(true);
            spinnerCommessa.setSpinnerObjectSelected(objCommesse.get(0));
            ID_COMMESSA = "";
            OLD_ID_COMMESSA = "0";
            mFormBuilder.refreshItemByTag(TAG_COMMESSA);
        }
    }

    /**
     * Does the same reset for phases: the placeholder is selected, ID_FASE is emptied and
     * OLD_ID_FASE goes back to "0".
     */
    private void resetSpinnerFasi() {
        objFasi.clear();
        addVoidItemToObj(objFasi);
        if (spinnerFase != null) {
            posFasiSpinner = objFasi.get(0);
            spinnerFase.setValue(posFasiSpinner).setSpinnerObject(objFasi).setRefresh(true);
            spinnerFase.setSpinnerObjectSelected(objFasi.get(0));
            ID_FASE = "";
            OLD_ID_FASE = "0";
            mFormBuilder.refreshItemByTag(TAG_FASE);
        }
    }

    /**
     * Does the same reset for tickets, leaving ID_TICKET empty so that no ticket is posted unless
     * one is picked.
     */
    private void resetSpinnerTicket() {
        objTicket.clear();
        addVoidItemToObj(objTicket);
        if (spinnerTicket != null) {
            posTicketSpinner = objTicket.get(0);
            spinnerTicket.setValue(posTicketSpinner).setSpinnerObject(objTicket).setRefresh(true);
            spinnerTicket.setSpinnerObjectSelected(objTicket.get(0));
            ID_TICKET = "";
            OLD_ID_TICKET = "0";
            mFormBuilder.refreshItemByTag(TAG_TICKET);
        }
    }

    /**
     * The placeholder's key is empty, so selecting it leaves the matching ID_ field empty, which
     * the send check treats as nothing chosen.
     */
    private void addVoidItemToObj(ArrayList<FormSpinnerObject> currentObj) {
        FormSpinnerObject ob = new FormSpinnerObject();
        ob.setKey("");
        ob.setValue("-");
        currentObj.add(ob);
    }

    /**
     * Inflates the menu holding the send item that onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_invia, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.invia:
                // A job order is required: null, empty or "0" stops the send with a warning and
                // returns false.
                if (ID_COMMESSA == null || ID_COMMESSA.isEmpty() || ID_COMMESSA.equals("0")) {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.app_name))
                            .setContentText(getResources().getString(R.string.commessa_richiesta))
                            .setConfirmText(getResources().getString(R.string.ok))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                    return false;
                }

                // The subject is required only when no company is chosen. An empty subject is
                // refused when ID_ANAGEN is empty or below 1, but with ID_ANAGEN "42" it is
                // accepted. isEmpty is tested first, so Integer.valueOf never receives an empty
                // string.
                if (elOggetto.getValue().length() < 1) {
                    if (ID_ANAGEN.isEmpty() || Integer.valueOf(ID_ANAGEN) < 1) {
                        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
                                .setContentText(getResources().getString(R.string.oggetto_richiesto))
                                .setConfirmText(getResources().getString(R.string.ok))
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                })
                                .show();
                        return false;
                    }
                }

                // A new payload is built on every send.
                postData = new CheckinNuovaPostData();

                // The check-in switch may be absent when DIARIO_CHECK_IN is not 1, and
                // AUTO_CHECKIN is then 0. Both switches are sent as 1 or 0.
                if (mFormBuilder.getFormSwitchElement(TAG_EFFETTUA_CHECK) != null
                        && mFormBuilder.getFormSwitchElement(TAG_EFFETTUA_CHECK).getValue())
                    postData.setAUTO_CHECKIN(1);
                else
                    postData.setAUTO_CHECKIN(0);

                // The own-car switch is always added by setupForm, so it is read without a null
                // check.
                if (mFormBuilder.getFormSwitchElement(TAG_AUTO_PROPRIA).getValue()) {
                    postData.setAUTO_PROPRIA(1);
                } else {
                    postData.setAUTO_PROPRIA(0);
                }

                // These are the coordinates held at the moment of sending, 0 if no fix has
                // arrived.
                postData.setLATITUDINE(latitude);
                postData.setLONGITUDINE(longitude);

                // ID_ANAGEN is set on the payload only when a company key is present.
                if (ID_ANAGEN.length() > 0)
                    postData.setID_ANAGEN(Integer.valueOf(ID_ANAGEN));
                // Job order, phase and ticket are sent as key strings. The ticket is empty unless
                // one was picked, and the phase is the first fetched phase's key unless another
                // was picked.
                postData.setID_COMMESSA(ID_COMMESSA);
                postData.setOGGETTO(mFormBuilder.getFormElement(10).getValue());
                postData.setDESCRIZIONE(mFormBuilder.getFormElement(20).getValue());
                postData.setNOTE(mFormBuilder.getFormMemoElement(105).getValue());
                postData.setLABEL(sLABEL);
                postData.setGLB_FASE(ID_FASE);
                postData.setID_TICKET(ID_TICKET);
                postData.setACTION_TYPE("CHECKIN");
                postData.setDT_CHECKIN(elementDateTime.getValue());

                // The dialog is retitled and made non-cancelable, so the back button cannot
                // dismiss it while the request runs.
                pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
                pDialog.setTitleText(getResources().getString(R.string.attendere));
                pDialog.setCancelable(false);
                pDialog.show();
                mAPIService = ApiUtils.getAPIService();
                // The request runs on a new thread and its callbacks run on the main thread, where
                // dialogs and setResult can be used. The subscription is kept so that onDestroy
                // can drop it.
                subscriptions.add(mAPIService.postNuovoCheckIn(app.getHeaderAuth(),postData, AccountUtil.getCurrentLanguage())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response<ResponseSimpleDataModel>>() {

                            @Override
                            public void onCompleted() {
                                pDialog.dismiss();
                            }

                            // Any failure of the request is reported as a missing connection,
                            // whatever its actual cause.
                            @Override
                            public void onError(Throwable e) {
                                pDialog.dismiss();
                                new SweetAlertDialog(CheckInNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                            public void onNext(Response<ResponseSimpleDataModel> responseDataModel) {
                                // A body status of 200 closes the screen with RESULT_OK and the
                                // extra "result" = "ok" for the caller. Any other status shows the
                                // server's message and keeps the form open for another try.
                                if(responseDataModel.body().getStatus() == 200){
                                    Intent intent = new Intent();
                                    intent.putExtra("result", "ok");
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }else{
                                    new SweetAlertDialog(CheckInNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText(getString(R.string.app_name))
                                            .setContentText(responseDataModel.body().getMessage())
                                            .setConfirmText(getResources().getString(R.string.ok))
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                                pDialog.dismiss();
                            }
                        }));

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * First step of the startup chain: loads the companies, after which onNext starts
     * fetchStatiAgenda, whose completion builds the form. If this request fails, the warning is
     * shown and no form is built.
     */
    public void fetchAziende() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.aggiornamento_aziende));
        pDialog.setCancelable(false);
        pDialog.show();

        mAPIService = ApiUtils.getAPIService();
        subscriptions.add(mAPIService.fetchAziende(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<AziendeDataModel>>>() {

                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();

                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(CheckInNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    public void onNext(Response<List<AziendeDataModel>> response) {
                        // A refused request gives no body: the form is then built with no companies.
                        dbAziende = response.body() != null ? response.body() : new ArrayList<AziendeDataModel>();
                        // Chained here so the states request starts only after the companies are
                        // stored, because setupForm needs both lists.
                        fetchStatiAgenda();
                    }
                }));
    }

    /**
     * Loads the agenda states. setupForm runs in onCompleted, after onNext has stored the list. On
     * error only the dialog is dismissed, so the form stays unbuilt.
     */
    public void fetchStatiAgenda() {
        // Shows the shared dialog without retitling it, so it keeps the companies title set by
        // fetchAziende.
        pDialog.show();
        mAPIService = ApiUtils.getAPIService();
        subscriptions.add(mAPIService.fetchStatiAgenda(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<StatiAgendaModel>>>() {
                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();
                        setupForm();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                    }

                    @Override
                    public void onNext(Response<List<StatiAgendaModel>> listResponse) {
                        // A null body becomes an empty list, so setupForm can still iterate it and
                        // the state spinner is left without options.
                        statiAgendaModels = listResponse.body() != null ? listResponse.body() : new ArrayList<StatiAgendaModel>();
                    }
                }));
    }

    /**
     * Requests the job orders of a company through a relative URL with the id in the query, for
     * example "anagrafiche/getcommesse?idAnagen=42". onNext only stores the body; the list and the
     * spinner are rebuilt in onCompleted.
     */
    public void fetchCommesse(String CODICE_ANAGRAFICA) {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.aggiornamento_commesse));
        pDialog.setCancelable(false);
        pDialog.show();

        String call = "anagrafiche/getcommesse";
        mAPIService = ApiUtils.getAPIService();
        subscriptions.add(mAPIService.fetchCommesse(String.format("%s?idAnagen=%s", call, CODICE_ANAGRAFICA), app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<CommesseDataModel>>>() {

                    @Override
                    public void onCompleted() {
                        // Completion resets every lower selection key, so after a company change
                        // nothing below it counts as chosen until the user picks again.
                        pDialog.dismiss();
                        objCommesse.clear();
                        ID_COMMESSA = "";
                        ID_FASE = "";
                        ID_TICKET = "";
                        OLD_ID_COMMESSA = "0";
                        OLD_ID_FASE = "0";
                        OLD_ID_TICKET = "0";
                        // Each job order gets ID_COMMESSA as its key and "ID - DESCR" as its
                        // label, so 15 with "Impianto" gives "15 - Impianto". A null or empty body
                        // falls back to the "-" placeholder.
                        if (dbCommesse != null && dbCommesse.size() > 0) {
                            for (int i = 0; i < dbCommesse.size(); i++) {
                                FormSpinnerObject ob = new FormSpinnerObject();
                                ob.setKey(String.valueOf(dbCommesse.get(i).getID_COMMESSA()));
                                ob.setValue(dbCommesse.get(i).getID_COMMESSA() + " - " + dbCommesse.get(i).getDESCR());
                                objCommesse.add(ob);
                            }
                        } else {
                            addVoidItemToObj(objCommesse);
                        }
                        // The first option is displayed, but ID_COMMESSA stays empty, so the send
                        // check still requires the user to pick a job order explicitly. The
                        // spinner is updated only once setupForm has created it.
                        posCommessaSpinner = objCommesse.get(0);
                        if (spinnerCommessa != null) {
                            spinnerCommessa.setSpinnerObject(objCommesse)
                                    .setValue(posCommessaSpinner)
                                    .setRefresh(true);
                            mFormBuilder.refreshItemByTag(TAG_COMMESSA);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(CheckInNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    public void onNext(Response<List<CommesseDataModel>> response) {
                        dbCommesse = response.body();
                    }
                }));
    }

    /**
     * Follows the same two steps for the phases of a job order: onNext stores the body, and
     * onCompleted rebuilds objFasi and the spinner.
     */
    public void fetchFase(String CODICE_COMMESSA) {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.aggiornamento_fasi));
        pDialog.setCancelable(false);
        pDialog.show();

        String call = "anagrafiche/getcommessefasi";
        mAPIService = ApiUtils.getAPIService();

        subscriptions.add(mAPIService.fetchFasi(String.format("%s?idCommessa=%s", call, CODICE_COMMESSA), app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<FasiDataModel>>>() {

                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();
                        objFasi.clear();
                        // Only the fase id is reset here, to the entry shown first below. The
                        // ticket level is refreshed by its own request.
                        ID_FASE = "";

                        // Each phase is keyed by CODICE and labelled "DESCR - MILESTONE", with a
                        // null part printed as empty, so DESCR "Posa" with no milestone gives
                        // "Posa - ".
                        if (dbFasi != null && dbFasi.size() > 0) {
                            for (int i = 0; i < dbFasi.size(); i++) {
                                FormSpinnerObject ob = new FormSpinnerObject();
                                ob.setKey(String.valueOf(dbFasi.get(i).getCODICE()));
                                ob.setValue(String.format("%s - %s",
                                        dbFasi.get(i).getDESCR() != null ? dbFasi.get(i).getDESCR() : "",
                                        dbFasi.get(i).getMILESTONE() != null ? dbFasi.get(i).getMILESTONE() : ""));
                                objFasi.add(ob);
                            }
                        } else {
                            addVoidItemToObj(objFasi);
                        }
                        // Unlike job orders, the first phase is selected at once: ID_FASE takes
                        // its key, or "" when only the placeholder is present. A send can
                        // therefore include a phase without any pick.
                        posFasiSpinner = objFasi.get(0);
                        ID_FASE = posFasiSpinner.getKey();
                        if (spinnerFase != null) {
                            spinnerFase.setSpinnerObject(objFasi)
                                    .setValue(posFasiSpinner)
                                    .setRefresh(true);
                            mFormBuilder.refreshItemByTag(TAG_FASE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(CheckInNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    public void onNext(Response<List<FasiDataModel>> response) {
                        dbFasi = response.body();
                    }
                }));
    }

    /**
     * Passes the job order id as an idCommessa entry of a parameter map rather than in the URL;
     * the result is then handled like the other levels.
     */
    public void fetchTicketCommessa(String CODICE_COMMESSA) {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.aggiornamento_ticket));
        pDialog.setCancelable(false);
        pDialog.show();
        // costruiamo la mappa dei parametri e passiamola insieme alla rotta

        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("idCommessa", CODICE_COMMESSA);

        mAPIService = ApiUtils.getAPIService();
        subscriptions.add(mAPIService.fetchTicketCommessa(app.getHeaderAuth(), jsonParams, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<TicketDataModel>>>() {

                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();
                        objTicket.clear();
                        ID_TICKET = "";

                        // The placeholder is always added first, so the default ticket is "-" with
                        // an empty key and ID_TICKET stays "" until a ticket is picked.
                        addVoidItemToObj(objTicket);

                        if (dbTicket != null && dbTicket.size() > 0) {

                            for (int i = 0; i < dbTicket.size(); i++) {
                                FormSpinnerObject ob = new FormSpinnerObject();
                                ob.setKey(String.valueOf(dbTicket.get(i).getID_TICKET()));

                                // A null id or description prints as empty in the label, so id 7
                                // with description "Guasto" shows "7 - Guasto".
                                ob.setValue(String.format("%s - %s", dbTicket.get(i).getID_TICKET() != null ? dbTicket.get(i).getID_TICKET() : "", dbTicket.get(i).getDESCRIZIONE() != null ? dbTicket.get(i).getDESCRIZIONE() : ""));
                                objTicket.add(ob);
                            }
                        }
                        posTicketSpinner = objTicket.get(0);
                        if (spinnerTicket != null) {
                            spinnerTicket.setSpinnerObject(objTicket)
                                    .setValue(posTicketSpinner)
                                    .setRefresh(true);
                            mFormBuilder.refreshItemByTag(TAG_TICKET);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(CheckInNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    public void onNext(Response<List<TicketDataModel>> response) {
                        dbTicket = response.body();
                    }
                }));
    }

    /**
     * Switch changes need no handling here, because the send handler reads their values from the
     * form helper.
     */
    @Override
    public void callbackSwitchReturn(FormElementSwitch element, Object tag, boolean switchStatus) {

    }
}
