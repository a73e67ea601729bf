/*
 * Runs a single picking flow. onCreate either resumes a pick already in progress after recreation,
 * opens the gallery directly, or asks the user to choose gallery or camera. The chosen system
 * activity answers in onActivityResult, which turns its answer into file paths. Gallery items are
 * copied into cache/picker, while camera shots are written there directly. waiting and cameraPath
 * survive recreation through the saved state, so a restored activity neither asks again nor loses
 * the camera file.
 */
package me.welritec.formmaster.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import me.welritec.formmaster.features.ImagePicker;
import me.welritec.formmaster.features.ImagePickerConfig;
import me.welritec.formmaster.helper.IntentHelper;
import me.welritec.formmaster.model.Image;
import me.welritec.formmaster.model.ImageFactory;

/**
 * Invisible activity behind RxImagePicker: lets the user choose gallery or camera, copies the
 * picked pictures into the app's cache and hands them to RxImagePicker. A cancelled pick hands
 * back an empty list, so each start() gets one answer.
 */
public class ShadowActivity extends Activity {
    /**
     * The request code tells onActivityResult which launch it is answering, and REQ_CAMERA also
     * tags the permission request.
     */
    private static final int REQ_GALLERY = 1, REQ_CAMERA = 2;
    private ImagePickerConfig config;
    private String cameraPath;
    /**
     * Becomes true as soon as a choice is made or an intent is launched, so a recreated activity,
     * for example after a rotation, waits for the result instead of starting over.
     */
    private boolean waiting;

    public static Intent getStartIntent(Context context, Bundle extras) {
        return new Intent(context, ShadowActivity.class).putExtras(extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = IntentHelper.makeConfigFromIntent(this, getIntent());
        // Without this branch a recreated activity would open the dialog or the gallery a second
        // time while the first pick is still pending.
        if (savedInstanceState != null && savedInstanceState.getBoolean("waiting")) {
            waiting = true;
            cameraPath = savedInstanceState.getString("cameraPath");
        } else if (!config.isShowCamera()) {
            pickFromGallery();
        } else {
            // Dismissing the dialog with back or an outside tap ends with an empty list, so the
            // caller still gets an answer.
            new AlertDialog.Builder(this).setTitle("Aggiungi immagine")
                    .setItems(new String[]{"Galleria", "Fotocamera"}, (d, which) -> {
                        // Set before the permission request too, so a recreation while the system
                        // permission dialog is showing doesn't reopen the chooser.
                        waiting = true;
                        if (which == 0) pickFromGallery();
                        else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) takePhoto();
                        else ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_CAMERA);
                    })
                    .setOnCancelListener(d -> finishWith(new ArrayList<>())).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
        outState.putBoolean("waiting", waiting);
    }

    private void pickFromGallery() {
        // CATEGORY_OPENABLE limits results to URIs that openInputStream can read, which copy()
        // depends on. Multiple selection is asked for unless the mode is single.
        launch(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.getMode() != ImagePicker.MODE_SINGLE), REQ_GALLERY);
    }

    private void takePhoto() {
        File file = newFile();
        // Kept because the camera app writes to the URI and returns no data, so onActivityResult
        // finds the photo through this path.
        cameraPath = file.getPath();
        // The authority has to match a FileProvider declared as the package name plus
        // ".imagepicker.provider", and the file has to lie under its configured paths, or
        // getUriForFile fails.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".imagepicker.provider", file);
        // The grant flags let the camera app write the file through the content URI.
        launch(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION), REQ_CAMERA);
    }

    private void launch(Intent intent, int requestCode) {
        waiting = true;
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            finishWith(new ArrayList<>());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the CAMERA permission is requested, so the first entry decides. An empty array, as
        // from an interrupted request, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) takePhoto();
        else finishWith(new ArrayList<>());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<String> paths = new ArrayList<>();
        // The camera case is tested first because a capture usually comes back with null data.
        if (resultCode == RESULT_OK && requestCode == REQ_CAMERA) {
            // Success is judged by the file having bytes, so a zero-length file is left out.
            if (cameraPath != null && new File(cameraPath).length() > 0) paths.add(cameraPath);
        } else if (resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            // Several picks arrive in ClipData, while a single pick may come only through getData.
            if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            else if (data.getData() != null) uris.add(data.getData());
            // Example: with a limit of 5 and 8 items picked, only the first 5 are copied. In
            // single mode only the first is copied, and a limit of 0 gives an empty list.
            int max = config.getMode() == ImagePicker.MODE_SINGLE ? 1 : config.getLimit();
            for (Uri uri : uris.subList(0, Math.min(max, uris.size()))) {
                try {
                    // Each item is copied on its own, so a failure drops that item alone. A null
                    // stream from openInputStream ends up as a caught RuntimeException.
                    paths.add(copy(uri));
                } catch (IOException | RuntimeException e) {
                    // an unreadable item is left out
                }
            }
        }
        finishWith(paths);
    }

    private File newFile() {
        File dir = new File(getCacheDir(), "picker");
        dir.mkdirs();
        // nanoTime gives each copy a distinct name, even when several are made in one loop.
        return new File(dir, "IMG_" + System.nanoTime() + ".jpg");
    }

    private String copy(Uri uri) throws IOException {
        File file = newFile();
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return file.getPath();
    }

    private void finishWith(List<String> paths) {
        deliver(paths);
        finish();
    }

    /**
     * Hands the picked files to this package's RxImagePicker.
     */
    protected void deliver(List<String> paths) {
        List<Image> images = new ArrayList<>();
        // Each path becomes a list of Image, and all the lists are joined in picking order into
        // one result.
        for (String path : paths) images.addAll(ImageFactory.singleListFromPath(path));
        RxImagePicker.getInstance().onHandleResult(images);
    }
}
