/*
 * Shows the bookings of one technical resource for a chosen day and lets the user add or edit
 * them. The resource id, name and start day come from the launching intent or from saved state,
 * and the selected day is kept in sData as a yyyyMMdd string. The timeline, the calendar button
 * and each return from a child screen all update sData or simply call fetchDettaglioRisorseByDate,
 * which queries the server and rebuilds the list. Tapping a row opens the edit screen only for the
 * user's own bookings that are not in progress.
 */
package com.welritec.app_dipendenti.activities.PrenotazioniRisorse;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.UI.datepicker.DatePickerTimeline;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.adapters.RisorsePrenotateAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.RESPONSE_PRENOTAZIONI_RISORSA;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;
import com.tapadoo.alerter.Alerter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.welritec.formmaster.helper.RecyclerItemClickListener;
import me.welritec.formmaster.helper.SimpleDividerItemDecoration;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the current resource and day in public string fields that the menu, the saved state and
 * the server query all read.
 */
public class PrenotazioneRisorsaActivity extends AppCompatActivity {

    @BindView(R.id.time_line_view)
    DatePickerTimeline timeLineView;

    private App app;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.btnCalendar)
    ImageButton btnCalendar;

    @BindView(R.id.tv_risorsa)
    TextView tvRisorsa;

    private APIService mAPIService;
    private SweetAlertDialog pDialog;
    private Subscription subscription;

    public List<RESPONSE_PRENOTAZIONI_RISORSA> risorsaList;
    public SimpleDateFormat sdfServer;

    public RisorsePrenotateAdapter adapter;

    public String sRISORSA_TECNICA_ID, sRISORSA_DATA, sData, sRISORSA_TECNICA_NAME;

    /**
     * Wraps the base context for ViewPump, then forces the app's chosen locale so resources and
     * formats follow it rather than the system setting.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

        Configuration configuration = new Configuration();
        configuration.locale = App.getLocale(newBase);
        applyOverrideConfiguration(configuration);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prenotazione_risorsa);
        ButterKnife.bind(this);
        app = ((App)getApplicationContext());
        setTitle(getResources().getString(R.string.prenotazioni_risorsa));

        // On a fresh start the values come from the intent extras; after recreation they come from
        // the bundle written by onSaveInstanceState, which stores the last selected day under the
        // same key.
        Bundle bundle = getIntent().getExtras();
        if(savedInstanceState == null) {
            if (bundle != null) {

                sRISORSA_TECNICA_ID = bundle.getString("RISORSA_TECNICA_ID");
                sRISORSA_TECNICA_NAME=bundle.getString("RISORSA_TECNICA_NAME");
                sRISORSA_DATA = bundle.getString("RISORSA_DATA");
            }
        }else{
            sRISORSA_TECNICA_ID = savedInstanceState.getString("RISORSA_TECNICA_ID");
            sRISORSA_TECNICA_NAME=savedInstanceState.getString("RISORSA_TECNICA_NAME");
            sRISORSA_DATA = savedInstanceState.getString("RISORSA_DATA");
        }

        tvRisorsa.setText(sRISORSA_TECNICA_NAME);

        Date c = Calendar.getInstance().getTime();

        timeLineView.setOnDateSelectedListener(new DatePickerTimeline.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, int index) {
                // Month arrives zero-based, so month index 0 and day 7 give the suffix "0107" in
                // the yyyyMMdd string the server expects.
                sData =  String.format(Locale.US, "%04d%02d%02d", year, month+1, day);
                fetchDettaglioRisorseByDate();
            }
        });

        // the months in Java Calendar start with zero, so a zero value is January
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        // Date.getYear counts years since 1900, so subtracting 100 and adding 2000 turns it back
        // into the full four-digit year.
        timeLineView.setFirstVisibleDate(c.getYear()-100+2000, c.getMonth(), c.getDate());
        sdfServer = new SimpleDateFormat("yyyyMMdd", Locale.US);
        sData = sRISORSA_DATA;

        // If the passed day is missing or does not parse as yyyyMMdd, the exception is caught and
        // the timeline simply starts at today while sData keeps the raw value.
        try {
            Date date = sdfServer.parse(sData);

            timeLineView.setSelectedDate(date.getYear() -100+2000, date.getMonth(), date.getDate());

        } catch (Exception e) {
            timeLineView.setFirstVisibleDate(c.getYear()-100+2000, c.getMonth(), c.getDate());
        }

        // Loads the list once at startup for whatever day sData holds.
        fetchDettaglioRisorseByDate();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.add_new:

                // Passes the currently selected day, not the one the screen was opened with, so a
                // new booking defaults to the day on view.
                Intent intent = new Intent(PrenotazioneRisorsaActivity.this, NuovaPrenotazioneRisorsaActivity.class);
                intent.putExtra("RISORSA_TECNICA_ID", sRISORSA_TECNICA_ID);
                intent.putExtra("RISORSA_TECNICA_NAME", sRISORSA_TECNICA_NAME);
                intent.putExtra("RISORSA_DATA", sData);

                startActivityForResult(intent, 5548);
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }

    }

    /**
     * Saves sData under the RISORSA_DATA key so that onCreate restores the day the user last
     * picked.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString("RISORSA_TECNICA_ID", sRISORSA_TECNICA_ID);
        savedInstanceState.putString("RISORSA_TECNICA_NAME", sRISORSA_TECNICA_NAME);
        savedInstanceState.putString("RISORSA_DATA", sData);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Only the most recent request is held in subscription, so only that one is cancelled
        // here.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    @OnClick(R.id.btnCalendar)
    public void onViewClicked() {
        // Create a new calendar, initialized to the current date and time
        final Calendar calendar = Calendar.getInstance();

        // The dialog opens on today's date; a chosen day is mirrored onto the timeline before
        // being formatted and reloaded.
        DatePickerDialog datePickerDialog = new DatePickerDialog(PrenotazioneRisorsaActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                timeLineView.setSelectedDate(year, month, dayOfMonth);
                sData =  String.format(Locale.US, "%04d%02d%02d", year, month+1, dayOfMonth);
                fetchDettaglioRisorseByDate();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Reloads for every returning child screen, whatever the request code (5548 for a new booking,
     * 550 for an edit) or result, so the list reflects any change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        fetchDettaglioRisorseByDate();
    }

    /**
     * Shows a blocking progress dialog, requests the bookings for sRISORSA_TECNICA_ID on sData off
     * the main thread, and handles the reply on the main thread.
     */
    public void fetchDettaglioRisorseByDate() {

        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        mAPIService = ApiUtils.getAPIService();
        // Builds a relative path with query parameters identita and dataselezionata.
        String sQuery = String.format("%s?identita=%s&dataselezionata=%s", "prenotazioneRisorse/GetPrenotazioni", sRISORSA_TECNICA_ID, sData);

        subscription = mAPIService.fetchPrenotazioni(sQuery, app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<RESPONSE_PRENOTAZIONI_RISORSA>>>() {

                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(PrenotazioneRisorsaActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(PrenotazioneRisorsaActivity.this.getResources().getString(R.string.app_name))
                                .setContentText(PrenotazioneRisorsaActivity.this.getResources().getString(R.string.no_internet_connection))
                                .setConfirmText(PrenotazioneRisorsaActivity.this.getResources().getString(R.string.ok))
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
                    public void onNext(final Response<List<RESPONSE_PRENOTAZIONI_RISORSA>> response) {

                        // The body may be whatever the response carries; it replaces the list read
                        // later by the row click handler.
                        risorsaList = response.body();
                        pDialog.dismiss();

                        // A fresh adapter is set on every load, while the layout manager and
                        // animator are also reset each time.
                        adapter = new RisorsePrenotateAdapter(PrenotazioneRisorsaActivity.this, risorsaList);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(PrenotazioneRisorsaActivity.this);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(adapter);
                        // Decoration and touch listener stack up if added again, so they are
                        // attached only on the first load; the click handler reads the risorsaList
                        // field, so it always sees the latest list.
                        if (recyclerView.getItemDecorationCount() == 0) {
                        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(PrenotazioneRisorsaActivity.this));
                        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(PrenotazioneRisorsaActivity.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                RESPONSE_PRENOTAZIONI_RISORSA current_size = risorsaList.get(position);

                                // only the user who made the booking may edit it
                                if(app.getDataAccount().getINFO_UTENTE().getUSERNAME().equals(current_size.getUSERNAME()))
                                    editItem(current_size);

                            }

                            @Override
                            public void onLongItemClick(View view, int position) {
                            }
                        }));
                        }

                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Bookings whose status is INCORSO cannot be edited and only raise a red alert.
     */
    public void editItem(RESPONSE_PRENOTAZIONI_RISORSA current_item) {

        if(current_item.getSTATO().equals("INCORSO")) {

            Alerter.create(this)
                    .setTitle(R.string.app_name)
                    .setText(getResources().getString(R.string.errore_risorsa_uso))
                    .setBackgroundColorRes(R.color.red)
                    .setIcon(R.drawable.ic_error_outline_white_24dp)
                    .setIconColorFilter(0) // Optional - Removes white tint
                    .show();
        }else {

            // The booking is handed to the edit screen through the App object rather than intent
            // extras.
            app.setCurrentPrenotazione(current_item);

            Intent intent = new Intent(this, ModificaPrenotazioneRisorsaActivity.class);
            startActivityForResult(intent, 550);

        }
    }

    /**
     * Takes a one-based month, so getMonth(1) returns the first month name of the default locale.
     */
    public String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month-1];
    }

}
