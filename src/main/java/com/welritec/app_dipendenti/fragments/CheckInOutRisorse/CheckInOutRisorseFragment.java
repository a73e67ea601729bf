/*
 * Lists the user's resource bookings for a chosen day and family, and sends check-ins, check-outs
 * and immediate-use bookings. onCreateView shows today's label and loads the families; their
 * callback puts an "all" entry first, fills the spinner and then fetches the bookings. The day
 * buttons move c and fetch again, and the spinner fetches only when its position differs from
 * famiglia. List requests go through call and changes through invia. Both share pDialog and one
 * CompositeSubscription that onDestroyView clears, and a successful change reloads the day.
 */
package com.welritec.app_dipendenti.fragments.CheckInOutRisorse;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.adapters.CheckInRisorseDataAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.delegate.NetworkSettings;
import com.welritec.app_dipendenti.models.GenericDataModel;
import com.welritec.app_dipendenti.models.POST_CHECKIN_RISORSA;
import com.welritec.app_dipendenti.models.POST_NUOVA_PRENOTAZIONE;
import com.welritec.app_dipendenti.models.RESPONSE_CHECKIN_RISORSE;
import com.welritec.app_dipendenti.models.RESPONSE_GENERIC;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * My resource bookings of one day with their check-in/out state. A tap checks in a booking not
 * started yet (STATO_CHECK 0) or checks out one in use (1), asking the km when the resource wants
 * them (CHIEDI_KM). The add menu takes a resource at once: a new booking from now to the end of
 * the day, checked in on the spot.
 */
public class CheckInOutRisorseFragment extends Fragment {

    private App app;
    private SweetAlertDialog pDialog;
    private Spinner spinnerFamiglie;
    private TextView tvDateTime;
    private RecyclerView recyclerView;
    /** The families, after the "all resources" entry at position 0 (code ""). */
    private final List<GenericDataModel> famiglie = new ArrayList<>();
    /**
     * Replaced on each fetch and wrapped in a new adapter; the click handler reads from it by
     * position.
     */
    private List<RESPONSE_CHECKIN_RISORSE> prenotazioni = new ArrayList<>();
    /**
     * Spinner position used by the last fetch; -1 until the first fetch, after which it is at
     * least 0.
     */
    private int famiglia = -1;
    /**
     * Day on display, moved by cambiaGiorno; it starts at the moment of creation.
     */
    private final Calendar c = Calendar.getInstance();
    /**
     * Day format the server expects in dataselezionata.
     */
    private final SimpleDateFormat dfServer = new SimpleDateFormat("yyyyMMdd", Locale.US);
    /**
     * Holds every request so onDestroyView can drop them all at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public static CheckInOutRisorseFragment createFor() {
        return new CheckInOutRisorseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_risorse, container, false);
        setHasOptionsMenu(true);
        app = (App) getActivity().getApplicationContext();
        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        spinnerFamiglie = view.findViewById(R.id.spinner_famiglie);
        tvDateTime = view.findViewById(R.id.tvDateTime);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes prenotazioni, which matches the adapter set in
                // fetchPrenotazioni.
                checkInOut(prenotazioni.get(position));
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
                // After setAdapter, fetchPrenotazioni sets famiglia to 0, so an initial selection
                // report of position 0 matches and does not fetch twice.
                if (position != famiglia) fetchPrenotazioni();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // With 0 this only writes the label; the first fetch waits for the families callback.
        cambiaGiorno(0);

        // The callback gets an empty list when the body is null, leaving only the "all" entry.
        call(ApiUtils.getAPIService().fetchFamiglieRisorseCheckin(app.getHeaderAuth(), AccountUtil.getCurrentLanguage()), list -> {
            GenericDataModel tutte = new GenericDataModel();
            tutte.setCODICE("");
            tutte.setDESCR(getString(R.string.tutte_le_risorse));
            famiglie.clear();
            famiglie.add(tutte);
            famiglie.addAll(list);
            List<String> nomi = new ArrayList<>();
            for (GenericDataModel f : famiglie) nomi.add(f.getDESCR());
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, nomi);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerFamiglie.setAdapter(adapter);
            fetchPrenotazioni();
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        subscriptions.clear();
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroyView();
    }

    private void cambiaGiorno(int giorni) {
        // Calendar.add carries over month and year, so +1 on a month's last day gives the first
        // day of the next month.
        c.add(Calendar.DAY_OF_MONTH, giorni);
        // The day and month names follow the device locale; WordUtils capitalises each word.
        tvDateTime.setText(WordUtils.capitalize(new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault()).format(c.getTime())));
        if (giorni != 0) fetchPrenotazioni();
    }

    private String codiceFamiglia() {
        // Before the families arrive this is "" (all resources). Afterwards famiglia indexes
        // famiglie, which is valid because the spinner is built from that same list.
        return famiglie.isEmpty() ? "" : famiglie.get(famiglia).getCODICE();
    }

    public void fetchPrenotazioni() {
        // getSelectedItemPosition is -1 when nothing is selected, for example before the adapter
        // is set, so it is clamped to 0.
        famiglia = Math.max(spinnerFamiglie.getSelectedItemPosition(), 0);
        // For "all" the family parameter is empty: the endpoint, then
        // "?idfamiglia=&dataselezionata=" and the day of c.
        String url = String.format("%s?idfamiglia=%s&dataselezionata=%s", NetworkSettings.APP_ENDPOINT_CHECKIN_RISORSE, codiceFamiglia(), dfServer.format(c.getTime()));
        call(ApiUtils.getAPIService().fetchCheckInRisorseByDate(url, app.getHeaderAuth(), AccountUtil.getCurrentLanguage()), list -> {
            prenotazioni = list;
            recyclerView.setAdapter(new CheckInRisorseDataAdapter(getActivity(), prenotazioni));
        });
    }

    /**
     * Creates a text field with the given hint and input type and appends it to box.
     */
    private EditText campo(LinearLayout box, int hint, int inputType) {
        EditText et = new EditText(getActivity());
        et.setHint(hint);
        et.setInputType(inputType);
        box.addView(et);
        return et;
    }

    private void checkInOut(final RESPONSE_CHECKIN_RISORSE item) {
        // Only STATO_CHECK 0 and 1 can be acted on; any higher state is ignored without a message.
        if (item.getSTATO_CHECK() > 1) return;
        final String action = item.getSTATO_CHECK() == 0 ? "CHECKIN" : "CHECKOUT";
        LinearLayout box = new LinearLayout(getActivity());
        final EditText etKm = campo(box, R.string.km, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The plain hint set by campo is replaced by km_f formatted with the previous km.
        etKm.setHint(getString(R.string.km_f, item.getKM_PRECEDENTI()));
        new AlertDialog.Builder(getActivity())
                .setTitle(item.getSTATO_CHECK() == 0 ? R.string.check_in_title : R.string.check_out_title)
                .setMessage(item.getSOGGETTO() + "\n" + item.getENTITA())
                .setView(item.getCHIEDI_KM() != 0 ? box : null)
                .setNegativeButton(R.string.annulla, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // A decimal comma is read as a point; a lone separator gives no km.
                    String km = etKm.getText().toString().trim().replace(",", ".");
                    if (item.getCHIEDI_KM() != 0 && (km.isEmpty() || km.equals("."))) {
                        avviso(getString(R.string.dati_mancanti));
                        return;
                    }
                    POST_CHECKIN_RISORSA post = new POST_CHECKIN_RISORSA();
                    post.setID_AGENDA_RT(item.getID_AGENDA_RT());
                    post.setACTION_TYPE(action);
                    // For example, "12,5" becomes "12.5" and is sent as 12.5; an empty field sends
                    // 0.
                    post.setKM(km.isEmpty() ? 0 : Double.parseDouble(km));
                    invia(ApiUtils.getAPIService().postCheckinRisorsa(app.getHeaderAuth(), post, AccountUtil.getCurrentLanguage()));
                })
                .show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add, menu);
        // Reuses the shared add menu and renames its item.
        menu.findItem(R.id.add_new).setTitle(R.string.usa_risorsa_ora);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.add_new) return super.onOptionsItemSelected(item);
        // The resources of the chosen family, as they stand today.
        String url = String.format("%s?idfamiglia=%s&dataselezionata=%s", NetworkSettings.APP_ENDPOINT_RISORSE_TECNICHE, codiceFamiglia(), dfServer.format(Calendar.getInstance().getTime()));
        call(ApiUtils.getAPIService().fetchRisorseByFamigliaDate(url, app.getHeaderAuth(), AccountUtil.getCurrentLanguage()), list -> {
            // The names keep the list's order, so the tapped index maps straight back to the
            // resource.
            String[] nomi = new String[list.size()];
            for (int i = 0; i < nomi.length; i++) nomi[i] = list.get(i).getDESCR();
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.usa_risorsa_ora)
                    .setItems(nomi, (dialog, which) -> usaRisorsa(list.get(which)))
                    .show();
        });
        return true;
    }

    private void usaRisorsa(final RESPONSE_RISORSA_TECNICA risorsa) {
        LinearLayout box = new LinearLayout(getActivity());
        box.setOrientation(LinearLayout.VERTICAL);
        // The reason is required; the km are optional.
        final EditText etMotivo = campo(box, R.string.motivo, InputType.TYPE_CLASS_TEXT);
        // Digits only here, so Integer.parseInt gets whole numbers, unlike the decimal km at
        // check-in and check-out.
        final EditText etKm = campo(box, R.string.km, InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(getActivity())
                .setTitle(risorsa.getDESCR())
                .setView(box)
                .setNegativeButton(R.string.annulla, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (etMotivo.getText().toString().trim().isEmpty()) {
                        avviso(getString(R.string.motivo_obbligatorio));
                        return;
                    }
                    // The booking ends today at 23:59, with seconds and milliseconds left as they
                    // are now.
                    Calendar fine = Calendar.getInstance();
                    fine.set(Calendar.HOUR_OF_DAY, 23);
                    fine.set(Calendar.MINUTE, 59);
                    POST_NUOVA_PRENOTAZIONE post = new POST_NUOVA_PRENOTAZIONE();
                    post.setID_ENTITA(risorsa.getID_ENTITA());
                    post.setUSERNAME(app.getDataAccount().getINFO_UTENTE().getUSERNAME());
                    post.setMOTIVO(etMotivo.getText().toString());
                    post.setNOTE("");
                    post.setSTARTIME(Calendar.getInstance().getTime());
                    post.setENDTIME(fine.getTime());
                    post.setAUTO_CHECKIN(1);
                    // An empty field sends 0 km.
                    post.setKM(etKm.getText().toString().isEmpty() ? 0 : Integer.parseInt(etKm.getText().toString()));
                    invia(ApiUtils.getAPIService().postCheckInNuovaPrenotazione(app.getHeaderAuth(), post, AccountUtil.getCurrentLanguage()));
                })
                .show();
    }

    /** Sends a check-in change; a refusal shows the server's message, success reloads the day. */
    private void invia(Observable<Response<RESPONSE_GENERIC>> call) {
        // The dialog is dismissed in onNext or onError; onCompleted has nothing to do.
        pDialog.show();
        subscriptions.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<RESPONSE_GENERIC>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        avviso(getString(R.string.no_internet_connection));
                    }

                    @Override
                    public void onNext(Response<RESPONSE_GENERIC> response) {
                        pDialog.dismiss();
                        // Success is status 200 inside the body, and it reloads the current day
                        // and family.
                        if (response.body() != null && response.body().getStatus() == 200) {
                            fetchPrenotazioni();
                        } else {
                            // Without a body, the HTTP reason phrase is shown.
                            avviso(response.body() != null ? response.body().getMessage() : response.message());
                        }
                    }
                }));
    }

    private void avviso(String testo) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.app_name))
                .setContentText(testo)
                .setConfirmText(getString(R.string.ok))
                .show();
    }

    /**
     * Loads a list and hands it to onList on the main thread. The dialog closes in onCompleted or
     * onError, so it is still showing while onList runs.
     */
    private <T> void call(Observable<Response<List<T>>> call, final Action1<List<T>> onList) {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();
        subscriptions.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<T>>>() {
                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        avviso(getString(R.string.no_internet_connection));
                    }

                    @Override
                    public void onNext(Response<List<T>> response) {
                        // A null body becomes an empty list, so callbacks never receive null.
                        onList.call(response.body() != null ? response.body() : new ArrayList<T>());
                    }
                }));
    }
}
