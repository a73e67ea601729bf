/*
 * Shows a form for a new leave or permission request, fills its type choices from the server, and
 * posts the completed request back. onCreate starts the fetch of request types. Its success
 * handler fills the spinner options and only then builds the form, so the form callbacks work on
 * elements that already exist. The spinner, the day/period segment and the all-day switch each
 * change which date and hour fields are visible by setting flags on shared element fields and
 * refreshing them by tag. The send menu item asks for confirmation, then sendRichiesta checks the
 * start date, copies the field values into a post model and submits it, finishing with RESULT_OK
 * when the server replies with status 200.
 */
package com.welritec.app_dipendenti.activities.FeriePermessi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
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

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.Utils.ImageUtil;
import com.welritec.app_dipendenti.adapters.FeriePermessiTipologieSpinnerAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.AccountDataModel;
import com.welritec.app_dipendenti.models.FeriePermessiPostDataModel;
import com.welritec.app_dipendenti.models.FeriePermessiTipologieDataModel;
import com.welritec.app_dipendenti.models.ResponseSimpleDataModel;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.welritec.formmaster.helper.FormBuildHelper;
import me.welritec.formmaster.interfaces.SegmentCallBack;
import me.welritec.formmaster.interfaces.SpinnerCallBack;
import me.welritec.formmaster.interfaces.SwitchCallBack;
import me.welritec.formmaster.model.FormElementDateTime;
import me.welritec.formmaster.model.FormElementImageView;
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

public class FeriePermessiNuovaActivity extends AppCompatActivity implements SpinnerCallBack, SegmentCallBack, SwitchCallBack {

    /**
     * Holds the chosen type's divisibility flag as text. It starts at "0" so the equals checks in
     * the segment callback run without a null before any type is picked; "1" lets the all-day
     * switch and hour fields be shown.
     */
    private String sCHK_FRAZIONABILE = "0";

    private App app;
    private APIService mAPIService;
    /**
     * Kept so onDestroy can cancel the type fetch; the send request's subscription is not stored
     * here.
     */
    private Subscription tipologieSubscription;

    //Progress Dialog
    private SweetAlertDialog pDialog;

    //Form Elements
    private FormBuildHelper mFormBuilder;

    /**
     * The form elements are kept as fields because the callbacks change their visibility and
     * values after setupForm has built them. Each one except the segment has a numeric tag (99,
     * 100, 200, 300, 400, 600, 900, TAG_ALLEGATO) that refreshItemByTag uses to redraw it.
     */
    private FormElementSpinner spinnerTipologia;
    private FormElementDateTime elementDateTimeStart;
    private FormElementDateTime elementDateTimeEnd;
    private FormElementDateTime elementDateTimeDalle;
    private FormElementDateTime elementDateTimeAlle;
    private FormElementMemo elNotes;
    private FormElementSegment segmentSostenuteDa;



    /**
     * Spinner options built from tipologieList in the same order. The spinner element holds this
     * same list, so it must be filled before setupForm runs.
     */
    private ArrayList<FormSpinnerObject> objTipoRichiesta;
    public List<FeriePermessiTipologieDataModel> tipologieList;
    private FeriePermessiTipologieSpinnerAdapter adapter;

    private FormElementSwitch elementSwitchAllDay;
    private FormElementImageView elAttach;

    /**
     * Tag of the attachment element, used both when creating it and when refreshing it after a
     * type change.
     */
    private int TAG_ALLEGATO = 555;

    /**
     * DAY_PERIODO is set to "GIORNO" or "PERIODO" by the segment callback, and TIPO_RICHIESTA to
     * the selected spinner key. Both stay null until the user makes those choices.
     */
    private String DAY_PERIODO, TIPO_RICHIESTA;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied first, then the app's own locale overrides the
        // configuration so that resource strings follow the language the app returns from
        // App.getLocale instead of the device setting.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        Configuration config = new Configuration();
        config.locale = App.getLocale(newBase);
        applyOverrideConfiguration(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must come after setContentView so that recyclerView is found in the
        // inflated layout before the form builder receives it.
        setContentView(R.layout.activity_ferie_permessi_nuova);
        ButterKnife.bind(this);
        app = (App)getApplicationContext();

        //Initialisation of Progress Dialog
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        setTitle(getResources().getString(R.string.nuova_richiesta));

        // The builder draws the form into recyclerView, but no elements are added here; setupForm
        // adds them once the types have loaded.
        mFormBuilder = new FormBuildHelper(this, this, recyclerView, getSupportFragmentManager());

        objTipoRichiesta = new ArrayList<>();


        // Shows a blocking progress dialog and starts the network call. The rest of the setup
        // continues in its onNext.
        fetchTipologie();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the fetch stops a late response from calling setupForm and dismissing dialogs
        // on an activity that has been destroyed.
        if (tipologieSubscription != null && !tipologieSubscription.isUnsubscribed()) {
            tipologieSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Moves a date by a number of calendar days, letting Calendar carry overflow into the month
     * and year: 31 January plus 1 gives 1 February, and a negative count moves back.
     */
    public static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }

    /**
     * Builds every element once and adds them in display order. Only the type spinner, the
     * day/period segment and the notes stay visible at first; the other fields are hidden until a
     * type and a mode are chosen.
     */
    public void setupForm(){

        Date now =  new Date();


        spinnerTipologia = FormElementSpinner.createInstance()
                .setTitle(getResources().getString(R.string.tipo_richiesta))
                .setActivity(this)
                .setContext(this)
                .setSpinnerObject(objTipoRichiesta)
                .setCallback(this)
                .setTag(99)
                .setRefresh(true);

        elementDateTimeStart = FormElementDateTime.createInstance().setType(6)
                .setTitle(getResources().getString(R.string.data_inizio)).setTag(100);

        elementDateTimeEnd = FormElementDateTime.createInstance().setType(6)
                .setTitle(getResources().getString(R.string.data_fine)).setTag(200);

        elementDateTimeDalle = FormElementDateTime.createInstance()
                .setType(7)
                .setTitle(getResources().getString(R.string.ora_inizio))
                .setTag(300);


        elementDateTimeAlle = FormElementDateTime.createInstance()
                .setType(7)
                .setTitle(getResources().getString(R.string.ora_fine))
                .setTag(400);



        elementSwitchAllDay = FormElementSwitch.createInstance()
                .setTitle(getResources().getString(R.string.giornata_intera)).setTag(600)
                .setSwitchCallBack(this)
                .setValue(false)
                .setVisibility(true);

        // The two segment choices carry the tags "1" for single day and "2" for period.
        ArrayList<RadioButton> rdbList = new ArrayList<>();
        RadioButton rdb1 = new RadioButton(this);
        rdb1.setText(getString(R.string.giorno));
        rdb1.setTag("1");
        rdbList.add(rdb1);
        RadioButton rdb2 = new RadioButton(this);
        rdb2.setText(getString(R.string.periodo));
        rdb2.setTag("2");
        rdbList.add(rdb2);
        segmentSostenuteDa = FormElementSegment.createInstance().setTitle(getResources().getString(R.string.giorno_periodo))
                .setSegmentCallBack(this)
                .setSegmentedButtons(rdbList);


        elNotes = FormElementMemo.createInstance().setTag(900).setTitle(getResources().getString(R.string.note_richiesta));

        elAttach = FormElementImageView.createInstance().setTitle(getResources().getString(R.string.img_allegata)).setTag(TAG_ALLEGATO);


        List<FormObject> elements = new ArrayList<>();
        elements.add(spinnerTipologia);
        elements.add(segmentSostenuteDa);
        elements.add(elementDateTimeStart);
        elements.add(elementDateTimeEnd);
        elements.add(elementSwitchAllDay);
        elements.add(elementDateTimeDalle);
        elements.add(elementDateTimeAlle);
        elements.add(elNotes);
        elements.add(elAttach);


        mFormBuilder.addFormElements(elements);
        mFormBuilder.refreshView();

        // Visibility flags are set after the first render, and the callbacks below show these
        // elements again and redraw them by tag.
        elementDateTimeStart.setVisibility(false);
        elementDateTimeEnd.setVisibility(false);
        elementSwitchAllDay.setVisibility(false);
        elementDateTimeDalle.setVisibility(false);
        elementDateTimeAlle.setVisibility(false);
        elAttach.setVisibility(false);

    }

    @Override
    public void callbackReturn(FormSpinnerObject object, Object tag, Spinner sp){
        TIPO_RICHIESTA = object.getKey();
        sCHK_FRAZIONABILE = object.getExtra();

        // The attachment row is shown only when the selected type's CHK_UPLOAD_FOTO is not 0. If
        // no type matches the key, the attachment row keeps its current visibility.
        FeriePermessiTipologieDataModel mtipo = getTipoFeriePermessi(TIPO_RICHIESTA);
        if(mtipo != null){
            if(mtipo.getCHK_UPLOAD_FOTO() == 0){
                elAttach.setVisibility(false);
                mFormBuilder.refreshItemByTag(TAG_ALLEGATO);
            }else{
                elAttach.setVisibility(true);
                mFormBuilder.refreshItemByTag(TAG_ALLEGATO);
            }
        }

        // Both branches hide the hour fields, so changing the type always collapses them. They
        // come back through the all-day switch or the segment callback, and only a divisible type
        // ("1") shows the switch.
        if(sCHK_FRAZIONABILE.equals("1")){
            elementSwitchAllDay.setVisibility(true);
            elementDateTimeDalle.setVisibility(false);
            elementDateTimeAlle.setVisibility(false);

            mFormBuilder.refreshItemByTag(300);
            mFormBuilder.refreshItemByTag(400);
            mFormBuilder.refreshItemByTag(600);

        }else{
            elementSwitchAllDay.setVisibility(false);
            elementDateTimeDalle.setVisibility(false);
            elementDateTimeAlle.setVisibility(false);

            mFormBuilder.refreshItemByTag(300);
            mFormBuilder.refreshItemByTag(400);
            mFormBuilder.refreshItemByTag(600);

        }

    }

    @Override
    public void callbackSwitchReturn(FormElementSwitch object, Object tag, boolean switchVal){

        if(switchVal){
            elementDateTimeDalle.setVisibility(false);
            elementDateTimeAlle.setVisibility(false);
        }else{
            elementDateTimeDalle.setVisibility(true);
            elementDateTimeAlle.setVisibility(true);
        }
        // The visibility flags are set before the refresh, so they stay in place even if a refresh
        // throws and the exception is ignored here.
        try{
            mFormBuilder.refreshItemByTag(300);
            mFormBuilder.refreshItemByTag(400);
        }catch(Exception ex){

        }

    }

    @Override
    public void callbackSegmentReturn(RadioGroup group, Object tag){
        int selected = Integer.valueOf(tag.toString());

        if(selected == 0){
                // Single day shows only the start date. The switch and hour fields are first set
                // visible and then decided again below by the type's divisibility flag.
                elementDateTimeStart.setVisibility(true);
                elementDateTimeEnd.setVisibility(false);

                elementSwitchAllDay.setVisibility(true);
                elementDateTimeDalle.setVisibility(true);
                elementDateTimeAlle.setVisibility(true);

                // Every date, hour and switch value is cleared on each mode change, so a value
                // entered in one mode is never sent in the other.
                elementSwitchAllDay.setValue(false);
                elementDateTimeStart.setValue(null);
                elementDateTimeEnd.setValue(null);
                elementDateTimeDalle.setValue(null);
                elementDateTimeAlle.setValue(null);

                DAY_PERIODO = "GIORNO";


                // Only a divisible type ("1") keeps the switch and hours visible. Since the switch
                // was just set off, showing the hour fields matches its state.
                if(sCHK_FRAZIONABILE.equals("1")){
                        elementSwitchAllDay.setVisibility(true);
                        elementDateTimeDalle.setVisibility(true);
                        elementDateTimeAlle.setVisibility(true);
                }else{
                    elementSwitchAllDay.setVisibility(false);
                    elementDateTimeDalle.setVisibility(false);
                    elementDateTimeAlle.setVisibility(false);
                }




        }else{
            // Period mode shows start and end dates and hides the switch and hours. sendRichiesta
            // later forces all-day for this mode.
            elementDateTimeStart.setVisibility(true);
            elementDateTimeEnd.setVisibility(true);
            elementSwitchAllDay.setVisibility(false);
            elementDateTimeDalle.setVisibility(false);
            elementDateTimeAlle.setVisibility(false);

            elementSwitchAllDay.setValue(false);
            elementDateTimeStart.setValue(null);
            elementDateTimeEnd.setValue(null);
            elementDateTimeDalle.setValue(null);
            elementDateTimeAlle.setValue(null);

            DAY_PERIODO = "PERIODO";


        }

        // Every element whose visibility or value changed is redrawn. The attachment row is not
        // refreshed because the segment does not touch it.
        mFormBuilder.refreshItemByTag(100);
        mFormBuilder.refreshItemByTag(200);
        mFormBuilder.refreshItemByTag(300);
        mFormBuilder.refreshItemByTag(400);
        mFormBuilder.refreshItemByTag(600);
    }

    public void fetchTipologie(){
        // The progress dialog cannot be cancelled, which keeps the user from using the empty
        // screen before the types arrive.
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        mAPIService = ApiUtils.getAPIService();
        // The request runs on a new background thread and its results are handled on the main
        // thread, so the handlers below can update views and dialogs.
        tipologieSubscription = mAPIService.fetchFeriePermessiTipologie(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Response<List<FeriePermessiTipologieDataModel>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any failure shows the no-connection message, whatever the cause. setupForm is
                // not called, so only that dialog appears over the empty list.
                pDialog.dismiss();
                new SweetAlertDialog(FeriePermessiNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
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
            public void onNext(Response<List<FeriePermessiTipologieDataModel>> response) {
                tipologieList = response.body();
                for(int i=0; i<tipologieList.size(); i++){
                    FormSpinnerObject ob = new FormSpinnerObject();
                    ob.setKey(String.valueOf(tipologieList.get(i).getCODICE()));
                    ob.setValue(tipologieList.get(i).getDESCRIZIONE());
                    ob.setExtra(String.valueOf(tipologieList.get(i).getCHK_FRAZIONABILE()));

                    objTipoRichiesta.add(ob);
                }

                // The form is built only after objTipoRichiesta is filled, because the spinner
                // element was given that list. The progress dialog is then closed.
                setupForm();
                pDialog.dismiss();
            }

        });
    }

    /**
     * Linear search for the first type whose CODICE equals the given code. It returns null when
     * none matches, and callers rely on tipologieList having been loaded.
     */
    private FeriePermessiTipologieDataModel getTipoFeriePermessi(String cod) {
        for (FeriePermessiTipologieDataModel tipologia : tipologieList) {
            if (tipologia.getCODICE().equals(cod))
                return tipologia;
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_invia, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sending is always preceded by a yes/no confirmation, and sendRichiesta runs only when
        // the user confirms. The call then falls through to the superclass for every item.
        if (item.getItemId() == R.id.invia) {

            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.vuoi_inviare_richiesta))
                    .setConfirmText(getResources().getString(R.string.si))
                    .setCancelText(getResources().getString(R.string.no))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            sendRichiesta();
                        }
                    })
                    .show();


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the given text as a warning with a single OK button; the "%s" format passes it through
     * unchanged.
     */
    public void customAlertMissingDataAlert(String sFieldNameMissing){
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.app_name))
                .setContentText(String.format("%s", sFieldNameMissing))
                .setConfirmText(getResources().getString(R.string.ok))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    public void sendRichiesta(){

        // A start date is the one field required before anything is built or sent. Without it,
        // only a warning is shown.
        if(elementDateTimeStart == null || elementDateTimeStart.getValue() ==null){
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.data_obbligatoria))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();

                        }
                    })
                    .show();

        }else{

            // The date pattern uses Locale.US so that its digits do not depend on the device
            // language.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
            SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            SimpleDateFormat startFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.US);


            String entryDaData = "";
            String entryAData= "";
            String entryDalle= "";
            String entryAlle= "";




            try{
                entryDaData = dateFormat.format(elementDateTimeStart.getValue());
            }catch(Exception ex){
                ex.toString();
            }



            try{
                // The post model takes the raw field values. All-day comes from the switch first
                // and may be overridden below for period mode.
                FeriePermessiPostDataModel mElem = new FeriePermessiPostDataModel();
                AccountDataModel dataAccount = app.getDataAccount();


                mElem.setCodice_tipologia(TIPO_RICHIESTA);

                mElem.setAllDay(elementSwitchAllDay.getValue());
                mElem.setData_da(elementDateTimeStart.getValue());
                mElem.setNOTE(elNotes.getValue());

                // In single-day mode the end field is hidden and cleared, so the end date falls
                // back to the start date and the request covers one day.
                if(elementDateTimeEnd.getValue() != null){
                    mElem.setData_a(elementDateTimeEnd.getValue());
                }else{
                    mElem.setData_a(elementDateTimeStart.getValue());
                }

                // Hours are set only when chosen, so an all-day request or a non-divisible type
                // leaves them unset in the model.
                if(elementDateTimeDalle.getValue() != null){
                    mElem.setOre_da(elementDateTimeDalle.getValue());
                }

                if(elementDateTimeAlle.getValue() != null){
                    mElem.setOre_a(elementDateTimeAlle.getValue());
                }

                mElem.setDay_periodo(DAY_PERIODO);

                // A period request is always sent as all day, even though the switch was hidden
                // and reset when period mode was chosen.
                if(DAY_PERIODO.equals("PERIODO")){
                    mElem.setAllDay(true);
                }

                // The operator id comes from the logged-in account data held by the application
                // object.
                mElem.setId_operatore(dataAccount.getINFO_UTENTE().getID_OPERATORE());


                // A picked image is converted and attached only when the selected type allows
                // photo uploads. This keeps a picture chosen for an earlier type from being sent
                // with a type that does not accept one.
                if(elAttach.getValue() != null){
                    if(getTipoFeriePermessi(TIPO_RICHIESTA).getCHK_UPLOAD_FOTO()==1){
                        mElem.setAllegato(ImageUtil.convert(elAttach.getValue()));
                    }
                }

                pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
                pDialog.setTitleText(getResources().getString(R.string.attendere));
                pDialog.setCancelable(false);
                pDialog.show();
                mAPIService = ApiUtils.getAPIService();
                // Uses the same thread setup as the type fetch: the network work runs in the
                // background and the callbacks run on the main thread, where they can finish the
                // activity or show dialogs.
                mAPIService.postRichiestaFeriePermesso(app.getHeaderAuth(), mElem, AccountUtil.getCurrentLanguage())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Response<ResponseSimpleDataModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        // Errors without a cause (e.g. no connection) fall back to the error itself
                        new SweetAlertDialog(FeriePermessiNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    public void onNext(Response<ResponseSimpleDataModel> response) {
                        // Retrofit leaves the body null for a non-success HTTP reply, which leads
                        // to the generic insertion error. A body with a status other than 200
                        // shows the server's own message instead.
                        if (response.body() != null) {
                            if (response.body().getStatus() == 200) {
                                // On success the caller receives RESULT_OK with a "result" extra
                                // of "ok", and this screen closes.
                                Intent result = new Intent();
                                result.putExtra("result", "ok");
                                setResult(RESULT_OK, result);
                                finish();

                            } else {
                                new SweetAlertDialog(FeriePermessiNuovaActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.app_name))
                                        .setContentText(response.body().getMessage())
                                        .setConfirmText(getResources().getString(R.string.ok))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        }).show();
                            }
                        } else {

                            new SweetAlertDialog(FeriePermessiNuovaActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.app_name))
                                    .setContentText(getResources().getString(R.string.errore_inserimento_assenza))
                                    .setConfirmText(getResources().getString(R.string.ok))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    }).show();
                        }
                        // The progress dialog is closed in every onNext case, after the success or
                        // error handling has run.
                        pDialog.dismiss();

                    }

                });

            }catch(Exception ex){
                ex.toString();
            }
        }
    }
}
