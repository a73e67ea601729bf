/*
 * Shows the rows and header counters for one selected day. The timeline strip, the menu date
 * picker and the initial value of today set sData as yyyyMMdd and then call fetchTimbrature. The
 * first fetch waits for onResume, and every activity that returns reloads the same day. Each
 * response is split into two lists by whether a row's CAPOSQUADRA is null, and the two tabs swap
 * the adapter between them. Each response also stores on the App whether any row has STATO_CHECK
 * equal to 1.
 */
package com.welritec.app_dipendenti.fragments.ODS;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.welritec.app_dipendenti.GPSTools.GPSLocationGetter;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.UI.datepicker.DatePickerTimeline;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.Utils.DateTimeUtils;
import com.welritec.app_dipendenti.activities.ODS.ODSDiarioActivity;
import com.welritec.app_dipendenti.activities.ODS.ODSGestioneActivity;
import com.welritec.app_dipendenti.adapters.ODSDataAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.ODS.ODSDataModel;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ODSFragment extends Fragment implements GPSLocationGetter.OnLocationGetListener {

  /**
   * Day sent to the server, formatted as yyyyMMdd. Every fetch reads it, and the timeline listener
   * and the date-picker dialog overwrite it.
   */
  public String sData;
  /**
   * Holds whichever of the two row lists the latest adapter was built on.
   */
  List rowsToAdapter = null;
  Unbinder unbinder;
  @BindView(R.id.tvAppuntamentiProgrammati)
  TextView tvAppuntamentiProgrammati;
  @BindView(R.id.time_line_view)
  DatePickerTimeline timeLineView;
  @BindView(R.id.textView2)
  TextView textView2;
  @BindView(R.id.header)
  LinearLayout header;
  @BindView(R.id.tvTotaleOre)
  TextView tvTotaleOre;
  @BindView(R.id.tvAppuntamentiEffettuati)
  TextView tvAppuntamentiEffettuati;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  TabLayout tabLayout;
  /**
   * Request code used for both row activities. onActivityResult refetches without checking it.
   */
  static final int PICK_IN_APPROVAZIONE_NEW_REQUEST = 1199;
  static final int PICK_TIMBRATURA_NEW_REQUEST = 1199;
  /**
   * Set true in onCreateView and cleared on the first onResume, so each newly created view loads
   * only once from onResume.
   */
  public boolean isFirstStart;
  private SimpleDateFormat dfServer;
  private Calendar c;
  private DateFormat df;
  private Date currentDay;
  private App app;
  private APIService mAPIService;
  private DateTimeUtils dateTimeUtils;
  private ODSDataModel dataModel;
  private ODSDataAdapter adapter;
  private Date toDay;
  private SweetAlertDialog pDialog;
  private Subscription subscription;
  /**
   * Both lists are created once per view and cleared and refilled on every response. The tab
   * listener hands them to the adapter directly.
   */
  private List<ODSDataModel.Rows> appuntamentiPianificati;
  private List<ODSDataModel.Rows> appuntamentiODS;


  public ODSFragment() {
    // Required empty public constructor
  }

  /**
   * Factory method to create a new instance of
   * this fragment
   *
   * @return A new instance of ODSFragment.
   */

  public static ODSFragment createFor() {
    return new ODSFragment();
  }

  /**
   * Factory method to create a new instance of
   * this fragment. The parameters are not used.
   *
   * @param param1 Parameter 1.
   * @param param2 Parameter 2.
   * @return A new instance of ODSFragment.
   */
  public static ODSFragment newInstance(String param1, String param2) {
    ODSFragment fragment = new ODSFragment();
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View v = inflater.inflate(R.layout.fragment_ods, container, false);
    setHasOptionsMenu(true);
    pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
    // Binding must happen before recyclerView and timeLineView are used below.
    unbinder = ButterKnife.bind(this, v);
    app = (App) getActivity().getApplicationContext();

    dateTimeUtils = new DateTimeUtils();
    dfServer = new SimpleDateFormat("yyyyMMdd", Locale.US);
    df = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault());
    c = Calendar.getInstance();
    currentDay = c.getTime();
    toDay = currentDay;
    appuntamentiPianificati = new ArrayList<>();
    appuntamentiODS = new ArrayList<>();
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    // Added only once here, because the RecyclerView keeps its decorations while fetches replace
    // its adapter.
    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

    isFirstStart = true;

    app = (App) getActivity().getApplicationContext();

    SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd", Locale.US);
    Calendar calendar = Calendar.getInstance();
    Date now = calendar.getTime();

    timeLineView.setOnDateSelectedListener(new DatePickerTimeline.OnDateSelectedListener() {
      @Override
      public void onDateSelected(int year, int month, int day, int index) {
        // The picker gives a zero-based month, hence the +1. For example, month index 2 and day 5
        // give the suffix 0305 after the four-digit year.
        sData = String.format(Locale.US, "%04d%02d%02d", year, month + 1, day);
        fetchTimbrature();
      }
    });

    // In January the first visible date falls in December of the previous year
    if (now.getMonth() == 0) {
      // getYear() counts years from 1900, so getYear() - 100 + 2000 is the full four-digit year.
      // Using 1999 here steps back one year, and month index 11 is December.
      timeLineView.setFirstVisibleDate(now.getYear() - 100 + 1999, 11, now.getDate());
    } else {
      // For every other month the strip starts on the same day of the previous month.
      timeLineView.setFirstVisibleDate(now.getYear() - 100 + 2000, now.getMonth() - 1, now.getDate());
    }
    timeLineView.setSelectedDate(now.getYear() - 100 + 2000, now.getMonth(), now.getDate());

    // Today in yyyyMMdd, so the first fetch in onResume loads the current day.
    sData = sdfDate.format(new Date());

    // Requests a location update with this fragment as the listener. Failures are only logged in
    // onError(String).
    new GPSLocationGetter(getActivity(), this).updateLocation();

    // Position 0 holds the rows with a null CAPOSQUADRA and position 1 the rest. These positions
    // are relied on in the tab listener and in onNext.
    tabLayout = (TabLayout) v.findViewById(R.id.tabMode);
    tabLayout.addTab(tabLayout.newTab().setText("Pianificate"));
    tabLayout.addTab(tabLayout.newTab().setText("ODS"));
    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {

        // Before the first response there is no adapter, so a tab switch does nothing. The next
        // onNext then picks the list of whichever tab is selected.
        if (adapter == null) {
          return;
        }
        if (tab.getPosition() == 0) {
          adapter.updateODSList(appuntamentiPianificati);
        } else {
          adapter.updateODSList(appuntamentiODS);
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });

    return v;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The first showing loads the starting day; later ones keep the day the user picked.
    if (isFirstStart) {
      isFirstStart = false;
      fetchTimbrature();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Whatever the request or result code, the day in sData is reloaded so changes made in the row
    // activity appear.
    super.onActivityResult(requestCode, resultCode, data);
    getActivity();
    fetchTimbrature();
  }

  @Override
  public void onError(String errorMessage) {
    Log.e("LOCATION", "Error: " + errorMessage);
  }

  @Override
  public void onLocationReady(Location location) {

  }

  /**
   * Each call shows the progress dialog, requests the rows for sData off the main thread, and
   * handles the reply on the main thread. The subscription field is overwritten each time.
   */
  public void fetchTimbrature() {

    pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
    pDialog.setTitleText(getResources().getString(R.string.attendere));
    pDialog.setCancelable(false);
    pDialog.show();

    mAPIService = ApiUtils.getAPIService();
    // sData is appended as a query parameter of the path string passed to the service, giving
    // ODS/GetODSByDate?DATA_SELEZIONATA= followed by the eight-digit day.
    subscription = mAPIService.fetchODSByDate(String.format("%s?DATA_SELEZIONATA=%s", "ODS/GetODSByDate", sData), app.getHeaderAuth(),
        AccountUtil.getCurrentLanguage())
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Response<ODSDataModel>>() {

          @Override
          public void onCompleted() {
            pDialog.dismiss();
          }

          @Override
          public void onError(Throwable e) {
            pDialog.dismiss();
            Log.e("ODSFragment", "fetchODSByDate failed", e);
            // Network-level failures arrive as an IOException and get the no-connection text. Any
            // other throwable gets the generic server-error text.
            String message = e instanceof IOException
                ? ODSFragment.this.getResources().getString(R.string.no_internet_connection)
                : ODSFragment.this.getResources().getString(R.string.errore_server);
            SweetAlertDialog mSweetAlertDialog =
                new SweetAlertDialog(ODSFragment.this.getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(ODSFragment.this.getResources().getString(R.string.app_name))
                    .setContentText(message)
                    .setConfirmText(ODSFragment.this.getResources().getString(R.string.ok))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                      @Override
                      public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                      }
                    });
            mSweetAlertDialog.show();
          }

          @Override
          public void onNext(Response<ODSDataModel> response) {
            dataModel = response.body();

            // The two counters are converted with String.valueOf, while TOTALE_ORE is set directly
            // as text.
            tvAppuntamentiEffettuati.setText(String.valueOf(dataModel.getHeader().getEFFETTUATI()));
            tvAppuntamentiProgrammati.setText(String.valueOf(dataModel.getHeader().getPROGRAMMATI()));
            tvTotaleOre.setText(dataModel.getHeader().getTOTALE_ORE());

            // Both lists are cleared before refilling. The work orders (the rows that carry
            // CAPOSQUADRA) go to the ODS tab, the other planned rows to the first one.
            appuntamentiPianificati.clear();
            appuntamentiODS.clear();
            // For example, three rows of which one has CAPOSQUADRA set give two rows on tab 0 and
            // one on tab 1.
            for (ODSDataModel.Rows dataRow : dataModel.getRows()) {
              (dataRow.getCAPOSQUADRA() == null ? appuntamentiPianificati : appuntamentiODS).add(dataRow);
            }

            if (tabLayout.getSelectedTabPosition() == 0) {
              rowsToAdapter = appuntamentiPianificati;
            } else {
              rowsToAdapter = appuntamentiODS;
            }

            // A new adapter is built for every response, on the list of the selected tab.
            adapter = new ODSDataAdapter(getActivity(), rowsToAdapter, new ODSDataAdapter.OnItemClickListener() {
              @Override
              public void onItemClick(ODSDataModel.Rows item) {
                // A row with STATO_CHECK equal to 1 opens the diary screen and any other value
                // opens the management screen. Both screens receive the row under T_DETTAGLIO.
                if (item.getSTATO_CHECK() == 1) {
                  Intent callOdsGestioneSummaryIntent = new Intent(getActivity(), ODSDiarioActivity.class);
                  callOdsGestioneSummaryIntent.putExtra("T_DETTAGLIO", item);
                  startActivityForResult(callOdsGestioneSummaryIntent, PICK_IN_APPROVAZIONE_NEW_REQUEST);
                } else {
                  Intent callOdsGestioneIntent = new Intent(getActivity(), ODSGestioneActivity.class);
                  callOdsGestioneIntent.putExtra("T_DETTAGLIO", item);
                  startActivityForResult(callOdsGestioneIntent, PICK_IN_APPROVAZIONE_NEW_REQUEST);
                }
              }
            });

            // Computed over all rows of the response, not only the list currently shown.
            app.setHaveODSOpen(checkODSOpen());
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Dismissed here and again in onCompleted, so the dialog closes on a successful reply
            // either way.
            pDialog.dismiss();
          }
        });
  }

  /**
   * Scans every row and returns true if at least one has STATO_CHECK equal to 1. An empty row list
   * gives false, and dataModel must already be set by onNext.
   */
  public boolean checkODSOpen() {
    boolean res = false;

    for (int i = 0; i < dataModel.getRows().size(); i++) {
      if (dataModel.getRows().get(i).getSTATO_CHECK() == 1) {
        res = true;
      }
    }

    return res;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    menuInflater.inflate(R.menu.menu_open_link, menu);
    super.onCreateOptionsMenu(menu, menuInflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.btn_confirm_filter) {
      // The dialog opens on the current date, not on the day currently selected in the timeline.
      Calendar calendar = Calendar.getInstance();

      DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
          // Moves the timeline to the picked day before fetching, so the strip and sData stay in
          // step.
          timeLineView.setSelectedDate(year, month, dayOfMonth);
          sData = String.format(Locale.US, "%04d%02d%02d", year, month + 1, dayOfMonth);
          fetchTimbrature();
        }
      }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

      datePickerDialog.show();

      return true;
    }
    return super.onOptionsItemSelected(item);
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
    // Stops a pending fetch so its callbacks don't touch views after unbind() below.
    if (subscription != null) {
      subscription.unsubscribe();
    }
    unbinder.unbind();
  }
}
