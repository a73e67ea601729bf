/*
 * Completes a check-in or check-out: it collects travel hours, kilometres, a status picked from a
 * server-supplied list and free notes, adds the GPS position and its geocoded address, and posts
 * them to the API. The mode comes from intent extras or from saved state. With fromQRCode, the QR
 * check-out payload is sent; otherwise an agenda row's STATO_CHECK selects CHECKIN or CHECKOUT.
 * onCreate starts the status fetch, whose completion builds the form. The save menu item reads the
 * form back by element tag and, on success, finishes with RESULT_OK. The location callbacks, the
 * GPS switch and the view click all share latitude and longitude.
 */
package com.welritec.app_dipendenti.activities.CheckIn;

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
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.GPSTools.GPSLocationGetter;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.CheckInDataModel;
import com.welritec.app_dipendenti.models.CheckInPostData;
import com.welritec.app_dipendenti.models.CheckOutQRPostData;
import com.welritec.app_dipendenti.models.ResponseSimpleDataModel;
import com.welritec.app_dipendenti.models.StatiAgendaModel;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.welritec.formmaster.helper.FormBuildHelper;
import me.welritec.formmaster.interfaces.SpinnerCallBack;
import me.welritec.formmaster.model.FormDivider;
import me.welritec.formmaster.model.FormElement;
import me.welritec.formmaster.model.FormElementMemo;
import me.welritec.formmaster.model.FormElementSpinner;
import me.welritec.formmaster.model.FormObject;
import me.welritec.formmaster.model.FormSpinnerObject;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CheckInNoteActivity extends AppCompatActivity implements SpinnerCallBack, GPSLocationGetter.OnLocationGetListener {

    /**
     * The same three keys are used for the incoming intent extras and for the saved-instance
     * bundle, so both restore paths read identical entries.
     */
    public static final String QRCODE_DATA = "QRCODE_DATA";
    public static final String T_DETTAGLIO = "T_DETTAGLIO";
    public static final String FROM_QRCODE = "FROM_QRCODE";
    private APIService mAPIService;

    private FormBuildHelper mFormBuilder;
    private SweetAlertDialog pDialog;
    private App app;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Filled by fetchStatiAgenda's callbacks. An error or a null response body replaces it with an
     * empty list, so the form still builds with no choices.
     */
    private List<StatiAgendaModel> statiAgendaModels;

    /**
     * Built fresh on each check-in send, whereas qrPostData arrives ready-made from the extras and
     * only has its form and location fields overwritten.
     */
    private CheckInPostData postData;
    private CheckOutQRPostData qrPostData;


    /**
     * A value of 0.0 stands for no position: it is set whenever the GPS switch is turned off, and
     * it is sent as is.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * "CHECKIN" or "CHECKOUT" when an agenda row decides the mode, and null in the QR flow or for
     * other STATO_CHECK values. It is posted as ACTION_TYPE and gates the open-check-in warning on
     * save.
     */
    String sActionType = null;


    public CheckInDataModel.Rows dataItem;
    public boolean fromQRCode;
    private Context ctx;

    public GPSLocationGetter getter;
    public List<Address> myList;
    /**
     * Key of the chosen status, set only by callbackReturn for tag 140 and sent as LABEL in both
     * requests.
     */
    private String sLABEL;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.layoutCheckinNote)
    RelativeLayout layoutCheckinNote;

    @BindView(R.id.currentAddress)
    TextView currentAddress;

    @BindView(R.id.itemContainerAddress)
    LinearLayout itemContainerAddress;

    @BindView(R.id.swcGPS)
    Switch swcGPS;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped with ViewPump first, and the locale returned by App.getLocale is
        // then forced on it through an override configuration.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        Configuration newOverride = new Configuration();
        newOverride.locale = App.getLocale(newBase);
        applyOverrideConfiguration(newOverride);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_note);
        ButterKnife.bind(this);
        // The form helper renders its elements into recyclerView; this activity is passed as both
        // the context and the host.
        mFormBuilder = new FormBuildHelper(this, this, recyclerView, getSupportFragmentManager());
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        app = (App) getApplication();
        ctx = this;

        // A location update is requested on every creation, whatever the user's GPS setting.
        new GPSLocationGetter(this, this).updateLocation();

        // A different background is used when getAppKairos returns 1.
        if (App.getAppKairos() == 1)
            layoutCheckinNote.setBackground(getResources().getDrawable(R.drawable.timbraturabackground_kairos));

        setTitle(getResources().getString(R.string.check_in_title));
        Bundle extras = getIntent().getExtras();
        // Extras are read only on first creation. On recreation the bundle written by
        // onSaveInstanceState supplies the same three keys.
        if (savedInstanceState == null) {
            if (extras != null) {
                fromQRCode = (boolean) extras.get(CheckInNoteActivity.FROM_QRCODE);
                if (fromQRCode) {
                    qrPostData = (CheckOutQRPostData) extras.get(QRCODE_DATA);
                } else {
                    dataItem = (CheckInDataModel.Rows) extras.get(CheckInNoteActivity.T_DETTAGLIO);
                }
            }
        } else {
            fromQRCode = (boolean) savedInstanceState.getSerializable(FROM_QRCODE);
            if (fromQRCode) {
                qrPostData = (CheckOutQRPostData) savedInstanceState.getSerializable(QRCODE_DATA);
            } else {
                dataItem = (CheckInDataModel.Rows) savedInstanceState.getSerializable(T_DETTAGLIO);
            }
        }
        // STATO_CHECK 0 selects check-in and 1 selects check-out. Any other value leaves
        // sActionType null and keeps the check-in title set above.
        if (dataItem != null) {
            if (dataItem.getSTATO_CHECK() == 0) {
                setTitle(getResources().getString(R.string.check_in_title));
                sActionType = "CHECKIN";
                ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.effettua_il_check_in));
            } else if (dataItem.getSTATO_CHECK() == 1) {
                setTitle(getResources().getString(R.string.check_out_title));
                sActionType = "CHECKOUT";
                ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.effettua_il_check_out));
            }
        } else {
            // The QR flow has no agenda row, so only the heading switches to check-out.
            // sActionType stays null, which skips the open-check-in warning on save.
            if (fromQRCode)
                ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.effettua_il_check_out));
        }
        // The form is built only after the states list arrives, because setupForm() iterates
        // statiAgendaModels. If the request fails or is refused, the form is built with no states.
        fetchStatiAgenda();


        // When CHK_DISATTIVA_GPS is 0, the switch is hidden and the last known location is
        // requested at once. Otherwise the switch is shown and drives location through its
        // listener.
        if (app.getDataAccount().getINFO_UTENTE().getCHK_DISATTIVA_GPS() == 0) {
            swcGPS.setVisibility(View.INVISIBLE);
            new GPSLocationGetter(this, this).getLastLocation();
        } else swcGPS.setVisibility(View.VISIBLE);

        currentAddress.setVisibility(View.VISIBLE);

        // Turning the switch on fetches the last known location. Turning it off clears the address
        // and resets the coordinates to 0.0, so the request carries no position.
        swcGPS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    new GPSLocationGetter(CheckInNoteActivity.this, CheckInNoteActivity.this).getLastLocation();
                } else {
                    currentAddress.setText("");
                    latitude = 0.0;
                    longitude = 0.0;
                }
            }
        });


    }

    @Override
    public void onLocationReady(Location location) {
        // A null location leaves the previous coordinates and address untouched.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // The coordinates are already stored before geocoding, so a geocoder exception, which
            // is swallowed, still lets the request carry the position. Only the address text is
            // lost.
            try {
                Geocoder geocoder;

                geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                // At most one result is requested, and its first address line is shown. An empty
                // list leaves the previous text in place.
                myList = geocoder.getFromLocation(latitude, longitude, 1);
                if (myList.size() > 0) {
                    currentAddress.setText(myList.get(0).getAddressLine(0));
                }

            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onError(String error) {
        // Location errors are only logged; latitude and longitude keep whatever values they had.
        Log.e("LOCATION", "Error: "+error);
    }


    @Override
    public void callbackReturn(FormSpinnerObject o, Object tag, Spinner spinner) {
        // The tag is the form element's tag, unboxed as an int. Only 140, the status spinner, is
        // handled, and its selected key becomes the LABEL sent on save.
        switch ((int) tag) {
            case 140:
                sLABEL = o.getKey();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the mode flag and both possible payloads so onCreate can restore whichever one
        // applies.
        savedInstanceState.putSerializable(T_DETTAGLIO, dataItem);
        savedInstanceState.putSerializable(QRCODE_DATA, qrPostData);
        savedInstanceState.putSerializable(FROM_QRCODE, fromQRCode);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Clearing the subscriptions unsubscribes pending requests, so their callbacks do not
        // touch views after destruction. The progress dialog is dismissed so it is not left
        // attached to a dead window.
        subscriptions.clear();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    public void fetchStatiAgenda() {
        // The progress dialog stays up until onCompleted or onError dismisses it.
        pDialog.show();
        mAPIService = ApiUtils.getAPIService();

        // The request runs on a new thread and results are delivered on the main thread, because
        // setupForm and the dialogs touch views.
        subscriptions.add(mAPIService.fetchStatiAgenda(app.getHeaderAuth(), AccountUtil.getCurrentLanguage()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<StatiAgendaModel>>>() {
                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();
                        // The form is built in onCompleted, which runs after onNext has stored the
                        // list.
                        setupForm();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        statiAgendaModels = new ArrayList<>();
                        setupForm();
                    }

                    @Override
                    public void onNext(Response<List<StatiAgendaModel>> listResponse) {
                        // A null body, as with a non-successful Retrofit response, is treated as
                        // an empty list.
                        statiAgendaModels = listResponse.body() != null ? listResponse.body() : new ArrayList<StatiAgendaModel>();
                    }
                }));
    }

    public void setupForm() {
        FormDivider.createInstance();

        String sOreViaggio = "", sKM = "";
        // Prefills travel hours and kilometres from the row, except the exact zero strings. For
        // example, OREVIAGGIO "0.00" gives an empty field and "1.50" is shown as is. "0" would not
        // match and would be displayed.
        if (dataItem != null) {

            if (!(dataItem.getOREVIAGGIO().equals("0.00")))
                sOreViaggio = dataItem.getOREVIAGGIO();
            if (!(dataItem.getKM().equals("0.0")))
                sKM = dataItem.getKM();

        }

        // Tags 120 and 130 are how both send methods read these values back.
        FormElement ore = FormElement.createInstance()
                .setType(3)
                .setTitle(getResources().getString(R.string.ore_viaggio))
                .setTag(120)
                .setValue(sOreViaggio);


        FormElement km = FormElement.createInstance()
                .setType(3)
                .setTitle(getResources().getString(R.string.km))
                .setTag(130)
                .setValue(sKM);


        ArrayList<FormSpinnerObject> sombModels = new ArrayList<>();
        // If nothing matches, or there is no row, the preselection stays this empty object.
        FormSpinnerObject preSelected = new FormSpinnerObject();
        // Each status becomes a spinner entry with KEY as a string and VALUE as its label. The
        // entry whose key equals the row's LABEL is preselected; if several match, the last one
        // wins.
        for (int i = 0; i < statiAgendaModels.size(); i++) {
            FormSpinnerObject soObject = new FormSpinnerObject();
            soObject.setKey(String.valueOf(statiAgendaModels.get(i).getKEY()));
            soObject.setValue(statiAgendaModels.get(i).getVALUE());
            sombModels.add(soObject);
            if (dataItem != null) {
                if (soObject.getKey().equals(dataItem.getLABEL())) {
                    preSelected = soObject;
                }
            }
        }

        FormElementSpinner statiItem = FormElementSpinner.createInstance()
                .setTitle(getResources().getString(R.string.stato))
                .setContext(this)
                .setActivity(this)
                .setSpinnerObject(sombModels)
                .setCallback(this)
                .setTag(140);
        statiItem.setValue(preSelected);


        // Tag 101 identifies the notes memo. The send methods fall back to "" if the helper cannot
        // find it.
        FormElementMemo notes = FormElementMemo.createInstance()
                .setTag(101)
                .setValue("")
                .setTitle(getResources().getString(R.string.note_aggiuntive));


        List<FormObject> formObjectList = new ArrayList<>();
        formObjectList.add(ore);
        formObjectList.add(km);
        formObjectList.add(statiItem);
        formObjectList.add(notes);

        mFormBuilder.addFormElements(formObjectList);
        mFormBuilder.refreshView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_salva, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On save, a new check-in is refused when the app reports a check-in already open. A
        // warning is shown and nothing is sent. Check-outs and the QR flow skip this test.
        if (item.getItemId() == R.id.salva) {
            if (sActionType != null) {
                if (app.isHaveCheckInOpen() && sActionType.equals("CHECKIN")) {
                    SweetAlertDialog customError = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.app_name))
                            .setContentText(getResources().getString(R.string.check_in_effettuato))
                            .setConfirmText(getResources().getString(R.string.ok))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            });
                    customError.show();
                    return super.onOptionsItemSelected(item);
                }
            }
            // The mode chooses the payload: the QR flow reuses the scanned payload, and any other
            // case builds a fresh check-in request from the agenda row.
            if (fromQRCode)
                sendCheckOutQRCODE();
            else
                sendCheckInPostData();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void sendCheckInPostData() {
        // The request combines the stored coordinates, the agenda id, the action type and the form
        // values looked up by tag. KM and OREVIAGGIO are sent as the raw text entered.
        pDialog.show();
        postData = new CheckInPostData();
        postData.setLATITUDINE(latitude);
        postData.setLONGITUDINE(longitude);
        postData.setID_AGENDA(dataItem.getID_AGENDA());
        postData.setACTION_TYPE(sActionType);
        postData.setNOTE(mFormBuilder.getFormMemoElement(101) == null ? "" : mFormBuilder.getFormMemoElement(101).getValue());//riferimento a Note Aggiuntive
        postData.setKM(mFormBuilder.getFormElement(130).getValue());
        postData.setOREVIAGGIO(mFormBuilder.getFormElement(120).getValue());
        postData.setLABEL(sLABEL);

        mAPIService = ApiUtils.getAPIService();

        subscriptions.add(mAPIService.postCheckIn(postData, app.getHeaderAuth(), AccountUtil.getCurrentLanguage()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseSimpleDataModel>>() {
                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure shows the no-connection warning. The activity stays
                        // open with the form intact, so the user can save again.
                        pDialog.dismiss();
                        SweetAlertDialog customError = new SweetAlertDialog(CheckInNoteActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
                                .setContentText(getResources().getString(R.string.no_internet_connection))
                                .setConfirmText(getResources().getString(R.string.ok))
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                });
                        customError.show();
                    }

                    @Override
                    public void onNext(Response<ResponseSimpleDataModel> o) {
                        pDialog.dismiss();
                        // A body status other than 200 shows the insertion-error warning and keeps
                        // the screen open. Otherwise the caller receives RESULT_OK with "result"
                        // set to "ok".
                        if ((o != null && o.body().getStatus() != 200)) {

                            SweetAlertDialog customError = new SweetAlertDialog(CheckInNoteActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getResources().getString(R.string.app_name))
                                    .setContentText(getResources().getString(R.string.errore_inserimento))
                                    .setConfirmText(getResources().getString(R.string.ok))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                        }
                                    });
                            customError.show();
                        } else {
                            Intent output = new Intent();
                            output.putExtra("result", "ok");
                            setResult(RESULT_OK, output);
                            CheckInNoteActivity.this.finish();
                        }
                    }
                }));
    }

    public void sendCheckOutQRCODE() {
        // The payload received with the intent is updated in place with the current position,
        // notes, kilometres, hours and status key.
        qrPostData.setLATITUDINE(latitude);
        qrPostData.setLONGITUDINE(longitude);
        qrPostData.setNOTE(mFormBuilder.getFormMemoElement(101) == null ? "" : mFormBuilder.getFormMemoElement(101).getValue()); //riferimento a Note Aggiuntive
        qrPostData.setKM(mFormBuilder.getFormElement(130).getValue());
        qrPostData.setOREVIAGGIO(mFormBuilder.getFormElement(120).getValue());
        qrPostData.setLABEL(sLABEL);

        // This request's progress dialog gets its own bar colour and title, and it cannot be
        // cancelled while the call is pending.
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        mAPIService = ApiUtils.getAPIService();
        subscriptions.add(mAPIService.postCheckOutQR(app.getHeaderAuth(), qrPostData, AccountUtil.getCurrentLanguage()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseSimpleDataModel>>() {
                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        // Unlike the check-in path, dismissing this error with cancel also closes
                        // the activity, without setting a result.
                        SweetAlertDialog customError = new SweetAlertDialog(CheckInNoteActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
                                .setContentText(getResources().getString(R.string.no_internet_connection))
                                .setConfirmText(getResources().getString(R.string.ok))
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                        finish();
                                    }
                                });
                        customError.show();
                    }

                    @Override
                    public void onNext(Response<ResponseSimpleDataModel> o) {

                        // Status 200 returns RESULT_OK with "result" set to "ok". Any other status
                        // shows the server's own message, and confirming it closes the activity
                        // without a result.
                        if (o.body().getStatus() == 200) {

                            Intent output = new Intent();
                            output.putExtra("result", "ok");
                            setResult(RESULT_OK, output);
                            CheckInNoteActivity.this.finish();
                        } else {
                            SweetAlertDialog sDialog = new SweetAlertDialog(CheckInNoteActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getString(R.string.app_name))
                                    .setContentText(o.body().getMessage())
                                    .setConfirmText(getResources().getString(R.string.ok))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            finish();
                                        }
                                    });
                            sDialog.show();
                        }
                        // The progress dialog is dismissed after whichever branch ran. onCompleted
                        // also dismisses it.
                        pDialog.dismiss();
                    }
                }));
    }

    @OnClick(2131297038)
    public void onViewClicked() {
        // Mirrors the switch listener: it refreshes the position when the switch is on, and
        // otherwise clears the address and resets the coordinates to 0.0.
        if(swcGPS.isChecked()) {
            new GPSLocationGetter(this, this).getLastLocation();
        }
        else{
            currentAddress.setText("");
            latitude = 0.0;
            longitude = 0.0;
        }
    }
}
