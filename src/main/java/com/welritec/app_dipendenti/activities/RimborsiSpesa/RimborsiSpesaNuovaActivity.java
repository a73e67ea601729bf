/*
 * Builds and submits a new expense-refund request form. On creation it chains three requests
 * (refund types, then client companies, then payment types), each started from the previous one's
 * callbacks. Only when the last one completes does setupForm turn the stored lists into form rows
 * inside the RecyclerView through FormBuildHelper. Spinner and segment picks arrive through the
 * three callback interfaces, are told apart by the integer tag each element was built with, and
 * are kept in public string fields; picking a client starts a fourth request that refills the
 * commessa spinner. The menu's send action reads those fields and the element values into a
 * RimborsoPostDataModel, posts it, and finishes with RESULT_OK when the body reports status 200,
 * while all requests share one progress dialog and one CompositeSubscription.
 */
package com.welritec.app_dipendenti.activities.RimborsiSpesa;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.Utils.ImageUtil;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.AziendeDataModel;
import com.welritec.app_dipendenti.models.CommesseDataModel;
import com.welritec.app_dipendenti.models.GenericDataModel;
import com.welritec.app_dipendenti.models.ResponseSimpleDataModel;
import com.welritec.app_dipendenti.models.RimborsiSpesaTipologieModel;
import com.welritec.app_dipendenti.models.RimborsoPostDataModel;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.welritec.formmaster.helper.FormBuildHelper;
import me.welritec.formmaster.interfaces.SearchableSpinnerCallBack;
import me.welritec.formmaster.interfaces.SegmentCallBack;
import me.welritec.formmaster.interfaces.SpinnerCallBack;
import me.welritec.formmaster.model.FormElement;
import me.welritec.formmaster.model.FormElementDateTime;
import me.welritec.formmaster.model.FormElementImageView;
import me.welritec.formmaster.model.FormElementMemo;
import me.welritec.formmaster.model.FormElementSearchableSpinner;
import me.welritec.formmaster.model.FormElementSegment;
import me.welritec.formmaster.model.FormElementSpinner;
import me.welritec.formmaster.model.FormHeader;
import me.welritec.formmaster.model.FormObject;
import me.welritec.formmaster.model.FormSpinnerObject;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the form library's three callback interfaces itself, so every spinner, searchable
 * spinner and segment created in setupForm reports back to this activity along with its tag.
 */
public class RimborsiSpesaNuovaActivity extends AppCompatActivity implements SpinnerCallBack, SegmentCallBack, SearchableSpinnerCallBack {

    /**
     * Filled by ButterKnife.bind in onCreate, which must run before the FormBuildHelper that
     * receives this view is created.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private FormBuildHelper mFormBuilder;
    private App app;

    /**
     * Kept as fields because the callbacks and the send action read or toggle these elements after
     * setupForm has created them; they stay null until the loading chain succeeds.
     */
    private FormElementSearchableSpinner spinnerAzienda;
    private FormElementSpinner spinnerTipologia;
    private FormElementSpinner spinnerCommessa;
    private FormElementSpinner spinnerLuogo;
    private FormElementSpinner spinnerTipoPagamento;

    private FormElementDateTime elOData;
    private FormElement elKm;
    private FormElement elSpese;
    private FormElementMemo elNotes;
    private FormElementImageView elAttach;

    private FormElementSegment segmentSostenuteDa;

    /**
     * Option lists handed to the spinners. objCommesse is the same instance the commessa element
     * holds, and resetSpinnerCommesse and fetchCommesse clear and refill it in place before
     * notifying the adapter.
     */
    private ArrayList<FormSpinnerObject> objAziende;
    private ArrayList<FormSpinnerObject> objCommesse;
    private ArrayList<FormSpinnerObject> objTipoLuogo;
    private ArrayList<FormSpinnerObject> objTipoTimborso;

    /**
     * Tag of the searchable client spinner, checked in callbackSearchableSpinnerReturn. The other
     * tags are literals: 99 tipologia, 1099 commessa, 2099 luogo, 2199 payment type, 5500
     * kilometres, 5600 amount.
     */
    private final int TAG_AZ = 1098;

    private APIService mAPIService;

    /**
     * One progress dialog reused by every request; each fetch method sets its colour, title and
     * non-cancelable flag before showing it.
     */
    SweetAlertDialog pDialog;
    /**
     * Holds every request subscription so onDestroy can unsubscribe them together.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Both come from the launching intent or the saved state; imagePath is decoded as the
     * attachment, and a positive totale prefills the amount.
     */
    private String imagePath;
    private double totale;

    /**
     * Set by the loading chain's onNext callbacks to the raw response bodies, which are null when
     * a response has no body; setupForm refuses to build the form if any of its three lists is
     * null.
     */
    private List<RimborsiSpesaTipologieModel> tipologieModels;
    public List<CommesseDataModel> dbCommesse;
    public List<AziendeDataModel> dbAziende;
    public List<GenericDataModel> tipologieRimborso;

    /**
     * Current selections, updated by the callbacks and sent on submit. OLD_ID_ANAGEN starts at
     * "0", so the first client picked with any other id triggers a commesse fetch.
     */
    public String TB_SOST_DA = "";
    public String TB_TIPO = "";
    public String ID_ANAGEN = "";
    public String ID_COMMESSA = "";
    public String OLD_ID_ANAGEN = "0";
    public String SPN_LUOGO_VALUE = "";
    public String SPN_TIPO_PAG_VALUE = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped for ViewPump first and the locale override is applied after that.
        // applyOverrideConfiguration is only accepted before resources are first read, so it
        // belongs here rather than in onCreate.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

        // Use the application's configured locale
        Configuration override = new Configuration();
        override.locale = App.getLocale(newBase);
        applyOverrideConfiguration(override);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rimborsi_spesa_nuova);
        ButterKnife.bind(this);
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        // The application object supplies the auth header sent with every request below.
        app = (App) getApplicationContext();

        this.setTitle(getResources().getString(R.string.nuovo_rimborso));

        Bundle extras = getIntent().getExtras();
        // On a fresh start the values come from the intent extras; after recreation they come from
        // the bundle written in onSaveInstanceState under the same keys. A missing total defaults
        // to 0, which leaves the amount empty.
        if (savedInstanceState == null) {
            if (extras != null) {
                imagePath = extras.getString("EXTRA_IMAGE_PATH");
                totale = extras.getDouble("EXTRA_TOTALE_RIMBORSO", 0);
            }
        } else {
            imagePath = savedInstanceState.getString("EXTRA_IMAGE_PATH");
            totale = savedInstanceState.getDouble("EXTRA_TOTALE_RIMBORSO", 0);
        }

        mFormBuilder = new FormBuildHelper(this, this, recyclerView, getSupportFragmentManager());

        objAziende = new ArrayList<>();
        objCommesse = new ArrayList<>();
        objTipoLuogo = new ArrayList<>();
        objTipoTimborso = new ArrayList<>();

        // The commessa list starts with a "-" placeholder that has an empty key, so the spinner
        // has an item before any client is chosen.
        FormSpinnerObject obj = new FormSpinnerObject();
        obj.setKey("");
        obj.setValue("-");
        objCommesse.add(obj);

        // Location options: a blank first entry, then the IN and OUT keys that are posted as
        // TIPO_LUOGO.
        FormSpinnerObject obj1 = new FormSpinnerObject();
        obj1.setKey("");
        obj1.setValue("");
        objTipoLuogo.add(obj1);

        FormSpinnerObject obj2 = new FormSpinnerObject();
        obj2.setKey("IN");
        obj2.setValue(getResources().getString(R.string.nel_comune));
        objTipoLuogo.add(obj2);

        FormSpinnerObject obj3 = new FormSpinnerObject();
        obj3.setKey("OUT");
        obj3.setValue(getResources().getString(R.string.fuori_comune));
        objTipoLuogo.add(obj3);

        // Only the blank first entry is added here; setupForm appends the fetched payment types
        // after it.
        FormSpinnerObject obj5 = new FormSpinnerObject();
        obj5.setKey("");
        obj5.setValue("");
        objTipoTimborso.add(obj5);

        // Starts the loading chain; the form is built only if every step reaches onCompleted.
        fetchTipologie();

    }

    /**
     * First link of the chain. It shows the dialog, stores the refund types in onNext, and starts
     * fetchAziende from onCompleted, so the next request begins only after this stream has ended
     * without error.
     */
    public void fetchTipologie() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        mAPIService = ApiUtils.getAPIService();
        subscriptions.add(mAPIService.fetchTipologieRimborso(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<RimborsiSpesaTipologieModel>>>() {
                    @Override
                    public void onCompleted() {
                        // Called from onCompleted rather than onNext, so it runs only once the
                        // refund-type stream has ended successfully.
                        fetchAziende();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog is dismissed, a warning is shown and nothing
                        // further is loaded, so the form is never built.
                        pDialog.dismiss();
                        new SweetAlertDialog(RimborsiSpesaNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
                                .setContentText(getResources().getString(R.string.no_internet_connection))
                                .setConfirmText(getResources().getString(R.string.ok))
                                .show();
                    }

                    @Override
                    public void onNext(Response<List<RimborsiSpesaTipologieModel>> tipologieModel) {
                        tipologieModels = tipologieModel.body();
                    }
                }));
    }

    /**
     * Third link, started from fetchAziende's onNext while the dialog is still open from the first
     * request. It stores the payment types and builds the form from onCompleted. On error it only
     * dismisses the dialog, with no warning, and the form is not built.
     */
    public void fetchTipologieRimporsi() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        mAPIService = ApiUtils.getAPIService();
        subscriptions.add(mAPIService.fetchTipoPagamento(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<GenericDataModel>>>() {
                    @Override
                    public void onCompleted() {
                        // setupForm checks all three lists, so a missing body from any earlier
                        // step surfaces there as the warning.
                        setupForm();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                    }

                    @Override
                    public void onNext(Response<List<GenericDataModel>> tipologieModel) {
                        tipologieRimborso = tipologieModel.body();
                    }
                }));
    }

    /**
     * Second link, started from fetchTipologie's onCompleted; it does not show the dialog again
     * because it is still open. Its onNext both stores the clients and starts the payment-type
     * request, so that request begins before this stream completes.
     */
    public void fetchAziende() {
        mAPIService = ApiUtils.getAPIService();

        subscriptions.add(mAPIService.fetchAziende(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<AziendeDataModel>>>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext has already started the payment-type request, so the
                        // dialog can close while that request is still running; setupForm only
                        // dismisses it on its failure path.
                        pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(RimborsiSpesaNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    public void onNext(Response<List<AziendeDataModel>> aziendeDataModelList) {
                        dbAziende = aziendeDataModelList.body();
                        fetchTipologieRimporsi();
                    }
                }));
    }


    /**
     * Runs when the chain completes. A null list means one response had no body, and a warning is
     * shown instead of the form. Otherwise each model list becomes FormSpinnerObjects: the key
     * comes from CODICE or ID_ANAGEN, the label from DESCR or NOME, and for the two type lists
     * TIPO is stored as extra. The elements are then created and passed to the builder in display
     * order.
     */
    public void setupForm() {

        if (tipologieModels == null || tipologieRimborso == null || dbAziende == null) {
            pDialog.dismiss();
            new SweetAlertDialog(RimborsiSpesaNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.no_internet_connection))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .show();
            return;
        }

        elOData = FormElementDateTime.createInstance()
                .setType(6)
                .setTitle("Data")
                .setTag(10);

        // The extra carries TIPO, which callbackReturn reads to decide whether the kilometres or
        // the amount row is shown.
        ArrayList<FormSpinnerObject> objTipologia = new ArrayList<>();
        for (int i = 0; i < tipologieModels.size(); i++) {
            FormSpinnerObject obj = new FormSpinnerObject();
            obj.setKey(String.valueOf(tipologieModels.get(i).getCODICE()));
            obj.setValue(tipologieModels.get(i).getDESCR());
            obj.setExtra(tipologieModels.get(i).getTIPO());
            objTipologia.add(obj);
        }

        // Appended after the blank entry added in onCreate, which stays the first option.
        for (int i = 0; i < tipologieRimborso.size(); i++) {
            FormSpinnerObject obj = new FormSpinnerObject();
            obj.setKey(String.valueOf(tipologieRimborso.get(i).getCODICE()));
            obj.setValue(tipologieRimborso.get(i).getDESCR());
            obj.setExtra(tipologieRimborso.get(i).getTIPO());
            objTipoTimborso.add(obj);
        }

        spinnerTipologia = FormElementSpinner.createInstance().setTitle(getResources().getString(R.string.tipologia))
                .setContext(this)
                .setActivity(this)
                .setSpinnerObject(objTipologia)
                .setCallback(this)
                .setTag(99);

        // Both rows start hidden; once a tipologia is picked, callbackReturn makes one or neither
        // visible and redraws them by tags 5500 and 5600.
        elKm = FormElement.createInstance().setType(11).setTitle(getResources().getString(R.string.chilometri_effettuati)).setTag(5500).setVisibility(false);
        elSpese = FormElement.createInstance().setTitle(getResources().getString(R.string.importo_spese)).setType(3).setTag(5600).setVisibility(false);

        // %.2f follows the default locale, so 12.5 may format as "12,50"; replacing the comma
        // gives "12.50", which Double.valueOf can parse on submit. A total of 0 or less leaves the
        // field empty.
        if (totale > 0) {
            String value = String.format("%.2f", totale);
            value = value.replace(",", ".");
            elSpese.setValue(value);
        }

        // objAziende is empty until this point, so the first fetched client becomes the spinner's
        // first item.
        for (int i = 0; i < dbAziende.size(); i++) {
            FormSpinnerObject obj = new FormSpinnerObject();
            obj.setKey(String.valueOf(dbAziende.get(i).getID_ANAGEN()));
            obj.setValue(dbAziende.get(i).getNOME());
            objAziende.add(obj);
        }


        // This searchable spinner reports through callbackSearchableSpinnerReturn, not
        // callbackReturn, and is recognised there by TAG_AZ.
        spinnerAzienda = FormElementSearchableSpinner.createInstance().setTitle(getResources().getString(R.string.cliente))
                .setActivity(this)
                .setContext(this)
                .setSpinnerObject(objAziende)
                .setCallback(this)
                .setTag(TAG_AZ);

        // Built on the shared objCommesse list with tag 1099; resetSpinnerCommesse and
        // fetchCommesse find it by that tag to swap its items.
        spinnerCommessa = FormElementSpinner.createInstance().setTitle(getResources().getString(R.string.commessa))
                .setActivity(this)
                .setContext(this)
                .setSpinnerObject(objCommesse)
                .setCallback(this)
                .setTag(1099)
                .setRefresh(true);

        spinnerLuogo = FormElementSpinner.createInstance().setTitle(getResources().getString(R.string.tipo_luogo))
                .setActivity(this)
                .setContext(this)
                .setSpinnerObject(objTipoLuogo)
                .setCallback(this)
                .setTag(2099)
                .setRefresh(true);

        spinnerTipoPagamento = FormElementSpinner.createInstance().setTitle(getResources().getString(R.string.tipo_pagamento))
                .setActivity(this)
                .setContext(this)
                .setSpinnerObject(objTipoTimborso)
                .setCallback(this)
                .setTag(2199)
                .setRefresh(true);

        // The buttons carry string tags "1" and "2"; callbackSegmentReturn maps a returned tag of
        // 0 to AZI and any other value to DIP.
        ArrayList<RadioButton> buttons = new ArrayList<>();
        RadioButton rb = new RadioButton(this);
        rb.setText(getResources().getString(R.string.azienda));
        rb.setTag("1");
        buttons.add(rb);

        RadioButton rb2 = new RadioButton(this);
        rb2.setText(getResources().getString(R.string.dipendente));
        rb2.setTag("2");
        buttons.add(rb2);


        segmentSostenuteDa = FormElementSegment.createInstance().setTitle(getResources().getString(R.string.sostenute_da)).setSegmentCallBack(this).setSegmentedButtons(buttons);
        // DIP is set as the default before any user pick, so the send check on TB_SOST_DA passes
        // as soon as the form exists.
        TB_SOST_DA = "DIP";
        segmentSostenuteDa.setValueCheckB(true);

        FormHeader.createInstance().setTitle(getResources().getString(R.string.note));

        elNotes = FormElementMemo.createInstance().setTag(100).setValue("").setTitle(getResources().getString(R.string.note));
        elAttach = FormElementImageView.createInstance().setTitle(getResources().getString(R.string.img_allegata)).setTag(90);

        // The attachment is decoded at full size. decodeFile returns null for a missing or
        // undecodable path; a step in the try then throws, the catch prints it, and the element
        // gets the bitmap as decoded, possibly null.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        Bitmap bitmapInizio = BitmapFactory.decodeFile(imagePath, opt);
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotationAngle = exifToDegrees(orientation);

            Matrix matrix = new Matrix();
            // Compares the EXIF code, not the angle. A photo tagged ROTATE_90 (code 6) maps to 90
            // and is redrawn rotated, while codes without a rotation map to 0 and are redrawn
            // unrotated.
            if (orientation != 0f) {
                matrix.preRotate(rotationAngle);
                bitmapInizio = Bitmap.createBitmap(bitmapInizio, 0, 0, bitmapInizio.getWidth(), bitmapInizio.getHeight(), matrix, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        elAttach.setValue(bitmapInizio);

        // The order of this list is the on-screen order of the rows.
        List<FormObject> formItems = new ArrayList<>();
        formItems.add(elOData);
        formItems.add(spinnerTipologia);
        formItems.add(spinnerAzienda);
        formItems.add(spinnerCommessa);
        formItems.add(elKm);
        formItems.add(elSpese);
        formItems.add(spinnerLuogo);
        formItems.add(spinnerTipoPagamento);
        formItems.add(segmentSostenuteDa);
        formItems.add(elNotes);
        formItems.add(elAttach);
        mFormBuilder.addFormElements(formItems);
        mFormBuilder.refreshView();
    }


    /**
     * An empty key, or re-picking the client already loaded, clears the commessa list instead of
     * fetching. With OLD_ID_ANAGEN at "0", picking "12" fetches and stores "12"; picking "12"
     * again resets to the placeholder and stays reset until another client is picked; picking "7"
     * fetches again. The empty check runs first, so Integer.valueOf never sees an empty key.
     */
    @Override
    public void callbackSearchableSpinnerReturn(FormElementSearchableSpinner element, Object tag, FormSpinnerObject selectedObject) {
        if (((Integer) tag) == TAG_AZ) {
            ID_ANAGEN = selectedObject.getKey();
            if (ID_ANAGEN == null || ID_ANAGEN.isEmpty() || Integer.valueOf(OLD_ID_ANAGEN).equals(Integer.valueOf(selectedObject.getKey()))) {
                resetSpinnerCommesse();
            } else {
                OLD_ID_ANAGEN = ID_ANAGEN;
                fetchCommesse(selectedObject.getKey());
            }
        }

    }

    /**
     * The received tag is compared as a number: 0 selects AZI and any other value selects DIP. The
     * result is what the send action checks and posts.
     */
    @Override
    public void callbackSegmentReturn(RadioGroup group, Object tag) {
        if (Integer.valueOf(tag.toString()) == 0) {
            TB_SOST_DA = "AZI";
        } else {
            TB_SOST_DA = "DIP";
        }
    }

    /**
     * Every FormElementSpinner reports here, and its tag decides which selection field the picked
     * key updates. The tipologia test is a separate if, so the else-if chain below only matches
     * the other three tags.
     */
    @Override
    public void callbackReturn(FormSpinnerObject selectedObjectFromSpinner, Object tag, Spinner relatedSpinner) {
        int TAG = (Integer) tag;

        if (TAG == 99) {
            TB_TIPO = selectedObjectFromSpinner.getKey();

            // Visibility follows the TIPO extra. KM shows only kilometres; FORFAIT, NOTTEITA and
            // NOTTEEST hide both rows; an empty TIPO or IMP shows only the amount; any other value
            // leaves both as they were. Hidden rows keep their values, and those values are still
            // posted.
            if (selectedObjectFromSpinner.getExtra().contentEquals("KM")) {
                elKm.setVisibility(true);
                elSpese.setVisibility(false);
            } else if (selectedObjectFromSpinner.getExtra().contentEquals("FORFAIT")) {
                elKm.setVisibility(false);
                elSpese.setVisibility(false);
            } else if (selectedObjectFromSpinner.getExtra().contentEquals("NOTTEITA")) {
                elKm.setVisibility(false);
                elSpese.setVisibility(false);
            } else if (selectedObjectFromSpinner.getExtra().contentEquals("NOTTEEST")) {
                elKm.setVisibility(false);
                elSpese.setVisibility(false);
            } else if (selectedObjectFromSpinner.getExtra().contentEquals("")) {
                elKm.setVisibility(false);
                elSpese.setVisibility(true);
            } else if (selectedObjectFromSpinner.getExtra().contentEquals("IMP")) {
                elKm.setVisibility(false);
                elSpese.setVisibility(true);
            }

            // Redraws both rows by tag so the visibility change appears on screen.
            mFormBuilder.refreshItemByTag(5500);
            mFormBuilder.refreshItemByTag(5600);

        }

        if (TAG == 1099) {
            ID_COMMESSA = selectedObjectFromSpinner.getKey();
        } else if (TAG == 2099) {
            SPN_LUOGO_VALUE = selectedObjectFromSpinner.getKey();
        } else if (TAG == 2199) {
            SPN_TIPO_PAG_VALUE = selectedObjectFromSpinner.getKey();
        }
    }

    /**
     * Restores the single "-" placeholder in the shared list, pushes it to the element found by
     * tag 1099, and clears ID_COMMESSA so a commessa from an earlier client is not posted.
     */
    public void resetSpinnerCommesse() {
        objCommesse.clear();
        FormSpinnerObject obj = new FormSpinnerObject();
        obj.setKey("");
        obj.setValue("-");
        objCommesse.add(obj);
        mFormBuilder.getFormSpinnerElement(1099).setSpinnerObject(objCommesse).notifyAdapterChange().setRefresh(true);

        ID_COMMESSA = "";
        try {
            // The spinner view is looked up by the same tag 1099 and exists only while its row is
            // bound in the RecyclerView. When it is not found, the exception is swallowed;
            // ID_COMMESSA has already been cleared.
            AppCompatSpinner spinnerClienti = recyclerView.findViewWithTag(1099);
            spinnerClienti.setSelection(0);
        } catch (Exception e) {
        }

    }

    /**
     * Requests the commesse of one client through a relative path with the id as a query
     * parameter; for id 12 the path is "anagrafiche/getcommesse?idAnagen=12". onNext rebuilds
     * objCommesse in place and onCompleted selects its first item.
     */
    public void fetchCommesse(final String idAnagen) {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        mAPIService = ApiUtils.getAPIService();

        String URL = String.format("%s?idAnagen=%s", "anagrafiche/getcommesse", idAnagen);


        subscriptions.add(mAPIService.fetchCommesse(URL, app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<CommesseDataModel>>>() {
                    @Override
                    public void onCompleted() {
                        try {
                            // onCompleted runs after onNext has replaced the list, so position 0
                            // here is the first commessa or the "-" placeholder; its key is the one
                            // sent, as the spinner reports no pick of the item it already shows.
                            ID_COMMESSA = objCommesse.get(0).getKey();
                            AppCompatSpinner spinnerAttivita = recyclerView.findViewWithTag(1099);
                            spinnerAttivita.setSelection(0);
                        } catch (Exception e) {
                        }
                        pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(RimborsiSpesaNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                    public void onNext(Response<List<CommesseDataModel>> commesseDataModelList) {
                        dbCommesse = commesseDataModelList.body();
                        objCommesse.clear();

                        // A null or empty body falls back to the "-" placeholder, so the list is
                        // never left empty. Each label is the id followed by the description, for
                        // example "45 - Description".
                        if (dbCommesse != null && dbCommesse.size() > 0) {

                            for (int i = 0; i < dbCommesse.size(); i++) {
                                FormSpinnerObject obj = new FormSpinnerObject();
                                obj.setKey(String.valueOf(dbCommesse.get(i).getID_COMMESSA()));
                                obj.setValue(dbCommesse.get(i).getID_COMMESSA() + " - " + dbCommesse.get(i).getDESCR());
                                objCommesse.add(obj);
                            }
                        } else {
                            FormSpinnerObject obj = new FormSpinnerObject();
                            obj.setKey("");
                            obj.setValue("-");
                            objCommesse.add(obj);
                        }


                        // The element is looked up by tag, given the same list instance, and told
                        // that its adapter data changed.
                        mFormBuilder.getFormSpinnerElement(1099)
                                .setSpinnerObject(objCommesse)
                                .notifyAdapterChange()
                                .setRefresh(true);
                    }
                }));
    }

    /**
     * Adds the send item handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_invia, menu);
        return true;
    }

    /**
     * The send action first checks TB_SOST_DA and then asks for confirmation. Reading the form,
     * building the model and posting all happen inside the confirm listener.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.invia:
                // AZI and DIP both have three characters, so this test fails only for the initial
                // empty string, which remains when setupForm never ran.
                if (TB_SOST_DA.length() < 2) {
                    new SweetAlertDialog(RimborsiSpesaNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.app_name))
                            .setContentText(getResources().getString(R.string.spese_sostenute_obbligatorio))
                            .setConfirmText(getResources().getString(R.string.ok))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                } else {

                    new SweetAlertDialog(RimborsiSpesaNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.app_name))
                            .setContentText(getResources().getString(R.string.vuoi_inviare_richiesta))
                            .setConfirmText(getResources().getString(R.string.invia))
                            .setCancelText(getResources().getString(R.string.annulla))
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    // The shared progress dialog covers the post; the
                                    // parse-failure branch and the post's callbacks dismiss it.
                                    pDialog.show();

                                    // Formatting and re-parsing with a day-only pattern drops the
                                    // time, so 14:30 on a given day becomes midnight of that day
                                    // in the default time zone. If the date is unset, format
                                    // throws, the catch ignores it, and DT_RIMBORSO is posted as
                                    // null.
                                    DateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                                    Date date1 = null;

                                    try {
                                        String format = originalFormat.format(elOData.getValue());
                                        date1 = originalFormat.parse(format);
                                    } catch (Exception e) {
                                        e.toString();
                                    }

                                    RimborsoPostDataModel rimborso = new RimborsoPostDataModel();

                                    try {

                                        // Values are read whether or not the field is visible, so
                                        // a prefilled amount is sent even when the chosen type
                                        // hides it. Empty fields become 0. If a number fails to
                                        // parse, nothing is posted.
                                        double IMPORTO = (elSpese.getValue() != null && elSpese.getValue().length() > 0) ? Double.valueOf(elSpese.getValue()) : 0;
                                        // Example: an amount of "12.50" gives 12.5 and an empty km
                                        // gives 0. A km of "12.5" or an amount written "12,50"
                                        // throws NumberFormatException.
                                        int KM = (elKm.getValue() != null && elKm.getValue().length() > 0) ? Integer.valueOf(elKm.getValue()) : 0;
                                        int ID_ANAGENFINAL = (ID_ANAGEN != null && !ID_ANAGEN.isEmpty()) ? Integer.valueOf(ID_ANAGEN) : 0;

                                        rimborso.setDT_RIMBORSO(date1);
                                        rimborso.setIMPORTO(IMPORTO);
                                        rimborso.setTIPO_PAGAMENTO(SPN_TIPO_PAG_VALUE);

                                        rimborso.setKM(KM);

                                        rimborso.setID_ANAGEN(ID_ANAGENFINAL);
                                        rimborso.setID_COMMESSA(ID_COMMESSA);

                                        rimborso.setNOTE(elNotes.getValue());
                                        rimborso.setTB_SOST_DA(TB_SOST_DA);
                                        rimborso.setTIPO_LUOGO(SPN_LUOGO_VALUE);
                                        rimborso.setTB_TIPO(TB_TIPO);

                                        // An exception other than NumberFormatException thrown by
                                        // any step here is ignored, and the model is posted with
                                        // only the fields set before that step.
                                        rimborso.setALLEGATO(ImageUtil.convert(elAttach.getValue()));
                                    } catch (NumberFormatException e) {
                                        pDialog.dismiss();
                                        return;
                                    } catch (Exception e) {
                                    }

                                    mAPIService = ApiUtils.getAPIService();

                                    subscriptions.add(mAPIService.postNuovoRimborso(app.getHeaderAuth(), rimborso, AccountUtil.getCurrentLanguage())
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

                                                    new SweetAlertDialog(RimborsiSpesaNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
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
                                                public void onNext(Response<ResponseSimpleDataModel> model) {
                                                    // The status field in the response body decides the
                                                    // outcome. 200 ends the activity with RESULT_OK and
                                                    // a "result" extra of "ok" for the caller; any other
                                                    // status shows the server's message and leaves the
                                                    // form open to be sent again.
                                                    if (model.body().getStatus() == 200) {
                                                        Intent returnIntent = new Intent();
                                                        returnIntent.putExtra("result", "ok");
                                                        setResult(RESULT_OK, returnIntent);
                                                        finish();
                                                    } else {
                                                        new SweetAlertDialog(RimborsiSpesaNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
                                                                .setTitleText(getString(R.string.app_name))
                                                                .setContentText(model.body().getMessage())
                                                                .setConfirmText(getResources().getString(R.string.ok))
                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                    @Override
                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                        sDialog.dismiss();
                                                                    }
                                                                })
                                                                .show();
                                                    }
                                                    pDialog.dismiss();
                                                }
                                            }));

                                }
                            }).show();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Only the image path and the total are saved. Field picks are not, and after recreation
     * onCreate reloads every list and builds a fresh form.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("EXTRA_IMAGE_PATH", imagePath);
        outState.putDouble("EXTRA_TOTALE_RIMBORSO", totale);
        super.onSaveInstanceState(outState);
    }

    /**
     * Clearing unsubscribes pending requests so their callbacks stop reaching this activity's
     * views. The dialog is dismissed so its window is not left attached to a destroyed activity.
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
     * Maps the three EXIF rotation codes to 90, 180 and 270 degrees; every other code, including
     * normal and the mirrored ones, gives 0.
     */
    private static int exifToDegrees(int exifOrientation) {

        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

}
