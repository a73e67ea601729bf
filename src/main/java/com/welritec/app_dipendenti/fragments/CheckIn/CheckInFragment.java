/*
 * Shows one day's check-ins from the server and lets the user open one, add one, or check in and
 * out by QR code. onCreateView wires the adapter over the shared rows list, sets sData to today,
 * asks for a location and fetches. Picking a date rewrites sData and fetches again. fetchCheckIn
 * refills rows in place, updates the three counters and records on App whether any row is open
 * (STATO_CHECK 1). Screens started for a result come back to onActivityResult: a QR result is
 * parsed and acted on, and any other result just fetches again.
 */
package com.welritec.app_dipendenti.fragments.CheckIn;

import android.app.Activity;
import android.app.Fragment;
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
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.welritec.app_dipendenti.GPSTools.GPSLocationGetter;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.UI.datepicker.DatePickerTimeline;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.activities.CheckIn.CheckInDiarioActivity;
import com.welritec.app_dipendenti.activities.CheckIn.CheckInGestioneActivity;
import com.welritec.app_dipendenti.activities.CheckIn.CheckInNoteActivity;
import com.welritec.app_dipendenti.activities.CheckIn.CheckInNuovaActivity;
import com.welritec.app_dipendenti.activities.Timbrature.TimbraturaQRCode;
import com.welritec.app_dipendenti.adapters.CheckInDataAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.CheckInDataModel;
import com.welritec.app_dipendenti.models.CheckOutQRPostData;
import com.welritec.app_dipendenti.models.CheckinNuovaPostData;
import com.welritec.app_dipendenti.models.QR_CODE_CHECKIN;
import com.welritec.app_dipendenti.models.QR_CODE_CHECKOUT;
import com.welritec.app_dipendenti.models.ResponseSimpleDataModel;
import com.welritec.app_dipendenti.net.ApiUtils;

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

/**
 * The check-ins of a day picked on the date timeline, with the day's counters. A row opens its
 * diary (open check-in, diary enabled) or its management screen; the menu adds a new one and, when
 * the account may, checks in or out by QR code.
 */
public class CheckInFragment extends Fragment implements GPSLocationGetter.OnLocationGetListener {

  /**
   * Request codes for startActivityForResult. onActivityResult handles QR_CHECKIN and QR_CHECKOUT
   * itself; every other code, NUOVO_CHECKIN included, only leads to a fresh fetch.
   */
  static final int NUOVO_CHECKIN = 1199;
  static final int QR_CHECKIN = 1200;
  static final int QR_CHECKOUT = 1201;

  /**
   * Selected day as yyyyMMdd, sent as DATA_SELEZIONATA; it is written both by the timeline
   * listener and at the end of onCreateView.
   */
  public String sData;
  private TextView tvAppuntamentiProgrammati;
  private TextView tvAppuntamentiEffettuati;
  private TextView tvTotaleOre;
  private RecyclerView recyclerView;
  private App app;
  private SweetAlertDialog pDialog;
  private CheckInDataModel dataModel;
  /**
   * The same list instance is given to the adapter, so fetchCheckIn clears and refills it;
   * assigning a new list would leave the adapter showing the old one.
   */
  private List<CheckInDataModel.Rows> rows = new ArrayList<>();
  /**
   * Last position reported by the location getter; it stays 0, 0 until a fix arrives, and the QR
   * check-in posts whatever is here.
   */
  private double latitude = 0, longitude = 0;
  /**
   * Kept so onDestroyView can unsubscribe a request still in flight.
   */
  private Subscription checkInSubscription;
  private Subscription qrCheckInSubscription;

  public CheckInFragment() {
    // Required empty public constructor
  }

  public static CheckInFragment createFor() {
    return new CheckInFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_checkin, container, false);
    setHasOptionsMenu(true);
    // Supplies the auth header, the account flags and the open-check-in flag used throughout.
    app = (App) getActivity().getApplicationContext();
    // One progress dialog shared by the fetch and the QR check-in.
    pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
    tvAppuntamentiProgrammati = v.findViewById(R.id.tvAppuntamentiProgrammati);
    tvAppuntamentiEffettuati = v.findViewById(R.id.tvAppuntamentiEffettuati);
    tvTotaleOre = v.findViewById(R.id.tvTotaleOre);
    recyclerView = v.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    recyclerView.setAdapter(new CheckInDataAdapter(getActivity(), rows, new CheckInDataAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(CheckInDataModel.Rows item) {
        // The open check-in goes to its diary when the account keeps one; any other row (and the
        // open one without diary) to the screen that checks in or out and reviews it.
        boolean diario = item.getSTATO_CHECK() == 1 && app.getDataAccount().getINFO_UTENTE().getDIARIO_CHECK_IN() == 1;
        Intent intent = new Intent(getActivity(), diario ? CheckInDiarioActivity.class : CheckInGestioneActivity.class);
        intent.putExtra("T_DETTAGLIO", item);
        startActivityForResult(intent, NUOVO_CHECKIN);
      }
    }));

    DatePickerTimeline timeLineView = v.findViewById(R.id.time_line_view);
    timeLineView.setOnDateSelectedListener(new DatePickerTimeline.OnDateSelectedListener() {
      @Override
      public void onDateSelected(int year, int month, int day, int index) {
        // The timeline's month is 0-based, like Calendar.MONTH at setSelectedDate below, hence
        // month + 1; month 2 and day 7 give "...0307".
        sData = String.format(Locale.US, "%04d%02d%02d", year, month + 1, day);
        fetchCheckIn();
      }
    });
    Calendar c = Calendar.getInstance();
    Calendar first = Calendar.getInstance();
    // The timeline starts one month before today.
    first.add(Calendar.MONTH, -1);
    timeLineView.setFirstVisibleDate(first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DAY_OF_MONTH));
    timeLineView.setSelectedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    // Filled here as well so the fetch at the end of this method asks for today.
    sData = new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());

    // One location request; the answer arrives in onLocationReady or onError.
    new GPSLocationGetter(getActivity(), this).updateLocation();
    fetchCheckIn();
    return v;
  }

  @Override
  public void onDestroyView() {
    // Stops pending callbacks from touching views that are being destroyed.
    if (checkInSubscription != null && !checkInSubscription.isUnsubscribed()) {
      checkInSubscription.unsubscribe();
    }
    if (qrCheckInSubscription != null && !qrCheckInSubscription.isUnsubscribed()) {
      qrCheckInSubscription.unsubscribe();
    }
    // Closes the progress dialog so it does not outlive the fragment's view.
    if (pDialog.isShowing()) {
      pDialog.dismiss();
    }
    super.onDestroyView();
  }

  public void fetchCheckIn() {
    pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
    pDialog.setTitleText(getResources().getString(R.string.attendere));
    pDialog.setCancelable(false);
    pDialog.show();
    // The date travels in the relative path as a query string, e.g.
    // "CheckIn/GetCheckInByDate?DATA_SELEZIONATA=" followed by sData.
    checkInSubscription = ApiUtils.getAPIService().fetchCheckInByDate(String.format("%s?DATA_SELEZIONATA=%s", "CheckIn/GetCheckInByDate", sData),
        app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Response<CheckInDataModel>>() {
          @Override
          public void onCompleted() {
            pDialog.dismiss();
          }

          @Override
          public void onError(Throwable e) {
            pDialog.dismiss();
            // android.app.Fragment.getResources throws when the fragment is not attached, so a
            // late error is dropped.
            if (!isAdded()) return;
            avviso(getResources().getString(R.string.no_internet_connection));
          }

          @Override
          public void onNext(Response<CheckInDataModel> response) {
            pDialog.dismiss();
            // A null body leaves the counters and rows already shown in place.
            dataModel = response.body();
            if (dataModel == null || !isAdded()) return;
            tvAppuntamentiProgrammati.setText(String.valueOf(dataModel.getHeader().getPROGRAMMATI()));
            tvAppuntamentiEffettuati.setText(String.valueOf(dataModel.getHeader().getEFFETTUATI()));
            tvTotaleOre.setText(dataModel.getHeader().getTOTALE_ORE());
            rows.clear();
            // True when at least one row has STATO_CHECK 1; with no rows the list is emptied and
            // the flag ends up false.
            boolean aperto = false;
            if (dataModel.getRows() != null) {
              rows.addAll(dataModel.getRows());
              for (CheckInDataModel.Rows r : rows) aperto |= r.getSTATO_CHECK() == 1;
            }
            // Stored on the application object rather than in this fragment.
            app.setHaveCheckInOpen(aperto);
            // Needed because rows was changed in place, not replaced.
            recyclerView.getAdapter().notifyDataSetChanged();
          }
        });
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_checkin, menu);
    // Both QR items are shown only when the account's CHK_CHECKIN_QRCODE is 1.
    boolean qr = app.getDataAccount().getINFO_UTENTE().getCHK_CHECKIN_QRCODE() == 1;
    menu.findItem(R.id.checkin_qrcode).setVisible(qr);
    menu.findItem(R.id.checkout_qrcode).setVisible(qr);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.add_new) {
      startActivityForResult(new Intent(getActivity(), CheckInNuovaActivity.class), NUOVO_CHECKIN);
      return true;
    } else if (item.getItemId() == R.id.checkin_qrcode || item.getItemId() == R.id.checkout_qrcode) {
      // Both directions use the same scanner screen; the request code records which one was
      // chosen.
      startActivityForResult(new Intent(getActivity(), TimbraturaQRCode.class),
          item.getItemId() == R.id.checkin_qrcode ? QR_CHECKIN : QR_CHECKOUT);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // QR results return without fetching; a fetch follows only after a successful post, or after
    // the notes screen returns.
    if (requestCode == QR_CHECKIN || requestCode == QR_CHECKOUT) {
      // A cancelled scan changes nothing.
      if (resultCode != Activity.RESULT_OK) return;
      String qrcode = data.getStringExtra("EXTRA_QRCODE");
      // Any exception, from the JSON parse or from the two handlers, ends in the "not read"
      // warning with the raw text logged.
      try {
        if (requestCode == QR_CHECKIN) {
          checkInQRCode(new Gson().fromJson(qrcode, QR_CODE_CHECKIN.class));
        } else {
          checkOutQRCode(new Gson().fromJson(qrcode, QR_CODE_CHECKOUT.class));
        }
      } catch (Exception e) {
        Log.d("EXTRA_QRCODE", String.valueOf(qrcode));
        avviso(getResources().getString(R.string.qrcode_non_letto));
      }
      return;
    }
    // Reached for NUOVO_CHECKIN with any result code, including a cancel.
    fetchCheckIn();
  }

  /** The QR code names the customer, job order and phase: a check-in is opened there at once. */
  private void checkInQRCode(QR_CODE_CHECKIN qr) {
    CheckinNuovaPostData postData = new CheckinNuovaPostData();
    postData.setID_ANAGEN(qr.getID_ANAGEN());
    postData.setID_COMMESSA(qr.getID_COMMESSA());
    postData.setGLB_FASE(qr.getGLB_FASE());
    // A check-in made on the spot: action CHECKIN, automatic, marked as coming from a QR code,
    // stamped now at the last known position.
    postData.setACTION_TYPE("CHECKIN");
    postData.setAUTO_CHECKIN(1);
    postData.setCHECK_CON_QRCODE(1);
    postData.setDT_CHECKIN(new Date());
    postData.setLATITUDINE(latitude);
    postData.setLONGITUDINE(longitude);
    // The title and bar colour are whatever fetchCheckIn set, which has always run first in
    // onCreateView.
    pDialog.show();
    qrCheckInSubscription = ApiUtils.getAPIService().postNuovoCheckIn(app.getHeaderAuth(), postData, AccountUtil.getCurrentLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Response<ResponseSimpleDataModel>>() {
          @Override
          public void onCompleted() {
            pDialog.dismiss();
          }

          @Override
          public void onError(Throwable e) {
            pDialog.dismiss();
            avviso(getResources().getString(R.string.no_internet_connection));
          }

          @Override
          public void onNext(Response<ResponseSimpleDataModel> response) {
            pDialog.dismiss();
            // Success is the status inside the body, not the HTTP code; only then is the day
            // fetched again.
            if (response.body() != null && response.body().getStatus() == 200) {
              fetchCheckIn();
            } else {
              // Shows the server's message when a body exists, otherwise a generic insertion
              // error.
              avviso(response.body() != null ? response.body().getMessage() : getResources().getString(R.string.errore_inserimento));
            }
          }
        });
  }

  /** The check-out of the day's open check-in goes through the notes screen in QR mode. */
  private void checkOutQRCode(QR_CODE_CHECKOUT qr) {
    CheckOutQRPostData postData = new CheckOutQRPostData();
    postData.setID_ANAGEN(qr.getID_ANAGEN());
    postData.setID_COMMESSA(qr.getID_COMMESSA());
    postData.setGLB_FASE(qr.getGLB_FASE());
    // Every open row overwrites ID_AGENDA, so the last open row in list order wins; with none
    // open, ID_AGENDA is left unset.
    for (CheckInDataModel.Rows r : rows) {
      if (r.getSTATO_CHECK() == 1) postData.setID_AGENDA(r.getID_AGENDA());
    }
    Intent intent = new Intent(getActivity(), CheckInNoteActivity.class);
    intent.putExtra(CheckInNoteActivity.FROM_QRCODE, true);
    intent.putExtra(CheckInNoteActivity.QRCODE_DATA, postData);
    // Uses NUOVO_CHECKIN so the day is fetched again when the notes screen returns.
    startActivityForResult(intent, NUOVO_CHECKIN);
  }

  private void avviso(String testo) {
    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
        .setTitleText(getResources().getString(R.string.app_name))
        .setContentText(testo)
        .setConfirmText(getResources().getString(R.string.ok))
        .show();
  }

  @Override
  public void onLocationReady(Location location) {
    // A null fix keeps the previous coordinates.
    if (location != null) {
      latitude = location.getLatitude();
      longitude = location.getLongitude();
    }
  }

  @Override
  public void onError(String errorMessage) {
    // Only logged; QR check-ins then send 0, 0 unless an earlier fix arrived.
    Log.e("LOCATION", "Error: " + errorMessage);
  }
}
