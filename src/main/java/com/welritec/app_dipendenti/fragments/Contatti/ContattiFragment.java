/*
 * Shows a contacts list downloaded from a remote API, split across four category tabs and narrowed
 * by a search box, where tapping a contact's mobile, phone or email opens the dialer or a mail
 * app. onCreateView builds the views and wires the tab and text listeners, then starts the
 * download. The RxJava subscriber stores the result in contattiList on the main thread and calls
 * filterContatti. That method rebuilds filteredContattiList from the selected tab position and the
 * lowercase search text before the adapter is updated. The subscription and the progress dialog
 * are released in onDestroyView.
 */
package com.welritec.app_dipendenti.fragments.Contatti;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.adapters.ContattiRecyclerViewAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.Contatto;
import com.welritec.app_dipendenti.net.ApiUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContattiFragment extends Fragment {

    private App app;
    private ProgressDialog pDialog;

    /**
     * Holds every downloaded contact and is replaced wholesale by the response body; it starts
     * empty, so filtering before the download completes yields nothing.
     */
    private List<Contatto> contattiList;
    /**
     * filterContatti clears and refills this same instance rather than replacing it, and that
     * instance is what the adapter receives at construction and on each update.
     */
    private List<Contatto> filteredContattiList;

    private RecyclerView recyclerViewConttatti;
    private ContattiRecyclerViewAdapter adapter;

    private TabLayout tabLayout;
    private EditText editTextSearch;

    /**
     * Holds the in-flight request so onDestroyView can unsubscribe it; null when no request is
     * tracked.
     */
    private Subscription subscription;

    public ContattiFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a new fragment with no arguments set.
     */
    public static ContattiFragment createFor() {
        ContattiFragment fragment = new ContattiFragment();
        return fragment;
    }

    public static ContattiFragment newInstance(String param1, String param2) {
        ContattiFragment fragment = new ContattiFragment();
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
        View view = inflater.inflate(R.layout.fragment_contatti, container, false);

        setHasOptionsMenu(true);

        // Get the Application context
        app = (App) getActivity().getApplicationContext();
        // Create the progress dialog
        pDialog = new ProgressDialog(getActivity());

        // Assegno la lista di contatti
        contattiList = new ArrayList<Contatto>();
        // Assegno la lista di contatti filtrata
        filteredContattiList = new ArrayList<Contatto>();

        // Recycler View
        recyclerViewConttatti = (RecyclerView) view.findViewById(R.id.recyclerViewContatti);
        // Set the adapter
        adapter = new ContattiRecyclerViewAdapter(getActivity(), filteredContattiList, new ContattiRecyclerViewAdapter.OnItemClickListener() {
            // Dials the mobile number. ACTION_DIAL only opens the dialer prefilled, without
            // placing the call.
            @Override
            public void onCellClick(Contatto item) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + item.getCellulare()));
                try {
                    // If no installed app handles the intent, startActivity throws, and the catch
                    // turns that into a short toast instead of a crash.
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(app, "Non è possibile eseguire l'azione", Toast.LENGTH_SHORT).show();
                }
            }

            // Same flow as onCellClick, but with the landline number.
            @Override
            public void onTelClick(Contatto item) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + item.getTelefono()));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(app, "Non è possibile eseguire l'azione", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onEmailClick(Contatto item) {
                // ACTION_SENDTO with a mailto: URI restricts the handlers to apps that compose
                // email to the given address.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + item.getMail()));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(app, "Non è possibile eseguire l'azione", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A vertical linear list is used, with default add/remove animations when the adapter
        // reports changes.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewConttatti.setLayoutManager(mLayoutManager);
        recyclerViewConttatti.setItemAnimator(new DefaultItemAnimator());
        recyclerViewConttatti.setAdapter(adapter);

        // The four tabs are added in this order. Their positions 0 to 3 are what filterContatti
        // matches on, so reordering these lines changes which contact type each tab shows.
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout_tipi);
        tabLayout.addTab(tabLayout.newTab().setText("Interni"));
        tabLayout.addTab(tabLayout.newTab().setText("Clienti"));
        tabLayout.addTab(tabLayout.newTab().setText("Fornitori"));
        tabLayout.addTab(tabLayout.newTab().setText("Prospect"));

        // The listener is registered after the tabs are added, so the automatic selection of the
        // first tab during addTab does not fire a filter. Only a new selection refilters;
        // reselecting the current tab would give the same result and does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                filterContatti();
                adapter.updateContattiList(filteredContattiList);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        editTextSearch = (EditText) view.findViewById(R.id.editTextRicerca);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs after the text has changed, so the getText call inside
                // filterContatti already sees the new value. Filtering therefore happens on every
                // keystroke.
                filterContatti();
                adapter.updateContattiList(filteredContattiList);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        editTextSearch.addTextChangedListener(textWatcher);

        // Scarica la lista contatti
        getContattoList();

        // getContattoList above is asynchronous, so the view is returned with an empty list, and
        // the rows appear when onNext runs.
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops the subscriber's callbacks from running against a destroyed view
        // hierarchy. Clearing the reference marks that no request is tracked any more.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        // The progress dialog is dismissed if still showing, so its window does not outlive the
        // fragment's view.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a progress dialog, then requests the contacts with the app's auth header and current
     * language. The call runs on a new thread and its results are delivered on the main thread,
     * which the callbacks need because they touch dialogs and the adapter.
     */
    private void getContattoList() {
        // Common Dialog Configuration
        pDialog.setTitle(getString(R.string.caricamento));
        // Because the dialog is not cancelable, the user cannot close it. Only one of the
        // subscriber callbacks or onDestroyView hides it.
        pDialog.setCancelable(false);
        // Show Dialog
        pDialog.show();
        // RxJava Version
        subscription = ApiUtils.getAPIService().getContatti(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<Contatto>>>() {
                    // On success onCompleted follows onNext, which has already hidden the dialog,
                    // hence the isShowing check.
                    @Override
                    public void onCompleted() {
                        // Hide dialog
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }

                    // Network or parsing failures arrive here. The exception's localized message
                    // is shown in a modal alert.
                    @Override
                    public void onError(Throwable e) {
                        // Hide dialog
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(e.getLocalizedMessage());
                        builder.setCancelable(false);
                        // The only button simply closes the alert; nothing is retried.
                        builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }

                    // Retrofit delivers the whole Response here, so HTTP error statuses, whose
                    // body() is null, end up in the else branch below rather than in onError.
                    @Override
                    public void onNext(Response<List<Contatto>> response) {
                        // Hide dialog
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        // Se ho dei dati
                        if (response.body() != null) {
                            // Only this reference changes; filteredContattiList keeps its
                            // instance, so the adapter still holds the right list.
                            contattiList = response.body();

                            // Filtra i contatti in base al TAB selezionato
                            filterContatti();

                            adapter.updateContattiList(filteredContattiList);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.app_name);
                            builder.setMessage(getString(R.string.dati_non_disponibili));
                            builder.setCancelable(false);
                            builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                });
    }

    /**
     * Rebuilds the visible list from scratch. Tab 0 keeps type INT, 1 keeps CLI or CLI_FOR, 2
     * keeps FOR or CLI_FOR, and 3 keeps PRO. A CLI_FOR contact therefore appears under both
     * Clienti and Fornitori, and contacts with a null type are never shown. When no tab is
     * selected (position -1), no branch runs and the list stays empty.
     */
    private void filterContatti() {
        filteredContattiList.clear();
        // The search text is lowercased once here and then tested as a substring against the
        // lowercased nome, cognome and azienda. An empty search matches every contact of the tab;
        // "ros" matches a cognome of "Rossi".
        String ricerca = editTextSearch.getText().toString().toLowerCase();
        // Se ho selezionato interni
        if (tabLayout.getSelectedTabPosition() == 0) {
            // Interni tab: only the INT type passes, then the name/surname/company search decides.
            for (Contatto c : contattiList) {
                // Se appartengono a questa categoria
                if (c.getTipo() != null && c.getTipo().equals("INT")) {
                    // Compare Search String
                    if (c.getNome().toLowerCase().contains(ricerca) || c.getCognome().toLowerCase().contains(ricerca) || c.getAzienda().toLowerCase().contains(ricerca)) {
                        filteredContattiList.add(c);
                    }
                }
            }
        } else if (tabLayout.getSelectedTabPosition() == 1) {
            // Clienti tab: CLI_FOR counts as a client as well as a supplier.
            for (Contatto c : contattiList) {
                // Se appartengono a questa categoria
                if (c.getTipo() != null && (c.getTipo().equals("CLI") || c.getTipo().equals("CLI_FOR"))) {
                    // Compare Search String
                    if (c.getNome().toLowerCase().contains(ricerca) || c.getCognome().toLowerCase().contains(ricerca) || c.getAzienda().toLowerCase().contains(ricerca)) {
                        filteredContattiList.add(c);
                    }
                }
            }
        } else if (tabLayout.getSelectedTabPosition() == 2) {
            // Fornitori tab: the FOR and CLI_FOR types pass the category test.
            for (Contatto c : contattiList) {
                // Se appartengono a questa categoria
                if (c.getTipo() != null && (c.getTipo().equals("FOR") || c.getTipo().equals("CLI_FOR"))) {
                    // Compare Search String
                    if (c.getNome().toLowerCase().contains(ricerca) || c.getCognome().toLowerCase().contains(ricerca) || c.getAzienda().toLowerCase().contains(ricerca)) {
                        filteredContattiList.add(c);
                    }
                }
            }
        } else if (tabLayout.getSelectedTabPosition() == 3) {
            // Prospect tab: only the PRO type passes.
            for (Contatto c : contattiList) {
                // Se appartengono a questa categoria
                if (c.getTipo() != null && c.getTipo().equals("PRO")) {
                    // Compare Search String
                    if (c.getNome().toLowerCase().contains(ricerca) || c.getCognome().toLowerCase().contains(ricerca) || c.getAzienda().toLowerCase().contains(ricerca)) {
                        filteredContattiList.add(c);
                    }
                }
            }

        }
    }

}
