/*
 * Downloads a PDF from a URI passed in the intent, stores it on the device, shows it in a PDFView
 * and offers a share action for the stored file. onCreate reads URI and FILENAME from the extras
 * or the saved state and starts DownloadPDF at once. The task requests the URI with the app's
 * Authorization header on a background thread, buffers the whole body in memory and hands the
 * bytes to FileUtils.writeFile as FILENAME.pdf in a "PDF" folder. onPostExecute then rebuilds the
 * file path under the public Documents directory, keeps it in f and loads it into the viewer; the
 * share menu item later reads f through a FileProvider URI.
 */
package com.welritec.app_dipendenti.activities.Documenti;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.FileUtils;
import com.welritec.app_dipendenti.delegate.App;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DocumentiViewerActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {


    /**
     * Set only in onPostExecute after a successful download; the share action reads it.
     */
    public File f;
    /**
     * Page the viewer opens on, where 0 means the first page.
     */
    Integer pageNumber = 0;
    @BindView(R.id.pdfView)
    PDFView pdfView;
    /**
     * Download address and base file name without the .pdf suffix; both are restored from the
     * saved state so that a recreated activity fetches the same document.
     */
    public String sURI;
    public String sFILENAME;

    private FileUtils fileUtils;

    private SweetAlertDialog pDialog;
    private App app;

    private ShareActionProvider miShareAction;
    private Intent shareIntent;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documenti_viewer);
        ButterKnife.bind(this);

        app = (App) getApplication();

        Bundle extras = getIntent().getExtras();
        if(savedInstanceState == null){
            if(extras != null) {
                sURI = extras.getString("URI");
                sFILENAME = extras.getString("FILENAME");
            }
        }else{
            sURI = savedInstanceState.getString("URI");
            sFILENAME = savedInstanceState.getString("FILENAME");
        }

        Log.d("URI PDF", sURI);

        fileUtils = new FileUtils();

        // A single progress dialog is created here and configured in onPreExecute before the
        // download shows it.
        pDialog = new SweetAlertDialog(DocumentiViewerActivity.this, SweetAlertDialog.PROGRESS_TYPE);

        setTitle(getResources().getString(R.string.documento_pdf));


        // The download runs on every creation, including after a configuration change, so the file
        // is fetched and written again each time.
        new DownloadPDF().execute();

    }

    class DownloadPDF extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
            pDialog.setTitleText(getResources().getString(R.string.download_allegato));
            // Not cancelable, so the user waits until onPostExecute dismisses it, on success or on
            // failure.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(Void... voids) {

            /********************** Gestisco Download ********************************************/

            // for connection request
            URL url;
            HttpURLConnection urlConnection = null;

            try {

                // The "%s" format passes sURI through unchanged; a malformed address throws, is
                // caught below and becomes a null result.
                url = new URL(String.format("%s", sURI));
                urlConnection = (HttpURLConnection) url.openConnection();

                // Autorizzazione..
                urlConnection.setRequestProperty("Authorization", app.getHeaderAuth());

                InputStream stream = null;
                // Only a 200 response yields a stream. Any other code ends the download with no
                // result, and onPostExecute reports the error instead of loading the file.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    stream = urlConnection.getInputStream();
                    urlConnection.getContentLength();

                } else {
                    return null;
                }

                // The whole response is collected in memory, 512 bytes per read, before anything
                // is written; for example, a 1,300-byte body takes reads of 512, 512 and 276
                // bytes.
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                BufferedOutputStream bis = new BufferedOutputStream(buffer);

                int nRead;
                byte[] data = new byte[512];

                if(stream != null) {

                    while ((nRead = stream.read(data)) != -1) {
                        bis.write(data, 0, nRead);
                    }
                    stream.close();

                    // Flushing moves any bytes still held in the BufferedOutputStream into the
                    // ByteArrayOutputStream; without it, toByteArray could miss the last chunk.
                    bis.flush();
                    byte[] source = buffer.toByteArray();

                    // ---- File Utils -----
                    String sNomeFile = String.format("%s.pdf", sFILENAME);
                    // The bytes are stored under sFILENAME plus .pdf in the "PDF" folder; for
                    // example, FILENAME "report" becomes report.pdf.
                    fileUtils.writeFile(source, sNomeFile, "PDF");

                }

            }
            catch (Exception e) {
                // download errors are reported in onPostExecute
                return null;
            }
            finally {
                // The connection is released on every exit path, including the early null returns.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }


            /********************* Fine Download  ************************************************/


            return "You are at PostExecute";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null result means a non-200 status or an exception while downloading or writing;
            // the dialog is closed, the no_internet_connection message is shown as a toast, and
            // the viewer stays empty.
            if (result == null) {
                pDialog.dismiss();
                Toast.makeText(DocumentiViewerActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                return;
            }

            // The path is rebuilt from sFILENAME as Documents/App-Dipendenti/PDF/<FILENAME>.pdf
            // under public external storage, so the file written in doInBackground has to sit at
            // exactly that place for the viewer to find it.
            String pdfPath = String.format("%s/App-Dipendenti/PDF/%s.pdf",
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString(), sFILENAME);

            f = new File(pdfPath);

            pdfView
                    .fromFile(f)
                    .defaultPage(pageNumber)
                    .spacing(10) // in dp
                    .load();

            pDialog.dismiss();

        }
    }

    // Menu

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.share_action:

                try{

                    Intent share = new Intent(Intent.ACTION_SEND);
                    // FLAG_ACTIVITY_NO_HISTORY keeps the started share screen off the back stack
                    // once the user leaves it.
                    share.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                    // The content URI wraps f under the app's FileProvider authority, and the
                    // read-URI grant below lets the receiving app open it; any exception here or
                    // from startActivity is shown as a toast.
                    Uri fileURI = FileProvider.getUriForFile(
                            this,
                            "com.welritec.app_dipendenti.fileprovider",
                            f);

                    share.setDataAndType(fileURI, "application/pdf");
                    share.putExtra(Intent.EXTRA_STREAM, fileURI);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(share);

                }catch (Exception e){
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                // The item counts as handled even when sharing failed.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds share_action, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }


    @Override
    public void onSaveInstanceState(Bundle outState){
        // Saves the same keys that onCreate reads back after recreation.
        outState.putString("URI", sURI);
        outState.putString("FILENAME", sFILENAME);
        super.onSaveInstanceState(outState);
    }

    // PDF reader
    @Override
    public void loadComplete(int nbPages) {

    }

    /**
     * These listener callbacks have empty bodies, and the load chain in onPostExecute does not
     * register this activity as a listener, so page changes and page errors trigger nothing here.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }
}
