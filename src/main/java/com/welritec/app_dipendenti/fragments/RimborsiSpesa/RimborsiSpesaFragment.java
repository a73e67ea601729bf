/*
 * Shows the expense reimbursements for one month: approved and pending counts in a header, plus a
 * list of rows loaded from the API for a server-formatted date. The Calendar c holds the month on
 * screen, and the prev/next arrows move it, update the label and refetch. Menu items open either
 * the new-reimbursement screen or a receipt scanner. A successful scan is forwarded to the
 * new-reimbursement screen with its image path and total, and a return from any other started
 * screen reloads the current month.
 */
package com.welritec.app_dipendenti.fragments.RimborsiSpesa;

import android.app.Activity;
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

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.Utils.DateTimeUtils;
import com.welritec.app_dipendenti.activities.RimborsiSpesa.RimborsiSpesaDettaglioActivity;
import com.welritec.app_dipendenti.activities.RimborsiSpesa.RimborsiSpesaNuovaActivity;
import com.welritec.app_dipendenti.activities.RimborsiSpesa.RimborsiSpesaTextRecognizer;
import com.welritec.app_dipendenti.adapters.RimborsiSpesaDataAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.RimborsiSpesaDataModel;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RimborsiSpesaFragment extends Fragment {
    @BindView(R.id.btnPrev)
    ImageButton btnPrev;
    @BindView(R.id.btnNext)
    ImageButton btnNext;
    @BindView(R.id.tvAprovati)
    TextView tvAprovati;
    @BindView(R.id.tvInApprovazione)
    TextView tvInApprovazione;
    @BindView(R.id.tvCurrentMonth)
    TextView tvCurrentMonth;
    @BindView(R.id.header)
    LinearLayout header;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;

    //Costanti
    static final int PICK_IN_APPROVAZIONE_NEW_REQUEST_RIMBORSO = 1098;
    /**
     * 1098 is the code for the new-reimbursement screen and 2098 for the receipt scanner.
     * onActivityResult singles out the scanner code and treats every other code as a reason to
     * reload.
     */
    static final int PICK_IN_APPROVAZIONE_SCONTRINO_RIMBORSO = 2098;

    private App app;
    private APIService mAPIService;
    private DateTimeUtils dateTimeUtils;
    public DateFormat df;
    private SweetAlertDialog pDialog;
    private Subscription subscription;
    /**
     * Calendar of the month on screen. The arrows move it one month at a time, and it keeps its
     * day-of-month and time of day between moves.
     */
    private Calendar c;
    /**
     * currentDay is the date sent to the server for the month on screen; it starts as the current
     * moment and is replaced after each arrow press.
     */
    private Date currentDay, toDay;
    private RimborsiSpesaDataModel dataModel;

    private RimborsiSpesaDataAdapter adapter;

    /**
     * Server date format of eight digits, year then month then day, fixed to Locale.US so the
     * digits are never localized.
     */
    SimpleDateFormat dfServer;

    public static RimborsiSpesaFragment createFor() {
        return new RimborsiSpesaFragment();
    }

    public static RimborsiSpesaFragment newInstance(String param1, String param2) {
        return new RimborsiSpesaFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rimborsi_spesa, container, false);
        unbinder = ButterKnife.bind(this, view);

        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);

        setHasOptionsMenu(true);

        app = (App) getActivity().getApplicationContext();

        // Full month name and year in the device locale, capitalized word by word for the label.
        df = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        c = Calendar.getInstance();
        tvCurrentMonth.setText(String.format("%s", WordUtils.capitalize(df.format(c.getTime()))));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The layout manager and divider are set once here; later fetches only replace the
        // adapter, so they are not added again.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        dateTimeUtils = new DateTimeUtils();

        // c is obtained again here, and this instance is the one the month arrows move later.
        c = Calendar.getInstance();
        toDay = currentDay = c.getTime();

        dfServer = new SimpleDateFormat("yyyyMMdd", Locale.US);
        fetchRimborsiSpese(dfServer.format(currentDay));

        return view;
    }


    /**
     * Shows a blocking spinner, requests the data for an eight-digit yyyyMMdd date, and on success
     * refills the header counts and the list. Each call replaces subscription, so onDestroyView
     * can cancel only the most recent request.
     */
    public void fetchRimborsiSpese(String sData) {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        mAPIService = ApiUtils.getAPIService();
        // The date goes in the data_selezionata query parameter on a path built here, so eight
        // digits yield "rimborsispese/GetRimborsiByDate?data_selezionata=" followed by those
        // digits.
        subscription = mAPIService.fetchRimborsiSpesaByDate(
                String.format("%s?data_selezionata=%s", "rimborsispese/GetRimborsiByDate", sData),
                app.getHeaderAuth(),
                AccountUtil.getCurrentLanguage()
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<RimborsiSpesaDataModel>>() {
                    @Override
                    public void onCompleted() {
                        // onNext has already dismissed the dialog; this call covers a stream that
                        // completes without emitting an item.
                        pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, including a parse error, is presented as a missing
                        // internet connection; the header and list keep their previous values.
                        pDialog.dismiss();
                        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
                                .setContentText(getResources().getString(R.string.no_internet_connection))
                                .setConfirmText(getResources().getString(R.string.ok))
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                });
                        dialog.show();
                    }

                    @Override
                    public void onNext(Response<RimborsiSpesaDataModel> response) {
                        // dataModel always holds the latest body. The null check returns before
                        // touching the header, so a bodyless response leaves the screen unchanged.
                        dataModel = response.body();

                        // No body (e.g. an HTTP error response): nothing to show
                        if (dataModel == null) {
                            pDialog.dismiss();
                            return;
                        }

                        // The header object's two counts fill the approved and pending labels.
                        tvAprovati.setText(String.valueOf(dataModel.getHeader().getAPPROVATI()));
                        tvInApprovazione.setText(String.valueOf(dataModel.getHeader().getIN_APPROVAZIONE()));

                        // A tapped row opens the detail screen with the row as the "RS_DETTAGLIO"
                        // extra. Its request code, 916, is not the scanner code, so returning from
                        // it reloads the current month.
                        adapter = new RimborsiSpesaDataAdapter(getActivity(), dataModel.getRows(), new RimborsiSpesaDataAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(RimborsiSpesaDataModel.Rows item) {
                                Intent intent = new Intent(getActivity(), RimborsiSpesaDettaglioActivity.class);
                                intent.putExtra("RS_DETTAGLIO", item);
                                startActivityForResult(intent, 916);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        pDialog.dismiss();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Scanner result: on RESULT_OK the image path and total are forwarded to the
        // new-reimbursement screen, with the total defaulting to 0 if absent. A cancelled scan
        // does nothing.
        if (requestCode == PICK_IN_APPROVAZIONE_SCONTRINO_RIMBORSO) {
            if (resultCode == Activity.RESULT_OK) {
                String imagePath = data.getStringExtra("EXTRA_IMAGE_PATH");
                double totale = data.getDoubleExtra("EXTRA_TOTALE_RIMBORSO", 0);
                Intent i = new Intent(getActivity(), RimborsiSpesaNuovaActivity.class);
                i.putExtra("EXTRA_IMAGE_PATH", imagePath);
                i.putExtra("EXTRA_TOTALE_RIMBORSO", totale);
                // Started with the new-request code, so when that screen returns, the else branch
                // reloads the month.
                startActivityForResult(i, PICK_IN_APPROVAZIONE_NEW_REQUEST_RIMBORSO);
            }
        } else {
            getActivity();
            // Any other request code reloads the month on screen whatever the result code, so even
            // a cancelled new request refetches.
            fetchRimborsiSpese(dfServer.format(currentDay));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_rimborsi_spesa, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.add_new:

                Intent intent = new Intent(getActivity(), RimborsiSpesaNuovaActivity.class);

                startActivityForResult(intent, PICK_IN_APPROVAZIONE_NEW_REQUEST_RIMBORSO);

                return true;
            case R.id.scontrino:
                Intent intentScan = new Intent(getActivity(), RimborsiSpesaTextRecognizer.class);
                startActivityForResult(intentScan, PICK_IN_APPROVAZIONE_SCONTRINO_RIMBORSO);
                return true;
            default:

                return super.onOptionsItemSelected(item);
        }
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
        // Cancels a pending request before unbind nulls the bound views, so no callback writes
        // into those cleared fields.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        pDialog.dismiss();
        unbinder.unbind();
    }

    /**
     * Both arrows share one handler. Each moves c by one month, then displays and fetches the
     * value firstDayOfMonth returns for the new position.
     */
    @OnClick({R.id.btnNext, R.id.btnPrev})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnNext:


                // Calendar.add clamps the day when the target month is shorter, so day 31 moved
                // into a 30-day month becomes day 30. The request then uses the firstDayOfMonth
                // result rather than c's own date.
                c.add(Calendar.MONTH, 1);
                Date firstDayOfM = dateTimeUtils.firstDayOfMonth(c.getTime());
                tvCurrentMonth.setText(String.format("%s", WordUtils.capitalize(df.format(firstDayOfM))));
                currentDay = firstDayOfM;
                fetchRimborsiSpese(dfServer.format(currentDay));

                break;
            case R.id.btnPrev:
                c.add(Calendar.MONTH, -1);
                firstDayOfM = dateTimeUtils.firstDayOfMonth(c.getTime());
                tvCurrentMonth.setText(String.format("%s", WordUtils.capitalize(df.format(firstDayOfM))));
                currentDay = firstDayOfM;
                fetchRimborsiSpese(dfServer.format(currentDay));
                break;
        }
    }
}
