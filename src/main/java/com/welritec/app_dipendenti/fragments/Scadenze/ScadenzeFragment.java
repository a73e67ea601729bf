/*
 * Shows a list of deadlines that it fetches from the backend when the fragment's view is created.
 * onCreateView binds the views with ButterKnife, creates a progress dialog and starts a single
 * request with the app's auth header and the current language. The request runs on a new thread,
 * and its callbacks run on the main thread so they can touch dialogs and views. A non-null
 * response body becomes the adapter's data; any error closes the progress dialog and shows a
 * warning instead. onDestroyView cancels the subscription, dismisses the dialog and releases the
 * bindings, in that order.
 */
package com.welritec.app_dipendenti.fragments.Scadenze;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.adapters.ScadenzeDataAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.Scadenza;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import java.util.List;

import me.welritec.formmaster.helper.SimpleDividerItemDecoration;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A simple {@link Fragment} subclass that loads and lists the deadlines.
 */
public class ScadenzeFragment extends Fragment {
    /**
     * Set by ButterKnife in onCreateView and cleared by unbind in onDestroyView, so it is only
     * usable between those two calls.
     */
    @BindView(R.id.recycler_view_scadenze) RecyclerView recyclerViewScadenze;
    private SweetAlertDialog pDialog;
    private App app;
    private APIService mAPIService;
    /**
     * Raw list holding the last response body; it is handed straight to the adapter in
     * setViewWithScadenze.
     */
    private List scadenze;
    private ScadenzeDataAdapter adapter;
    private Unbinder unbinder;
    /**
     * Kept so onDestroyView can cancel a request that is still in flight.
     */
    private Subscription subscription;

    public static ScadenzeFragment createFor() {
        return new ScadenzeFragment();
    }

    /**
     * Both parameters are ignored, so this returns the same plain instance as createFor.
     */
    public static ScadenzeFragment newInstance(String param1, String param2) {
        ScadenzeFragment fragment = new ScadenzeFragment();
        return fragment;
    }

    /**
     * The platform recreates fragments through this no-argument constructor, so it must stay
     * public and empty.
     */
    public ScadenzeFragment() {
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
         View view  = inflater.inflate(R.layout.fragment_scadenze, container, false);
         setHasOptionsMenu(true);
        // Binding has to happen before fetchScadenze, because the response callback fills
        // recyclerViewScadenze.
        unbinder = ButterKnife.bind(this, view);
        // Assumes the application object is an App; any other type would throw ClassCastException
        // here.
        app = (App) getActivity().getApplicationContext();
        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
         // The fetch starts again each time the view is recreated, so each new view gets fresh
         // data.
         fetchScadenze();
        return view;
    }

    /**
     * Shows the blocking progress dialog, then subscribes to the deadline request; the dialog is
     * closed by onNext, onError or onCompleted.
     */
    private void fetchScadenze() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        pDialog.show();
        mAPIService = ApiUtils.getAPIService();
        // subscribeOn moves the network call off the UI thread, and observeOn brings the callbacks
        // back to it; the result is stored so it can be cancelled later.
        subscription = mAPIService.getScadenze(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<Scadenza>>>() {
                    @Override
                    public void onCompleted() {
                        // Dismisses the dialog again after onNext, which covers a stream that
                        // completes without emitting.
                        pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, whatever its cause, is reported to the user as a missing
                        // internet connection.
                        pDialog.dismiss();
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name))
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
                    public void onNext(final Response<List<Scadenza>> response) {
                        pDialog.dismiss();
                        // Retrofit gives a null body for unsuccessful HTTP responses; in that case
                        // the list is left empty and no message is shown.
                        if (response.body() != null) {
                            scadenze = response.body();
                            setViewWithScadenze();
                        }
                    }
                });
    }

    /**
     * Builds a new adapter and layout manager around the current scadenze list; it runs once per
     * successful fetch.
     */
    private void setViewWithScadenze() {
        adapter = new ScadenzeDataAdapter(getActivity(), scadenze);
        RecyclerView.LayoutManager RecyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewScadenze.setLayoutManager(RecyclerViewLayoutManager);
        // Item Animator
        recyclerViewScadenze.setItemAnimator(new DefaultItemAnimator());
        recyclerViewScadenze.setAdapter(adapter);
        recyclerViewScadenze.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        adapter.notifyDataSetChanged();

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
        // Unsubscribing first stops callbacks that would otherwise use the dialog and views after
        // they are released.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (pDialog != null) {
            pDialog.dismiss();
        }
        // Must come after unsubscribing, because unbind nulls recyclerViewScadenze and a late
        // onNext would then fail on it.
        unbinder.unbind();
    }
}
