/*
 * Shows the signed-in employee's profile and document list, and lets the user switch the app
 * language from the options menu. onCreateView binds the views and starts two requests in sequence
 * on background threads. The profile response fills the text fields and photo, and only after it
 * arrives are the documents requested and handed to a RecyclerView. One progress dialog, pDialog,
 * is shown when this sequence starts and is dismissed by the callback that ends it; the image
 * download task reuses the same dialog. onDestroyView cancels both request subscriptions before
 * unbinding the views, so late responses do not write into released view fields.
 */
package com.welritec.app_dipendenti.fragments.Profilo;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.Utils.FileUtils;
import com.welritec.app_dipendenti.activities.Documenti.DocumentiViewerActivity;
import com.welritec.app_dipendenti.adapters.DocumentiProfiloAdapter;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.DocumentoProfiloModel;
import com.welritec.app_dipendenti.models.ProfiloModel;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.welritec.formmaster.helper.SimpleDividerItemDecoration;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static android.content.Intent.FLAG_ACTIVITY_NO_HISTORY;
import static android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION;
import static android.os.Process.killProcess;
import static android.os.Process.myPid;
import static com.welritec.app_dipendenti.Utils.AccountUtil.getCurrentLanguage;

public class ProfiloFragment extends Fragment {

    @BindView(R.id.imageViewProfilo) ImageView imageViewProfilo;
    @BindView(R.id.tvNomeCognome) TextView txtNomeCognome;
    @BindView(R.id.tvDataNascita) TextView txtDataNascita;
    @BindView(R.id.tvLuogoNascita) TextView txtLuogoNascita;
    @BindView(R.id.tvNazionalita) TextView txtNazionalita;
    @BindView(R.id.tvCodFisc) TextView txtCodFisc;
    @BindView(R.id.tvTel) TextView txtTelefono;
    @BindView(R.id.tvCell) TextView txtCell;
    @BindView(R.id.tvEmail) TextView txtEmail;
    @BindView(R.id.tvInd) TextView txtInd;
    @BindView(R.id.tvIban) TextView txtIban;
    @BindView(R.id.recycler_view_profilo) RecyclerView recyclerViewProfilo;
    Unbinder unbinder;
    private APIService mAPIService;
    private App app;
    private SimpleDateFormat sdfServer;
    /**
     * Null until the documents response delivers a non-null body; setViewWithDocumenti reads it.
     */
    private List<DocumentoProfiloModel> documenti;
    /**
     * Null until a profile response with a non-null body arrives; setImageProfilo and
     * setViewWithProfilo both read it, so they run only after it is assigned.
     */
    private ProfiloModel profilo;
    /**
     * Shared by the profile and documents requests and by DownloadImg, so whichever of them runs
     * last sets its title and dismisses it.
     */
    private SweetAlertDialog pDialog;
    private DocumentiProfiloAdapter adapter;
    private FileUtils fileUtils;
    /**
     * Kept so that onDestroyView can cancel an unfinished profile request.
     */
    private Subscription profiloSubscription;
    /**
     * Kept so that onDestroyView can cancel an unfinished documents request.
     */
    private Subscription documentiSubscription;

    public ProfiloFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method creating a new instance of this fragment.
     * The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfiloFragment.
     */

    public static ProfiloFragment newInstance(String param1, String param2) {
        ProfiloFragment fragment = new ProfiloFragment();

        return fragment;
    }

    /**
     * Returns a new fragment with no arguments, the same result as newInstance.
     */
    public static ProfiloFragment createFor() {
        return new ProfiloFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_profilo, container, false);

        // Without this call the framework would never call onCreateOptionsMenu for this fragment,
        // and the language item would not appear.
        setHasOptionsMenu(true);

        unbinder = ButterKnife.bind(this, view);
        // The application object supplies the authorization header used by both requests and by
        // the file download.
        app = (App) getActivity().getApplicationContext();

        // Must exist before fetchProfilo, which configures and shows it straight away.
        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);

        fileUtils = new FileUtils();
        // Starts the chain: the profile request first, and the documents request from the
        // profile's success callback.
        fetchProfilo();
        return view;
    }

    private void setImageProfilo() {

        // With a URL, Glide shows the placeholder while the photo loads; with no URL it loads the
        // placeholder itself.
        if (profilo.getUrlImg() != null) {
            Glide.with(getActivity())
                    .load(profilo.getUrlImg())
                    .placeholder(R.drawable.user_placeholder)
                    .into(imageViewProfilo);
        } else {
            Glide.with(getActivity())
                    .load(R.drawable.user_placeholder)
                    .into(imageViewProfilo);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_profilo, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The only item handled here; any other id goes to the superclass.
            case R.id.lingua:
                showSpinnerLanguagesDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showSpinnerLanguagesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.scegli_lingua));
        // The index `which` passed to the listener follows the order of these labels, and the
        // switch below depends on that order.
        builder.setItems(new CharSequence[]
                        {"Italiano", "English", "Dutch", "Español"},
                (dialog, which) -> {

                    dialog.dismiss();

                    // Example: tapping "English" gives which = 1, which calls setLocale("en",
                    // "GB").
                    switch (which) {
                        case 0:
                            setLocale("it", "IT");
                            break;
                        case 1:
                            setLocale("en", "GB");
                            break;
                        case 2:
                            setLocale("nl", "BE");
                            break;
                        case 3:
                            setLocale("es", "ES");
                            break;
                    }
                }
        );
        builder.show();
    }

    public void setLocale(String lang, String country) {
        // Stored before the process ends, so the choice outlives the kill below.
        AccountUtil.setCurrentLanguage(lang);
        Locale myLocale = new Locale(lang, country);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        // Applies the changed configuration to this Resources object, so resource lookups use the
        // new locale.
        res.updateConfiguration(conf, dm);
        // Ends the app's own process at once; no code after this runs, and the views on screen are
        // never redrawn in the new language.
        killProcess(myPid());
    }

    private void fetchProfilo() {

        pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
        pDialog.setTitleText(getResources().getString(R.string.attendere));
        pDialog.setCancelable(false);
        // Not cancelable, so the user waits until the request sequence ends or an error dialog
        // replaces it.
        pDialog.show();

        mAPIService = ApiUtils.getAPIService();

        // Every request sends the stored authorization header and the current language code.
        Observable<Response<ProfiloModel>> call = mAPIService.fetchProfilo(app.getHeaderAuth(), getCurrentLanguage());
        // The network call runs on a new thread, and the callbacks run on the main thread, where
        // updating views is allowed.
        profiloSubscription = call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ProfiloModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Ends the sequence on a network failure; the documents are never
                        // requested.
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
                                }).show();
                    }

                    @Override
                    public void onNext(Response<ProfiloModel> response) {

                        // Retrofit gives a null body for a response it cannot treat as successful,
                        // which is reported here as a server error.
                        if (response.body() != null) {
                            profilo = response.body();
                            setImageProfilo();
                            setViewWithProfilo();
                            // The progress dialog stays open on purpose; fetchDocumenti's
                            // callbacks close it.
                            fetchDocumenti();
                        } else {
                            pDialog.dismiss();
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getString(R.string.app_name))
                                    .setContentText(getResources().getString(R.string.errore_server))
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

    /**
     * Called only from the profile request's success path, so profile and documents load in that
     * order.
     */
    private void fetchDocumenti() {

        mAPIService = ApiUtils.getAPIService();
        Observable<Response<List<DocumentoProfiloModel>>> call = mAPIService.fetchProfiloDocumenti(app.getHeaderAuth(), getCurrentLanguage());
        documentiSubscription = call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<List<DocumentoProfiloModel>>>() {
                    @Override
                    public void onCompleted() {
                        // Also covers a stream that completes without delivering a response.
                        pDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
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
                                }).show();
                    }

                    @Override
                    public void onNext(Response<List<DocumentoProfiloModel>> response) {

                        // Dismissed before the body check, so a null body ends the wait silently
                        // and leaves the list empty.
                        pDialog.dismiss();
                        if (response.body() != null) {
                            documenti = response.body();
                            setViewWithDocumenti();
                        }
                    }
                });
    }

    private void setViewWithProfilo() {

        // Java string concatenation turns a null name part into the text "null".
        txtNomeCognome.setText(profilo.getNome() + " " + profilo.getCognome());

        // Expects a server timestamp with a literal T separator, e.g. "1985-04-12T00:00:00", which
        // is shown below as "12/04/1985".
        SimpleDateFormat formatSwag = new SimpleDateFormat("yyyy-MM-dd\'T\'hh:mm:ss");
        Date datenatadata = null;
        try {
            datenatadata = formatSwag.parse(profilo.getDataNascita());
        } catch (ParseException e) {
            // On a parse failure, datenatadata stays null, so the block below is skipped and "-"
            // remains.
            txtDataNascita.setText("-");
        }
        if (datenatadata != null) {
            String dateNata = new SimpleDateFormat("dd/MM/yyyy").format(datenatadata);
            txtDataNascita.setText(dateNata);
        }

        txtLuogoNascita.setText(profilo.getLuogoNascita());
        txtNazionalita.setText(profilo.getNazionalita());
        txtCodFisc.setText(profilo.getCodFisc());
        txtTelefono.setText(profilo.getTelefono());
        txtCell.setText(profilo.getCell());
        txtEmail.setText(profilo.getEmail());
        // The address parts are joined with single spaces in this fixed order.
        txtInd.setText(profilo.getIndir() + " " + profilo.getCitta() + " " + profilo.getCap() + " " + profilo.getProvincia() + " " + profilo.getNazione());
        txtIban.setText(profilo.getIban());
    }

    private void setViewWithDocumenti() {

        // The click listener picks how to open a document from the extension of its attachment
        // name.
        adapter = new DocumentiProfiloAdapter(getActivity(), documenti, new DocumentiProfiloAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DocumentoProfiloModel item) {

                String allegato = item.getAllegato();

                String filename;

                if (allegato != null) {
                    // Example: "scan.png" gives "png". A name with no dot, or only a leading dot
                    // such as ".png", gives null, so nothing opens.
                    int indexDot = allegato.lastIndexOf('.');
                    if (indexDot > 0)
                        filename = allegato.substring(indexDot + 1);
                    else
                        filename = null;

                    // The match is case-sensitive and limited to png and jpg for download, and pdf
                    // for the viewer; any other extension is ignored.
                    if ("png".equals(filename) || "jpg".equals(filename)) {
                        new DownloadImg().execute(item.getUrl(), item.getIdDoc(), filename);
                    } else if ("pdf".equals(filename)) {

                        Intent intent = new Intent(getActivity(), DocumentiViewerActivity.class);
                        intent.putExtra("URI", item.getUrl());
                        // The document id is passed as the file name; DownloadImg also uses it as
                        // the name of the saved file.
                        intent.putExtra("FILENAME", item.getIdDoc());
                        startActivity(intent);

                    }
                }

            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewProfilo.setLayoutManager(mLayoutManager);
        recyclerViewProfilo.setItemAnimator(new DefaultItemAnimator());
        recyclerViewProfilo.setAdapter(adapter);
        // The divider is added after the adapter is set; the list draws one between rows.
        recyclerViewProfilo.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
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

    /**
     * Cancels the subscriptions before unbind, because their callbacks write into the bound view
     * fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (profiloSubscription != null && !profiloSubscription.isUnsubscribed()) {
            profiloSubscription.unsubscribe();
        }
        if (documentiSubscription != null && !documentiSubscription.isUnsubscribed()) {
            documentiSubscription.unsubscribe();
        }
        // Closes the dialog if the view goes away during a request or download, so it is not left
        // on a closing screen.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // Clears all bound view fields; the unbinder throws if this is called a second time.
        unbinder.unbind();
    }

    // Download image
    class DownloadImg extends AsyncTask<String, Integer, Boolean> {

        String TAG = this.getClass().getSimpleName();
        /**
         * Set in doInBackground and read in onPostExecute to rebuild the saved file's path.
         */
        String titoloStr, type;

        /**
         * Runs on the main thread before the download, so the shared dialog switches to the
         * download title.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
            pDialog.setTitleText(getResources().getString(R.string.download_allegato));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            HttpURLConnection connection;
            // Parameters come in this order: URL, document id (used as the base file name), and
            // extension.
            String url = strings[0];
            titoloStr = strings[1];
            type = strings[2];

            // A missing or empty URL or id skips the request and returns false, which shows the
            // error toast.
            if (url != null && !url.isEmpty() && titoloStr != null && !titoloStr.isEmpty()) {
                try {
                    URL remoteUrl = new URL(String.format("%s", url));
                    connection = (HttpURLConnection) remoteUrl.openConnection();
                    // The file URL needs the same authorization header as the API requests.
                    connection.setRequestProperty("Authorization", app.getHeaderAuth());
                    InputStream is = null;
                    // Only a 200 response's body is read; any other code is a failure.
                    if (connection.getResponseCode() == 200) {
                        // might be -1: server did not report the length
                        is = connection.getInputStream();
                        int fileLength = connection.getContentLength();
                    } else
                        return false;
                    byte[] byteArray;
                    // download the file
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    BufferedOutputStream bout = new BufferedOutputStream(output);
                    // The body is copied in 512-byte chunks into memory, so the whole file is in
                    // memory before it is written.
                    byte[] buffer = new byte[512];
                    int read;

                    if (is != null) {
                        while ((read = is.read(buffer)) != -1) {
                            bout.write(buffer, 0, read);
                        }
                        bout.flush();
                        byteArray = output.toByteArray();
                        // Saved as "id.extension" under the folder argument "PDF", even for
                        // images; the path built in onPostExecute must name this same file.
                        fileUtils.writeFile(byteArray, String.format("%s.%s", titoloStr, type), "PDF");
                    }

                } catch (Exception e) {
                    // Any failure while connecting, reading or writing is reported as a failed
                    // download.
                    return false;
                }
                return true;

            } else
                return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // A fragment left meanwhile has no activity to open the file in, and its dialog was
            // dismissed in onDestroyView.
            if (!isAdded()) return;

            if (aBoolean) {

                // Example: id "42" and type "png" give "<Documents>/App-Dipendenti/PDF/42.png".
                final String path = String.format("%s/App-Dipendenti/PDF/%s.%s",
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString(),
                        titoloStr,
                        type);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(FLAG_ACTIVITY_NO_HISTORY);
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.welritec.app_dipendenti.fileprovider", new File(path)), "image/*");
                // Lets the viewer app read the content URI, which it could not open without this
                // grant.
                intent.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);

            } else
                Toast.makeText(getActivity(), getResources().getString(R.string.errore_scaricare_file), Toast.LENGTH_LONG).show();

            // Reached after both success and failure, so the dialog always closes once the task
            // finishes on an attached fragment.
            pDialog.dismiss();
        }
    }

}
