/*
 * Collects a new request (a start date, an end date in period mode, a number of hours and notes)
 * in a form-library list and posts it to the server. onCreate builds the form through setupForm,
 * and the segment callback switches between day and period mode by showing or hiding the end date
 * and updating DAY_PERIODO. Tapping the send menu item runs sendRichiesta. It validates with
 * datiRichiestaOk, fills a StraordinariPostDataModel and posts it with RxJava. On a status of 200
 * it returns RESULT_OK to the caller and finishes; otherwise it shows the server's message. The
 * form element fields, DAY_PERIODO and the subscription are shared by these steps.
 */
package com.welritec.app_dipendenti.activities.Straordinari;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.AccountDataModel;
import com.welritec.app_dipendenti.models.ResponseSimpleDataModel;
import com.welritec.app_dipendenti.models.StraordinariPostDataModel;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.welritec.formmaster.helper.FormBuildHelper;
import me.welritec.formmaster.interfaces.SegmentCallBack;
import me.welritec.formmaster.model.FormElement;
import me.welritec.formmaster.model.FormElementDateTime;
import me.welritec.formmaster.model.FormElementMemo;
import me.welritec.formmaster.model.FormElementSegment;
import me.welritec.formmaster.model.FormObject;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements SegmentCallBack because setupForm registers this activity as the segment's listener,
 * so callbackSegmentReturn runs whenever the day/period choice changes.
 */
public class StraordinariNuovaActivity extends AppCompatActivity implements SegmentCallBack {

    /**
     * Filled by ButterKnife.bind in onCreate, which has to happen before FormBuildHelper is given
     * this view.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private FormBuildHelper mFormBuilder;
    /**
     * Holds "GIORNO" or "PERIODO". It is sent as day_periodo, and only "PERIODO" makes the end
     * date mandatory in datiRichiestaOk.
     */
    private String DAY_PERIODO="GIORNO";
    /**
     * A single progress dialog, created in onCreate and reused by every submit; it is dismissed on
     * both error and response.
     */
    private SweetAlertDialog pDialog;
    private APIService mAPIService;
    /**
     * Subscription of the latest post; onDestroy unsubscribes it so a pending response is not
     * delivered to a destroyed activity.
     */
    private Subscription subscription;
    /**
     * Application instance, the source of the account data and the auth header used when posting.
     */
    private App app;

    //form
    private FormElementSegment segmentGiornoPeriodo;
    /**
     * Form elements are kept as fields so the callback, the validation and the send step can read
     * and reset their values.
     */
    private FormElementMemo elNotes;
    private FormElementDateTime elementDateTimeStart;
    private FormElementDateTime elementDateTimeEnd;
    private FormElement elementOre;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before the locale override, so views inflated later go
        // through the ViewPump wrapper.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        Configuration conf= new Configuration();
        conf.locale= App.getLocale(newBase);
        // applyOverrideConfiguration has to run before resources are first used, and
        // attachBaseContext comes before onCreate, so the locale from App.getLocale applies to
        // every string loaded here.
        applyOverrideConfiguration(conf);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_straordinari_nuova);
        // Binding must follow setContentView so recyclerView exists, and it must precede the
        // FormBuildHelper constructor below, which receives recyclerView.
        ButterKnife.bind(this);
        app = (App) getApplicationContext();
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        setTitle(R.string.nuova_richiesta);
        mFormBuilder = new FormBuildHelper(this, this, recyclerView,getSupportFragmentManager());

        setupForm();

    }

    @Override
    protected void onDestroy() {
        // Unsubscribes only while the request is still active; after completion or with no send,
        // there is nothing to cancel.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        super.onDestroy();
    }



    /**
     * Calendar.add rolls over months and years, e.g. 31 January plus 1 gives 1 February, and a
     * negative count moves backwards.
     */
    public static Date addDays(Date date, int days)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }

    public void setupForm() {

        // Two segment buttons, tagged "1" and "2", labelled day and period.
        ArrayList<RadioButton> segmentedButtons = new ArrayList<>();

        RadioButton selectButton;
        selectButton = new RadioButton(this);
        selectButton.setText(getResources().getString(R.string.giorno));
        selectButton.setTag("1");
        segmentedButtons.add(selectButton);

        selectButton = new RadioButton(this);
        selectButton.setText(getResources().getString(R.string.periodo));
        selectButton.setTag("2");
        segmentedButtons.add(selectButton);

        // Resets the mode to day so it matches the initial segment state set up below.
        DAY_PERIODO="GIORNO";

        segmentGiornoPeriodo = FormElementSegment.createInstance()
                .setTitle(getResources().getString(R.string.giorno_periodo))
                .setSegmentCallBack(this)
                .setSegmentedButtons(segmentedButtons);
        segmentGiornoPeriodo.setValueCheckA(true);

        // Data e  Ora Inizio
        elementDateTimeStart = FormElementDateTime.createInstance().setType(6)
                .setTitle(getResources().getString(R.string.data_inizio))
                .setTag(100);

        // Data e  Ora Fine
        elementDateTimeEnd = FormElementDateTime.createInstance().setType(6)
                .setTitle(getResources().getString(R.string.data_fine))
                .setTag(200);

        //Ore
        elementOre = FormElement.createInstance().setType(3).setTitle(getResources().getString(R.string.ore)).setTag(300);

        elNotes = FormElementMemo.createInstance().setTag(900);
        elNotes.setTitle(getResources().getString(R.string.note_richiesta));

        List<FormObject> formElements = new ArrayList<>();

        formElements.add(segmentGiornoPeriodo);
        formElements.add(elementDateTimeStart);
        formElements.add(elementDateTimeEnd);
        formElements.add(elementOre);
        formElements.add(elNotes);

        // Elements are added and drawn first; the visibility below is applied afterwards, showing
        // only the start date for day mode.
        mFormBuilder.addFormElements(formElements);
        mFormBuilder.refreshView();

        elementDateTimeStart.setVisibility(true);
        elementDateTimeEnd.setVisibility(false);

    }

    /***********************************************************************************
     *RADIOGROUP SEGMENT RANGE HANDLER
     ***********************************************************************************/
    @Override
    public void callbackSegmentReturn(RadioGroup segment, Object value) {
        // A value of 0 selects day mode and any other number selects period mode; a non-numeric
        // value makes Integer.valueOf throw. Both dates are cleared on every switch, so a date
        // picked in one mode is never carried into the other.
        if(Integer.valueOf(value.toString()) == 0){
            elementDateTimeStart.setVisibility(true);
            elementDateTimeEnd.setVisibility(false);
            elementDateTimeStart.setValue(null);
            elementDateTimeEnd.setValue(null);
            DAY_PERIODO="GIORNO";
        }else{
            elementDateTimeStart.setVisibility(true);
            elementDateTimeEnd.setVisibility(true);
            elementDateTimeStart.setValue(null);
            elementDateTimeEnd.setValue(null);
            DAY_PERIODO="PERIODO";
        }

        // Redraws the rows by tag so the list reflects the new visibility and the cleared values.
        mFormBuilder.refreshItemByTag(100);
        mFormBuilder.refreshItemByTag(200);
        mFormBuilder.refreshItemByTag(300);
        mFormBuilder.refreshItemByTag(400);
        mFormBuilder.refreshItemByTag(600);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_invia, menu);

        // Returning true makes the inflated send menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // Only the send item triggers submission; every item still goes to the superclass handler.
        if (id == R.id.invia) {
            sendRichiesta();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in order (start date, then end date only in period mode, then hours), and the
     * first failure shows one warning and returns false, so only one dialog appears per attempt.
     */
    private boolean datiRichiestaOk(){

        if (elementDateTimeStart.getValue() == null){
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.data_inizio_obbligatoria))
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
        if (DAY_PERIODO.equals("PERIODO") && elementDateTimeEnd.getValue() == null){
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.data_fine_obbligatoria))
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
        boolean oreNonValide;
        try {
            // Hours are invalid when null, empty, not a number or exactly zero. For example "abc"
            // throws and counts as invalid, "0.0" parses to 0 and is invalid, "1.5" is valid, and
            // "-2" parses to -2.0 and passes.
            oreNonValide = elementOre.getValue() == null || elementOre.getValue().equals("") || Double.parseDouble(elementOre.getValue()) == 0;
        } catch (NumberFormatException e) {
            oreNonValide = true;
        }
        if (oreNonValide)
        {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.ore_obbligatorie))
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
        return true;
    }

    /**
     * Runs only after datiRichiestaOk passes, so the hours value parsed below is known to be
     * numeric and non-zero.
     */
    public void sendRichiesta() {

        if (datiRichiestaOk()){
            final SimpleDateFormat sdfGiornoPeriodo = new SimpleDateFormat("yyyyMMdd", Locale.US);
            final SimpleDateFormat sdfTimePeriodo = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            final SimpleDateFormat sdfData_Ora = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.US);

            try {
                elementDateTimeStart.getValue();
            }catch (Exception e){
                e.toString();
            }

            try {
                StraordinariPostDataModel richiesta = new StraordinariPostDataModel();
                AccountDataModel _datiUtenteAccount = app.getDataAccount();
                // Dates go into the model as the form's raw values, with no conversion.
                richiesta.setData_da(elementDateTimeStart.getValue());
                richiesta.setNOTE(elNotes.getValue());

                // In day mode the end date was cleared by the callback and never shown, so it
                // stays unset in the request.
                if (elementDateTimeEnd.getValue() != null)
                    richiesta.setData_a(elementDateTimeEnd.getValue());
                if (elementOre.getValue() != null)
                    richiesta.setOre(Double.parseDouble(elementOre.getValue()));
                richiesta.setDay_periodo(DAY_PERIODO);
                // Exceptions thrown while building the request, such as from missing account data,
                // reach the catch at the end, and then no request is sent.
                richiesta.setId_operatore(_datiUtenteAccount.getINFO_UTENTE().getID_OPERATORE());

                pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
                pDialog.setTitleText(this.getResources().getString(R.string.attendere));
                // The progress dialog cannot be dismissed by the user, so it stays up until
                // onError or onNext closes it.
                pDialog.setCancelable(false);
                pDialog.show();

                mAPIService = ApiUtils.getAPIService();

                // The post carries the auth header and the current language. The network call runs
                // on a new thread, and results come back on the main thread because they touch
                // dialogs and finish the activity.
                subscription = mAPIService.postRichiestaStraordinari(app.getHeaderAuth(), richiesta, AccountUtil.getCurrentLanguage())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response<ResponseSimpleDataModel>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // The progress dialog is closed before the error dialog is shown
                                // so the two do not overlap.
                                pDialog.dismiss();

                                // errors without a cause are shown directly
                                Throwable cause = e.getCause() != null ? e.getCause() : e;
                                new SweetAlertDialog(StraordinariNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(getResources().getString(R.string.app_name))
                                        .setContentText(cause.toString())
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
                            public void onNext(Response<ResponseSimpleDataModel> responseDataModelResponse) {
                                // Success requires a parsed body whose status field equals 200; a
                                // successful HTTP response with any other status goes to the else
                                // branch.
                                if (responseDataModelResponse.body() != null && responseDataModelResponse.body().getStatus() == HttpURLConnection.HTTP_OK) {
                                    Intent responseData = new Intent();
                                    // The caller receives RESULT_OK with the extra "result" set to
                                    // "ok" and can act on it when this activity finishes.
                                    responseData.putExtra("result",  "ok");
                                    setResult(Activity.RESULT_OK, responseData);
                                    finish();
                                } else {
                                    new SweetAlertDialog(StraordinariNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText(getString(R.string.app_name))
                                            .setContentText(responseDataModelResponse.body() != null ? responseDataModelResponse.body().getMessage() : responseDataModelResponse.message())
                                            .setConfirmText(getResources().getString(R.string.ok))
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                                // Runs after both branches, so the progress dialog is closed
                                // whether the activity finished or a warning is shown.
                                pDialog.dismiss();

                            }
                        });
            }catch (Exception e){
                e.toString();
            }

        }
    }



}
