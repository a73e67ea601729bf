/*
 * Shows the attendance entries of one day for the signed-in operator and lets the user step
 * through days. The Calendar c holds the day; cambiaGiorno moves it and calls fetchPresenze, which
 * posts the day as yyyyMMdd together with the operator id. apriPresenza serves both row taps and
 * the add item, with riga 0 for a new entry, and a RESULT_OK return reloads the list. The
 * week-closing action asks for confirmation, posts the same day and, on status 200, reloads the
 * list and shows the server's message. The list load and the week close each keep their own
 * subscription, and onDestroyView cancels both.
 */
package com.welritec.app_dipendenti.fragments.Presenze;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.activities.Presenze.GestionePresenzaActivity;
import com.welritec.app_dipendenti.adapters.PresenzeDataAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.POST_CLOSE_WEEK;
import com.welritec.app_dipendenti.models.POST_REQUEST_PRESENZA_BY_DATE;
import com.welritec.app_dipendenti.models.RESPONSE_PRESENZA_BY_DATE;
import com.welritec.app_dipendenti.models.ResponseSimpleDataModel;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The attendance entries of one day, with previous and next day. A modifiable entry opens
 * GestionePresenzaActivity to edit or delete it; the menu adds an entry or closes the week.
 */
public class PresenzeFragment extends Fragment {

    /**
     * Request code for GestionePresenzaActivity; only a RESULT_OK return carrying it reloads the
     * list.
     */
    static final int PICK_PRESENZA_REQUEST = 1301;

    private RecyclerView recyclerView;
    private TextView tvDateTime;
    private SweetAlertDialog pDialog;
    private APIService mAPIService;
    private App app;
    /**
     * The day shown; fetchPresenze, apriPresenza and chiudiSettimana all read it, so they always
     * act on the day in the header.
     */
    private Calendar c;
    /**
     * The same yyyyMMdd string goes into the list request, the week-close request and the extra
     * passed to the entry screen.
     */
    private SimpleDateFormat dfServer;
    private SimpleDateFormat df;
    private Subscription presenzeSubscription;
    /**
     * A separate field, so a reload started after the week closes does not overwrite this
     * subscription, and onDestroyView can cancel either one.
     */
    private Subscription chiudiSettimanaSubscription;

    public static PresenzeFragment createFor() {
        return new PresenzeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_presenze, container, false);
        setHasOptionsMenu(true);

        recyclerView = view.findViewById(R.id.recycler_view);
        tvDateTime = view.findViewById(R.id.tvDateTime);
        view.findViewById(R.id.btnPrev).setOnClickListener(v -> cambiaGiorno(-1));
        view.findViewById(R.id.btnNext).setOnClickListener(v -> cambiaGiorno(1));

        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        app = (App) getActivity().getApplicationContext();
        // Locale.US keeps the digits ASCII whatever the device language is; the header format uses
        // the device locale instead.
        dfServer = new SimpleDateFormat("yyyyMMdd", Locale.US);
        df = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault());
        c = Calendar.getInstance();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayout.VERTICAL));

        // A shift of zero shows today and loads its entries; c, the formats and pDialog are
        // assigned above this line.
        cambiaGiorno(0);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (presenzeSubscription != null && !presenzeSubscription.isUnsubscribed()) {
            presenzeSubscription.unsubscribe();
        }
        if (chiudiSettimanaSubscription != null && !chiudiSettimanaSubscription.isUnsubscribed()) {
            chiudiSettimanaSubscription.unsubscribe();
        }
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Adds the given number of days to c, with overflow into month and year, and then refreshes
     * the header and the list.
     */
    private void cambiaGiorno(int giorni) {
        c.add(Calendar.DAY_OF_YEAR, giorni);
        tvDateTime.setText(WordUtils.capitalize(df.format(c.getTime())));
        fetchPresenze();
    }

    /**
     * Shared by both requests; the dialog cannot be cancelled, so it stays until a callback
     * dismisses it.
     */
    private void showProgress() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Shows a warning dialog, the default type for error messages.
     */
    private void showMessage(String message) {
        showMessage(SweetAlertDialog.WARNING_TYPE, message);
    }

    private void showMessage(int type, String message) {
        new SweetAlertDialog(getActivity(), type)
                .setTitleText(getResources().getString(R.string.app_name))
                .setContentText(message)
                .setConfirmText(getResources().getString(R.string.ok))
                .show();
    }

    public void fetchPresenze() {
        showProgress();

        // The request identifies the day and the current operator; the operator id comes from the
        // account held by App.
        POST_REQUEST_PRESENZA_BY_DATE request = new POST_REQUEST_PRESENZA_BY_DATE();
        request.setDT_PRESENZA(dfServer.format(c.getTime()));
        request.setID_OPERATORE(app.getDataAccount().getINFO_UTENTE().getID_OPERATORE());

        mAPIService = ApiUtils.getAPIService();
        presenzeSubscription = mAPIService.postGetPresenzaByDate(app.getHeaderAuth(), request, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<RESPONSE_PRESENZA_BY_DATE>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        showMessage(getResources().getString(R.string.no_internet_connection));
                    }

                    @Override
                    public void onNext(Response<RESPONSE_PRESENZA_BY_DATE> response) {
                        pDialog.dismiss();
                        // The body is treated as an error when it is null, when its status is
                        // anything other than 200, or when its message is null. For example, a
                        // body with status 500 shows errore_server and keeps the old list.
                        if (response.body() == null || response.body().getStatus() != HttpURLConnection.HTTP_OK
                                || response.body().getMessage() == null) {
                            showMessage(getResources().getString(R.string.errore_server));
                            return;
                        }
                        // For this response the body's message field carries the list of entries.
                        recyclerView.setAdapter(new PresenzeDataAdapter(getActivity(), response.body().getMessage(),
                                item -> {
                                    // Only an entry with MODIFICABILE equal to 1 opens; any other
                                    // value ignores the tap.
                                    if (item.getMODIFICABILE() == 1) apriPresenza(item.getK3_RIGA());
                                }));
                    }
                });
    }

    /**
     * K3_RIGA 0 means a new entry for the day shown.
     */
    private void apriPresenza(int k3Riga) {
        // The screen receives the day as a yyyyMMdd string and the riga number; for a new entry
        // the number is 0.
        Intent intent = new Intent(getActivity(), GestionePresenzaActivity.class);
        intent.putExtra(GestionePresenzaActivity.DT_PRESENZA_EXTRA, dfServer.format(c.getTime()));
        intent.putExtra(GestionePresenzaActivity.K3_RIGA_EXTRA, k3Riga);
        startActivityForResult(intent, PICK_PRESENZA_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit leaves the list unchanged.
        if (requestCode == PICK_PRESENZA_REQUEST && resultCode == Activity.RESULT_OK) {
            fetchPresenze();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_presenze, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // add_new opens an empty entry; chiudi_settimana asks for confirmation first.
        switch (item.getItemId()) {
            case R.id.add_new:
                apriPresenza(0);
                return true;
            case R.id.chiudi_settimana:
                // Closing the week is not started directly; it runs only from the confirm button
                // of this dialog.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getResources().getString(R.string.app_name))
                        .setContentText(getResources().getString(R.string.vuoi_chiudere_settimana))
                        .setConfirmText(getResources().getString(R.string.chiudi_settimana))
                        .setCancelText(getResources().getString(R.string.annulla))
                        .setConfirmClickListener(sDialog -> {
                            // The confirmation dialog is dismissed before the progress dialog of
                            // the request is shown.
                            sDialog.dismiss();
                            chiudiSettimana();
                        })
                        .show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the week of the day shown; its entries are no longer modifiable.
     */
    public void chiudiSettimana() {
        showProgress();

        POST_CLOSE_WEEK request = new POST_CLOSE_WEEK();
        request.setID_OPERATORE(app.getDataAccount().getINFO_UTENTE().getID_OPERATORE());
        // The server receives the day shown, not the current date, as the reference day for the
        // week to close.
        request.setDT_CORRENTE(dfServer.format(c.getTime()));

        mAPIService = ApiUtils.getAPIService();
        chiudiSettimanaSubscription = mAPIService.postCloseWeek(app.getHeaderAuth(), request, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseSimpleDataModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        showMessage(getResources().getString(R.string.no_internet_connection));
                    }

                    @Override
                    public void onNext(Response<ResponseSimpleDataModel> response) {
                        pDialog.dismiss();
                        // A null body is reported as a server error, and the list is not reloaded.
                        if (response.body() == null) {
                            showMessage(getResources().getString(R.string.errore_server));
                            return;
                        }
                        // On status 200 the list is reloaded so it reflects the closed week, and
                        // the server's message is shown as a success. Any other status shows that
                        // message as a warning instead.
                        if (response.body().getStatus() == HttpURLConnection.HTTP_OK) {
                            fetchPresenze();
                            showMessage(SweetAlertDialog.SUCCESS_TYPE, response.body().getMessage());
                        } else {
                            showMessage(response.body().getMessage());
                        }
                    }
                });
    }
}
