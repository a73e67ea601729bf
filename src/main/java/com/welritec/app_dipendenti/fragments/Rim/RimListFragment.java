/*
 * Fetches a summary of intervention requests from the API and shows it as today's date, an
 * expired-requests count and a fixed four-row list of counts. getRimList sends the request with
 * the auth header and current language. onNext stores the body in rimListe, and setupListView
 * rebuilds the list from it. The progress dialog pDialog is shared by the load and every callback.
 * The button and the action_nuovo menu item open the new-request screen, and onActivityResult
 * reloads the summary only when that screen reports a successful addition.
 */
package com.welritec.app_dipendenti.fragments.Rim;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.activities.Rim.RimListActivity;
import com.welritec.app_dipendenti.activities.Rim.RimNuovoActivity;
import com.welritec.app_dipendenti.adapters.RimListeRecyclerViewAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.rim.RimListaDescrizione;
import com.welritec.app_dipendenti.models.rim.RimListe;
import com.welritec.app_dipendenti.net.ApiUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RimListFragment extends Fragment {
    @BindView(R.id.btnNuovaRichiesta)
    Button btnNuovaRichiesta;
    @BindView(R.id.tvDateTime)
    TextView tvDateTime;
    @BindView(R.id.tvRichiesteScadute)
    TextView tvRichiesteScadute;
    @BindView(R.id.recycler_viewRichieste)
    RecyclerView recyclerView;


    Unbinder unbinder;

    /**
     * Request code that routes the new-request screen's result back to onActivityResult; both the
     * button and the action_nuovo menu item start that screen with it.
     */
    private static int CODE_NUOVA_RIM = 78;
    private App app;
    private SweetAlertDialog pDialog;
    private Calendar c;
    private DateFormat df;
    /**
     * Latest summary from the server: it starts as an empty RimListe, is replaced in onNext, and
     * setupListView reads it to fill the four row counts.
     */
    private RimListe rimListe;
    private RimListeRecyclerViewAdapter rimListeAdapter;
    /**
     * Handle of the in-flight summary request, kept so onDestroyView can cancel it.
     */
    private Subscription rimListSubscription;

    public static RimListFragment createFor() {
        return new RimListFragment();
    }

    public static RimListFragment newInstance(String param1, String param2) {
        return new RimListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rim_list, container, false);

        // Binding must come first, because the date, button and list fields stay null until
        // ButterKnife fills them and the rest of this method uses them.
        unbinder = ButterKnife.bind(this,view);

        // One progress dialog is reused for every load; getRimList shows it and the callbacks
        // dismiss it.
        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        app = (App) getActivity().getApplicationContext();

        rimListe = new RimListe();

        // The pattern gives the full weekday, the day number, the full month and a four-digit year
        // in the device locale. WordUtils.capitalize then uppercases the first letter of each
        // word, because some locales write day and month names in lowercase.
        df = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault());
        c = Calendar.getInstance();
        tvDateTime.setText(WordUtils.capitalize(df.format(c.getTime())));


        // Without this call the fragment's onCreateOptionsMenu is not invoked, so the action_nuovo
        // item would not appear.
        setHasOptionsMenu(true);


        // The first load starts as soon as the view is built; the list stays empty until onNext
        // fills it.
        getRimList();

        btnNuovaRichiesta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RimNuovoActivity.class);
                // The activity is started from the fragment rather than the activity, so the
                // result reaches this fragment's onActivityResult with CODE_NUOVA_RIM.
                startActivityForResult(intent, CODE_NUOVA_RIM);
            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_rim_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.action_nuovo:

                Intent intent = new Intent(getActivity(), RimNuovoActivity.class);

                startActivityForResult(intent, CODE_NUOVA_RIM);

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
        // Cancels a request still in flight so that none of its callbacks, which use getActivity()
        // and the bound views, run after the view has been torn down.
        if (rimListSubscription != null && !rimListSubscription.isUnsubscribed()) {
            rimListSubscription.unsubscribe();
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == CODE_NUOVA_RIM && resultCode == Activity.RESULT_OK){
            // A missing extra defaults to EXTRA_VALUE_NO, so only an explicit EXTRA_VALUE_OK
            // triggers a reload. A cancelled screen, or RESULT_OK without the flag, leaves the
            // list unchanged.
            int status = data.getIntExtra(RimNuovoActivity.EXTRA_ADDED, RimNuovoActivity.EXTRA_VALUE_NO);
            if(status == RimNuovoActivity.EXTRA_VALUE_OK){
                getRimList();
            }
        }

    }

    private void getRimList(){
        pDialog.setTitle(getString(R.string.caricamento));
        // Not cancelable, so the user cannot dismiss the spinner while the request is still
        // running.
        pDialog.setCancelable(false);
        pDialog.show();

        // The call runs on a new thread and its callbacks are delivered on the main thread, which
        // they need because every callback touches views or shows dialogs.
        rimListSubscription = ApiUtils.getAPIService().getRimListe(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<RimListe>>() {
                    @Override
                    public void onCompleted() {
                        // onNext has usually dismissed the dialog already; the isShowing check
                        // avoids dismissing it a second time.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached on a network or conversion failure. The exception's localized
                        // message is shown as-is in a blocking alert, and the previous list stays
                        // on screen.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(e.getLocalizedMessage());
                        builder.setCancelable(false);
                        builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                    @Override
                    public void onNext(Response<RimListe> response) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                        // A response without a body, such as a non-2xx status, is reported as
                        // "data not available" rather than as an error, and rimListe keeps its
                        // previous value.
                        if (response.body() != null) {

                            rimListe = response.body();

                            // The expired count shown in the header is the same value later used
                            // for the SCADUTE row.
                            tvRichiesteScadute.setText(String.format("%s", String.valueOf(rimListe.getRICHIESTE_SCADUTE())));

                            setupListView();
                        }
                        else
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.app_name);
                            builder.setMessage(getString(R.string.dati_non_disponibili));
                            builder.setCancelable(false);
                            builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();

                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }

                    }
                });

    }

    /**
     * Rebuilds the whole list from rimListe after every successful load. It makes four rows in a
     * fixed order, each with a code, a label and a count taken from the matching rimListe getter.
     */
    public void setupListView(){

        List<RimListaDescrizione> listaDescrizione = new ArrayList<>();

        RimListaDescrizione rimListaDescrizione1 = new RimListaDescrizione();
        // The code string marks which group of requests the row stands for; it travels with the
        // row to RimListActivity.
        rimListaDescrizione1.setCodice("IN_SCADENZA");
        rimListaDescrizione1.setDescrizione("! In scadenza oggi");
        rimListaDescrizione1.setNumero(rimListe.getRICHIESTE_OGGI());


        listaDescrizione.add(rimListaDescrizione1);

        RimListaDescrizione rimListaDescrizione2 = new RimListaDescrizione();
        rimListaDescrizione2.setCodice("IN_CORSO");
        rimListaDescrizione2.setDescrizione("Richieste di intervento in corso");
        rimListaDescrizione2.setNumero(rimListe.getRICHIESTE_IN_CORSO());

        listaDescrizione.add(rimListaDescrizione2);

        RimListaDescrizione rimListaDescrizione3 = new RimListaDescrizione();
        rimListaDescrizione3.setCodice("SCADUTE");
        rimListaDescrizione3.setDescrizione("Richieste di intervento scadute");
        rimListaDescrizione3.setNumero(rimListe.getRICHIESTE_SCADUTE());

        listaDescrizione.add(rimListaDescrizione3);

        RimListaDescrizione rimListaDescrizione4 = new RimListaDescrizione();
        rimListaDescrizione4.setCodice("CHIUSE");
        rimListaDescrizione4.setDescrizione("Richieste di intervento chiuse");
        rimListaDescrizione4.setNumero(rimListe.getRICHIESTE_CHIUSE());

        listaDescrizione.add(rimListaDescrizione4);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A new adapter is built on each load, so the click listener always receives rows from the
        // latest response.
        rimListeAdapter = new RimListeRecyclerViewAdapter(getActivity(), listaDescrizione, new RimListeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RimListaDescrizione item) {

                // A row whose count is zero shows a toast instead of opening an empty list; for
                // example, CHIUSE with 0 never starts RimListActivity.
                if(item.getNumero() > 0){

                    Intent intent = new Intent(getActivity(), RimListActivity.class);
                    intent.putExtra("EXTRA_RIM_ITEM", item);

                    // Request code 99 is not handled in onActivityResult, so returning from the
                    // list does not reload the counts.
                    startActivityForResult(intent, 99);

                }else{

                    Toast.makeText(getActivity(), "Non ci sono interventi da mostrare", Toast.LENGTH_SHORT).show();

                }

            }
        });
        // setupListView runs after every reload, and this check keeps a new divider from being
        // added each time, which would stack them.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(rimListeAdapter);
        rimListeAdapter.notifyDataSetChanged();

    }

}
