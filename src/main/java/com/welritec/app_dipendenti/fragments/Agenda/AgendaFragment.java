/*
 * Keeps the shown day in the Calendar c and drives the screen from it. fetchAgenda writes the
 * heading and asks the server for that day. On reply it refills the shared appointment list and
 * the set of marked days, then mostraSettimana redraws the week strip. The arrows, taps on the
 * strip and returning child screens all change or reuse c and call fetchAgenda again. fetchAgenda
 * first cancels any request still running, so a superseded reply is dropped.
 */
package com.welritec.app_dipendenti.fragments.Agenda;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.activities.Agenda.AgendaAppuntamentoActivity;
import com.welritec.app_dipendenti.adapters.AgendaDataAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.delegate.NetworkSettings;
import com.welritec.app_dipendenti.models.AgendaAppuntamento;
import com.welritec.app_dipendenti.net.ApiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import me.welritec.formmaster.helper.RecyclerItemClickListener;

import org.apache.commons.lang3.text.WordUtils;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The appointments of one day. A strip of the week's days marks those with appointments; the
 * arrows move by a week. New and tapped appointments open AgendaAppuntamentoActivity, and the day
 * reloads when it returns.
 */
public class AgendaFragment extends Fragment {
    /**
     * New and edited appointments both use this code, and any return with it reloads the day.
     */
    static final int PICK_APPUNTAMENTO_REQUEST = 1199;

    private RecyclerView recyclerView;
    private TextView tvDateTime;
    private LinearLayout weekDays;
    private SweetAlertDialog pDialog;
    private App app;
    /**
     * The shown day. Every use formats it as a date or as yyyyMMdd, so its time of day does not
     * matter.
     */
    private Calendar c;
    /**
     * Locale.US keeps Western digits in request dates and in the keys of giorniConAppuntamenti,
     * whatever the device language.
     */
    private SimpleDateFormat dfServer;
    /**
     * The request in flight. It is cancelled before a new one starts and when the view is
     * destroyed.
     */
    private Subscription subscription;
    /**
     * Given to the adapter once and then only changed in place, so the adapter always shows the
     * current day.
     */
    private final List<AgendaAppuntamento.AppuntGiorno> appuntamenti = new ArrayList<>();
    /**
     * Days of the shown week that have appointments, as yyyyMMdd keys compared with the strip
     * cells.
     */
    private final Set<String> giorniConAppuntamenti = new HashSet<>();

    public static AgendaFragment createFor() {
        return new AgendaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agenda, container, false);
        setHasOptionsMenu(true);
        // The application object carries the auth header and takes the appointment handed to the
        // edit screen.
        app = (App) getActivity().getApplicationContext();
        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        dfServer = new SimpleDateFormat("yyyyMMdd", Locale.US);
        c = Calendar.getInstance();
        tvDateTime = view.findViewById(R.id.tvDateTime);
        weekDays = view.findViewById(R.id.week_days);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayout.VERTICAL));
        recyclerView.setAdapter(new AgendaDataAdapter(getActivity(), appuntamenti));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Ignores positions outside the current list, such as a tap during a reload.
                if (position >= 0 && position < appuntamenti.size()) apriAppuntamento(appuntamenti.get(position));
            }

            @Override
            public void onLongItemClick(View v, int position) {
            }
        }));
        // The arrows move by seven days and keep the weekday, so a Wednesday goes to the Wednesday
        // before or after.
        view.findViewById(R.id.btnPrev).setOnClickListener(v -> cambiaGiorno(-7));
        view.findViewById(R.id.btnNext).setOnClickListener(v -> cambiaGiorno(7));
        fetchAgenda();
        return view;
    }

    private void cambiaGiorno(int giorni) {
        // Calendar.add rolls over months and years, so seven days after the 28th of December is
        // the 4th of January.
        c.add(Calendar.DAY_OF_MONTH, giorni);
        fetchAgenda();
    }

    /**
     * Edit: the screen reads the appointment from App, so it is stored there first.
     */
    private void apriAppuntamento(AgendaAppuntamento.AppuntGiorno item) {
        app.setAppuntGiorno(item);
        Intent i = new Intent(getActivity(), AgendaAppuntamentoActivity.class);
        i.putExtra("ID_AGENDA", item.getID_AGENDA());
        // The shown day goes to the edit screen as a yyyyMMdd string.
        i.putExtra("DT_SELECTED", dfServer.format(c.getTime()));
        i.putExtra("EDIT", true);
        startActivityForResult(i, PICK_APPUNTAMENTO_REQUEST);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_new) {
            Intent i = new Intent(getActivity(), AgendaAppuntamentoActivity.class);
            // ID 0 with EDIT false is passed for a new appointment on the shown day.
            i.putExtra("ID_AGENDA", 0);
            i.putExtra("DT_SELECTED", dfServer.format(c.getTime()));
            i.putExtra("EDIT", false);
            startActivityForResult(i, PICK_APPUNTAMENTO_REQUEST);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saving returns RESULT_OK; deleting just closes the screen, so the day reloads on any return.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_APPUNTAMENTO_REQUEST) {
            fetchAgenda();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops a late reply from touching views that are being destroyed.
        if (subscription != null) subscription.unsubscribe();
        pDialog.dismiss();
        super.onDestroyView();
    }

    public void fetchAgenda() {
        // The weekday and month names follow the device locale, and WordUtils.capitalize gives
        // each word a capital initial.
        tvDateTime.setText(WordUtils.capitalize(new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault()).format(c.getTime())));
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        // The progress dialog cannot be dismissed by the user, so it stays until the request ends.
        pDialog.setCancelable(false);
        pDialog.show();
        // Cancels the previous request, so with quick taps an older reply cannot overwrite a newer
        // day.
        if (subscription != null) subscription.unsubscribe();
        // The day travels as the DATA_SELEZIONATA query parameter in the URL, with the auth header
        // and the current language.
        subscription = ApiUtils.getAPIService().fetchAgendaByDate(String.format("%s?DATA_SELEZIONATA=%s", NetworkSettings.APP_ENDPOINT_AGENDA, dfServer.format(c.getTime())), app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<AgendaAppuntamento>>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is dismissed when the stream completes, not in onNext.
                        pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        avviso(getResources().getString(R.string.no_internet_connection));
                    }

                    @Override
                    public void onNext(Response<AgendaAppuntamento> response) {
                        // Both collections are cleared before the body is read, so a reply without
                        // a body leaves an empty day and an unmarked week.
                        appuntamenti.clear();
                        giorniConAppuntamenti.clear();
                        AgendaAppuntamento agenda = response.body();
                        // A reply without a body, such as an error status, shows a warning and
                        // still redraws the emptied day and week below.
                        if (agenda == null) avviso(getResources().getString(R.string.errore_server));
                        if (agenda != null && agenda.getAppuntGiorno() != null) appuntamenti.addAll(agenda.getAppuntGiorno());
                        if (agenda != null && agenda.getAppuntSettimana() != null) {
                            for (AgendaAppuntamento.AppuntSettimana s : agenda.getAppuntSettimana()) {
                                // "yyyy-MM-dd", with or without a time after it
                                giorniConAppuntamenti.add(s.getDATA_APPUNTAMENTO().substring(0, 10).replace("-", ""));
                            }
                        }
                        // The whole list was replaced, so the adapter is told that all data
                        // changed.
                        recyclerView.getAdapter().notifyDataSetChanged();
                        mostraSettimana();
                    }
                });
    }

    private void avviso(String testo) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getResources().getString(R.string.app_name))
                .setContentText(testo)
                .setConfirmText(getResources().getString(R.string.ok))
                .show();
    }

    /**
     * Monday to Sunday of the shown day's week: the shown day highlighted, days with appointments
     * in bold with a dot; a tap shows that day.
     */
    private void mostraSettimana() {
        weekDays.removeAllViews();
        // Works on a clone so the shown day in c is not moved.
        Calendar d = (Calendar) c.clone();
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (day+5)%7 gives Monday 0 up to Sunday
        // 6. A Sunday therefore steps back six days to its Monday.
        d.add(Calendar.DAY_OF_MONTH, -((d.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        SimpleDateFormat cella = new SimpleDateFormat("EEE\nd", Locale.getDefault());
        // Builds seven cells, with d moving forward one day after each.
        for (int i = 0; i < 7; i++, d.add(Calendar.DAY_OF_MONTH, 1)) {
            final String giorno = dfServer.format(d.getTime());
            boolean segnato = giorniConAppuntamenti.contains(giorno);
            TextView tv = new TextView(getActivity());
            // The blank third line keeps unmarked cells as tall as marked ones.
            tv.setText(cella.format(d.getTime()) + (segnato ? "\n•" : "\n "));
            tv.setGravity(Gravity.CENTER);
            tv.setTypeface(null, segnato ? Typeface.BOLD : Typeface.NORMAL);
            // Compares yyyyMMdd keys, so the time held in c plays no part.
            boolean scelto = giorno.equals(dfServer.format(c.getTime()));
            tv.setTextColor(scelto ? ContextCompat.getColor(getActivity(), R.color.colorPrimary) : Color.WHITE);
            if (scelto) tv.setBackgroundColor(Color.WHITE);
            tv.setTag(giorno);
            tv.setOnClickListener(v -> {
                try {
                    // Parsing a key sets c to midnight of the tapped day.
                    c.setTime(dfServer.parse(giorno));
                } catch (Exception e) {
                    return;
                }
                fetchAgenda();
            });
            // Width 0 with weight 1 splits the strip into seven equal columns.
            weekDays.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
