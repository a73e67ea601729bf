/*
 * Shows one leave or permission request that is awaiting approval, and lets the user approve or
 * reject it with a note. The activity reads a list entry from the intent and fetches that entry's
 * full detail over the API. Only after that call completes does it build three tabs, and each
 * tab's fragment receives the detail object as an argument. The info tab reports note edits and
 * segment changes back through ActivityCallback, which fills the nota and approvata fields. The
 * send menu item posts those fields with the request id and, on HTTP 200, finishes with RESULT_OK;
 * one progress dialog is shared by both network calls.
 */
package com.welritec.app_dipendenti.activities.FeriePermessi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.google.android.material.tabs.TabLayout;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.Utils.DateTimeUtils;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.FeriePermessiAltri;
import com.welritec.app_dipendenti.models.FeriePermessiApprovati;
import com.welritec.app_dipendenti.models.FeriePermessiDaApprovareDettaglio;
import com.welritec.app_dipendenti.models.FeriePermessiDaApprovareElenco;
import com.welritec.app_dipendenti.models.RESPONSE_GENERIC;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Host activity that implements ActivityCallback so InfoFeriePermessiFragment can cast its context
 * in onAttach and write the decision state here.
 */
public class FeriePermessiDaApprovareDettaglioActivity extends AppCompatActivity implements ActivityCallback {

    private TabAdapterFeriePermessi adapter;
    private ViewPager viewPager;
    private APIService mAPIService;
    /**
     * Full detail returned by the server. It stays null until the detail call's onNext runs, and
     * also stays null if the response had no body, which keeps both the send action and the tab
     * setup inactive.
     */
    private FeriePermessiDaApprovareDettaglio itemDettaglio;
    /**
     * List entry passed in by the caller. Its id keys the detail request, and it is the only state
     * saved across recreation.
     */
    private FeriePermessiDaApprovareElenco itemElenco;
    /**
     * One progress dialog reused by both requests and dismissed on their result paths and in
     * onDestroy.
     */
    private SweetAlertDialog pDialog;
    private TabLayout tabLayout;
    private Context ctx;
    private App app;
    /**
     * Decision flag sent to the server: 1 for segment position 0, and 0 for any other position.
     */
    private int approvata;
    /**
     * Note text mirrored from the info tab's EditText on every change; it is an empty string until
     * the user types.
     */
    private String nota;
    /**
     * Both subscriptions are kept so onDestroy can cancel an in-flight call and stop its callbacks
     * from touching a destroyed activity.
     */
    private Subscription approvazioneSubscription;
    private Subscription dettaglioSubscription;

    /**
     * Wraps the base context with ViewPump, then overrides the configuration locale with the one
     * App.getLocale returns, so resource strings resolve in that language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

        final Configuration configuration = new Configuration();
        configuration.locale = App.getLocale(newBase);
        applyOverrideConfiguration(configuration);
    }

    /**
     * Restores the list entry, resets the decision to approve with an empty note, and starts the
     * detail fetch. The tabs are built later by setupUI, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ferie_permessi_dettaglio_da_approvare);
        ButterKnife.bind(this);
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        app = (App)this.getApplication();
        ctx = this;

        Bundle extras = getIntent().getExtras();
        // On first launch the entry comes from the intent extras; on recreation the saved bundle,
        // stored under the same key, is used instead.
        if (savedInstanceState == null) {
            if(extras != null) {
                itemElenco = (FeriePermessiDaApprovareElenco)extras.get("FP_DETTAGLIO");
            }
        } else {
            itemElenco = (FeriePermessiDaApprovareElenco)savedInstanceState.getSerializable("FP_DETTAGLIO");
        }

        setTitle(getResources().getString(R.string.dettaglio_richiesta));

        viewPager = (ViewPager) findViewById(R.id.viewPager_da_app);
        tabLayout = (TabLayout)findViewById(R.id.tabLayout_da_app);

        // These defaults equal the values onSegmentedControlChange gives for position 0, so
        // sending without any change posts approvata 1 and an empty note.
        approvata = 1;
        nota = "";

        // Requires itemElenco to be set, because it is dereferenced for the request id.
        getDettaglioRichiesta();
    }

    /**
     * Saves only the list entry, so the detail is fetched again after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable("FP_DETTAGLIO", itemElenco);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Unsubscribing first stops pending onNext or onError callbacks from showing dialogs or
     * calling finish on a dead activity. Dismissing a still-showing dialog avoids leaking its
     * window.
     */
    @Override
    protected void onDestroy() {
        if (approvazioneSubscription != null) {
            approvazioneSubscription.unsubscribe();
        }
        if (dettaglioSubscription != null) {
            dettaglioSubscription.unsubscribe();
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_invia, menu);
        return true;
    }

    /**
     * The send item does nothing until the detail has loaded, because the request id comes from
     * itemDettaglio.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.invia && itemDettaglio != null) {
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
            pDialog.setTitleText(getResources().getString(R.string.attendere));
            pDialog.setCancelable(false);
            pDialog.show();

            mAPIService = ApiUtils.getAPIService();
            // The payload combines the detail's request id with the current nota and approvata
            // values collected from the info tab.
            FeriePermessiApprovati approvati = new FeriePermessiApprovati();
            approvati.setIdRichiesta(itemDettaglio.getIdRichiesta());
            approvati.setNota(nota);
            approvati.setApprovata(approvata);

            // Network work runs on a new thread and results are observed on the main thread, so
            // the callbacks can safely dismiss dialogs and finish the activity.
            approvazioneSubscription = mAPIService.postApprovazioneFeriePermessi(app.getHeaderAuth(), approvati, AccountUtil.getCurrentLanguage())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Response<RESPONSE_GENERIC>>() {
                        @Override
                        public void onCompleted() {
                            FeriePermessiDaApprovareDettaglioActivity.this.pDialog.dismiss();
                        }

                        // Failures with no usable HTTP response land here and show the
                        // no-connection warning. Under the Rx contract onCompleted does not follow
                        // an error, so the progress dialog must be dismissed here too.
                        @Override
                        public void onError(Throwable e) {
                            FeriePermessiDaApprovareDettaglioActivity.this.pDialog.dismiss();
                            new SweetAlertDialog(FeriePermessiDaApprovareDettaglioActivity.this,
                                    SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(FeriePermessiDaApprovareDettaglioActivity.this.getResources().getString(R.string.app_name))
                                    .setContentText(FeriePermessiDaApprovareDettaglioActivity.this.getResources().getString(R.string.no_internet_connection))
                                    .setConfirmText(FeriePermessiDaApprovareDettaglioActivity.this.getResources().getString(R.string.ok))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                        }
                                    })
                                    .show();
                        }

                        // Only HTTP 200 counts as success, returning RESULT_OK with an empty
                        // intent. Any other code, such as 400 or 500, keeps the activity open and
                        // shows the approval error dialog.
                        @Override
                        public void onNext(Response<RESPONSE_GENERIC> response) {
                            FeriePermessiDaApprovareDettaglioActivity.this.pDialog.dismiss();
                            if (response.code() == 200) {
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                new SweetAlertDialog(FeriePermessiDaApprovareDettaglioActivity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(getResources().getString(R.string.app_name))
                                        .setContentText(getResources().getString(R.string.errore_approvazione_richiesta))
                                        .setConfirmText(getResources().getString(R.string.ok))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();

                                            }
                                        })
                                        .show();
                            }
                        }
                    });
        }

        // Falls through to super for every item, including after the send has started.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the progress dialog and requests the detail, passing idRichiesta as a query parameter.
     * The response body is stored in onNext, and setupUI runs from onCompleted, after the body is
     * in place.
     */
    private void getDettaglioRichiesta() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> queryMap = new HashMap<String, String>();
        // String concatenation turns the id into a query value; for example, 42 becomes "42".
        queryMap.put("idRichiesta", itemElenco.getIdRichiesta() + "");

        mAPIService = ApiUtils.getAPIService();
        dettaglioSubscription = mAPIService.getFeriePermessiDaApprovareDettaglio(app.getHeaderAuth(), queryMap, AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<FeriePermessiDaApprovareDettaglio>>() {
                    // Runs only after a successful onNext, so itemDettaglio is already assigned,
                    // possibly to null, when setupUI reads it.
                    @Override
                    public void onCompleted() {
                        setupUI();
                    }

                    // After a failure onCompleted never runs, so no tabs are built and the pager
                    // stays empty behind the warning.
                    @Override
                    public void onError(Throwable e) {
                        FeriePermessiDaApprovareDettaglioActivity.this.pDialog.dismiss();
                        new SweetAlertDialog(FeriePermessiDaApprovareDettaglioActivity.this,
                                SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(FeriePermessiDaApprovareDettaglioActivity.this.getResources().getString(R.string.app_name))
                                .setContentText(FeriePermessiDaApprovareDettaglioActivity.this.getResources().getString(R.string.no_internet_connection))
                                .setConfirmText(FeriePermessiDaApprovareDettaglioActivity.this.getResources().getString(R.string.ok))
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                })
                                .show();
                    }

                    // Retrofit's body() is null for non-2xx responses, which leaves itemDettaglio
                    // null so setupUI builds nothing.
                    @Override
                    public void onNext(Response<FeriePermessiDaApprovareDettaglio> elencoResponse) {
                        itemDettaglio = elencoResponse.body();
                        pDialog.dismiss();
                    }
                });
    }

    /**
     * Builds the pager only when a detail was received. The three added fragments supply the tab
     * titles and the count, while the pages actually shown come from
     * TabAdapterFeriePermessi.getItem, which creates new instances from the detail.
     */
    private void setupUI() {
        if (itemDettaglio != null) {
            adapter = new TabAdapterFeriePermessi(getSupportFragmentManager(), itemDettaglio);
            adapter.addFragment(new InfoFeriePermessiFragment(), getResources().getString(R.string.informazioni));
            // Position 1 lists the request's own detail rows and position 2 lists the other
            // requests, as chosen in getItem.
            adapter.addFragment(new FeriePermessiAltriListFragment(), getResources().getString(R.string.dettaglio));
            adapter.addFragment(new FeriePermessiAltriListFragment(), getResources().getString(R.string.altri));

            viewPager.setAdapter(adapter);
            // Tab labels come from getPageTitle, so the order of the addFragment calls sets which
            // label each position gets.
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Called by the info tab on every text change with the full current text, so nota always holds
     * the latest value.
     */
    @Override
    public void onEditTextChange(String editTextString) {
        nota = editTextString;
    }

    /**
     * Maps the segment position to the API flag: position 0 gives approvata 1, and any other
     * position, such as 1, gives 0.
     */
    @Override
    public void onSegmentedControlChange(int position) {
        if (position == 0) {
            approvata = 1;
        } else {
            approvata = 0;
        }
    }

    /**
     * Returns null; neither fragment in this file calls it.
     */
    @Override
    public String getEditTextName() {
        return null;
    }

    // Adapter per le View Paginate
    private class TabAdapterFeriePermessi extends FragmentStatePagerAdapter {
        /**
         * Filled only through addFragment. Its size is the page count, and the fragment objects it
         * holds are never returned by getItem.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        /**
         * Replaced in the constructor by the detail that is handed to every page.
         */
        private FeriePermessiDaApprovareDettaglio fpDaApprovare = new FeriePermessiDaApprovareDettaglio();

        public TabAdapterFeriePermessi(FragmentManager fm, FeriePermessiDaApprovareDettaglio fpDaApprovare) {
            // With this behavior only the visible page is resumed and the others stay started.
            // Being a state adapter, it rebuilds pages dropped from the pager through getItem.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fpDaApprovare = fpDaApprovare;
        }

        /**
         * Positions 0 to 2 map to the info tab, the request's own rows and the other requests. Any
         * higher position returns null, so getCount must not exceed three.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return InfoFeriePermessiFragment.newInstance(fpDaApprovare);
            } else if (position == 1) {
                return FeriePermessiAltriListFragment.newInstance(fpDaApprovare, false);
            } else if (position == 2) {
                return FeriePermessiAltriListFragment.newInstance(fpDaApprovare, true);
            } else {
                return null;
            }

        }

        public void addFragment(Fragment methodFragment, String methodTitle) {
            mFragmentList.add(methodFragment);
            mFragmentTitleList.add(methodTitle);
        }

        /**
         * The position must be below the number of addFragment calls, otherwise get throws
         * IndexOutOfBoundsException.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    // Fragment Informazioni
    public static class InfoFeriePermessiFragment extends Fragment {
        /**
         * Bundle key shared by newInstance and onCreate for the serialized detail.
         */
        private static final String FP_ITEM = "FP_ITEM";
        /**
         * Detail read back from the arguments. It is null if the fragment was created without
         * them, and the text views then stay blank.
         */
        private FeriePermessiDaApprovareDettaglio fpItem;
        EditText editTextNota;
        SegmentedButtonGroup segmentControl;
        TextView tvDataCreazione;
        TextView tvIdRichiesta;
        TextView tvTipo;
        TextView tvOperatore;
        TextView tvOreFerie;
        TextView tvOrePermessi;
        /**
         * Optional host listener, set only when the host implements OnFragmentInteractionListener.
         */
        private OnFragmentInteractionListener mListener;
        /**
         * Host cast to ActivityCallback, which receives every note edit and segment change.
         */
        private ActivityCallback callback;

        /**
         * The empty public constructor lets the framework recreate the fragment, with its state
         * coming back through the arguments bundle.
         */
        public InfoFeriePermessiFragment() { }

        // Metodo factory
        public static InfoFeriePermessiFragment newInstance(FeriePermessiDaApprovareDettaglio fp) {
            // The detail goes into the arguments rather than a field, so it survives the framework
            // recreating the fragment.
            InfoFeriePermessiFragment fragment = new InfoFeriePermessiFragment();
            Bundle args = new Bundle();
            args.putSerializable(FP_ITEM, fp);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                fpItem = (FeriePermessiDaApprovareDettaglio) getArguments().getSerializable(FP_ITEM);
            }
        }

        /**
         * Binds the views, wires the note and segment listeners to the host callback, and fills
         * the fields only when a detail is present.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_ferie_permessi_info, container,
                    false);
            tvDataCreazione = (TextView) view.findViewById(R.id.tvDataCreazione_da_app);
            tvIdRichiesta = (TextView) view.findViewById(R.id.tvIdRichiesta_da_app);
            tvTipo = (TextView) view.findViewById(R.id.tvTipo_da_app);
            tvOperatore = (TextView) view.findViewById(R.id.tvOperatore_da_app);
            tvOreFerie = (TextView) view.findViewById(R.id.tvFerieResidue_da_app);
            tvOrePermessi = (TextView) view.findViewById(R.id.tvPermessiResidue_da_app);
            editTextNota = (EditText) view.findViewById(R.id.editTextNota_da_app);
            editTextNota.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                // Forwards the whole current text rather than just the change, and concatenating
                // with "" turns the CharSequence into a String. callback is set in onAttach, which
                // runs before onCreateView.
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    callback.onEditTextChange(charSequence + "");
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Listener for SegmentedGroup
            segmentControl = (SegmentedButtonGroup) view.findViewById(R.id.segmentControl_da_app);
            // Each position change is forwarded, so approvata tracks the selected segment.
            segmentControl.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
                @Override
                public void onPositionChanged(int i) {
                    callback.onSegmentedControlChange(i);
                }
            });

            if (fpItem != null) {
                setupUI();
            }

            return view;
        }

        /**
         * A missing creation date shows as an empty string instead of being parsed.
         */
        private void setupUI() {
            String formattedDate = fpItem.getDataCreazione() != null ? new DateTimeUtils().getFormattedDateFromString(fpItem.getDataCreazione()) : "";
            tvDataCreazione.setText(formattedDate);
            tvIdRichiesta.setText(fpItem.getIdRichiesta());
            tvTipo.setText(fpItem.getTipo());
            tvOperatore.setText(fpItem.getOperatore());
            // Residual hours are printed with exactly two decimals, such as 7.5 as 7.50 and 12 as
            // 12.00, using the default locale's decimal separator.
            tvOreFerie.setText(String.valueOf(new DecimalFormat("0.00").format((fpItem.getOreFerieResidue()))));
            tvOrePermessi.setText(String.valueOf(new DecimalFormat("0.00").format((fpItem.getOrePermessiResidue()))));
        }

        // Notifica l'activity padre
        public void onButtonPressed(Uri uri) {
            // Does nothing when the host does not implement OnFragmentInteractionListener, or
            // after detach.
            if (mListener != null) {
                mListener.onFragmentInteraction(uri);
            }
        }

        /**
         * Runs before onCreate and onCreateView, so both references are ready by the time the
         * TextWatcher and segment listener can fire.
         */
        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (context instanceof OnFragmentInteractionListener) {
                mListener = (OnFragmentInteractionListener) context;
            }
            // The cast throws ClassCastException if the host does not implement ActivityCallback.
            // The field holds this fragment's attached host and is not cleared in onDetach.
            callback = (ActivityCallback) context;
        }

        @Override
        public void onDetach() {
            super.onDetach();
            // Only mListener is cleared; callback keeps its reference.
            mListener = null;
        }

        /**
         * Optional host contract for onButtonPressed. FeriePermessiDaApprovareDettaglioActivity
         * does not implement it, so mListener stays null when that activity is the host.
         */
        public interface OnFragmentInteractionListener {
            void onFragmentInteraction(Uri uri);
        }
    }

    // Fragment per il dettaglio
    public static class FeriePermessiAltriListFragment extends Fragment {
        private RecyclerView recyclerView;
        private FeriePermessiAltriAdapter adapter;
        /**
         * Argument keys for the detail and for a Boolean that picks which list to show.
         */
        private static final String FP_ITEM = "FP_ITEM";
        private static final String FP_altri = "FP_altri";
        private FeriePermessiDaApprovareDettaglio fpDettaglio;
        /**
         * When true the fragment shows the other-requests list with operator names; when false it
         * shows this request's detail rows.
         */
        private boolean altriOp;

        public FeriePermessiAltriListFragment() {
            // Required empty public constructor
        }

        // Metodo factory
        public static FeriePermessiAltriListFragment newInstance(FeriePermessiDaApprovareDettaglio fpDettaglio, boolean isAltri) {
            // The flag is stored as a Serializable Boolean and unboxed in onCreate.
            FeriePermessiAltriListFragment fragment = new FeriePermessiAltriListFragment();
            Bundle args = new Bundle();
            args.putSerializable(FP_ITEM, fpDettaglio);
            args.putSerializable(FP_altri, isAltri);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                fpDettaglio = (FeriePermessiDaApprovareDettaglio) getArguments().getSerializable(FP_ITEM);
                // Unboxing requires the Boolean set by newInstance to be present in the arguments.
                altriOp = (Boolean) getArguments().getSerializable(FP_altri);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_ferie_permessi_altri, container, false);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_fp_altri);
            // Picks the list by altriOp and passes the same flag to the adapter, so the operator
            // column appears only for the other requests. This requires fpDettaglio from the
            // arguments.
            if (altriOp) {
                adapter = new FeriePermessiAltriAdapter(fpDettaglio.getListaAltreRichieste(), getActivity(), altriOp);
            } else {
                adapter = new FeriePermessiAltriAdapter(fpDettaglio.getListaDettaglio(), getActivity(), altriOp);
            }
            // Uses a vertical linear list with default item animations.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            return view;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
        }

        @Override
        public void onDetach() {
            super.onDetach();
        }
    }

    // Adapter per l'elenco FeriePermessiAltri
    public static class FeriePermessiAltriAdapter extends RecyclerView.Adapter<FeriePermessiAltriAdapter.CustomViewHolder> {
        /**
         * May be null, in which case getItemCount reports 0 and no row is ever bound.
         */
        private List<FeriePermessiAltri> itemList;
        private DateTimeUtils dateTimeUtils;
        /**
         * When true each row shows the operator; when false the operator cell is GONE and takes no
         * space.
         */
        private boolean operatoreVisible;
        /**
         * Used to resolve the string resources that format each row.
         */
        private Context ctx;

        public FeriePermessiAltriAdapter(List<FeriePermessiAltri> ItemList, Context ctx, boolean operatoreVisible) {
            this.itemList = ItemList;
            this.dateTimeUtils = new DateTimeUtils();
            this.operatoreVisible = operatoreVisible;
            this.ctx = ctx;
        }

        /**
         * Inflates one row without attaching it to the parent, because RecyclerView attaches rows
         * itself.
         */
        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycleview_ferie_permessi_altri, parent, false);
            CustomViewHolder viewHolder = new CustomViewHolder(view);
            return viewHolder;
        }

        /**
         * Visibility is set in both branches because holders are recycled; otherwise a reused row
         * could keep an operator shown for a previous item.
         */
        @Override
        public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
            FeriePermessiAltri item = itemList.get(i);
            if(operatoreVisible){
                customViewHolder.cell_operatore.setVisibility(View.VISIBLE);
                customViewHolder.cell_operatore.setText(item.getOperatore());
            } else {
                customViewHolder.cell_operatore.setVisibility(View.GONE);
            }
            customViewHolder.cell_data.setText(dateTimeUtils.getFormattedDateFromString(item.getData()));
            // The time range is formatted through dalle_s_alle_s with the start and end values as
            // arguments, and the hours through ore_f with the hour value.
            customViewHolder.cell_dalle_alle.setText(ctx.getResources().getString(R.string.dalle_s_alle_s, item.getDalle(), item.getAlle()));
            customViewHolder.cell_ore.setText(ctx.getResources().getString(R.string.ore_f, item.getOre()));
            customViewHolder.bind(itemList.get(i));
        }

        @Override
        public int getItemCount() {
            return (null != itemList ? itemList.size() : 0);
        }

        class CustomViewHolder extends RecyclerView.ViewHolder {

            /**
             * The four cells are looked up once per holder, so binding does not repeat
             * findViewById.
             */
            private TextView cell_operatore, cell_data, cell_dalle_alle, cell_ore;

            private CustomViewHolder(View view) {
                super(view);
                this.cell_operatore = (TextView) view.findViewById(R.id.cell_operatore_fp_da_app);
                this.cell_data = (TextView) view.findViewById(R.id.cell_data_fp_da_app);
                this.cell_dalle_alle = (TextView) view.findViewById(R.id.cell_dalle_alle_fp_da_app);
                this.cell_ore = (TextView) view.findViewById(R.id.cell_ore_fp_da_app);
            }

            public void bind(final FeriePermessiAltri item) {
            }

        }
    }
}
