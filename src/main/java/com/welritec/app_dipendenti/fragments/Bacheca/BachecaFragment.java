/*
 * Fetches the board when the view is created and keeps the reply in news. The tap listener, the
 * long-tap listener and the row wrapper all index news by position. Opening a news's comments
 * builds a dialog with its own list and text box, which fetchCommenti fills. postCommento sends a
 * comment and, on success, clears the box and reloads both the comments and the board. Every
 * request joins one CompositeSubscription that onDestroyView clears, and one progress dialog
 * serves the board load and comment posting.
 */
package com.welritec.app_dipendenti.fragments.Bacheca;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.activities.Bacheca.BachecaBrowserActivity;
import com.welritec.app_dipendenti.adapters.BachecaCommentiAdapter;
import com.welritec.app_dipendenti.adapters.BachecaDataAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.delegate.NetworkSettings;
import com.welritec.app_dipendenti.models.BachecaDataModel;
import com.welritec.app_dipendenti.models.CommentiDataModel;
import com.welritec.app_dipendenti.models.PostCommentoDataModel;
import com.welritec.app_dipendenti.models.ResponseSimpleDataModel;
import com.welritec.app_dipendenti.net.ApiUtils;

import java.util.List;

import me.welritec.formmaster.helper.SimpleDividerItemDecoration;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The news board: a tap on a news opens it whole, a tap on its comments area opens the comments
 * with a box to add one, a long tap shares the news when it is shareable.
 */
public class BachecaFragment extends Fragment {

    private App app;
    private SweetAlertDialog pDialog;
    private ListView listView;
    /**
     * Set only from a reply that has a body. The list has no adapter before that, so the
     * position-based listeners run only once news is set.
     */
    private List<BachecaDataModel> news;
    /**
     * clear, unlike unsubscribe, leaves the composite usable, so requests added after a new
     * onCreateView still run.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public static BachecaFragment createFor() {
        return new BachecaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bacheca, container, false);
        app = (App) getActivity().getApplicationContext();
        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        listView = (ListView) view.findViewById(R.id.listViewBacheca);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            Intent intent = new Intent(getActivity(), BachecaBrowserActivity.class);
            // Only the app body of the news is passed to the browser screen.
            intent.putExtra("CORPO_APP", news.get(position).getCORPO_APP());
            startActivity(intent);
        });
        listView.setOnItemLongClickListener((parent, v, position, id) -> {
            BachecaDataModel item = news.get(position);
            // A non-shareable news returns false, so the long press is left unhandled.
            if (item.getCHK_SHAREABLE() == 0) {
                return false;
            }
            // A plain-text share with the title as subject. The chooser lets the user pick the
            // target app each time.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, item.getOGGETTO());
            share.putExtra(Intent.EXTRA_TEXT, item.getSHAREABLE_NEWS());
            startActivity(Intent.createChooser(share, getString(R.string.condividi)));
            return true;
        });
        fetchBacheca();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels every board, comment and posting request, so no late reply touches destroyed
        // views.
        subscriptions.clear();
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroyView();
    }

    private void fetchBacheca() {
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        // The progress dialog cannot be dismissed by the user. postCommento reuses this dialog and
        // keeps these settings.
        pDialog.setCancelable(false);
        pDialog.show();
        subscriptions.add(ApiUtils.getAPIService().fetchBacheca(app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<BachecaDataModel>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        showMessage(getResources().getString(R.string.no_internet_connection));
                    }

                    @Override
                    public void onNext(Response<List<BachecaDataModel>> response) {
                        pDialog.dismiss();
                        // A reply without a body, such as an error status, keeps the previous
                        // board and shows a server error.
                        if (response.body() == null) {
                            showMessage(getResources().getString(R.string.errore_server));
                            return;
                        }
                        news = response.body();
                        // The adapter sets no listener on the comments area, so it is set here.
                        listView.setAdapter(new BachecaDataAdapter(getActivity(), news) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                // super builds or reuses the row. The listener is set on every
                                // call because a recycled row would otherwise keep the one for its
                                // old position.
                                View row = super.getView(position, convertView, parent);
                                BachecaDataModel item = news.get(position);
                                // The item is captured for this row's position, so the dialog
                                // opens on the right news.
                                row.findViewById(R.id.LinearLayoutCommenti).setOnClickListener(v -> showCommenti(item));
                                return row;
                            }
                        });
                    }
                }));
    }

    private void showCommenti(BachecaDataModel item) {
        // A new dialog per tap. Its list and text box are passed down, so later replies update
        // this dialog.
        Dialog dialogCommenti = new Dialog(getActivity());
        dialogCommenti.setTitle(item.getOGGETTO());
        dialogCommenti.setContentView(R.layout.dialog_commenti);
        RecyclerView recyclerView = (RecyclerView) dialogCommenti.findViewById(R.id.recyclerViewCommenti);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        EditText editTextCommento = (EditText) dialogCommenti.findViewById(R.id.editTextCommento);
        dialogCommenti.findViewById(R.id.btnInviaCommento).setOnClickListener(v -> {
            String testo = editTextCommento.getText().toString().trim();
            // Text made only of spaces counts as empty after trim and is not sent.
            if (testo.isEmpty()) {
                showMessage(getResources().getString(R.string.dati_obbligatori_mancanti));
                return;
            }
            PostCommentoDataModel commento = new PostCommentoDataModel();
            commento.setID_NEWS(item.getID_NEWS());
            commento.setCOMMENTO(testo);
            postCommento(commento, editTextCommento, recyclerView);
        });
        // The dialog opens at once, and its list stays empty until the comments arrive.
        dialogCommenti.show();
        fetchCommenti(item.getID_NEWS(), recyclerView);
    }

    private void fetchCommenti(String idNews, RecyclerView recyclerView) {
        // The news ID is added to the URL as the idNews query parameter.
        subscriptions.add(ApiUtils.getAPIService().fetchCommenti(NetworkSettings.APP_ENDPOINT_COMMENTS + "?idNews=" + idNews,
                app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<CommentiDataModel>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading comments shows no progress dialog, so only the failure is
                        // reported.
                        showMessage(getResources().getString(R.string.no_internet_connection));
                    }

                    @Override
                    public void onNext(Response<List<CommentiDataModel>> response) {
                        // A reply without a body leaves the comment list as it was.
                        if (response.body() != null) {
                            recyclerView.setAdapter(new BachecaCommentiAdapter(getActivity(), response.body()));
                        }
                    }
                }));
    }

    private void postCommento(PostCommentoDataModel commento, EditText editTextCommento, RecyclerView recyclerView) {
        // The bar colour and the non-cancelable setting come from the earlier fetchBacheca on the
        // same dialog.
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.show();
        subscriptions.add(ApiUtils.getAPIService().postCommento(commento, app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseSimpleDataModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        showMessage(getResources().getString(R.string.no_internet_connection));
                    }

                    @Override
                    public void onNext(Response<ResponseSimpleDataModel> response) {
                        pDialog.dismiss();
                        // Success needs both a body and status 200 in it. A body with another
                        // status shows the server's own message.
                        if (response.body() != null && response.body().getStatus() == 200) {
                            editTextCommento.setText("");
                            // Reloads the comments into the same dialog list, so the new comment
                            // appears.
                            fetchCommenti(commento.getID_NEWS(), recyclerView);
                            // Reloads the board so the news shows the new number of comments.
                            fetchBacheca();
                        } else {
                            // Falls back to a generic insert error when there is no body to take a
                            // message from.
                            showMessage(response.body() != null ? response.body().getMessage()
                                    : getResources().getString(R.string.errore_inserimento));
                        }
                    }
                }));
    }

    private void showMessage(String message) {
        // A warning dialog with the app name as title and one confirm button, used for every error
        // on this screen.
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getResources().getString(R.string.app_name))
                .setContentText(message)
                .setConfirmText(getResources().getString(R.string.ok))
                .show();
    }
}
