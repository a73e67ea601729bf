/*
 * Shows a summary of overtime hours: today's date in the header, the pending-hours total, and one
 * row per hour category. onCreateView binds the views, fills the header and calls
 * fetchStraordinari. That method cancels any earlier subscription, loads the summary model with
 * the auth header and language, and on success sets the pending text and rebuilds the rows through
 * setupListView. The menu's add item and taps on a row with hours both start activities for a
 * result, and every result triggers a new fetch, so the totals refresh when the user comes back.
 * onDestroyView cancels the request, dismisses the dialog and unbinds the views.
 */
package com.welritec.app_dipendenti.fragments.Straordinari;

import android.app.Fragment;
import android.content.Context;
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
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.activities.Straordinari.StraordinariElencoActivity;
import com.welritec.app_dipendenti.activities.Straordinari.StraordinariNuovaActivity;
import com.welritec.app_dipendenti.adapters.StraordinariMainAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.StraordinariDataModel;
import com.welritec.app_dipendenti.models.StraordinariListDataModel;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A simple {@link Fragment} subclass that shows the overtime summary.
 */
public class StraordinariFragment extends Fragment {

    /**
     * Request code for the new-entry screen; onActivityResult does not check it, so this code and
     * the 99 used for row taps both lead to a refetch.
     */
    static final int PICK_IN_APPROVAZIONE_NEW_REQUEST = 1199;  // The request code
    private SweetAlertDialog pDialog;
    /**
     * Used only once, together with c, to write today's date into the header.
     */
    private DateFormat df;
    /**
     * Replaced with a new list on each setupListView call, so rows never pile up across fetches.
     */
    private ArrayList<StraordinariListDataModel> listData;
    private Calendar c;
    @BindView(R.id.headerStraord) LinearLayout header;
    @BindView(R.id.tvDateTimeStraord) TextView tvDateTime;
    @BindView(R.id.tvOreInApprovazioneStraord) TextView tvOreInApprovazione;
    private App app;
    private APIService mAPIService;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    Unbinder unbinder;
    private StraordinariMainAdapter straordinariMainAdapter;
    /**
     * Last successful summary from the server; setupListView reads it, so it must be set before
     * that method runs.
     */
    private StraordinariDataModel straordinariDataModel;
    private Subscription subscription;


    public static StraordinariFragment createFor() {
        return new StraordinariFragment();
    }

    /**
     * Both parameters are ignored; this behaves exactly like createFor.
     */
    public static StraordinariFragment newInstance(String param1, String param2) {
        StraordinariFragment fragment = new StraordinariFragment();
        return fragment;
    }

    public StraordinariFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_straordinari, container, false);
        unbinder = ButterKnife.bind(this, view);
        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        app = (App) getActivity().getApplicationContext();
        listData = new ArrayList<>();
        // Full weekday name, day number, full month name and year, in the device locale.
        df = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault());
        c = Calendar.getInstance();
        // capitalize uppercases the first letter of each space-separated word, which matters in
        // locales that write weekday and month names in lowercase.
        tvDateTime.setText(WordUtils.capitalize(df.format(c.getTime())));
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would never be called
        // for this fragment.
        setHasOptionsMenu(true);
        fetchStraordinari();
        return view;
    }

    /**
     * Refetches for any request code and result code, including a cancelled screen, so the summary
     * is always reloaded after a child activity closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        fetchStraordinari();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.add_new) {
            Intent intent = new Intent(getActivity(), StraordinariNuovaActivity.class);
            // The result comes back to onActivityResult, which reloads the totals after a new
            // entry.
            startActivityForResult(intent, PICK_IN_APPROVAZIONE_NEW_REQUEST);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Public so callers can force a reload; it reuses the single progress dialog created in
     * onCreateView.
     */
    public void fetchStraordinari() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();
        mAPIService = ApiUtils.getAPIService();
        // Cancelling the previous request keeps an older, slower response from overwriting a newer
        // one.
        if (subscription != null) subscription.unsubscribe();
        subscription = mAPIService.fetchStraordinari(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<StraordinariDataModel>>() {
                    // Left empty because onNext and onError already dismiss the progress dialog.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the success path, this shows the raw exception message, for
                        // example a network or parsing failure.
                        pDialog.dismiss();
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
                                .setContentText(e.getMessage())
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
                    public void onNext(Response<StraordinariDataModel> response) {
                        pDialog.dismiss();
                        // A null errorBody means Retrofit got a successful status, and the body is
                        // then treated as present and non-null.
                        if (response.errorBody() == null) {
                            straordinariDataModel = response.body();
                            // The "0.00" pattern always prints two decimals: 7.5 hours becomes
                            // "7.50" and 0 becomes "0.00".
                            tvOreInApprovazione.setText(getString(R.string.ore_approvazione_s,
                                    String.valueOf(new DecimalFormat("0.00").format(straordinariDataModel.getORE_INAPPROVAZIONE()))));
                            setupListView();
                        } else {
                            // For an error status the HTTP reason phrase from response.message()
                            // is shown rather than the body.
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getResources().getString(R.string.app_name))
                                    .setContentText(response.message())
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
                    }
                });
    }

    /**
     * Rebuilds the rows from scratch on each fetch. The approved and pending rows always appear,
     * in that order.
     */
    public void setupListView() {
        listData = new ArrayList<>();
        StraordinariListDataModel straordinariModel = new StraordinariListDataModel();
        straordinariModel.setCodice("APPROVATI");
        straordinariModel.setDescrizione(getResources().getString(R.string.approvati));
        straordinariModel.setItemCount(straordinariDataModel.getORE_APPROVATE());
        listData.add(straordinariModel);

        StraordinariListDataModel straordinariModelpprovazione = new StraordinariListDataModel();
        straordinariModelpprovazione.setCodice("IN_APPROVAZIONE");
        straordinariModelpprovazione.setDescrizione(getResources().getString(R.string.in_approvazione));
        straordinariModelpprovazione.setItemCount(straordinariDataModel.getORE_INAPPROVAZIONE());
        listData.add(straordinariModelpprovazione);

        // The awaiting-approval row appears only for a positive total, so the list has two or
        // three rows; a total of 0 hides it.
        if (straordinariDataModel.getORE_DA_APPROVARE() > 0) {
            StraordinariListDataModel straordinariModelDaApprovare = new StraordinariListDataModel();
            straordinariModelDaApprovare.setCodice("DA_APPROVARE");
            straordinariModelDaApprovare.setDescrizione(getResources().getString(R.string.da_approvare));
            straordinariModelDaApprovare.setItemCount(straordinariDataModel.getORE_DA_APPROVARE());
            listData.add(straordinariModelDaApprovare);
        }
        // A new layout manager and adapter are installed on each fetch, replacing the previous
        // ones.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        straordinariMainAdapter = new StraordinariMainAdapter(getActivity(), listData, new StraordinariMainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(StraordinariListDataModel item) {
                // Rows with zero hours show a toast instead of opening the list screen.
                if (item.getItemCount() > 0) {
                    Intent intent = new Intent(getActivity(), StraordinariElencoActivity.class);
                    // The whole row model travels as an extra, so it must be Serializable or
                    // Parcelable for this putExtra call to compile.
                    intent.putExtra("STRAORD_TYPE", item);
                    // The returning result reaches onActivityResult, which refetches, so changes
                    // made on the list screen show up in the totals.
                    startActivityForResult(intent, 99);
                } else {
                    Toast.makeText(getContext(),  getResources().getString(R.string.non_presento_ore_approvare), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // setupListView runs after every fetch; this check stops a new divider being stacked on
        // each refresh.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        }
        recyclerView.setAdapter(straordinariMainAdapter);
        straordinariMainAdapter.notifyDataSetChanged();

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
        // Cancelling before unbind keeps a late onNext from writing to tvOreInApprovazione or
        // recyclerView after they are cleared.
        if (subscription != null) subscription.unsubscribe();
        // pDialog is always created in onCreateView, so it is non-null here; dismissing it keeps
        // the dialog from outliving the view.
        pDialog.dismiss();
        unbinder.unbind();
    }
}
