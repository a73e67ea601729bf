/*
 * Loads the list when the view is created, and again when a screen started with ATTIVITA_REQUEST
 * returns RESULT_OK. Each reply builds a fresh adapter whose row callback opens the detail screen
 * with the tapped item's ID. The progress dialog is shown at each start and dismissed in onNext or
 * onError. The subscription field holds the latest request so that onDestroyView can cancel it.
 */
package com.welritec.app_dipendenti.fragments.Attivita;

import android.app.Activity;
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

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.activities.Attivita.AttivitaDettaglioActivity;
import com.welritec.app_dipendenti.activities.Attivita.AttivitaNuovaActivity;
import com.welritec.app_dipendenti.adapters.AttivitaDataAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.Attivita;
import com.welritec.app_dipendenti.net.ApiUtils;

import java.util.List;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The open activities the user opened or is responsible for. A row opens its detail; the menu
 * creates a new one. The list reloads when either returns RESULT_OK.
 */
public class AttivitaFragment extends Fragment {

    /**
     * The detail screen and the new-item screen share this code, so RESULT_OK from either reloads
     * the list.
     */
    static final int ATTIVITA_REQUEST = 1402;

    private RecyclerView recyclerView;
    private SweetAlertDialog pDialog;
    private App app;
    /**
     * Holds only the latest request, which is overwritten by each fetch.
     */
    private Subscription subscription;

    public static AttivitaFragment createFor() {
        return new AttivitaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attivita, container, false);
        setHasOptionsMenu(true);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayout.VERTICAL));
        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        // The application object supplies the auth header for the request.
        app = (App) getActivity().getApplicationContext();
        // The request starts before the view is returned, and its callbacks run on the main thread
        // later.
        fetchAttivita();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops a late reply from setting an adapter or opening dialogs on a destroyed
        // view.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Dismisses the progress dialog only when it is still showing.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroyView();
    }

    public void fetchAttivita() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();

        // The list is requested with only the auth header and the current language, and no filter
        // parameters.
        subscription = ApiUtils.getAPIService().getAttivitaList(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<Attivita>>>() {
                    // Nothing to do here, because the dialog is dismissed in onNext or onError.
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
                    public void onNext(Response<List<Attivita>> response) {
                        pDialog.dismiss();
                        // A reply without a body, such as an error status, keeps the previous list
                        // and shows no warning.
                        if (response.body() == null) return;
                        // A new adapter per reply replaces the whole list, and the lambda receives
                        // the tapped item.
                        recyclerView.setAdapter(new AttivitaDataAdapter(getActivity(), response.body(), item -> {
                            Intent intent = new Intent(getActivity(), AttivitaDettaglioActivity.class);
                            intent.putExtra(AttivitaDettaglioActivity.ID_ATTIVITA_EXTRA, item.getIdAttivita());
                            // Started for a result, so a detail screen that ends with RESULT_OK
                            // triggers a reload.
                            startActivityForResult(intent, ATTIVITA_REQUEST);
                        }));
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a back press, leaves the list as it is.
        if (requestCode == ATTIVITA_REQUEST && resultCode == Activity.RESULT_OK) fetchAttivita();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_new) {
            // The new-item screen uses the same request code, so saving one reloads the list.
            startActivityForResult(new Intent(getActivity(), AttivitaNuovaActivity.class), ATTIVITA_REQUEST);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
