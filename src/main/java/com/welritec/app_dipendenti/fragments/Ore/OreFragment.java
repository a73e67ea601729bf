/*
 * Shows the hours registered on one day, along with the day's registered and clocked totals. The
 * Calendar field c is the single source of the day: cambiaGiorno moves it, updates the header and
 * calls fetchOre. fetchOre sends c formatted as yyyy-MM-dd, sums the returned rows and puts the
 * totals in the header line. The add menu item passes c's date to OreNuovaActivity. Every return
 * from either activity reloads the same day.
 */
package com.welritec.app_dipendenti.fragments.Ore;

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
import com.welritec.app_dipendenti.Utils.Utility;
import com.welritec.app_dipendenti.activities.Ore.OreDettaglioActivity;
import com.welritec.app_dipendenti.activities.Ore.OreNuovaActivity;
import com.welritec.app_dipendenti.adapters.OreDataAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.Ore;
import com.welritec.app_dipendenti.models.OreTotali;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The hours registered on one day, with previous and next day and the day's totals. A row opens
 * OreDettaglioActivity; the menu registers new hours. The day reloads on any return.
 */
public class OreFragment extends Fragment {

    /**
     * Request code shared by the detail screen and the new-hours screen; any result carrying it
     * reloads the day.
     */
    static final int PICK_ORE_REQUEST = 1302;

    private RecyclerView recyclerView;
    private TextView tvDateTime;
    private TextView tvTotaleOre;
    private SweetAlertDialog pDialog;
    private APIService mAPIService;
    private App app;
    /**
     * The day shown. It starts at the current date and time and is changed only through
     * cambiaGiorno.
     */
    private Calendar c;
    /**
     * dfServer formats the day for the request; df formats the header text in the device language.
     */
    private SimpleDateFormat dfServer;
    private SimpleDateFormat df;
    /**
     * Holds only the latest load, which onDestroyView cancels.
     */
    private Subscription subscription;

    public static OreFragment createFor() {
        return new OreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ore, container, false);
        setHasOptionsMenu(true);

        recyclerView = view.findViewById(R.id.recycler_view);
        tvDateTime = view.findViewById(R.id.tvDateTime);
        tvTotaleOre = view.findViewById(R.id.tvTotaleOre);
        // Each button shifts c by one day and reloads.
        view.findViewById(R.id.btnPrev).setOnClickListener(v -> cambiaGiorno(-1));
        view.findViewById(R.id.btnNext).setOnClickListener(v -> cambiaGiorno(1));

        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        app = (App) getActivity().getApplicationContext();
        dfServer = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        df = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault());
        c = Calendar.getInstance();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayout.VERTICAL));

        // A shift of zero shows today and loads it; every field used by cambiaGiorno and fetchOre
        // is assigned above this line.
        cambiaGiorno(0);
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

    /**
     * Calendar.add carries into month and year, so stepping back from the first day of a year
     * gives the last day of the previous year. WordUtils.capitalize upper-cases the first letter
     * of each space-separated word, so both the weekday and the month name start with a capital.
     */
    private void cambiaGiorno(int giorni) {
        c.add(Calendar.DAY_OF_YEAR, giorni);
        tvDateTime.setText(WordUtils.capitalize(df.format(c.getTime())));
        fetchOre();
    }

    /**
     * As the rows show hours: h:mm when the account enables minutes, else two decimals.
     */
    private String formatOre(double ore) {
        // A flag equal to exactly 1 selects the h:mm form; any other value gives the decimal form.
        if (app.getDataAccount().getINFO_UTENTE().getCHK_ABILITA_ORE_MINUTI() == 1) {
            return Utility.getStringOreMinutiFromOreCentesimi(ore);
        }
        // String.format uses the default locale, and the dot is then swapped for a comma. For
        // example, 7.5 becomes "7.50" and then "7,50"; where the locale already writes a comma,
        // the replace does nothing.
        return String.format("%.2f", ore).replace(".", ",");
    }

    public void fetchOre() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        mAPIService = ApiUtils.getAPIService();
        // The request body is a single-entry map whose only key is "data", holding the day as
        // yyyy-MM-dd.
        subscription = mAPIService.getOreByDate(app.getHeaderAuth(), Collections.singletonMap("data", dfServer.format(c.getTime())),
                        AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<OreTotali>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
                                .setContentText(getResources().getString(R.string.no_internet_connection))
                                .setConfirmText(getResources().getString(R.string.ok))
                                .show();
                    }

                    @Override
                    public void onNext(Response<OreTotali> response) {
                        pDialog.dismiss();
                        OreTotali totali = response.body();
                        // A null body leaves the previous header and list unchanged.
                        if (totali == null) return;
                        double registrate = 0;
                        // Registered hours are the sum of getOreImputate over the rows; for
                        // example, rows of 2.5 and 4.25 give 6.75. A null row list gives 0.
                        if (totali.getOre() != null) for (Ore o : totali.getOre()) registrate += o.getOreImputate();
                        // Both totals go through formatOre, so they match the account's
                        // hours/minutes setting.
                        tvTotaleOre.setText(getString(R.string.ore_registrate_timbrate_s, formatOre(registrate),
                                formatOre(totali.getTotaleTimbrate())));
                        // A row tap sends that row to OreDettaglioActivity under the shared
                        // request code.
                        recyclerView.setAdapter(new OreDataAdapter(getActivity(), totali.getOre(), item -> {
                            Intent intent = new Intent(getActivity(), OreDettaglioActivity.class);
                            intent.putExtra(OreDettaglioActivity.ORE_ITEM_EXTRA, item);
                            startActivityForResult(intent, PICK_ORE_REQUEST);
                        }));
                    }
                });
    }

    /**
     * The result code is not checked, so a cancel also triggers a reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the detail closes without a result after a delete
        if (requestCode == PICK_ORE_REQUEST) fetchOre();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_new) {
            Intent intent = new Intent(getActivity(), OreNuovaActivity.class);
            // The new-hours screen receives the day currently shown as a Date, not today's date.
            intent.putExtra(OreNuovaActivity.DATA_EXTRA, c.getTime());
            startActivityForResult(intent, PICK_ORE_REQUEST);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
