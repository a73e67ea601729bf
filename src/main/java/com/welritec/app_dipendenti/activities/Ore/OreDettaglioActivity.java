/*
 * Shows one saved hours entry and lets the user delete it from a menu item. The entry comes from
 * the ORE_ITEM extra on a fresh start, or from the saved state after re-creation. onCreate fills
 * eight bound text views: it reformats the date, and it shows the hours either through a utility
 * conversion or as the raw number, depending on a flag in the account info held by App. Delete
 * asks for confirmation, then deleteOreByID shows a progress dialog and calls the API off the main
 * thread. An HTTP 200 closes the screen and any other result shows an error. The subscription is
 * kept so onDestroy can end it.
 */
package com.welritec.app_dipendenti.activities.Ore;

import android.content.Context;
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
import com.welritec.app_dipendenti.Utils.Utility;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.Ore;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OreDettaglioActivity extends AppCompatActivity {

    //region Binding
    @BindView(R.id.tvDataOre)
    TextView tvDataOre;
    @BindView(R.id.tvClienteOre)
    TextView tvClienteOre;
    @BindView(R.id.tvCommessaOre)
    TextView tvCommessaOre;
    @BindView(R.id.tvMilestoneOre)
    TextView tvMilestoneOre;
    @BindView(R.id.tvFaseOre)
    TextView tvFaseOre;
    @BindView(R.id.tvOreOre)
    TextView tvOreOre;
    @BindView(R.id.tvKmOre)
    TextView tvKmOre;
    @BindView(R.id.tvInterventoOre)
    TextView tvInterventoOre;
    //endregion


    public static String ORE_ITEM_EXTRA = "ORE_ITEM";
    /**
     * Set in onCreate and written back in onSaveInstanceState, so it survives re-creation; every
     * view and the delete call read from it.
     */
    public Ore oreItem;

    private App app;
    private Context ctx;

    private SweetAlertDialog pDialog;

    private APIService mAPIService;

    /**
     * Null until a delete is confirmed, which is why onDestroy checks it.
     */
    private Subscription deleteSubscription;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        Configuration overrideConfiguration = new Configuration();
        overrideConfiguration.locale = App.getLocale(newBase);
        applyOverrideConfiguration(overrideConfiguration);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ore_dettaglio);
        ButterKnife.bind(this);

        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

        app = (App)getApplication();
        ctx = this;

        Bundle extras = getIntent().getExtras();
        // A fresh start reads the intent extras; a re-created screen reads the copy that
        // onSaveInstanceState stored under the same key.
        if (savedInstanceState == null) {
            if (extras != null) {
                oreItem = (Ore) extras.get(ORE_ITEM_EXTRA);
            }
        } else {
            oreItem = (Ore) savedInstanceState.getSerializable(ORE_ITEM_EXTRA);
        }
        setTitle(getResources().getString(R.string.dettaglio_ore));

        // Parses the stored date as year-month-day and shows it as day/month/year; a value that
        // does not parse leaves the field blank.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date date = dateFormat.parse(oreItem.getData());

            SimpleDateFormat newDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            tvDataOre.setText(newDateFormat.format(date));
        } catch (ParseException _e){
            tvDataOre.setText("");
        }

        tvClienteOre.setText(oreItem.getCliente());
        tvCommessaOre.setText(oreItem.getCommessa());
        tvMilestoneOre.setText(oreItem.getMilestone());
        tvFaseOre.setText(oreItem.getFase());
        // A flag of exactly 1 formats the hours with Utility.getStringOreMinutiFromOreCentesimi;
        // any other value prints getOreImputate as a plain number.
        if(app.getDataAccount().getINFO_UTENTE().getCHK_ABILITA_ORE_MINUTI() == 1){
            tvOreOre.setText(Utility.getStringOreMinutiFromOreCentesimi(oreItem.getOreImputate()));
        } else {
            tvOreOre.setText(String.valueOf(oreItem.getOreImputate()));
        }
        tvKmOre.setText(String.valueOf(oreItem.getKm()));
        tvInterventoOre.setText(oreItem.getDescrIntervento());
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stored before the super call, so the item is in the bundle that onCreate restores from.
        savedInstanceState.putSerializable(ORE_ITEM_EXTRA, oreItem);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (deleteSubscription != null) {
            deleteSubscription.unsubscribe();
        }
        // The progress dialog is dismissed here too, so it does not outlive the activity's window.
        pDialog.dismiss();
        super.onDestroy();
    }


    //region ToolbarMenu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.delete) {
            // Nothing is deleted until the user confirms; the confirm listener closes this dialog
            // before starting the call.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.vuoi_eliminare_ore))
                    .setConfirmText(getResources().getString(R.string.elimina))
                    .setCancelText(getResources().getString(R.string.annulla))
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
                            deleteOreByID();
                        }
                    }).show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    //endregion

    public void deleteOreByID(){
        // Prepares the progress dialog before showing it, with a bar color, a waiting title and
        // cancelling turned off, so the user cannot close it while the delete runs.
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        mAPIService = ApiUtils.getAPIService();

        // Deletes by getIdOre with the auth header and current language, on a new thread with
        // results on the main thread. The body type is Void, so only the HTTP code is checked
        // below.
        deleteSubscription = mAPIService.deleteOreWithId(app.getHeaderAuth(), oreItem.getIdOre(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<Void>>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure the progress is hidden and an error message is shown. The
                        // screen stays open.
                        pDialog.dismiss();
                        new SweetAlertDialog(OreDettaglioActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(OreDettaglioActivity.this.getResources().getString(R.string.app_name))
                                .setContentText(OreDettaglioActivity.this.getResources().getString(R.string.errore_eliminazione_ore))
                                .setConfirmText(OreDettaglioActivity.this.getResources().getString(R.string.ok))
                                .show();
                    }

                    @Override
                    public void onNext(final Response<Void> response) {
                        pDialog.dismiss();
                        // Only HTTP 200 counts as deleted and closes the screen; any other code
                        // keeps the screen open and shows the error.
                        if (response.code() == 200) {
                            finish();
                        }
                        else{
                            new SweetAlertDialog(OreDettaglioActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(OreDettaglioActivity.this.getResources().getString(R.string.app_name))
                                    .setContentText(OreDettaglioActivity.this.getResources().getString(R.string.errore_eliminazione_ore))
                                    .setConfirmText(OreDettaglioActivity.this.getResources().getString(R.string.ok))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new  SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                        }
                                    })
                                    .show();
                        }
                    }

                    // Nothing to do here, because onNext and onError already dismiss the progress
                    // dialog.
                    @Override
                    public void onCompleted() {
                    }
                });
    }
}
