/*
 * Shows a summary of hour totals that is fetched from the server once when the view is created and
 * again whenever an activity started from here returns. fetchFeriePermessi shows a blocking
 * progress dialog and runs the request off the main thread. On success it fills the pending-hours
 * and residual-hours labels and calls setupListView to rebuild the category list. Tapping a
 * category with hours opens a detail activity, and the add menu item opens a form for a new
 * request. The in-flight subscription, the progress dialog and the view bindings are all released
 * in onDestroyView.
 */
package com.welritec.app_dipendenti.fragments.FeriePermessi;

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
import com.welritec.app_dipendenti.activities.FeriePermessi.FeriePermessiElencoActivity;
import com.welritec.app_dipendenti.activities.FeriePermessi.FeriePermessiNuovaActivity;
import com.welritec.app_dipendenti.adapters.FeriePermessiMainAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.FeriePermessiDataModel;
import com.welritec.app_dipendenti.models.FeriePermessiListDataModel;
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

public class FeriePermessiFragment extends Fragment {


  /**
   * Request code for the new-request activity. onActivityResult does not check it, so it only
   * identifies the call.
   */
  static final int PICK_IN_APPROVAZIONE_NEW_REQUEST = 1199;
  Unbinder unbinder;
  @BindView(R.id.header)
  LinearLayout header;
  @BindView(R.id.tvOreResidue)
  TextView tvOreResidue;
  @BindView(R.id.tvOreResidueText)
  TextView tvOreResidueText;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.tvDateTime)
  TextView tvDateTime;
  @BindView(R.id.tvOreInApprovazione)
  TextView tvOreInApprovazione;
  /**
   * A single progress dialog is created per view and reused by every fetch.
   */
  private SweetAlertDialog pDialog;
  private Calendar c;
  private DateFormat df;
  private App app;
  private APIService mAPIService;
  private FeriePermessiDataModel feriePermessiDataModel;
  /**
   * Replaced with a new list on each setupListView call, so the adapter never shares rows with an
   * earlier response.
   */
  private ArrayList<FeriePermessiListDataModel> listData;
  private FeriePermessiMainAdapter feriePermessiMainAdapter;
  /**
   * Kept so onDestroyView can stop a request that is still running.
   */
  private Subscription subscription;


  public FeriePermessiFragment() {
    // Required empty public constructor
  }

  /**
   * Factory method to create a new instance of
   * this fragment
   *
   * @return A new instance of FeriePermessiFragment.
   */

  public static FeriePermessiFragment createFor() {
    return new FeriePermessiFragment();
  }

  /**
   * Factory method to create a new instance of
   * this fragment. The parameters are not used.
   *
   * @param param1 Parameter 1.
   * @param param2 Parameter 2.
   * @return A new instance of FeriePermessiFragment.
   */
  public static FeriePermessiFragment newInstance(String param1, String param2) {
    FeriePermessiFragment fragment = new FeriePermessiFragment();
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
    View v = inflater.inflate(R.layout.fragment_ferie_permessi, container, false);
    // Binding comes first because the @BindView fields, such as tvDateTime, are used later in this
    // method.
    unbinder = ButterKnife.bind(this, v);
    pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
    app = (App) getActivity().getApplicationContext();
    listData = new ArrayList<>();
    // Full weekday, day, month name and year in the device locale. WordUtils.capitalize then
    // uppercases the first letter of each space-separated word, because some locales give
    // lowercase day and month names.
    df = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault());
    c = Calendar.getInstance();
    String currentDate = df.format(c.getTime());
    tvDateTime.setText(WordUtils.capitalize(currentDate));
    // Without this call onCreateOptionsMenu is not invoked and the add button never appears.
    setHasOptionsMenu(true);
    fetchFeriePermessi();

    return v;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every returning activity triggers a fresh fetch so the totals reflect what was done there.
    // This holds whatever the request code or result code, including a cancelled one.
    super.onActivityResult(requestCode, resultCode, data);
    getActivity();
    fetchFeriePermessi();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    menuInflater.inflate(R.menu.menu_add, menu);
    super.onCreateOptionsMenu(menu, menuInflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    if (menuItem.getItemId() == R.id.add_new) {

      Intent i = new Intent(getActivity(), FeriePermessiNuovaActivity.class);
      // Started for a result so that returning from the form lands in onActivityResult and reloads
      // the data.
      startActivityForResult(i, PICK_IN_APPROVAZIONE_NEW_REQUEST);

      return true;
    }
    return super.onOptionsItemSelected(menuItem);
  }

  public void fetchFeriePermessi() {
    // The dialog is non-cancelable and stays up until onNext or onError dismisses it.
    pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
    pDialog.setTitleText(getResources().getString(R.string.attendere));
    pDialog.setCancelable(false);
    pDialog.show();

    mAPIService = ApiUtils.getAPIService();
    // The network call runs on a new thread, and observeOn brings the callbacks back to the main
    // thread so they can update views. The returned subscription replaces any earlier one in the
    // field.
    subscription = mAPIService.fetchFeriePermessi(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Response<FeriePermessiDataModel>>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

            // Transport or conversion failures end here, and the exception message is shown as-is
            // in a warning dialog.
            pDialog.dismiss();

            new SweetAlertDialog(FeriePermessiFragment.this.getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(FeriePermessiFragment.this.getResources().getString(R.string.app_name))
                .setContentText(e.getMessage())
                .setConfirmText(FeriePermessiFragment.this.getResources().getString(R.string.ok))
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
          public void onNext(Response<FeriePermessiDataModel> response) {
            pDialog.dismiss();
            // A Retrofit Response with no errorBody is a successful HTTP reply, so its body is
            // used. Any other status shows the HTTP status message instead.
            if(response.errorBody() == null) {
              feriePermessiDataModel = response.body();
              // DecimalFormat("0.00") always prints two decimals with the default locale's
              // separator, for example 7.5 becomes 7.50 and 0 becomes 0.00.
              tvOreInApprovazione
                  .setText(getString(
                      R.string.ore_approvazione_s,
                      String.valueOf(
                          new DecimalFormat("0.00").format(feriePermessiDataModel.getORE_INAPPROVAZIONE()))));

              tvOreResidue.setText(String.format("%s",
                  String.valueOf(new DecimalFormat("0.00").format(feriePermessiDataModel.getRESIDUO_FERIE_PERMESSI()))));

              // The list is rebuilt only on a successful reply, so after an error the previous
              // rows stay on screen.
              setupListView();
            }else {
              new SweetAlertDialog(FeriePermessiFragment.this.getActivity(), SweetAlertDialog.WARNING_TYPE)
                  .setTitleText(FeriePermessiFragment.this.getResources().getString(R.string.app_name))
                  .setContentText(response.message())
                  .setConfirmText(FeriePermessiFragment.this.getResources().getString(R.string.ok))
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
   * Must run after feriePermessiDataModel is set, which happens only in a successful onNext. Four
   * rows are always added in a fixed order, and a fifth DA_APPROVARE row is added only when that
   * total is above zero. For example, 0.0 hours to approve gives four rows and 2.5 gives five.
   */
  public void setupListView() {
    listData = new ArrayList<>();

    FeriePermessiListDataModel firsElencoTipo = new FeriePermessiListDataModel();
    firsElencoTipo.setCodice("EFFETTUATI");
    firsElencoTipo.setDescrizione(getResources().getString(R.string.effettuati));
    firsElencoTipo.setItemCount(feriePermessiDataModel.getORE_EFFETTUATE());
    listData.add(firsElencoTipo);

    FeriePermessiListDataModel secondElencoTipo = new FeriePermessiListDataModel();
    secondElencoTipo.setCodice("PROGRAMMATI");
    secondElencoTipo.setDescrizione(getResources().getString(R.string.programmati));
    secondElencoTipo.setItemCount(feriePermessiDataModel.getORE_PROGRAMMATE());
    listData.add(secondElencoTipo);

    FeriePermessiListDataModel thirdElencoTipo = new FeriePermessiListDataModel();
    thirdElencoTipo.setCodice("IN_APPROVAZIONE");
    thirdElencoTipo.setDescrizione(getResources().getString(R.string.in_approvazione));
    thirdElencoTipo.setItemCount(feriePermessiDataModel.getORE_INAPPROVAZIONE());
    listData.add(thirdElencoTipo);

    FeriePermessiListDataModel fourthElencoTipo = new FeriePermessiListDataModel();
    fourthElencoTipo.setCodice("RESIDUI");
    fourthElencoTipo.setDescrizione(getResources().getString(R.string.residui));
    fourthElencoTipo.setItemCount(feriePermessiDataModel.getRESIDUO_FERIE_PERMESSI());
    listData.add(fourthElencoTipo);

    if (feriePermessiDataModel.getORE_DA_APPROVARE() > 0.0) {
      FeriePermessiListDataModel fiftElencoTipo = new FeriePermessiListDataModel();
      fiftElencoTipo.setCodice("DA_APPROVARE");
      fiftElencoTipo.setDescrizione(getResources().getString(R.string.da_approvare));
      fiftElencoTipo.setItemCount(feriePermessiDataModel.getORE_DA_APPROVARE());
      listData.add(fiftElencoTipo);

    }
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    // A new adapter is built on every call. Its click listener receives the tapped row.
    feriePermessiMainAdapter = new FeriePermessiMainAdapter(getActivity(), listData,
        new FeriePermessiMainAdapter.OnItemClickListener() {
          @Override public void onItemClick(FeriePermessiListDataModel item) {
            // Launch detail activity
            if (item.getItemCount() > 0.0) {
              Intent calendarFeriePermesso = new Intent(getActivity(), FeriePermessiElencoActivity.class);
              calendarFeriePermesso.putExtra("FP_TYPE", item);
              startActivityForResult(calendarFeriePermesso, 99);

            } else {
              Toast
                  .makeText(getContext(), getResources().getString(R.string.non_presento_ore_approvare),
                      Toast.LENGTH_SHORT).show();
            }
          }
        });
    // setupListView runs after every fetch, so this check keeps the dividers from stacking up on
    // the same RecyclerView.
    if (recyclerView.getItemDecorationCount() == 0) {
      recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }
    recyclerView.setAdapter(feriePermessiMainAdapter);

    feriePermessiMainAdapter.notifyDataSetChanged();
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
    // Stopping the request prevents its callbacks from writing to views that are about to be
    // unbound. The dialog is dismissed so it does not outlive the view, and unbinding comes last.
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
    if (pDialog.isShowing()) {
      pDialog.dismiss();
    }
    unbinder.unbind();
  }
}
