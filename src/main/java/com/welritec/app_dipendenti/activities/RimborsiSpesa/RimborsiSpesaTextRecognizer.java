/*
 * Shows the back camera preview on a SurfaceView and runs text recognition on its frames to find a
 * receipt total. onCreate builds the recognizer and the CameraSource and registers this class as
 * the surface callback and the detection processor. surfaceCreated starts the camera, or requests
 * the camera permission first, and onRequestPermissionsResult then starts it once the permission
 * is granted. Once a label line with a positive amount beside it is found, receiveDetections takes
 * a picture and saves it as a JPEG under Documents/App-Dipendenti. It then returns the file path
 * and the amount. The fotoTaked flag stops any further captures and tells onDestroy that the
 * camera source was already released.
 */
package com.welritec.app_dipendenti.activities.RimborsiSpesa;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.delegate.App;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RimborsiSpesaTextRecognizer extends AppCompatActivity implements SurfaceHolder.Callback, Detector.Processor<TextBlock> {

   /**
    * Applies the same ViewPump wrapping and app locale override as the other screens, before
    * onCreate runs.
    */
   @Override
   protected void attachBaseContext(Context base) {
      super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
      Configuration override = new Configuration();
      override.locale = App.getLocale(base);
      applyOverrideConfiguration(override);
   }

   @BindView(R.id.surface_view) SurfaceView cameraView;
   /**
    * Created on the UI thread only after a total is found; onPictureTaken dismisses it on both its
    * success and failure paths.
    */
   SweetAlertDialog pDialog;
   /**
    * Set as a side effect of createImageFile; it stays null if no file was created.
    */
   private String currentPhotoPath;
   /**
    * Result extras: the saved image path is a String, and the amount under EXTRA_TOTALE_RIMBORSO
    * is a double.
    */
   public static final String EXTRA_IMAGE_PATH_RIMBORSO = "EXTRA_IMAGE_PATH";
   private double totaleTrovato;
   public static final String EXTRA_TOTALE_RIMBORSO = "EXTRA_TOTALE_RIMBORSO";


   private CameraSource cameraSource;
   /**
    * Set to true just before the picture is taken. After that, receiveDetections ignores every
    * frame and onDestroy skips the release.
    */
   private boolean fotoTaked = false;

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Request code 1 matches the request made in surfaceCreated. If the permission is denied,
      // the preview simply never starts and no message is shown.
      if (requestCode == 1) {
         if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
               cameraSource.start(cameraView.getHolder());
            } catch (Exception e) {
               Log.e("Text Recognizer", "Unable to start camera source", e);
            }
         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_text_recognizer);
      ButterKnife.bind(this);
      setTitle("Inquadra Scontrino");
      // If the recognizer's dependencies are not available, no camera source is built and no
      // callbacks are registered, so the preview stays empty.
      TextRecognizer textRecognizer = new TextRecognizer.Builder(getApplicationContext()).build();
      if (!textRecognizer.isOperational()) {
         Log.e("Text Recognizer", "Detector dependencies are not yet available");
      } else {
         // Asks for a 1280x1024 preview at 2 frames per second with autofocus; the recognizer
         // receives frames at that rate, and the size is only a request to the camera.
         cameraSource = new CameraSource.Builder(getApplicationContext(), textRecognizer).setFacing(CameraSource.CAMERA_FACING_BACK).setRequestedPreviewSize(1280, 1024).setRequestedFps(2.0f).setAutoFocusEnabled(true).build();

         cameraView.getHolder().addCallback(this);
         textRecognizer.setProcessor(this);
      }
   }

   @Override
   public void surfaceCreated(SurfaceHolder holder) {
      try {
         // Without the permission, this requests it and returns; the camera is then started from
         // onRequestPermissionsResult.
         if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            return;
         }
         cameraSource.start(cameraView.getHolder());
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void release() {

   }

   @Override
   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

   }

   @Override
   public void surfaceDestroyed(SurfaceHolder holder) {
      cameraSource.stop();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // After a capture the source has already been released in onPictureTaken.
      if (cameraSource != null && !fotoTaked) {
         cameraSource.release();
      }
   }

   @Override
   public void receiveDetections(Detector.Detections<TextBlock> detections) {
      if (!fotoTaked) {
         SparseArray<TextBlock> items = detections.getDetectedItems();

         // Look for the block and line containing the receipt total label
         boolean found = false;
         // indexPrime is the block index and indexSeconde is the line index of the label. Once
         // found is set, no later block is searched, but the inner loop still runs to the end of
         // the matching block, so the last matching line there wins. For example, a block with
         // lines "Subtotale" and "Totale" matches both, because "subtotale" contains "totale", and
         // ends with indexSeconde at 1.
         int indexPrime = 0;
         int indexSeconde = 0;
         for (int i = 0; i < items.size(); ++i) {
            TextBlock item = items.valueAt(i);
            int indexSec = 0;
            if (!found) {
               for (Text t : item.getComponents()) {
                  if (t.getValue().toLowerCase().contains("totale") || t.getValue().toLowerCase().contains("complessivo")) {
                     found = true;
                     indexPrime = i;
                     indexSeconde = indexSec;
                  }
                  indexSec++;
               }
            }
         }

         // The amount is expected in the same line of the following block
         if (found) {
            if (items.size() > indexPrime+1) {
               TextBlock t = items.valueAt(indexPrime + 1);
               if (t.getComponents().size() > indexSeconde) {
                  Text totaleText = t.getComponents().get(indexSeconde);
                  String totaleString = totaleText.getValue();
                  Log.v("totaleString", totaleString);
                  // Turns a decimal comma into a dot, so "12,50" parses as 12.5. Text with a
                  // currency symbol, or with both separators such as "1.234,50", fails to parse
                  // and becomes 0.
                  totaleString = totaleString.replace(",", ".");
                  try {
                     totaleTrovato = Double.parseDouble(totaleString);
                  } catch (Exception e) {
                     totaleTrovato = 0;
                  }
                  Log.v("totaleTrovato", String.valueOf(totaleTrovato));
                  // Only a positive amount triggers a capture; zero or unparsable text keeps the
                  // scan going.
                  if (totaleTrovato > 0) {
                     // The flag is set before takePicture so that frames arriving meanwhile cannot
                     // start a second capture.
                     fotoTaked = true;
                     // receiveDetections is called off the UI thread, so the dialog must be built
                     // and shown through runOnUiThread.
                     runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           pDialog = new SweetAlertDialog(RimborsiSpesaTextRecognizer.this,
                                 SweetAlertDialog.PROGRESS_TYPE);
                           pDialog.getProgressHelper().setBarColor(Color.parseColor("#EF6C00"));
                           pDialog.setTitleText(getResources().getString(R.string.attendere));
                           pDialog.setCancelable(false);
                           pDialog.show();
                        }
                     });
                     cameraSource.takePicture(null, new CameraSource.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] bytes) {
                           // The source is stopped and released here, which is why onDestroy skips
                           // the release once fotoTaked is true.
                           cameraSource.stop();
                           cameraSource.release();
                           try {
                              File imageFile = createImageFile();
                              // If createImageFile returns null, nothing is written and the path
                              // extra is null, but RESULT_OK is still returned together with the
                              // amount.
                              if (imageFile != null) {
                                 FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                                 try {
                                    fileOutputStream.write(bytes);
                                 } finally {
                                    // The finally block closes the stream even when the write
                                    // fails, and that IOException then reaches the catch below.
                                    fileOutputStream.close();
                                 }
                              }

                              pDialog.dismiss();
                              Intent returnIntent = new Intent();
                              returnIntent.putExtra(EXTRA_IMAGE_PATH_RIMBORSO, currentPhotoPath);
                              returnIntent.putExtra(EXTRA_TOTALE_RIMBORSO,totaleTrovato);
                              setResult(Activity.RESULT_OK, returnIntent);
                              finish();

                           } catch (IOException e) {
                              pDialog.dismiss();
                              Toast.makeText(getApplicationContext(), "Non è stato possibile creare immagine", Toast.LENGTH_LONG).show();
                              Intent returnIntent = new Intent();
                              setResult(Activity.RESULT_CANCELED, returnIntent);
                              finish();
                           }
                        }
                     });
                  }
               }
            }
         }
      }
   }

   /**
    * Builds the name prefix from "JPEG_" plus a timestamp to the second. createTempFile adds its
    * own unique part, so two captures in the same second still get different files. It creates the
    * directory if needed, returns null if that fails, and records the absolute path in
    * currentPhotoPath.
    */
   private File createImageFile() throws IOException {
      // Create an image file name
      String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
      String imageFileName = "JPEG_" + timeStamp + "_";
      // The target folder is App-Dipendenti inside the public Documents directory on external
      // storage.
      String storageDir = String.format("%s/App-Dipendenti/",
            Environment.getExternalStoragePublicDirectory(
                  Environment.DIRECTORY_DOCUMENTS).toString());

      File directory = new File(storageDir);

      if (!directory.exists()) {
         boolean success = directory.mkdirs();
         if (!success) {
            return null;
         }
      }

      File image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",         /* suffix */
            directory      /* directory */
      );

      currentPhotoPath = image.getAbsolutePath();
      return image;
   }

}
