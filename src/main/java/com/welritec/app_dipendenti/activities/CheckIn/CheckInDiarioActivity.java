/*
 * Screen that records the diary steps of one scheduled appointment: start of activity, start of
 * travel, start of break and end of appointment. The appointment row arrives as a serializable
 * extra or from saved state, fills the header labels and decides which of the four buttons stay
 * visible. One shared click listener builds a check-in post and a travel-update post, then either
 * opens a notes or kilometres dialog or sends straight to the server. Location callbacks keep
 * latitude and longitude in fields that both check-in senders read when they build their request.
 * Each request runs through RxJava on a new thread, is observed on the main thread and is held in
 * one CompositeSubscription that onDestroy clears; a completed flow finishes the screen with
 * RESULT_OK and a "result" extra.
 */
package com.welritec.app_dipendenti.activities.CheckIn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.GPSTools.GPSLocationGetter;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.AppuntamentoTipoUpdate;
import com.welritec.app_dipendenti.models.CheckInDataModel;
import com.welritec.app_dipendenti.models.CheckInPostData;
import com.welritec.app_dipendenti.models.CheckInUpdateViaggio;
import com.welritec.app_dipendenti.models.POST_CHECKIN_BY_ID;
import com.welritec.app_dipendenti.models.ResponseSimpleDataModel;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Receives location results from GPSLocationGetter through onLocationReady and onError.
 */
public class CheckInDiarioActivity extends AppCompatActivity implements GPSLocationGetter.OnLocationGetListener {

    @BindView(R.id.btn_inizio_attivita)
    Button btnInizioAttivita;
    @BindView(R.id.btn_inizio_viaggio)
    Button btnInizioViaggio;
    @BindView(R.id.btn_inizio_pausa)
    Button btnInizioPausa;
    @BindView(R.id.btn_fine_appuntamento)
    Button btnFineAppuntamento;
    @BindView(R.id.itemContainerAddress)
    LinearLayout itemContainerAddress;
    @BindView(R.id.currentAddress)
    TextView currentAddress;
    @BindView(R.id.swcGPS)
    Switch swcGPS;
    @BindView(R.id.tvDateTime)
    TextView tvDateTime;
    @BindView(R.id.tvAzienda)
    TextView tvAzienda;
    @BindView(R.id.tCommessa)
    TextView tCommessa;
    @BindView(R.id.tvFase)
    TextView tvFase;
    @BindView(R.id.tvOggetto)
    TextView tvOggetto;
    /**
     * Appointment row being handled. setupView and every click path read it, and only a successful
     * type change writes to it (the label). It is saved and restored under the same "T_DETTAGLIO"
     * key it arrives with.
     */
    public CheckInDataModel.Rows dataItem;
    /**
     * One progress dialog shared by all four requests: each shows it before subscribing and
     * dismisses it on completion, error or result. Title, bar colour and cancelable flag set by
     * postRecheckinToServer stay on this instance for later shows.
     */
    private SweetAlertDialog pDialog;
    private App app;
    private APIService mAPIService;
    /**
     * Rebuilt on every button click, so an action type or note from an earlier click never carries
     * into the next one; the dialogs and postDataToServer then fill the rest.
     */
    private CheckInPostData postData;
    /**
     * Carries the last diary log id copied on click and the kilometres typed into showAlert; only
     * postUpdateKmViaggio sends it.
     */
    private CheckInUpdateViaggio postUpdateViaggio;
    /**
     * Stays 0 until a location arrives, and goes back to 0 when the GPS switch is turned off;
     * check-ins send whatever value is here at send time.
     */
    private double latitude = 0.d;
    private double longitude = 0.d;
    private Context ctx;
    /**
     * Holds every in-flight request so onDestroy can unsubscribe them all at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    @Override
    protected void attachBaseContext(Context newBase) {

        // Wraps the base context for ViewPump first, then overrides its locale with the one App
        // stores, so resources and date formats on this screen follow the app language instead of
        // the device one.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

        Configuration config = new Configuration();
        config.locale = App.getLocale(newBase);
        applyOverrideConfiguration(config);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_diario);
        ButterKnife.bind(this);
        // Built once here and reused by every request below.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        app = (App) getApplication();

        //Costruisce ctx per alert
        ctx = this;

        
        // Update gps location label
        new GPSLocationGetter(this, this).updateLocation();

        // On a fresh start the row comes from the intent extras; after recreation it comes from
        // the bundle written by onSaveInstanceState, so the intent is not read again.
        Bundle extras = getIntent().getExtras();

        if (savedInstanceState == null) {
            if (extras != null) {
                dataItem = (CheckInDataModel.Rows) extras.get("T_DETTAGLIO");
            }
        } else
            dataItem =
                    (CheckInDataModel.Rows) savedInstanceState.getSerializable("T_DETTAGLIO");


        setTitle(getResources().getString(R.string.diario_checkin));

        // dataItem must be set by this point, because its getters are called directly here and in
        // setupView.
        tvAzienda.setText(String.format("%s", dataItem.getRAGSOC()));
        tCommessa.setText(String.format("%s", dataItem.getCOMMESSA()));
        tvFase.setText(String.format("%s", dataItem.getFASE()));

        // This title replaces the one set a few lines above, so it is the one shown.
        setTitle(getResources().getString(R.string.gestione_checkin));
        tvOggetto.setText(String.format("%s", dataItem.getSOGGETTO()));

        // Parses the scheduled start in the server's ISO-like form and redisplays it as weekday,
        // day, month name and year, with WordUtils capitalising the first letter of each word. Any
        // parse or format failure is swallowed and the date label keeps its layout text.
        try {
            SimpleDateFormat fromServer =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat dinamicData = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault());
            String dinamicDataStr = WordUtils.capitalize(dinamicData.format(fromServer.parse(dataItem.getSTARTIME_PROGRAMMATO())));
            SimpleDateFormat timFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            tvDateTime.setText(String.format("%s", dinamicDataStr));
        } catch (Exception e) {

        }
        //attiva o nasconde gps
        if (app.getDataAccount().getINFO_UTENTE().getCHK_DISATTIVA_GPS() == 0) {
            // When the account flag is 0 the switch is hidden and the last known location is
            // fetched right away; any other value shows the switch and leaves fetching to the
            // user.
            swcGPS.setVisibility(View.INVISIBLE);
            new GPSLocationGetter(this, this).getLastLocation();

        } else {
            swcGPS.setVisibility(View.VISIBLE);

        }
        // The address label is shown in both cases, even if no address has been resolved yet.
        currentAddress.setVisibility(View.VISIBLE);

        // Turning the switch on asks for the last location; turning it off clears the address and
        // resets the coordinates to 0, so later check-ins send 0 for both.
        swcGPS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    new GPSLocationGetter(CheckInDiarioActivity.this, CheckInDiarioActivity.this).getLastLocation();

                } else {
                    currentAddress.setText("");
                    latitude = 0.d;
                    longitude = 0.d;
                }
            }
        });


        setupView();

    }

    @Override
    public void onLocationReady(Location location) {
        // A null location is ignored and leaves earlier values. Coordinates are stored before
        // geocoding, so they are kept even when the geocoder fails or finds nothing.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();


            List<Address> addresses;
            try {
                Geocoder geocoder =
                        new Geocoder(getApplicationContext(), Locale.getDefault());
                // Asks for at most one address; only its first address line is shown, and an empty
                // list or any exception leaves the label unchanged.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses.size() > 0) {
                    currentAddress.setText((addresses.get(0).getAddressLine(0)));
                }

            } catch (Exception ignored) {
            }
        }

    }

    @Override
    public void onError(String error) {
        // Errors are only logged; latitude and longitude keep their previous values.
        Log.e("LOCATION", "Error: " + error);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_diario, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the diary list for the same row under "EXTRA_ITEM"; the call still falls through
        // to the superclass.
        if (item.getItemId() == R.id.open_diario) {

            Intent intent = new Intent(this, ListaDiarioActivity.class);
            intent.putExtra("EXTRA_ITEM", dataItem);
            startActivity(intent);

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the row under the key onCreate reads back when savedInstanceState is not null.
        savedInstanceState.putSerializable("T_DETTAGLIO", dataItem);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first stops pending request callbacks from reaching this activity; a
        // still-showing progress dialog is then dismissed before the activity goes away.
        subscriptions.clear();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    public void setupView() {
        // STATO_CHECK 0 or 2 leaves only the activity and travel buttons. STATO_CHECK 1 hides the
        // button matching the current diary step, and a break also hides the end button. Example:
        // STATO_CHECK 1 with diary "INIZIO_VIAGGIO" hides only travel, leaving activity, break and
        // end. Any other STATO_CHECK keeps all four buttons.
        if (dataItem.getSTATO_CHECK() == 0 || dataItem.getSTATO_CHECK() == 2) {
            btnInizioPausa.setVisibility(View.GONE);
            btnFineAppuntamento.setVisibility(View.GONE);
        } else if (dataItem.getSTATO_CHECK() == 1) {
            if (dataItem.getSTATO_DIARIO() != null) {
                if (dataItem.getSTATO_DIARIO().equals("INIZIO_ATTIVITA")) {
                    btnInizioAttivita.setVisibility(View.GONE);
                } else if (dataItem.getSTATO_DIARIO().equals("INIZIO_VIAGGIO")) {
                    btnInizioViaggio.setVisibility(View.GONE);
                } else if (dataItem.getSTATO_DIARIO().equals("INIZIO_PAUSA")) {
                    btnInizioPausa.setVisibility(View.GONE);
                    btnFineAppuntamento.setVisibility(View.GONE);
                }
            }
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fresh request objects for each click, seeded with the agenda id and the last
                // diary log id before the branch picks an action.
                postData = new CheckInPostData();
                postUpdateViaggio = new CheckInUpdateViaggio();
                postData.setID_AGENDA(dataItem.getID_AGENDA());

                postUpdateViaggio.setID_LAST_LOG_DIARIO(dataItem.getID_LAST_LOG_DIARIO());

                // Buttons are told apart by identity. For start of activity, STATO_CHECK 0 asks
                // for notes first and then posts, 2 sends a re-check-in carrying only the action
                // type, and any other value posts at once without notes.
                if (v == btnInizioAttivita) {

                    postData.setACTION_TYPE("INIZIO_ATTIVITA");

                    if (dataItem.getSTATO_CHECK() == 0) {
                        showAlert(false, true, getString(R.string.inizio_attivita));
                    } else if (dataItem.getSTATO_CHECK() == 2) {
                        postRecheckinToServer(postData.getACTION_TYPE());
                    } else {
                        postDataToServer();
                    }


                } else if (v == btnInizioViaggio) {

                    //Verifico se tipo appuntamento uguale a 0 (sconosciuto)
                    if(dataItem.getLABEL().equals("0")){
                        // Both choices that change the type, and the cancel button, end in
                        // actionTypeViaggioSetted; cancelling leaves the label at "0", so the next
                        // travel tap asks again.
                        showAlertModificaTipoAppuntamento();
                    }else{
                        actionTypeViaggioSetted();
                    }

                } else if (v == btnInizioPausa) {

                    // A break is posted with no dialog, so its note stays unset.
                    postData.setACTION_TYPE("INIZIO_PAUSA");

                    postDataToServer();

                } else if (v == btnFineAppuntamento) {
                    postData.setACTION_TYPE("FINE_APPUNTAMENTO");
                    // When travel is in progress the dialog asks for kilometres and notes,
                    // otherwise only notes. Both paths post the check-in first; the kilometres
                    // wait in postUpdateViaggio until postDataToServer succeeds and calls
                    // postUpdateKmViaggio.
                    if ("INIZIO_VIAGGIO".equals(dataItem.getSTATO_DIARIO())) {
                        showAlert(true, true, getString(R.string.fine_appuntamento));
                    } else {
                        showAlert(false, true, getString(R.string.fine_appuntamento));
                    }
                }
            }
        };

        // One listener serves all four buttons, so shared setup such as the request ids happens
        // before the branch.
        btnInizioAttivita.setOnClickListener(clickListener);
        btnInizioViaggio.setOnClickListener(clickListener);
        btnInizioPausa.setOnClickListener(clickListener);
        btnFineAppuntamento.setOnClickListener(clickListener);

    }

    /**
     * Mirrors the activity branch for start of travel. It relies on the postData that the click
     * listener created; postModificaTipoToServer uses its own local request, so this field still
     * holds the click's data when called from there.
     */
    private void actionTypeViaggioSetted(){
        postData.setACTION_TYPE("INIZIO_VIAGGIO");
        if (dataItem.getSTATO_CHECK() == 0) {
            showAlert(false, true, getString(R.string.inizio_viaggio));
        } else if (dataItem.getSTATO_CHECK() == 2) {
            postRecheckinToServer(postData.getACTION_TYPE());
        } else {
            postDataToServer();
        }
    }

    /**
     * The positive button sends type "1" and the negative "2"; the neutral one skips the update
     * and goes on with the travel start under the current label.
     */
    private void showAlertModificaTipoAppuntamento(){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage("Vuoi aggiornare appuntamento come esterno?");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Esterno", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                postModificaTipoToServer("1");
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Esterno senza rimborso", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                postModificaTipoToServer("2");
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Annulla", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                actionTypeViaggioSetted();
            }
        });

        dialog.show();
    }

    /**
     * Builds the notes or kilometres form in code. Both fields are always created, so a hidden
     * field writes an empty string into its request. Not cancelable, so the dialog closes only
     * through one of its two buttons.
     */
    private void showAlert(boolean visibleKm, boolean visibleNote, String title) {

        AlertDialog.Builder builder = new AlertDialog.Builder(CheckInDiarioActivity.this);
        builder.setTitle(title);
        builder.setCancelable(false);

        LinearLayout linear = new LinearLayout(ctx);
        linear.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParamsLinear =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margin values are in pixels, not density-independent units.
        layoutParamsLinear.setMargins(5, 5, 5, 0);

        TextView textView = new TextView(ctx);
        final EditText kmEditText = new EditText(ctx);

        if (visibleKm) {
            textView.setText(getString(R.string.chilometri));
            linear.addView(textView, layoutParamsLinear);
            // Number-only input, but the value is kept and sent as text.
            kmEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            linear.addView(kmEditText, layoutParamsLinear);
        }

        // A fresh label is needed because the kilometres label may already sit inside the layout,
        // and a view can have only one parent.
        textView = new TextView(ctx);
        final EditText noteEditText = new EditText(ctx);

        if (visibleNote) {
            textView.setText(getString(R.string.note));
            linear.addView(textView, layoutParamsLinear);
            linear.addView(noteEditText, layoutParamsLinear);
        }

        builder.setView(linear);

        builder.setPositiveButton(getString(R.string.invia), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The note and kilometres are copied when the button is pressed, not while typing.
                postData.setNOTE(noteEditText.getText().toString());
                postUpdateViaggio.setKM(kmEditText.getText().toString());

                dialog.cancel();

                // The kilometres-only form appears only as the follow-up after a successful post,
                // so it sends just the travel update; any form with notes sends the check-in.
                if (visibleKm && !visibleNote) {
                    postUpdateKmViaggio();
                } else {
                    postDataToServer();
                }
            }
        });

        builder.setNegativeButton(getString(R.string.annulla), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling still closes the screen with RESULT_OK, and nothing further is sent
                // from this dialog.
                dialog.cancel();
                Intent intent = new Intent();
                intent.putExtra("result", "ok");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        builder.show();
    }

    /**
     * Changes the appointment type on the server. On status 200 the new label is also written into
     * dataItem, so the travel start that follows, and any later tap, no longer sees "0". A null
     * body shows a fixed message, another status shows the server message, and a transport error
     * shows the no-connection text.
     */
    private void postModificaTipoToServer(final String tipoAppuntamento) {

        // This local request hides the postData field for the rest of the method.
        AppuntamentoTipoUpdate postData = new AppuntamentoTipoUpdate();
        postData.setID_AGENDA(dataItem.getID_AGENDA());
        postData.setLABEL(tipoAppuntamento);

        pDialog.show();
        //noinspection unchecked
        mAPIService = ApiUtils.getAPIService();
        subscriptions.add(mAPIService.updateTipoAppuntamento(postData, app.getHeaderAuth(),AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseSimpleDataModel>>() {
                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(CheckInDiarioActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    }

                    @Override
                    public void onNext(Response<ResponseSimpleDataModel> rspAuth) {
                        ResponseSimpleDataModel responseSimpleDataModel;
                        responseSimpleDataModel = rspAuth.body();
                        pDialog.dismiss();
                        if (responseSimpleDataModel == null) {
                            String str_source = "Errore! Non è stato possibile modificare tipo appuntamento";

                            new SweetAlertDialog(CheckInDiarioActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getResources().getString(R.string.app_name))
                                    .setContentText(str_source)
                                    .setConfirmText(getResources().getString(R.string.ok))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                        }
                                    }).show();

                        } else {
                            // Here the body's own status field decides, not the HTTP code.
                            if (responseSimpleDataModel.getStatus() == 200) {
                                dataItem.setLABEL(tipoAppuntamento);
                                actionTypeViaggioSetted();
                            } else {
                                new SweetAlertDialog(CheckInDiarioActivity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(getString(R.string.app_name))
                                        .setContentText(rspAuth.body().getMessage())
                                        .setConfirmText(getResources().getString(R.string.ok))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                    }
                }));
    }

    /**
     * Sends a re-check-in with the agenda id, current coordinates and the given action type.
     */
    private void postRecheckinToServer(String action_type) {
        POST_CHECKIN_BY_ID postData = new POST_CHECKIN_BY_ID();
        postData.setID_AGENDA(dataItem.getID_AGENDA());
        postData.setLATITUDINE(latitude);
        postData.setLONGITUDINE(longitude);
        postData.setACTION_TYPE(action_type);
        // These settings stay on the shared progress dialog, so every later request shows it with
        // this colour and title and without cancel.
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();
        //noinspection unchecked
        mAPIService = ApiUtils.getAPIService();
        subscriptions.add(mAPIService.postReCheckIn(app.getHeaderAuth(), postData,AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseSimpleDataModel>>() {
                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(CheckInDiarioActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    }

                    // The response is not inspected: whatever arrives here closes the screen with
                    // RESULT_OK.
                    @Override
                    public void onNext(Response<ResponseSimpleDataModel> rspAuth) {

                        Intent intent = new Intent();

                        intent.putExtra("result", "ok");

                        setResult(RESULT_OK, intent);
                        finish();

                        pDialog.dismiss();
                    }
                }));
    }

    /**
     * Sends the check-in built by the click listener, stamping the coordinates held at this
     * moment.
     */
    private void postDataToServer() {
        pDialog.show();
        postData.setLATITUDINE(latitude);
        postData.setLONGITUDINE(longitude);
        //noinspection unchecked
        mAPIService = ApiUtils.getAPIService();
        subscriptions.add(mAPIService.postCheckIn(postData, app.getHeaderAuth(),AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseSimpleDataModel>>() {
                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(CheckInDiarioActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    }

                    @Override
                    public void onNext(Response<ResponseSimpleDataModel> rspAuth) {

                        // Success needs HTTP 200 and then a body whose status is 200; a null body
                        // or another status shows the server message or the no-connection text and
                        // keeps the screen open.
                        if (rspAuth.code() == 200) {
                            ResponseSimpleDataModel responseFinal;
                            responseFinal = rspAuth.body();
                            pDialog.dismiss();
                            if (responseFinal == null || responseFinal.getStatus() != 200) {
                                new SweetAlertDialog(CheckInDiarioActivity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(getResources().getString(R.string.app_name))
                                        .setContentText(responseFinal != null ? responseFinal.getMessage()
                                                : getResources().getString(R.string.no_internet_connection))
                                        .setConfirmText(getResources().getString(R.string.ok))
                                        .showCancelButton(true)
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.cancel();
                                            }
                                        }).show();
                            } else {
                                // After a successful post while travel is in progress, any action
                                // other than ending asks for kilometres before closing. Example:
                                // STATO_CHECK 1 with diary "INIZIO_VIAGGIO" and a break tap posts
                                // INIZIO_PAUSA, then shows the kilometres form, whose send runs
                                // postUpdateKmViaggio.
                                if (dataItem.getSTATO_CHECK() == 1 && dataItem.getSTATO_DIARIO() != null
                                        && dataItem.getSTATO_DIARIO().equals("INIZIO_VIAGGIO")
                                        && !postData.getACTION_TYPE().equals("FINE_APPUNTAMENTO")) {
                                    showAlert(true, false, getString(R.string.inserisci_chilometri_viaggio));
                                } else if (postData.getACTION_TYPE().equals("FINE_APPUNTAMENTO") &&
                                        "INIZIO_VIAGGIO".equals(dataItem.getSTATO_DIARIO())) {
                                    // Ending during travel sends the kilometres already typed in
                                    // the first dialog, with no second prompt.
                                    postUpdateKmViaggio();
                                } else {
                                    Intent intent = new Intent();

                                    intent.putExtra("result", "ok");

                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        } else {
                            new SweetAlertDialog(CheckInDiarioActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                        }
                        // Also closes the progress dialog on the branch where the HTTP code was
                        // not 200.
                        pDialog.dismiss();
                    }
                }));
    }

    /**
     * Sends the last diary log id and the typed kilometres. It is reached from the kilometres-only
     * form, or after a successful end of appointment while travel was in progress.
     */
    private void postUpdateKmViaggio() {

        pDialog.show();
        //noinspection unchecked
        mAPIService = ApiUtils.getAPIService();
        subscriptions.add(mAPIService.updateCheckInViaggio(postUpdateViaggio, app.getHeaderAuth(),AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseSimpleDataModel>>() {
                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(CheckInDiarioActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    }

                    // Only km the server took close the screen with RESULT_OK; a refusal is
                    // shown and the screen stays.
                    @Override
                    public void onNext(Response<ResponseSimpleDataModel> rspAuth) {
                        ResponseSimpleDataModel responseFinal = rspAuth.body();
                        if (responseFinal == null || responseFinal.getStatus() != 200) {
                            pDialog.dismiss();
                            new SweetAlertDialog(CheckInDiarioActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getResources().getString(R.string.app_name))
                                    .setContentText(responseFinal != null ? responseFinal.getMessage()
                                            : getResources().getString(R.string.no_internet_connection))
                                    .setConfirmText(getResources().getString(R.string.ok))
                                    .show();
                            return;
                        }
                        Intent intent = new Intent();

                        intent.putExtra("result", "ok");

                        setResult(RESULT_OK, intent);
                        finish();
                        pDialog.dismiss();
                    }
                }));


    }
}
