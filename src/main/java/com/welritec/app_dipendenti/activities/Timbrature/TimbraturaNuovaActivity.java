/*
 * Builds a form for recording an entry or exit punch and posts it to the server with the device
 * position, an optional mission code, notes and a QR code value passed in by the caller. onCreate
 * reads the previous status and QR code from the intent or the saved state. It then either builds
 * the form at once or first loads the mission list, which fills the spinner options before
 * setupForm runs. Location callbacks store the latest coordinates in latitude and longitude and
 * show the geocoded address as the GPS switch title. The menu's timbra action reads the form and
 * sends the punch, and on a 200 status returns RESULT_OK to the caller and closes.
 */
package com.welritec.app_dipendenti.activities.Timbrature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.GPSTools.GPSLocationGetter;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.Missione;
import com.welritec.app_dipendenti.models.ResponseSimpleDataModel;
import com.welritec.app_dipendenti.models.TimbraturePostData;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import me.welritec.formmaster.helper.FormBuildHelper;
import me.welritec.formmaster.interfaces.SegmentCallBack;
import me.welritec.formmaster.interfaces.SpinnerCallBack;
import me.welritec.formmaster.interfaces.SwitchCallBack;
import me.welritec.formmaster.model.FormElementMemo;
import me.welritec.formmaster.model.FormElementSegment;
import me.welritec.formmaster.model.FormElementSpinner;
import me.welritec.formmaster.model.FormElementSwitch;
import me.welritec.formmaster.model.FormObject;
import me.welritec.formmaster.model.FormSpinnerObject;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TimbraturaNuovaActivity extends AppCompatActivity
        implements GPSLocationGetter.OnLocationGetListener, SegmentCallBack, SwitchCallBack, SpinnerCallBack {



    /**
     * Key for the previous punch status, used both for the intent extra and the saved bundle; the
     * value "00" makes the form start on the OUT segment.
     */
    public static final String LAST_VALUE = "LAST_VALUE";
    public static final String QRCODE_VALUE = "QRCODE_VALUE";
    /**
     * Tags that let callbackSwitchReturn tell the GPS switch from the mission switch;
     * onLocationReady also redraws the GPS row by TAG_GPS.
     */
    private final int TAG_GPS = 600;
    private final int TAG_MISSIONE = 601;

    @BindView(R.id.recyclerViewTimbraturaNuova)
    RecyclerView recyclerView;


    private FormBuildHelper mFormBuilder;
    private FormElementSwitch elementSwitchGps;
    private FormElementSwitch elementSwitchMissione;
    private FormElementSpinner elementSpinnerMissione;
    private FormElementMemo elementNoteAggiuntive;
    private FormElementSegment segmentEntrataUscita;


    private SweetAlertDialog pDialog;
    private Subscription missioniSubscription;
    private Subscription timbraSubscription;


    private App app;
    private Context ctx;
    private APIService mAPIService;

    private DateFormat df;
    private Calendar c;
    /**
     * Previous status and QR code, taken from intent extras on first launch and from the saved
     * bundle after recreation; qrcode is sent with the punch as it was received.
     */
    private String oldStatus;
    private String qrcode;

    public GPSLocationGetter getter;
    /**
     * Missions loaded by fetchMissioni; objTipoRichiesta is the same list handed to the mission
     * spinner, so it must be filled before setupForm runs.
     */
    private List<Missione> tipologieList;
    private ArrayList<FormSpinnerObject> objTipoRichiesta;
    private TimbraturePostData postData;

    /**
     * Coordinates sent with the punch; they stay 0.0 when no location has arrived or after the GPS
     * switch is turned off.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    /**
     * Result of the last reverse geocoding; its first address line becomes the GPS switch title.
     */
    public List<Address> myList;
    private String sCAUSALE = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context for ViewPump and overrides the configuration locale with the one App
        // returns, so resources load in the app's chosen language rather than the device's.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        Configuration config = new Configuration();
        config.locale = App.getLocale(newBase);
        applyOverrideConfiguration(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timbratura_nuova);
        ButterKnife.bind(this);

        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        setTitle(getResources().getString(R.string.nuova_timbratura));
        app = (App) this.getApplication();
        ctx = this;
        mFormBuilder = new FormBuildHelper(this, this, recyclerView, getSupportFragmentManager());
        // A location update is requested before the form exists; onLocationReady accepts such
        // early fixes because elementSwitchGps is still null then.
        GPSLocationGetter getter = new GPSLocationGetter(this, this);
        getter.updateLocation();

        df = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault());
        c = Calendar.getInstance();
        Bundle extras = getIntent().getExtras();
        // On first launch the values come from the intent extras; after recreation they come from
        // the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            if (extras != null) {
                oldStatus = extras.getString(LAST_VALUE);
                qrcode = extras.getString(QRCODE_VALUE);
            }
        } else {
            oldStatus = savedInstanceState.getString(LAST_VALUE);
            qrcode = savedInstanceState.getString(QRCODE_VALUE);
        }

        objTipoRichiesta = new ArrayList<>();

        // With CHK_MISSIONE at 0 there is no mission choice and the form is built at once;
        // otherwise it is built in fetchMissioni's onNext, so it never appears if that request
        // fails.
        if (app.getDataAccount().getINFO_UTENTE().getCHK_MISSIONE() == 0) {
            setupForm();
        } else {
            fetchMissioni();
        }
    }

    private void setupForm() {
        List<FormObject> objects = new ArrayList<>();
        elementNoteAggiuntive = FormElementMemo.createInstance()
                .setTitle(getResources().getString(R.string.note_aggiuntive)).setTag(1202).setEnabled(true);

        // Two segments, left for entry and right for exit; at submit time only getValueCheckA
        // selects IN, and anything else is sent as OUT.
        ArrayList<RadioButton> segmentData = new ArrayList<RadioButton>();
        RadioButton radioButtonLeft = new RadioButton(this);
        radioButtonLeft.setText(getResources().getString(R.string.entrata));
        radioButtonLeft.setTag("1");
        segmentData.add(radioButtonLeft);
        RadioButton radioButtonRight = new RadioButton(this);
        radioButtonRight.setText(getResources().getString(R.string.uscita));
        radioButtonRight.setTag("2");
        segmentData.add(radioButtonRight);


        segmentEntrataUscita = FormElementSegment.createInstance().setTitle(getResources().getString(R.string.entrata_uscita)).setSegmentCallBack(this).setSegmentedButtons(segmentData);

        // For example, a previous status of "00" preselects the second segment, so the punch
        // defaults to OUT; any other value preselects IN. oldStatus must not be null here.
        if (oldStatus.equals("00")) {
            segmentEntrataUscita.setValueCheckB(true);
        } else {
            segmentEntrataUscita.setValueCheckA(true);
        }

        // The title shows the address already geocoded, if any; onLocationReady updates it later.
        elementSwitchGps = FormElementSwitch.createInstance()
                .setTitle(myList != null && myList.size() > 0 ? myList.get(0).getAddressLine(0) : "").setTag(TAG_GPS)
                .setSwitchCallBack(this).setValue(false)
                .setVisibility(true);

        // When CHK_DISATTIVA_GPS is 0 the user cannot toggle position capture: the switch is
        // on and disabled, and a last-known location is requested. Otherwise the switch starts enabled and
        // on.
        if (app.getDataAccount().getINFO_UTENTE().getCHK_DISATTIVA_GPS() == 0) {
            elementSwitchGps.setEnabled(false);
            elementSwitchGps.setValue(true);
            // Stores the getter in the field and asks for the last known location, so the
            // mandatory position can fill in quickly.
            getter = new GPSLocationGetter(this, this);
            getter.getLastLocation();
        } else {
            elementSwitchGps.setEnabled(true);
            elementSwitchGps.setValue(true);
        }

        elementSwitchMissione = FormElementSwitch.createInstance()
                .setTitle(getResources().getString(R.string.missione)).setTag(TAG_MISSIONE)
                .setSwitchCallBack(this).setValue(false)
                .setVisibility(true);

        elementSpinnerMissione = FormElementSpinner.createInstance()
                .setTitle(getResources().getString(R.string.descrizione_missione)).setActivity(this).setContext(this).setSpinnerObject(objTipoRichiesta).setCallback(this).setTag(99).setRefresh(true);

        // The mission switch is hidden when the account has no missions; the spinner starts hidden
        // and appears only when the switch is turned on.
        if (app.getDataAccount().getINFO_UTENTE().getCHK_MISSIONE() == 0) {
            elementSwitchMissione.setVisibility(false);
        }
        elementSpinnerMissione.setVisibility(false);


        // The order these are added in is the order of the rows on screen.
        objects.add(segmentEntrataUscita);
        objects.add(elementSwitchGps);
        objects.add(elementSwitchMissione);
        objects.add(elementSpinnerMissione);
        objects.add(elementNoteAggiuntive);
        mFormBuilder.addFormElements(objects);
        mFormBuilder.refreshView();
    }

    @Override
    public void callbackSwitchReturn(FormElementSwitch object, Object tag, boolean switchStatus) {
        // Turning GPS on asks for the last known location again; turning it off clears the address
        // and resets the coordinates to 0.0, so the punch is sent without a position.
        if (object.getTag() == TAG_GPS) {
            if (switchStatus) {
                GPSLocationGetter getter = new GPSLocationGetter(this, this);
                getter.getLastLocation();
            } else {
                object.setTitle("");
                mFormBuilder.refreshView();
                latitude = 0.0;
                longitude = 0.0;

            }
        } else if (object.getTag() == TAG_MISSIONE) {
            // The spinner's visibility follows the mission switch, and the whole form is redrawn
            // to show or hide it.
            if (switchStatus) {

                elementSpinnerMissione.setVisibility(true);
                mFormBuilder.refreshView();
            } else {

                elementSpinnerMissione.setVisibility(false);
                mFormBuilder.refreshView();
            }

        }
    }

    @Override
    public void onLocationReady(Location location) {

        // Several requests can deliver here; the last one to arrive sets the coordinates, unless
        // the user has switched GPS off.
        if(location != null && (elementSwitchGps == null || elementSwitchGps.getValue())) {
            latitude = location.getLatitude() ;
            longitude = location.getLongitude() ;

            // Geocoding runs on the calling thread, and any failure is ignored: the coordinates
            // are already stored, so only the address title is skipped.
            try {
                Geocoder geocoder;
                geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                myList = geocoder.getFromLocation(latitude, longitude, 1);
                        // Only the GPS row is redrawn; the other rows keep their current state.
                        if (myList.size() > 0 && elementSwitchGps != null) {
                            elementSwitchGps.setTitle(myList.get(0).getAddressLine(0));

                            mFormBuilder.refreshItemByTag(TAG_GPS);


                        }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Selections are read straight from the form elements at submit time, so these callbacks need
     * no work.
     */
    @Override
    public void callbackReturn(FormSpinnerObject object, Object tag, Spinner mSprinner) {
    }
    @Override
    public void callbackSegmentReturn(RadioGroup object, Object tag) {

    }



    public void fetchMissioni() {
        // The progress dialog cannot be cancelled, which blocks the screen until the request ends.
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();
        mAPIService = ApiUtils.getAPIService();
        // The request runs on a new thread, and results are delivered on the main thread, where
        // the form can be built.
        missioniSubscription = mAPIService.fetchMissioni(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<Missione>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the form is never built, which leaves segmentEntrataUscita
                        // null and makes the timbra action do nothing.
                        pDialog.dismiss();
                        new SweetAlertDialog(TimbraturaNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    public void onNext(Response<List<Missione>> response) {
                        // Each mission becomes a spinner option keyed by its id and labelled by
                        // its description; two missions, for example, give two options before
                        // setupForm adds the rows.
                        tipologieList = response.body();
                        for (int i = 0; i < tipologieList.size(); i++) {
                            FormSpinnerObject obj = new FormSpinnerObject();
                            obj.setKey(tipologieList.get(i).getIdMissione());
                            obj.setValue(tipologieList.get(i).getDescrizione());
                            objTipoRichiesta.add(obj);
                        }
                        setupForm();
                        pDialog.dismiss();
                    }
                });
    }

    @Override
    public void onError(String error) {
        Log.e("LOCATION", "Error: " + error);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops pending callbacks from showing dialogs or calling finish on a
        // destroyed activity; the progress dialog is dismissed so its window is not left attached.
        if (missioniSubscription != null) {
            missioniSubscription.unsubscribe();
        }
        if (timbraSubscription != null) {
            timbraSubscription.unsubscribe();
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saved so onCreate can restore both values after the activity is recreated.
        savedInstanceState.putString(LAST_VALUE, oldStatus);
        savedInstanceState.putString(QRCODE_VALUE, qrcode);
        super.onSaveInstanceState(savedInstanceState);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_timbra, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.timbra) {
            // The form is missing when the mission list could not be loaded.
            if (segmentEntrataUscita == null) {
                return true;
            }
            // Builds the payload from the current state: the coordinates last stored, IN or OUT
            // from the segment, the notes, a fixed TB_CAUSALE, the mission data and the QR code.
            postData = new TimbraturePostData();
            postData.setLATITUDINE(latitude);
            postData.setLONGITUDINE(longitude);
            if (segmentEntrataUscita.getValueCheckA()) {
                sCAUSALE = "IN";
            } else {
                sCAUSALE = "OUT";
            }
            postData.setACTION_TYPE(sCAUSALE);
            postData.setNOTE(elementNoteAggiuntive.getValue());
            postData.setTB_CAUSALE("TIMBRATURA ANDROID");

            // With the mission switch on, a spinner selection is required; without one a warning
            // is shown and nothing is sent.
            if (elementSwitchMissione.getValue()){
                postData.setCHK_MISSIONE(1);
                if (elementSpinnerMissione.getValue() == null) {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.app_name))
                            .setContentText(getResources().getString(R.string.descrizione_missione_obbligatoria))
                            .setConfirmText(getResources().getString(R.string.ok))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                    return true;
                }
                postData.setCODICE_MISSIONE(elementSpinnerMissione.getValue().getKey());
            }else {
                postData.setCHK_MISSIONE(0);
            }

            postData.setQRCODE(qrcode);

            pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
            pDialog.setTitleText(getResources().getString(R.string.attendere));
            pDialog.setCancelable(false);
            pDialog.show();


            mAPIService = ApiUtils.getAPIService();
            // The punch is posted on a new thread, and the reply is handled on the main thread.
            timbraSubscription = mAPIService.postNuovaTimbratura(app.getHeaderAuth(), postData, AccountUtil.getCurrentLanguage())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Response<ResponseSimpleDataModel>>() {
                        @Override
                        public void onCompleted() { pDialog.dismiss(); }

                        @Override
                        public void onError(Throwable e) {
                            pDialog.dismiss();
                            new SweetAlertDialog(TimbraturaNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                        public void onNext(Response<ResponseSimpleDataModel> response) {
                            // A status of 200 in the body means success: the caller gets RESULT_OK
                            // with the extra "result" set to "ok" and the screen closes. Any other
                            // status shows the server's message and keeps the form open for
                            // another try.
                            if (response.body().getStatus() == 200) {
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("result", "ok");
                                setResult(Activity.RESULT_OK, returnIntent);
                                finish();

                            } else {
                                new SweetAlertDialog(TimbraturaNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(getString(R.string.app_name))
                                        .setContentText(response.body().getMessage())
                                        .setConfirmText(getResources().getString(R.string.ok))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                            // The dialog is also dismissed in onCompleted, so it closes after the
                            // reply whichever callback runs.
                            pDialog.dismiss();
                        }
                    });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
