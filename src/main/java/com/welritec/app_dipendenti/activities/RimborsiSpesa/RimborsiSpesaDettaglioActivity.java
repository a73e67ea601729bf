/*
 * Shows the details of one expense refund record and lets the user delete it while its approval
 * status is 0. onCreate takes the record from the intent extras under "RS_DETTAGLIO", or from the
 * saved state after recreation, then fills the bound text views and loads the attachment with
 * Glide. onSaveInstanceState writes the record back under the same key. The delete menu item asks
 * for confirmation, runs the delete request in the background behind a non-cancelable progress
 * dialog, and then finishes the screen. onDestroy unsubscribes from any pending request and closes
 * the dialog.
 */
package com.welritec.app_dipendenti.activities.RimborsiSpesa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.Utils.AccountUtil;
import com.welritec.app_dipendenti.Utils.DateTimeUtils;
import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.RimborsiSpesaDataModel;
import com.welritec.app_dipendenti.net.APIService;
import com.welritec.app_dipendenti.net.ApiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.NumberFormat;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RimborsiSpesaDettaglioActivity extends AppCompatActivity {

   /**
    * Wraps the base context with ViewPump so inflated views pass through its interceptors. It then
    * forces the locale from App.getLocale, so resources load in the app's chosen language rather
    * than the device's. It runs before onCreate, which is early enough for
    * applyOverrideConfiguration to take effect.
    */
   @Override
   protected void attachBaseContext(Context base) {
      super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
      Configuration override = new Configuration();
      override.locale = App.getLocale(base);
      applyOverrideConfiguration(override);
   }
   /**
    * Filled in by ButterKnife.bind in onCreate; these fields are null before that call.
    */
   @BindView(R.id.tvDataSpesa) TextView tvDataSpesa;
   @BindView(R.id.tvTipologiaRimborso) TextView tvTipologiaRimborso;
   @BindView(R.id.tvImporto) TextView tvImporto;
   @BindView(R.id.tvStato) TextView tvStato;
   @BindView(R.id.tvSostenuteDa) TextView tvSostenuteDa;
   @BindView(R.id.tvNote) TextView tvNote;
   @BindView(R.id.imgAllegato) ImageView imgAllegato;

   @BindView(R.id.tvCliente) TextView tvCliente;
   @BindView(R.id.tvCommessa) TextView tvCommessa;
   @BindView(R.id.tvTipoLuogo) TextView tvTipoLuogo;
   @BindView(R.id.tvTipoPagamento) TextView tvTipoPagamento;

   private Context ctx;
   private App app;
   private DateTimeUtils dateTimeUtils;
   /**
    * The record on display. Every later method dereferences it, so it must be set once onCreate
    * has read it.
    */
   private RimborsiSpesaDataModel.Rows itemData;
   private APIService mAPIService;
   /**
    * Created once in onCreate and shown only while the delete request runs. Each subscriber
    * callback dismisses it, and so does onDestroy.
    */
   private SweetAlertDialog pDialog;
   /**
    * Set only when a delete request starts. onDestroy unsubscribes it so the callbacks cannot call
    * finish on a destroyed activity.
    */
   private Subscription subscription;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_rimborsi_spesa_dettaglio);
      ButterKnife.bind(this);

      pDialog = new SweetAlertDialog(RimborsiSpesaDettaglioActivity.this,
            SweetAlertDialog.PROGRESS_TYPE);

      app = (App) getApplication();
      ctx = this;
      dateTimeUtils = new DateTimeUtils();
      Intent intent = getIntent();
      Bundle bundle = intent.getExtras();
      // On a first launch the record comes from the intent extras; after recreation it comes from
      // the saved bundle. The caller must supply it, because the lines below dereference itemData
      // without a check.
      if (savedInstanceState == null) {
         if (bundle != null) {
            itemData = (RimborsiSpesaDataModel.Rows) bundle.get("RS_DETTAGLIO");
         }
      } else {
         itemData = (RimborsiSpesaDataModel.Rows) savedInstanceState.getSerializable("RS_DETTAGLIO");
      }
      setTitle(getResources().getString(R.string.dettaglio_rimborso));
      // The currency format follows the default locale, not the override set in attachBaseContext;
      // for example, 12.5 under a US locale becomes "$12.50".
      NumberFormat format = NumberFormat.getCurrencyInstance();
      tvDataSpesa.setText(dateTimeUtils.getFormattedDateFromString(itemData.getDT_RIMBORSO()));
      tvTipologiaRimborso.setText(itemData.getDESCR_RIMBORSO());
      tvImporto.setText(format.format(itemData.getIMPORTO()));
      tvStato.setText(itemData.getSTATO_RICHIESTA());
      tvSostenuteDa.setText(itemData.getSOSTENUTE_DA());
      tvNote.setText(itemData.getNOTE_RIMBORSO());

      tvCliente.setText(itemData.getCLIENTE());
      tvCommessa.setText(itemData.getCOMMESSA());
      tvTipoLuogo.setText(itemData.getTIPO_LUOGO());
      tvTipoPagamento.setText(itemData.getTIPO_PAGAMENTO());

      // A non-null attachment URL makes the image visible and loads it through Glide, showing the
      // placeholder until the load finishes. A null URL hides the view with GONE, so it takes no
      // layout space.
      if (itemData.getURL_ALLEGATO() != null) {
         // The placeholder depends on App.getAppKairos(): a value of 1 selects the alternate
         // drawable, and any other value keeps the default.
         int resID = R.drawable.icona_bacheca;
         if (App.getAppKairos() == 1)
            resID = R.drawable.icona_bacheca_kairos;
         imgAllegato.setVisibility(View.VISIBLE);
         Glide.with(this)
               .load(itemData.getURL_ALLEGATO())
               .placeholder(resID)
               .into(imgAllegato);
      } else {
         imgAllegato.setVisibility(View.GONE);
      }
   }

   /**
    * Stores the record under the key that onCreate reads back, so the record type must be
    * Serializable for the cast in onCreate to work.
    */
   @Override
   public void onSaveInstanceState(@NonNull Bundle outState) {
      outState.putSerializable("RS_DETTAGLIO", itemData);
      super.onSaveInstanceState(outState);
   }

   @Override
   protected void onDestroy() {
      if (subscription != null) {
         subscription.unsubscribe();
      }
      if (pDialog != null && pDialog.isShowing()) {
         pDialog.dismiss();
      }
      super.onDestroy();
   }

   /**
    * The delete menu is inflated only when STATO_APPROVAZIONE is 0. For any other value the menu
    * stays empty, so onOptionsItemSelected never receives R.id.delete.
    */
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      if (itemData.getSTATO_APPROVAZIONE()==0){
         getMenuInflater().inflate(R.menu.menu_delete, menu);
      }
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Handle item selection
      int id = item.getItemId();
      // Deletion takes two steps: a warning dialog whose cancel button only closes it, and whose
      // confirm button sends the request.
      if (id==R.id.delete) {
         new SweetAlertDialog(RimborsiSpesaDettaglioActivity.this,
               SweetAlertDialog.WARNING_TYPE)
               .setTitleText(getResources().getString(R.string.app_name))
               .setContentText(getResources().getString(R.string.vuoi_eliminare_richiesta))
               .setConfirmText(getResources().getString(R.string.si))
               .setCancelText(getResources().getString(R.string.no))
               .showCancelButton(true)
               .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                  @Override
                  public void onClick(SweetAlertDialog sDialog) {
                     sDialog.cancel();
                  }
               })
               .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                  @Override
                  public void onClick(SweetAlertDialog sDialog) {
                     // The warning closes first, and the progress dialog is made non-cancelable so
                     // the user cannot leave it while the request is running.
                     sDialog.dismiss();
                     pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
                     pDialog.setTitleText(getResources().getString(R.string.attendere));
                     pDialog.setCancelable(false);
                     pDialog.show();
                     mAPIService = ApiUtils.getAPIService();
                     // Builds a relative path with the ID inserted as it is; for example, ID 42
                     // gives "rimborsispese/GetDeleteRimborso?ID_RIMBORSO=42".
                     String url = String.format("%s?ID_RIMBORSO=%s", "rimborsispese/GetDeleteRimborso", itemData.getID_RIMBORSO());
                     // The request runs on a new thread, and its results are delivered on the main
                     // thread because every callback touches the dialog and calls finish.
                     subscription = mAPIService.deleteRimborsoSpeseByID(url, app.getHeaderAuth(), AccountUtil.getCurrentLanguage())
                           .subscribeOn(Schedulers.newThread())
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(new Subscriber<Response<String>>() {
                              // onCompleted, onError and onNext all end the screen with RESULT_OK
                              // and an empty intent, so the caller gets the same result code on
                              // every path.
                              @Override
                              public void onCompleted() {
                                 pDialog.dismiss();
                                 Intent returnIntent = new Intent();
                                 setResult(Activity.RESULT_OK,returnIntent);
                                 finish();
                              }
                              @Override
                              public void onError(Throwable e) {
                                 pDialog.dismiss();
                                 Intent returnIntent = new Intent();
                                 setResult(Activity.RESULT_OK,returnIntent);
                                 finish();
                              }

                              @Override
                              public void onNext(@NonNull Response<String> responseBody) {
                                 pDialog.dismiss();
                                 Intent returnIntent = new Intent();
                                 setResult(Activity.RESULT_OK,returnIntent);
                                 finish();
                              }

                           });
                  }
               })
               .show();
         // Returns true to mark the delete item as handled; any other item goes to the default
         // handling in the superclass.
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

}
