/*
 * Builds an opportunity form inside a RecyclerView through FormBuildHelper. When an item arrives
 * in the edit extra, the form is pre-filled from it, and when the save menu item is tapped the
 * form values are turned back into a post model. onCreate must keep its order: ButterKnife fills
 * recyclerView before FormBuildHelper receives it, and daModificare is read before setupForm.
 * setupForm pre-fills from daModificare, and the save step reads it again to choose between the
 * new call and the update call. The network call runs on a new thread and reports back on the main
 * thread. onDestroy ends that subscription so its callbacks stop reaching a finished screen.
 */
package com.welritec.app_dipendenti.activities.Opportunita;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import com.welritec.app_dipendenti.Utils.ImageUtil;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.OpportunitaElencoDataModel;
import com.welritec.app_dipendenti.models.OpportunitaPostDataModel;
import com.welritec.app_dipendenti.models.ResponseSimpleDataModel;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import me.welritec.formmaster.helper.FormBuildHelper;
import me.welritec.formmaster.model.FormElement;
import me.welritec.formmaster.model.FormElementImageView;
import me.welritec.formmaster.model.FormElementMemo;
import me.welritec.formmaster.model.FormHeader;
import me.welritec.formmaster.model.FormObject;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen for entering a new opportunity, or editing the one passed in OPPORTUNITA_EXTRA. On save it
 * checks the subject, asks for confirmation and posts the data. If the reply status is 200 it
 * returns RESULT_OK to the caller.
 */
public class OpportunitaNuovaActivity extends AppCompatActivity {

    /**
     * The opportunity to edit; without it the screen enters a new one.
     */
    public static final String OPPORTUNITA_EXTRA = "OPPORTUNITA_EXTRA";
    /**
     * Read once in onCreate; null means a new opportunity. It decides the title, whether fields
     * are pre-filled, which API call is made, and whether ID_GESTFORM is sent.
     */
    private OpportunitaElencoDataModel daModificare;

    //region RecyclerView
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    //endregion

    //region Form
    public FormElement
            elOggettoOpportunita,
            elAziendaOpportunita,
            elAziendaMailOpportunita,
            elContattoNomeOpportunita,
            elContattoCognomeOpportunita,
            elContattoMailOpportunita,
            elContattoTelefonoOpportunita,
            elContattoCellulareOpportunita;
    /**
     * Image element whose value goes through ImageUtil.convert on save; it is never pre-filled
     * from the item being edited.
     */
    public FormElementImageView elAttach;
    /**
     * Notes memo, the only element given a starting value in setupForm.
     */
    public FormElementMemo elNotesOpportunita;
    //endregion

    private App app;

    /**
     * Created in onCreate over the bound recyclerView; setupForm hands it the whole item list in
     * one call and then refreshes it.
     */
    private FormBuildHelper mFormBuilder;

    /**
     * Progress dialog shown once the user confirms a save; dismissed in onCompleted, onError or
     * onNext.
     */
    private SweetAlertDialog pDialog;

    private APIService mAPIService;

    /**
     * Kept so onDestroy can unsubscribe; each confirmed save overwrites it with the newest call.
     */
    private Subscription subscription;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with ViewPump first, then forces the locale returned by App.getLocale,
        // so every string read later in onCreate comes from that locale rather than the device
        // one. applyOverrideConfiguration has to run before any resources are used, which is why
        // it sits here.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        Configuration overrideConfiguration = new Configuration();
        overrideConfiguration.locale = App.getLocale(newBase);
        applyOverrideConfiguration(overrideConfiguration);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opportunita_nuova);
        // Binding must come before the form helper is built: FormBuildHelper receives
        // recyclerView, which stays null until bind runs.
        ButterKnife.bind(this);

        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

        // Default title; replaced just below when an item to edit is passed.
        setTitle(getResources().getString(R.string.nuova_opportunita));

        mFormBuilder = new FormBuildHelper(this, this, recyclerView, getSupportFragmentManager());

        app =(App)getApplicationContext();

        // A missing extra gives null, and the screen stays in new mode.
        daModificare = (OpportunitaElencoDataModel) getIntent().getSerializableExtra(OPPORTUNITA_EXTRA);
        if (daModificare != null) setTitle(getResources().getString(R.string.modifica_opportunita));

        // Runs after daModificare is set so the fields can be pre-filled from it.
        setupForm();
    }

    /**
     * Creates four headers and ten field elements, each field with its own tag from 10 to 100 in
     * steps of 10. In edit mode it copies the item's saved values into nine of them. It then gives
     * the helper every object in display order and refreshes the view.
     */
    public void setupForm(){
        FormHeader
                headerInfoOpportunita = FormHeader.createInstance()
                .setTitle(getResources().getString(R.string.info_opportunita)),
                headerDatoAzienda = FormHeader.createInstance()
                        .setTitle(getResources().getString(R.string.dati_azienda)),
                headerDatoContattoAzienda = FormHeader.createInstance()
                        .setTitle(getResources().getString(R.string.contatto_azienda)),
                headerDatoAllegato = FormHeader.createInstance()
                        .setTitle(getResources().getString(R.string.allegato));

        elOggettoOpportunita = FormElement.createInstance()
                .setType(1)
                .setTitle(getResources().getString(R.string.oggetto))
                .setTag(10);

        elAziendaOpportunita = FormElement.createInstance()
                .setType(1)
                .setTitle(getResources().getString(R.string.azienda))
                .setTag(20);

        elAziendaMailOpportunita = FormElement.createInstance()
                .setType(4)
                .setTitle(getResources().getString(R.string.indirizzo_email))
                .setTag(30);

        elContattoNomeOpportunita = FormElement.createInstance()
                .setType(1)
                .setTitle(getResources().getString(R.string.nome))
                .setTag(40);

        elContattoCognomeOpportunita = FormElement.createInstance()
                .setType(1)
                .setTitle(getResources().getString(R.string.cognome))
                .setTag(50);

        elContattoMailOpportunita = FormElement.createInstance()
                .setType(4)
                .setTitle(getResources().getString(R.string.indirizzo_email))
                .setTag(60);

        elContattoTelefonoOpportunita = FormElement.createInstance()
                .setType(5)
                .setTitle(getResources().getString(R.string.telefono))
                .setTag(70);

        elContattoCellulareOpportunita = FormElement.createInstance()
                .setType(5)
                .setTitle(getResources().getString(R.string.cellulare))
                .setTag(80);

        elAttach = FormElementImageView.createInstance()
                .setTitle(getResources().getString(R.string.img_allegata))
                .setTag(90);

        // Starts with an empty value so the notes element holds a value even in new mode; the
        // other fields get none here.
        elNotesOpportunita = FormElementMemo.createInstance()
                .setTag(100)
                .setValue("")
                .setTitle(getResources().getString(R.string.descrizione_opportunita));

        // Edit mode copies each saved text field into its element; the attachment element gets no
        // value from the item.
        if (daModificare != null) {
            elOggettoOpportunita.setValue(daModificare.getOGGETTO());
            elAziendaOpportunita.setValue(daModificare.getAZIENDA());
            elAziendaMailOpportunita.setValue(daModificare.getAZIENDA_EMAIL());
            elContattoNomeOpportunita.setValue(daModificare.getCONTATTO_NOME());
            elContattoCognomeOpportunita.setValue(daModificare.getCONTATTO_COGNOME());
            elContattoMailOpportunita.setValue(daModificare.getCONTATTO_EMAIL());
            elContattoTelefonoOpportunita.setValue(daModificare.getCONTATTO_TELEFONO());
            elContattoCellulareOpportunita.setValue(daModificare.getCONTATTO_CELLULARE());
            elNotesOpportunita.setValue(daModificare.getNOTE());
        }

        // This list order is the on-screen order. The notes memo sits in the company section
        // before the contact header, and the attachment header and image come last.
        List<FormObject> formItems = new ArrayList<>();
        formItems.add(headerInfoOpportunita);
        formItems.add(elOggettoOpportunita);
        formItems.add(headerDatoAzienda);
        formItems.add(elAziendaOpportunita);
        formItems.add(elAziendaMailOpportunita);
        formItems.add(elNotesOpportunita);
        formItems.add(headerDatoContattoAzienda);
        formItems.add(elContattoNomeOpportunita);
        formItems.add(elContattoCognomeOpportunita);
        formItems.add(elContattoMailOpportunita);
        formItems.add(elContattoTelefonoOpportunita);
        formItems.add(elContattoCellulareOpportunita);
        formItems.add(headerDatoAllegato);
        formItems.add(elAttach);

        mFormBuilder.addFormElements(formItems);
        // Refreshing after adding is what makes the new elements appear in the RecyclerView.
        mFormBuilder.refreshView();
    }


    //region ToolbarMenu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_salva, menu);
        return true;
    }

    /**
     * Saving has two gates: first a check that the subject is not empty, then a confirmation
     * dialog. Only the confirm button builds the model and starts the call. Any other item is
     * passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.salva) {
            // A subject shorter than one character stops the save with a warning; a one-character
            // subject such as "A" has length 1 and passes. Returning false means nothing is sent.
            if(elOggettoOpportunita.getValue().length() < 1){
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getResources().getString(R.string.app_name))
                        .setContentText(getResources().getString(R.string.oggetto_obbligatorio))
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

            // Nothing is sent until the user confirms; cancel only closes this dialog and keeps
            // the form as it is.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.vuoi_inviare_opportunita))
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

                            // Progress is shown before the model is filled; whichever callback
                            // ends the call dismisses it.
                            pDialog.show();
                            OpportunitaPostDataModel opportunita = new OpportunitaPostDataModel();
                            opportunita.setOGGETTO(elOggettoOpportunita.getValue());
                            opportunita.setAZIENDA(elAziendaOpportunita.getValue());
                            opportunita.setAZIENDA_EMAIL(elAziendaMailOpportunita.getValue());
                            opportunita.setCONTATTO_NOME(elContattoNomeOpportunita.getValue());
                            opportunita.setCONTATTO_COGNOME(elContattoCognomeOpportunita.getValue());
                            opportunita.setCONTATTO_EMAIL(elContattoMailOpportunita.getValue());
                            opportunita.setCONTATTO_TELEFONO(elContattoTelefonoOpportunita.getValue());
                            opportunita.setCONTATTO_CELLULARE(elContattoCellulareOpportunita.getValue());
                            try {
                                // The attachment is converted by ImageUtil.convert; any exception
                                // there is caught, and the model is posted without ALLEGATO.
                                opportunita.setALLEGATO(ImageUtil.convert(elAttach.getValue()));
                            } catch (Exception _e){}
                            opportunita.setNOTE(elNotesOpportunita.getValue());
                            // Only an edit copies the original item's ID_GESTFORM into the posted
                            // model.
                            if (daModificare != null) opportunita.setID_GESTFORM(daModificare.getID_GESTFORM());

                            //CHIAMATA POST PER IL SALVATAGGIO DELL'ITEM
                            mAPIService = ApiUtils.getAPIService();

                            // The item to edit picks the call: null goes to postNuovaOpportunita,
                            // anything else goes to putOpportunita. Both send App's auth header
                            // and the current language. Work runs on a new thread and results come
                            // back on the main thread, so the callbacks can show dialogs.
                            subscription = (daModificare == null
                                    ? mAPIService.postNuovaOpportunita(app.getHeaderAuth(), opportunita, AccountUtil.getCurrentLanguage())
                                    : mAPIService.putOpportunita(app.getHeaderAuth(), opportunita, AccountUtil.getCurrentLanguage()))
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<Response<ResponseSimpleDataModel>>() {
                                        @Override
                                        public void onCompleted() {
                                            pDialog.dismiss();
                                        }
                                        @Override
                                        public void onError(Throwable e) {
                                            // Any error, whatever its cause, shows the
                                            // no-connection message; the form stays filled, so the
                                            // user can tap save again.
                                            pDialog.dismiss();
                                            new SweetAlertDialog(OpportunitaNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
                                                    .setTitleText(OpportunitaNuovaActivity.this.getResources().getString(R.string.app_name))
                                                    .setContentText(OpportunitaNuovaActivity.this.getResources().getString(R.string.no_internet_connection))
                                                    .setConfirmText(OpportunitaNuovaActivity.this.getResources().getString(R.string.ok))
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
                                            // Success is read from the status inside the body, not
                                            // from the HTTP code. Only a status of 200 sets
                                            // RESULT_OK with the extra result=ok and closes the
                                            // screen; any other status shows the body's message
                                            // and keeps the form open.
                                            if (response.body().getStatus() == 200) {
                                                Intent intent = new Intent();
                                                intent.putExtra("result", "ok");
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }
                                            else{
                                                new SweetAlertDialog(OpportunitaNuovaActivity.this, SweetAlertDialog.WARNING_TYPE)
                                                        .setTitleText(OpportunitaNuovaActivity.this.getString(R.string.app_name))
                                                        .setContentText(response.body().getMessage())
                                                        .setConfirmText(OpportunitaNuovaActivity.this.getResources().getString(R.string.ok))
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismiss();
                                                            }
                                                        })
                                                        .show();
                                            }
                                            // Dismissed on both branches of the status check.
                                            pDialog.dismiss();
                                        }
                                    });
                        }
                    }).show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    //endregion

    @Override
    protected void onDestroy() {
        // Stops callbacks from calling finish or showing dialogs once the activity is gone; the
        // field is null when no save was ever confirmed.
        if (subscription != null) subscription.unsubscribe();
        super.onDestroy();
    }

}
