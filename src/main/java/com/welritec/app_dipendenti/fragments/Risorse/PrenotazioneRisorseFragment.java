/*
 * Lists the bookable resources of one family for one day and opens the bookings screen for a
 * tapped resource. The families load first; until then famiglie is empty and fetchRisorse does
 * nothing. The family spinner, the day buttons and each return from the bookings screen all lead
 * to fetchRisorse, which reads the spinner position and the Calendar c. Both requests go through
 * call, which shows the progress dialog, turns a null body into an empty list and stores the
 * subscription in the one field that onDestroyView cancels.
 */
package com.welritec.app_dipendenti.fragments.Risorse;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.activities.PrenotazioniRisorse.PrenotazioneRisorsaActivity;
import com.welritec.app_dipendenti.adapters.RisorseDataAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.delegate.NetworkSettings;
import com.welritec.app_dipendenti.models.GenericDataModel;
import com.welritec.app_dipendenti.models.RESPONSE_RISORSA_TECNICA;
import com.welritec.app_dipendenti.net.ApiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import me.welritec.formmaster.helper.RecyclerItemClickListener;
import me.welritec.formmaster.helper.SimpleDividerItemDecoration;

import org.apache.commons.lang3.text.WordUtils;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The bookable resources of one family on one day: a green dot when the resource has no booking
 * that day, orange when it has. A tap opens the resource's bookings of that day.
 */
public class PrenotazioneRisorseFragment extends Fragment {

    private App app;
    private SweetAlertDialog pDialog;
    private Spinner spinnerFamiglie;
    private TextView tvDateTime;
    private RecyclerView recyclerView;
    /**
     * Empty until the family request returns; fetchRisorse does nothing while it stays empty.
     */
    private List<GenericDataModel> famiglie = new ArrayList<>();
    /**
     * Row taps index into this list, so it is replaced in the same step as the adapter that shows
     * it.
     */
    private List<RESPONSE_RISORSA_TECNICA> risorse = new ArrayList<>();
    /** The family shown, as its position in the spinner. */
    private int famiglia = -1;
    /** The day shown; the server takes it as yyyyMMdd. */
    private final Calendar c = Calendar.getInstance();
    private final SimpleDateFormat dfServer = new SimpleDateFormat("yyyyMMdd", Locale.US);
    /**
     * Shared by both requests; a later call overwrites it, so only the newest request is cancelled
     * in onDestroyView.
     */
    private Subscription subscription;

    public static PrenotazioneRisorseFragment createFor() {
        return new PrenotazioneRisorseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_risorse, container, false);
        app = (App) getActivity().getApplicationContext();
        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        spinnerFamiglie = view.findViewById(R.id.spinner_famiglie);
        tvDateTime = view.findViewById(R.id.tvDateTime);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        // The tapped position is read from risorse; the screen receives the resource id, its
        // description and the day as yyyyMMdd.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                RESPONSE_RISORSA_TECNICA risorsa = risorse.get(position);
                Intent intent = new Intent(getActivity(), PrenotazioneRisorsaActivity.class);
                intent.putExtra("RISORSA_TECNICA_ID", risorsa.getID_ENTITA());
                intent.putExtra("RISORSA_TECNICA_NAME", risorsa.getDESCR());
                intent.putExtra("RISORSA_DATA", dfServer.format(c.getTime()));
                // This request code is not checked on return; every result reloads.
                startActivityForResult(intent, 5547);
            }

            @Override
            public void onLongItemClick(View v, int position) {
            }
        }));
        view.findViewById(R.id.btnPrev).setOnClickListener(v -> cambiaGiorno(-1));
        view.findViewById(R.id.btnNext).setOnClickListener(v -> cambiaGiorno(1));
        spinnerFamiglie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Skips the family already loaded, for example the position-0 selection the
                // spinner reports after the families arrive, which fetchRisorse has already
                // loaded, so the same data is not requested twice.
                if (position != famiglia) fetchRisorse();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // At this point famiglie is still empty, so only the header is set and no resource request
        // is sent.
        cambiaGiorno(0);

        // Once the families arrive, the spinner is filled with their descriptions in list order,
        // so a spinner position is also an index into famiglie.
        call(ApiUtils.getAPIService().fetchFamigliePrenotazioniRisorse(app.getHeaderAuth(), AccountUtil.getCurrentLanguage()), list -> {
            famiglie = list;
            List<String> nomi = new ArrayList<>();
            for (GenericDataModel f : famiglie) nomi.add(f.getDESCR());
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, nomi);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerFamiglie.setAdapter(adapter);
            fetchRisorse();
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroyView();
    }

    private void cambiaGiorno(int giorni) {
        // DAY_OF_MONTH carries into month and year just as DAY_OF_YEAR does, so stepping past the
        // end of a month moves to the next month.
        c.add(Calendar.DAY_OF_MONTH, giorni);
        // A new formatter is built on each call, using the device locale; capitalize upper-cases
        // the first letter of each word.
        tvDateTime.setText(WordUtils.capitalize(new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault()).format(c.getTime())));
        fetchRisorse();
    }

    /** Loads the resources of the selected family for the day shown. */
    public void fetchRisorse() {
        if (famiglie.isEmpty()) return;
        // Math.max turns a spinner position of -1, meaning nothing selected, into the first
        // family. The value is stored so the spinner listener can skip a re-selection of it.
        famiglia = Math.max(spinnerFamiglie.getSelectedItemPosition(), 0);
        // The family's CODICE and the yyyyMMdd day are appended as query parameters to the
        // resources endpoint, giving endpoint?idfamiglia=…&dataselezionata=….
        String url = String.format("%s?idfamiglia=%s&dataselezionata=%s", NetworkSettings.APP_ENDPOINT_RISORSE_TECNICHE,
                famiglie.get(famiglia).getCODICE(), dfServer.format(c.getTime()));
        call(ApiUtils.getAPIService().fetchRisorseByFamigliaDate(url, app.getHeaderAuth(), AccountUtil.getCurrentLanguage()), list -> {
            risorse = list;
            recyclerView.setAdapter(new RisorseDataAdapter(getActivity(), risorse));
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bookings made or deleted there change the dots.
        fetchRisorse();
    }

    /**
     * Shows the progress dialog, runs the request on the io scheduler and passes the list to
     * onList on the main thread. The dialog is dismissed in onCompleted or onError, and not when
     * the list arrives.
     */
    private <T> void call(Observable<Response<List<T>>> call, final Action1<List<T>> onList) {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();
        subscription = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<T>>>() {
                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.app_name))
                                .setContentText(getString(R.string.no_internet_connection))
                                .setConfirmText(getString(R.string.ok))
                                .show();
                    }

                    @Override
                    public void onNext(Response<List<T>> response) {
                        // A null body, such as an unsuccessful response, reaches onList as an
                        // empty list; for resources that clears the list shown.
                        onList.call(response.body() != null ? response.body() : new ArrayList<T>());
                    }
                });
    }
}
