/*
 * Shows one day's clock records fetched from the server in a list, lets the user step backward and
 * forward a day at a time, and, when the account's flags allow it, starts a new entry either
 * manually or from a scanned QR code. onCreateView sets up the formatters and two calendars, then
 * loads the current day. The prev and next buttons move the shared Calendar c, reload the list and
 * rebuild the options menu, so the add item follows the selected day. Results from launched
 * activities either pass a scanned code to the new-entry screen or reload the day shown. The
 * RxJava subscription and the progress dialog are released in onDestroyView.
 */
package com.welritec.app_dipendenti.fragments.Timbrature;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.GPSTools.GPSLocationGetter;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.Utils.DateTimeUtils;
import com.welritec.app_dipendenti.activities.Timbrature.TimbraturaNuovaActivity;
import com.welritec.app_dipendenti.activities.Timbrature.TimbraturaQRCode;
import com.welritec.app_dipendenti.adapters.TimbratureDataAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.AccountDataModel;
import com.welritec.app_dipendenti.models.TimbratureDataModel;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TimbratureFragment extends Fragment implements GPSLocationGetter.OnLocationGetListener {

    @BindView(R.id.btnPrev)
    ImageButton btnPrev;
    @BindView(R.id.tvDateTime)
    TextView tvDateTime;
    @BindView(R.id.btnNext)
    ImageButton btnNext;
    @BindView(R.id.header)
    LinearLayout header;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    static final int PICK_TIMBRATURA_NEW_REQUEST = 1199;  // The request code
    /**
     * Request code for the new-entry screen. onActivityResult treats every request code other than
     * QR_CODE_READER as a reason to reload, so this result reloads the current day whatever its
     * resultCode.
     */
    static final int PICK_NEW_REQUEST = 1203;  // The request code
    /**
     * Request code for the scanner screen. Its result is handled only when it is RESULT_OK.
     */
    static final int QR_CODE_READER = 1204;  // The request code

    private SweetAlertDialog pDialog;
    private APIService mAPIService;
    private App app;
    private List<TimbratureDataModel> dataModel;

    /**
     * The Calendar the prev and next buttons move. currentDay is a snapshot of it after each move.
     * todayInstance keeps the creation moment and is compared with c to decide whether the
     * selected day is today.
     */
    private Calendar c;
    private Date currentDay;
    private Date toDay;
    private Calendar todayInstance;
    private DateFormat df;
    /**
     * yyyyMMdd in Locale.US, so digits never change with the device locale. It builds the API
     * parameter and also compares days, so two moments on the same calendar day compare equal
     * whatever their time of day.
     */
    private SimpleDateFormat dfServer;
    private DateTimeUtils dateTimeUtils;
    private AccountDataModel user;
    private boolean haveMenuOptions;
    /**
     * Written in onActivityResult just before nuovaTimbraturaIntent(true) reads it.
     */
    private String qrcode;
    Unbinder unbinder;
    private TimbratureDataAdapter adapter;
    private Subscription subscription;


    public TimbratureFragment() {
        // Required empty public constructor
    }


    public static TimbratureFragment createFor() {
        TimbratureFragment timbratureFragment = new TimbratureFragment();
        return timbratureFragment;
    }
    /**
     * Factory method that creates a new instance of this fragment.
     * The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TimbratureFragment.
     */
    public static TimbratureFragment newInstance(String param1, String param2) {
        TimbratureFragment fragment = new TimbratureFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_timbrature, container, false);
        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);

        // Must come before tvDateTime and recyclerView are used below, because the @BindView
        // fields are null until then.
        unbinder = ButterKnife.bind(this, view);

        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        app = (App) getActivity().getApplicationContext();
        dateTimeUtils = new DateTimeUtils();

        dfServer = new SimpleDateFormat("yyyyMMdd", Locale.US);
        df = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault());

        c = Calendar.getInstance();
        todayInstance = Calendar.getInstance();

        currentDay = c.getTime();
        toDay = c.getTime();
        // WordUtils.capitalize upper-cases the first letter of every word, so locales that write
        // weekday and month names in lower case still get a title-cased header.
        tvDateTime.setText(WordUtils.capitalize(df.format(toDay)));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayout.VERTICAL));


        // Starts a location request. onLocationReady ignores the result and onError only logs it.
        new GPSLocationGetter(this.getActivity(), this).updateLocation();

        user = app.getDataAccount();

        if (user.getINFO_UTENTE().getCHK_TIMBR_APP() == 0) {
            haveMenuOptions = false;
        } else {
            haveMenuOptions = true;
        }

        // Initial load for the day the fragment was created.
        fetchTimbrature(dfServer.format(currentDay));

        return view;


    }

    @Override
    public void onError(String error) {
        Log.e("LOCATION", "Error: " + error);
    }

    @Override
    public void onLocationReady(Location location) {

    }

    /**
     * Shows a non-cancelable progress dialog and requests the records for sData, which must
     * already be in dfServer's eight-digit form. The network call runs on a new thread, and its
     * results arrive on the main thread so the views can be touched. The subscription field is
     * overwritten on each call.
     */
    public void fetchTimbrature(String sData) {

        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        //CHIAMATA API
        mAPIService = ApiUtils.getAPIService();
        //ISTANZA CHIAMATA RETROFIT
        Observable<Response<List<TimbratureDataModel>>> call = mAPIService.fetchTimbratureInByDate(String.format("%s?DATA_SELEZIONATA=%s", "Timbrature", sData), app.getHeaderAuth(), AccountUtil.getCurrentLanguage());

        subscription = call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<TimbratureDataModel>>>() {
                    @Override
                    public void onCompleted() {
                        pDialog.dismiss();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, whatever its cause, is reported with the no-connection
                        // message.
                        pDialog.dismiss();
                        SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                        alertDialog.setTitleText(getResources().getString(R.string.app_name))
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
                    public void onNext(Response<List<TimbratureDataModel>> response) {

                        // Retrofit's response.body() is null for an unsuccessful HTTP status, so
                        // dataModel can end up null. nuovaTimbraturaIntent checks for that case.
                        List<TimbratureDataModel> tmp = response.body();
                        dataModel = tmp;

                        // A new adapter is built for every load, replacing the previous day's
                        // list. Item clicks do nothing.
                        adapter = new TimbratureDataAdapter(getActivity(), dataModel, new TimbratureDataAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(TimbratureDataModel item) {

                            }
                        });
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        pDialog.dismiss();


                    }
                });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_timbrature, menu);

        // The QR item appears only when both the QR flag and the app flag equal 1, on any selected
        // day.
        menu.findItem(R.id.leggi_qrcode).setVisible(app.getDataAccount().getINFO_UTENTE().getCHK_TIMBR_QRCODE() == 1 && app.getDataAccount().getINFO_UTENTE().getCHK_TIMBR_APP() == 1 ? true : false);
        // The add item appears only when the app flag is 1 and c falls on the same yyyyMMdd day as
        // todayInstance. For example, after one press of prev the strings differ and the item
        // hides, and one press of next shows it again.
        menu.findItem(R.id.add_new).setVisible(app.getDataAccount().getINFO_UTENTE().getCHK_TIMBR_APP() == 1 && dfServer.format(todayInstance.getTime()).equals(dfServer.format(c.getTime())) ? true : false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.leggi_qrcode:
                Intent intent = new Intent(getActivity(), TimbraturaQRCode.class);
                startActivityForResult(intent, QR_CODE_READER);
                return true;
            case R.id.add_new:
                nuovaTimbraturaIntent(false);
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A QR result with RESULT_OK opens the new-entry screen with the code. A cancelled scan
        // does nothing. Any other request code reloads the day shown.
        if (requestCode == QR_CODE_READER) {

            if (resultCode == Activity.RESULT_OK) {

                // On RESULT_OK the scanner's Intent is expected to be present and to carry
                // EXTRA_QRCODE.
                qrcode = data.getStringExtra("EXTRA_QRCODE");
                Log.d("EXTRA_QRCODE", qrcode);
                nuovaTimbraturaIntent(true);
            }
        } else {
            fetchTimbrature(dfServer.format(currentDay));

        }
    }

    /**
     * Opens the new-entry screen with LAST_VALUE set to the IN_OUT of element 0 of the loaded
     * list. It is an empty string when no list is loaded or the list is empty, so the value
     * depends on the order in which the server returns records.
     */
    private void nuovaTimbraturaIntent(boolean withQRCode) {

        String lastValue = "";

        if (dataModel != null) {
            if (dataModel.size() > 0) {
                lastValue = dataModel.get(0).getIN_OUT();
            }

        }

        Intent intent = new Intent(getActivity(), TimbraturaNuovaActivity.class);
        intent.putExtra("LAST_VALUE", lastValue);

        if (withQRCode) {
            Log.d("EXTRA_QRCODE", qrcode);
            intent.putExtra("QRCODE_VALUE", qrcode);

        }
        // The result returns under PICK_NEW_REQUEST, which takes the reload branch of
        // onActivityResult.
        startActivityForResult(intent, PICK_NEW_REQUEST);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending response from reaching onNext after the views below are unbound.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Dismissing here keeps the dialog's window from outliving the fragment's view.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
        unbinder.unbind();
    }

    @OnClick({R.id.btnNext, R.id.btnPrev})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnNext:

                // Calendar.add carries over month and year limits, so moving forward from the last
                // day of a month lands on the first day of the next.
                c.add(Calendar.DAY_OF_YEAR, 1);
                currentDay = c.getTime();
                // df.format gets the millisecond long here. DateFormat.format(Object) accepts a
                // Number as a time value, so the result matches formatting the Date itself.
                tvDateTime.setText(String.format("%s", WordUtils.capitalize(df.format(currentDay.getTime()))));
                fetchTimbrature(dfServer.format(currentDay));

                if (user.getINFO_UTENTE().getCHK_TIMBR_APP() == 1 && dfServer.format(todayInstance.getTime()).equals(dfServer.format(c.getTime()))) {
                    haveMenuOptions = true;
                } else {
                    haveMenuOptions = false;
                }

                // Makes onCreateOptionsMenu run again, so the add item's visibility follows the
                // new value of c.
                getActivity().invalidateOptionsMenu();

                break;
            case R.id.btnPrev:
                // Mirrors the next branch with a one-day step back.
                c.add(Calendar.DAY_OF_YEAR, -1);
                currentDay = c.getTime();
                tvDateTime.setText(String.format("%s", WordUtils.capitalize(df.format(currentDay.getTime()))));
                fetchTimbrature(dfServer.format(currentDay));

                if (user.getINFO_UTENTE().getCHK_TIMBR_APP() == 1 && dfServer.format(todayInstance.getTime()).equals(dfServer.format(c.getTime()))) {
                    haveMenuOptions = true;
                } else {
                    haveMenuOptions = false;
                }
                getActivity().invalidateOptionsMenu();
                break;
        }
    }
}
