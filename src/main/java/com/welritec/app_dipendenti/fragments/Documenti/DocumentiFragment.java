/*
 * Lists documents fetched from the API and lets the user narrow them by month, year, status and
 * type through a popup filter dialog. onCreateView builds a filter that includes everything,
 * starts two asynchronous requests (document types and documents) and prepares the list. The
 * dialog edits the fragment's own filter object in place and hands it back through callbackValue,
 * which fetches the list again; returning from an activity result also fetches it again. Both
 * requests run on a new thread and deliver their results on the main thread. onDestroyView cancels
 * them before the views are unbound.
 */
package com.welritec.app_dipendenti.fragments.Documenti;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.Button;
import android.widget.Spinner;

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
import com.welritec.app_dipendenti.activities.Documenti.DocumentiViewerActivity;
import com.welritec.app_dipendenti.adapters.DocumentiDataAdapter;
import com.welritec.app_dipendenti.adapters.SpinnerNumericAdapter;
import com.welritec.app_dipendenti.adapters.SpinnerStringAdapter;
import com.welritec.app_dipendenti.adapters.SpinnerTipologieDocumentiAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.interfaces.CallBackDialog;
import com.welritec.app_dipendenti.models.POST_FILTRO_DOCUMENTI;
import com.welritec.app_dipendenti.models.RESPONSE_DOCUMENTI;
import com.welritec.app_dipendenti.models.RESPONSE_DOCUMENTI_TIPOLOGIE;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DocumentiFragment#createFor} factory method to
 * create an instance of this fragment.
 */
public class DocumentiFragment extends Fragment  implements GPSLocationGetter.OnLocationGetListener, CallBackDialog {


    static final int PICK_NEW_REQUEST = 1203;

    /**
     * Last document list received; replaced on each response.
     */
    public List<RESPONSE_DOCUMENTI> responseDocumentis;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    public DocumentiDataAdapter adapter;
    /**
     * Document types from the server; stays null until that request delivers.
     */
    public List<RESPONSE_DOCUMENTI_TIPOLOGIE> responseDocumentiTipologieList;
    public CustomFilterDialog filterDialog;
    private APIService mAPIService;
    private App app;
    /**
     * Starts as month 0, year 0 and "$ALL$" for status and type, which match the first, no-filter
     * entry of each dialog spinner. The dialog receives this same instance and writes its
     * selections into it.
     */
    private POST_FILTRO_DOCUMENTI filtroDocumenti;
    Unbinder unbinder;
    private SweetAlertDialog pDialog;
    /**
     * Held so onDestroyView can cancel the request if it is still running.
     */
    private Subscription documentiSubscription;
    private Subscription tipologieSubscription;

    public DocumentiFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment DocumentiFragment.
     */
    public static DocumentiFragment createFor() {
        DocumentiFragment fragment = new DocumentiFragment();
        return fragment;
    }

    public static DocumentiFragment newInstance(String param1, String param2) {
        DocumentiFragment fragment = new DocumentiFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_documenti, container, false);
        // Binds the @BindView fields to the inflated layout; recyclerView can be used only after
        // this, and the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        // Needed so that onCreateOptionsMenu runs and the filter item appears.
        setHasOptionsMenu(true);
        // The progress dialog must exist before fetchDocumenti, which shows it, and before
        // onDestroyView, which checks it.
        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        // The application object supplies the auth header for both requests, so it is read before
        // either fetch starts.
        app = (App)getActivity().getApplicationContext();
        filtroDocumenti = new POST_FILTRO_DOCUMENTI();
        filtroDocumenti.setMese(0);
        filtroDocumenti.setAnno(0);
        filtroDocumenti.setStato("$ALL$");
        filtroDocumenti.setTipologia("$ALL$");
        // The dialog object is created once and reused; each showDialog builds a new Dialog window
        // for it.
        this.filterDialog = new CustomFilterDialog();
        this.filterDialog.setCallBackDialog(this);
        // Both requests start here and may finish in either order; documents fill the list, while
        // the types only allow the filter dialog to open.
        this.fetchTipologieAllegati();
        this.fetchDocumenti();
        // Setting the layout manager after starting the fetches works because their results are
        // posted to the main thread and arrive after this method returns.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filtro_documenti, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.btn_filtra_doc:
                // Passes the current filter object itself, and the dialog edits that same
                // instance. The dialog needs the document types, so it opens only once they are in.
                if (responseDocumentiTipologieList != null)
                    filterDialog.showDialog(getActivity(), filtroDocumenti,responseDocumentiTipologieList);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void callbackValue(POST_FILTRO_DOCUMENTI values) {
        // Every dialog button calls this with the object the fragment already holds, then the list
        // is fetched again, so even cancelling sends a new request.
        this.filtroDocumenti = values;
        this.fetchDocumenti();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Context context = getActivity();
        // Fetches the list again for every request code and result code.
        fetchDocumenti();
    }

    /**
     * Inner class of the fragment: it uses the fragment's getActivity and getResources, and its
     * buttons call the fragment's callbackValue directly. Its fields are bound again by
     * ButterKnife each time showDialog runs.
     */
    public class CustomFilterDialog {

        @BindView(R.id.spnMese)
        Spinner spnMese;
        @BindView(R.id.spnAnno)
        Spinner spnAnno;
        @BindView(R.id.spnStatoDocumento)
        Spinner spnStatoDocumento;
        @BindView(R.id.spnTipologia)
        Spinner spnTipologia;
        @BindView(R.id.btnConfermaFiltri)
        Button btnConfermaFiltri;
        @BindView(R.id.btnAnnullaFiltri)
        Button btnAnnullaFiltri;
        @BindView(R.id.btnPulisciFiltri)
        Button btnPulisciFiltri;
        /**
         * Replaced on each showDialog; every button dismisses it.
         */
        public Dialog dialog;
        /**
         * The same instance the fragment passed in, so the setters in onViewClicked change the
         * fragment's filter directly.
         */
        public POST_FILTRO_DOCUMENTI postFiltroDocumenti;
        public CallBackDialog callBackDialog;
        public SpinnerNumericAdapter yearsAdapter;
        public SpinnerNumericAdapter monthAdapter;
        public SpinnerStringAdapter statiAdapter;
        public SpinnerTipologieDocumentiAdapter tipologieDocumentiAdapter;
        /**
         * Rebuilt on each showDialog. onViewClicked indexes these lists with the spinner
         * positions, so each list must stay in the same order as its adapter.
         */
        public List<SpinnerItem> years;
        public List<SpinnerItem> months;
        public List<SpinnerItemString> status;
        /**
         * The fragment's type list as passed in; it is both the adapter's data and the source of
         * the chosen code.
         */
        public List<RESPONSE_DOCUMENTI_TIPOLOGIE> tipologies;


        public CallBackDialog getCallBackDialog() {
            return callBackDialog;
        }

        public void setCallBackDialog(CallBackDialog callBackDialog) {
            this.callBackDialog = callBackDialog;
        }

        /**
         * The type list must be non-null; the options menu only calls this once it has arrived.
         */
        public void showDialog(Activity activity, POST_FILTRO_DOCUMENTI _filtro, List<RESPONSE_DOCUMENTI_TIPOLOGIE> _tipologie) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.activity_filtra_documenti);
            // Must follow setContentView, because binding looks up the spinners and buttons in the
            // dialog's content.
            ButterKnife.bind(this, dialog);
            this.postFiltroDocumenti =_filtro;
            this.tipologies = _tipologie;
            dialog.show();

            // Built again on each opening, so the year range follows the current date at the
            // moment the dialog opens.
            months = Months();
            years = Years();
            status = Status();
            yearsAdapter = new SpinnerNumericAdapter(getActivity(), R.layout.spinner_item, years);
            monthAdapter = new SpinnerNumericAdapter(getActivity(), R.layout.spinner_item, months);
            statiAdapter = new SpinnerStringAdapter(getActivity(), R.layout.spinner_item, status);
            tipologieDocumentiAdapter = new SpinnerTipologieDocumentiAdapter(getActivity(), R.layout.spinner_item, tipologies);

            spnAnno.setAdapter(yearsAdapter);
            spnMese.setAdapter(monthAdapter);
            spnStatoDocumento.setAdapter(statiAdapter);
            spnTipologia.setAdapter(tipologieDocumentiAdapter);

            // Preselects each spinner from the current filter. With the initial filter (year 0,
            // month 0) the year and month spinners land on position 0, the "-" entry; a stored
            // month of 3 gives position 3, because each month key equals its index.
            spnAnno.setSelection(this.getYearItemPosition(this.postFiltroDocumenti.getAnno()));
            spnMese.setSelection(this.getMonthItemPosition(this.postFiltroDocumenti.getMese()));
            spnStatoDocumento.setSelection(this.getStatiItemPosition(this.postFiltroDocumenti.getStato()));
            spnTipologia.setSelection(this.getTipologieItemPosition(this.postFiltroDocumenti.getTipologia()));
        }

        /**
         * Falls back to position 0, the first type in the server's list, when no entry passes the
         * check.
         */
        private int getTipologieItemPosition(String id) {
            for (int i = 0; i < tipologieDocumentiAdapter.getCount(); i++) {
                if (tipologieDocumentiAdapter.getItem(i).getCODICE() == id) {
                    return i;
                }
            }

            return 0;
        }

        /**
         * Falls back to 0, the "$ALL$" entry, when the loop finds no match.
         */
        private int getStatiItemPosition(String id) {
            for (int i = 0; i < statiAdapter.getCount(); i++) {
                if (statiAdapter.getItem(i).getKey() == id) {
                    return i;
                }
            }

            return 0;
        }
        /**
         * Year keys are 0 plus the last three years, so a stored year outside that range gives 0,
         * the "-" entry.
         */
        private int getYearItemPosition(int id)
        {
            for(int i = 0; i < yearsAdapter.getCount(); i++)
            {
                if(yearsAdapter.getItem(i).getKey() == id)
                {
                    return i;
                }
            }

            return 0;
        }
        private int getMonthItemPosition(int id)
        {
            for(int i = 0; i < monthAdapter.getCount(); i++)
            {
                if(monthAdapter.getItem(i).getKey() == id)
                {
                    return i;
                }
            }

            return 0;
        }



        /**
         * Each branch hands the filter to the fragment and closes the dialog.
         */
        @OnClick({R.id.btnConfermaFiltri, R.id.btnAnnullaFiltri, R.id.btnPulisciFiltri})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.btnConfermaFiltri:
                    // Positions index the lists the adapters were built from: tipologies, status,
                    // months and years.
                    int idTipologia = spnTipologia.getSelectedItemPosition();
                    int idStato = spnStatoDocumento.getSelectedItemPosition();
                    int idMese = spnMese.getSelectedItemPosition();
                    int idAnno = spnAnno.getSelectedItemPosition();

                    postFiltroDocumenti.setAnno(years.get(idAnno).getKey());
                    postFiltroDocumenti.setMese(months.get(idMese).getKey());
                    postFiltroDocumenti.setTipologia(tipologies.get(idTipologia).getCODICE());
                    // Status keys are already strings, so String.valueOf leaves them as they are,
                    // e.g. "1" for the second status entry.
                    postFiltroDocumenti.setStato(String.valueOf(status.get(idStato).getKey()));
                    callbackValue(postFiltroDocumenti);
                    dialog.dismiss();
                    break;
                case R.id.btnAnnullaFiltri:
                    // Cancel leaves the filter unchanged, but the callback still fetches the
                    // documents again.
                    callbackValue(postFiltroDocumenti);
                    dialog.dismiss();
                    break;
                case R.id.btnPulisciFiltri:
                    // Resets every filter value to the first entry of its list: year 0, month 0,
                    // status "$ALL$", and the code of whichever type the server listed first.
                    postFiltroDocumenti.setAnno(years.get(0).getKey());
                    postFiltroDocumenti.setMese(months.get(0).getKey());
                    postFiltroDocumenti.setTipologia(tipologies.get(0).getCODICE());
                    postFiltroDocumenti.setStato(String.valueOf(status.get(0).getKey()));
                    callbackValue(postFiltroDocumenti);
                    dialog.dismiss();
                    break;
            }
        }

        /**
         * Entry with a numeric key, used by the month and year spinners; the key goes into the
         * filter and Value is the text the spinner shows.
         */
        public class SpinnerItem {
            private int key;
            private String Value;

            public int getKey() {
                return key;
            }

            public void setKey(int key) {
                this.key = key;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String value) {
                Value = value;
            }
        }
        /**
         * Entry with a string key, used by the status spinner.
         */
        public class SpinnerItemString {
            private String key;
            private String Value;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String value) {
                Value = value;
            }
        }

        /**
         * Fixed status choices: "$ALL$" for no filter, then "1" and "2"; their labels come from
         * string resources.
         */
        public List<SpinnerItemString> Status() {
            List<SpinnerItemString> list = new ArrayList<SpinnerItemString>();

            SpinnerItemString item = new SpinnerItemString();
            item.setKey("$ALL$");
            item.setValue(getResources().getString(R.string.tutti));
            list.add(item);

            item = new SpinnerItemString();
            item.setKey("1");
            item.setValue(getResources().getString(R.string.da_visualizzare));
            list.add(item);

            item = new SpinnerItemString();
            item.setKey("2");
            item.setValue(getResources().getString(R.string.visualizzati));
            list.add(item);

            return list;
        }

        /**
         * For a current year Y the list is 0 shown as "-", then Y-2, Y-1 and Y: four entries in
         * all.
         */
        public List<SpinnerItem> Years() {
            List<SpinnerItem> list = new ArrayList<SpinnerItem>();
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);

            //Anno vuoto
            SpinnerItem item = new SpinnerItem();
            item.setKey(0);
            item.setValue("-");
            list.add(item);

            // the last two years and the current one
            for (int i = -2; i < 1; i++) {
                SpinnerItem itm = new SpinnerItem();
                itm.setKey(year + i);
                itm.setValue(String.format("%s", year + i));
                list.add(itm);
            }

            return list;
        }

        public List<SpinnerItem> Months() {
            List<SpinnerItem> list = new ArrayList<SpinnerItem>();

            int maxMonth = 12;

            // Runs i from 0 through 12, giving 13 entries: key 0 shown as "-", then keys 1 to 12
            // with month names, so each key equals its list position.
            for (int i = 0; i < maxMonth + 1; i++) {
                if (i == 0) {
                    SpinnerItem itm = new SpinnerItem();
                    itm.setKey(i);
                    itm.setValue("-");
                    list.add(itm);
                } else {
                    SpinnerItem itm = new SpinnerItem();
                    itm.setKey(i);
                    itm.setValue(getMonth(i));
                    list.add(itm);
                }
            }

            return list;
        }

        public String getMonth(int month) {
            // DateFormatSymbols uses the default locale and numbers months from 0, hence month-1:
            // 1 gives the first month's name. A month of 0 would index -1 and throw, which Months
            // avoids by handling 0 itself.
            return new DateFormatSymbols().getMonths()[month-1];
        }
    }


    /**
     * Shows a progress dialog that cannot be cancelled, posts the current filter with the auth
     * header and language, and on a response installs a new adapter. The progress dialog is
     * dismissed on both the success path and the error path.
     */
    public void fetchDocumenti() {

        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        this.mAPIService = ApiUtils.getAPIService();
        // The request runs on a new thread; observeOn moves the callbacks to the main thread,
        // where views and dialogs may be touched.
        documentiSubscription = this.mAPIService.postGetDocumenti(app.getHeaderAuth(), filtroDocumenti, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<RESPONSE_DOCUMENTI>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, whatever its cause, gets the same no-connection warning;
                        // its cancel button only closes it.
                        pDialog.dismiss();
                        SweetAlertDialog dlg = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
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
                        dlg.show();
                    }

                    @Override
                    public void onNext(Response<List<RESPONSE_DOCUMENTI>> response) {
                        // A new adapter is built for every response instead of updating the old
                        // one.
                        responseDocumentis = response.body();
                        adapter = new DocumentiDataAdapter(getActivity(), responseDocumentis, new DocumentiDataAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(RESPONSE_DOCUMENTI item) {
                                // Only entries whose ALLEGATO_PRESENTE is 1 open the viewer; taps
                                // on other entries do nothing. The viewer gets the URL under "URI"
                                // and the document ID under "FILENAME".
                                if (item.getALLEGATO_PRESENTE() == 1) {
                                    Intent i = new Intent(getActivity(), DocumentiViewerActivity.class);
                                    i.putExtra("URI", item.getURL());
                                    i.putExtra("FILENAME", item.getID_DOC_COND());
                                    startActivity(i);
                                }
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        pDialog.dismiss();
                    }
                });
    }


    /**
     * Loads the types the filter dialog needs. No progress dialog is shown and errors are ignored,
     * so after a failure the list stays null and the filter item does nothing.
     */
    public void fetchTipologieAllegati() {
        this.mAPIService = ApiUtils.getAPIService();
        tipologieSubscription = this.mAPIService.postGetDocumentiTipologie(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<RESPONSE_DOCUMENTI_TIPOLOGIE>>>() {

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(Response<List<RESPONSE_DOCUMENTI_TIPOLOGIE>> response) {
                        responseDocumentiTipologieList = response.body();
                    }
                });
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
        // Requests are cancelled first so their callbacks cannot reach the recyclerView or the
        // dialogs once the views are unbound below.
        if (documentiSubscription != null && !documentiSubscription.isUnsubscribed()) {
            documentiSubscription.unsubscribe();
        }
        if (tipologieSubscription != null && !tipologieSubscription.isUnsubscribed()) {
            tipologieSubscription.unsubscribe();
        }
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // Must run once per created view, since the Unbinder throws if called twice.
        unbinder.unbind();
    }

    /**
     * Required by the location listener interface; a ready location is ignored.
     */
    @Override
    public void onLocationReady(Location location) {

    }

    /**
     * Location errors are only logged, under the LOCATION tag.
     */
    @Override
    public void onError(String message) {
        Log.e("LOCATION", "Error: " + message);

    }
}
