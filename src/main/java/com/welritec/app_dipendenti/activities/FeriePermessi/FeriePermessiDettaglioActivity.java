/*
 * Shows one request record in five bound text views: its date, type, duration, status and hours.
 * The record arrives as the serializable extra "FP_DETTAGLIO", or from saved state under the same
 * key. The delete menu item asks for confirmation, then shows the progress dialog and builds a
 * POST_FP_DELETE_BY_ID from parts of the record's ID_KEY. It sends that through APIService on a
 * new thread and handles the reply on the main thread. On success it returns RESULT_OK and
 * finishes; otherwise it shows a warning. The subscription and progress dialog are kept in fields
 * so onDestroy can cancel the call and close the dialog.
 */
package com.welritec.app_dipendenti.activities.FeriePermessi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.Utils.DateTimeUtils;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.FeriePermessiElencoDataModel;
import com.welritec.app_dipendenti.models.POST_FP_DELETE_BY_ID;
import com.welritec.app_dipendenti.models.RESPONSE_GENERIC;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeriePermessiDettaglioActivity extends AppCompatActivity {

    @BindView(R.id.tvDataRichiesta)
    TextView tvDataRichiesta;
    @BindView(R.id.tvTipoRichiesta)
    TextView tvTipoRichiesta;
    @BindView(R.id.tvDurata)
    TextView tvDurata;
    @BindView(R.id.tvStato)
    TextView tvStato;
    @BindView(R.id.tvOreRichieste)
    TextView tvOreRichieste;

    /**
     * Assigned only after a delete is confirmed, not in onCreate.
     */
    private APIService mAPIService;

    /**
     * Required by every display line in onCreate and by the delete call, so the starting intent
     * must carry the "FP_DETTAGLIO" extra.
     */
    private FeriePermessiElencoDataModel itemData;

    /**
     * Created once in onCreate and reused as the progress indicator for the delete call, so it is
     * never null after onCreate.
     */
    private SweetAlertDialog pDialog;
    /**
     * Set only when a delete request is sent; stays null if the user never confirms.
     */
    private Subscription subscription;

    private DateTimeUtils dateTimeUtils;
    private Context ctx;
    private App app;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped for ViewPump first, then the locale from App.getLocale
        // overrides the configuration, so resources in this screen resolve in the app's chosen
        // language.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

        Configuration overrideConfiguration = new Configuration();
        overrideConfiguration.locale = App.getLocale(newBase);
        applyOverrideConfiguration(overrideConfiguration);
    }


    @Override
    protected  void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ferie_permessi_dettaglio);

        ButterKnife.bind(this);

        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

        app = (App)getApplication();
        ctx = this;
        dateTimeUtils = new DateTimeUtils();

        Bundle extras = null;
        extras = getIntent().getExtras();

        // On recreation the saved copy is used and the intent is ignored; the saved copy is the
        // one written by onSaveInstanceState.
        if(savedInstanceState == null) {
            if (extras != null) {
                itemData = (FeriePermessiElencoDataModel) extras.get("FP_DETTAGLIO");
            }
        }else {
            itemData = (FeriePermessiElencoDataModel) savedInstanceState.getSerializable("FP_DETTAGLIO");
        }

        setTitle(getResources().getString(R.string.dettaglio_giorno));

        tvDataRichiesta.setText(dateTimeUtils.getFormattedDateFromString(itemData.getDT_RICHIESTA()));
        tvTipoRichiesta.setText(itemData.getDESCR_TIPO());
        tvDurata.setText(itemData.getDESCR_ORARIO());
        tvStato.setText(itemData.getSTATO());
        // The pattern always gives two decimals, so 7.5 hours shows as "7.50" and 8 as "8.00".
        tvOreRichieste.setText(String.valueOf(new DecimalFormat("0.00").format(itemData.getORE())));
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Keeps the record across recreation, so onCreate can rebuild the views from the saved
        // state.
        savedInstanceState.putSerializable("FP_DETTAGLIO", itemData);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the reply callbacks from reaching this activity after it is
        // destroyed, including their dialog and finish calls.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Closes the progress dialog if the activity goes away while a request is still running.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete, menu);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the delete item is handled here; any other item goes to the superclass.
        if (id == R.id.delete) {

            // CONFIRM DELETE REQUEST PRESS
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.vuoi_eliminare_richiesta))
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
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
                            pDialog.setTitleText(getResources().getString(R.string.attendere));
                            // Not cancelable, so the user cannot dismiss the progress dialog while
                            // the request runs; only the reply callbacks close it.
                            pDialog.setCancelable(false);
                            pDialog.show();

                            mAPIService = ApiUtils.getAPIService();

                            // the pattern is a regex alternation, so the key is split on every '~'
                            String[] KeyParts = itemData.getID_KEY().split("~|~");

                            POST_FP_DELETE_BY_ID postData = new POST_FP_DELETE_BY_ID();
                            // The first part is the request id and the third is the row number, so
                            // "A~B~7" sends "A" and 7; if the third part is missing or not an
                            // integer, this handler throws.
                            postData.setID_RICHIESTA(KeyParts[0]);
                            postData.setK2_RIGA(Integer.valueOf(KeyParts[2]));

                            // Each request carries the stored auth header and the current
                            // language.
                            Observable<Response<RESPONSE_GENERIC>> observable = mAPIService.postDeleteFerieGiornoByID(postData, app.getHeaderAuth(), AccountUtil.getCurrentLanguage());

                            // The network call runs on a new thread, while the callbacks run on
                            // the main thread because they touch dialogs and finish the activity.
                            subscription = observable.subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<Response<RESPONSE_GENERIC>>() {

                            @Override
                            public void onCompleted() {
                                // onNext has already closed the dialog on a normal reply; this
                                // dismiss runs when the stream completes.
                                pDialog.dismiss();
                            }
                            // A failed or refused deletion is shown, and the screen stays open.
                            @Override
                            public void onError(Throwable e) {
                                pDialog.dismiss();
                                avviso(getResources().getString(R.string.no_internet_connection));
                            }
                            @Override
                            public void onNext(Response<RESPONSE_GENERIC> responseGenericResponse) {
                                pDialog.dismiss();
                                // Success needs both HTTP 200 and a body status of 200. On failure
                                // the body's message is shown when there is a body, else the
                                // generic server error string.
                                if (responseGenericResponse.code() != 200 || responseGenericResponse.body().getStatus() != 200) {
                                    avviso(responseGenericResponse.body() != null ? responseGenericResponse.body().getMessage() : getResources().getString(R.string.errore_server));
                                    return;
                                }
                                //Cancella richiesta effettuata con successo
                                Intent returnIntent = new Intent();
                                // An empty intent with RESULT_OK tells the starting activity that
                                // the deletion succeeded.
                                setResult(Activity.RESULT_OK, returnIntent);
                                finish();
                            }
                            });
                        }
                    })
                    .show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a one-button warning dialog with the given text and the app name as title; the screen
     * stays as it is.
     */
    private void avviso(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getResources().getString(R.string.app_name))
                .setContentText(message)
                .setConfirmText(getResources().getString(R.string.ok))
                .show();
    }
}
