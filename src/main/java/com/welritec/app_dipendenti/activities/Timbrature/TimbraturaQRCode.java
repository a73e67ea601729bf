/*
 * Runs one sequence of steps. onCreate checks the camera permission and asks for it when it is
 * missing. scatta gives the camera app a cache file, exposed as a FileProvider URI.
 * onActivityResult then shrinks the saved photo, reads a QR code from its pixels with ZXing and
 * finishes. The foto file links the capture to the decode, and the cancelled result set in
 * onCreate stays in place unless a decode succeeds.
 */
package com.welritec.app_dipendenti.activities.Timbrature;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welritec.app_dipendenti.R;

import java.io.File;
import java.util.Collections;

/**
 * Takes a picture with the system camera and reads the QR code in it. Returns RESULT_OK with the
 * decoded text in EXTRA_QRCODE, RESULT_CANCELED otherwise.
 */
public class TimbraturaQRCode extends AppCompatActivity {

    /**
     * The permission request and the camera launch both use this request code.
     */
    static final int CAMERA_REQUEST = 1;
    private File foto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is rebuilt on each create, so after recreation the photo written by the camera
        // is found at the same place.
        foto = new File(getCacheDir(), "picker/qrcode.jpg");
        // Denial, a missing camera app, a cancelled capture and a failed decode all leave this
        // result in place.
        setResult(RESULT_CANCELED);
        // After recreation, for example a rotation while the camera is open, the capture is
        // already running, so neither the permission request nor the camera is started again.
        if (savedInstanceState != null) return;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            scatta();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array, as when the request is interrupted, counts as a refusal and closes
        // the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            scatta();
        } else {
            finish();
        }
    }

    private void scatta() {
        // Creates the picker folder if needed and deletes any earlier photo, so a capture that
        // writes nothing does not decode a stale image.
        foto.getParentFile().mkdirs();
        foto.delete();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".imagepicker.provider" and must match a
        // FileProvider the app declares for this cache folder.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".imagepicker.provider", foto));
        // Lets the camera app write to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // With no app able to handle the capture intent this throws, and the screen finishes
            // with the cancelled result.
            startActivityForResult(intent, CAMERA_REQUEST);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                // a camera photo is decoded at most about 1600 pixels wide, enough for a QR code
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // The first pass only fills outWidth and outHeight and allocates no pixels.
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(foto.getPath(), opt);
                // The larger side is divided by 1600 with integer division. A 4000x3000 photo
                // gives 2 and decodes near 2000x1500, while anything up to 3199 px gets 1.
                opt.inSampleSize = Math.max(1, Math.max(opt.outWidth, opt.outHeight) / 1600);
                opt.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(foto.getPath(), opt);
                // ZXing reads an int array of ARGB pixels, so the whole bitmap is copied into one
                // array, row by row.
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                // TRY_HARDER makes the reader search longer. No code found, an unreadable code, or
                // a null bitmap when the photo is missing all end in the catch below.
                String testo = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                        Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
                setResult(RESULT_OK, new Intent().putExtra("EXTRA_QRCODE", testo));
            } catch (Exception e) {
                Toast.makeText(this, R.string.qrcode_non_letto, Toast.LENGTH_LONG).show();
            }
        }
        // Reached on every camera result, including a cancelled capture.
        finish();
    }
}
