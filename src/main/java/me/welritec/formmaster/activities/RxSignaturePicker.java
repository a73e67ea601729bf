package me.welritec.formmaster.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import me.welritec.formmaster.signaturepad.SignaturePicker;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * RxSignaturePicker is wrapper for SignaturePicker and returns data as Observable
 */
public class RxSignaturePicker {

    /**
     * Created on the first getInstance call and shared after that, so all callers share one
     * subject.
     */
    private static RxSignaturePicker INSTANCE;

    /**
     * Never completed, so subscribers also receive later signatures. Serialized so onNext is safe
     * from any thread.
     */
    private SerializedSubject<Bitmap, Bitmap> subject =
            new SerializedSubject<>(PublishSubject.<Bitmap>create());

    public static RxSignaturePicker getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RxSignaturePicker();
        }
        return INSTANCE;
    }

    private RxSignaturePicker() {
    }

    /**
     * Open SignaturePicker and return result as Observable
     *
     * @param context     Application or Activity context
     * @param imagePicker SignaturePicker settings
     * @return Observable with the resulting signature bitmap
     */
    public Observable<Bitmap> start(Context context, SignaturePicker imagePicker) {
        // Launches first, then returns the subject; subscribe right away to receive the bitmap.
        startImagePicker(context, imagePicker);
        return subject;
    }

    private void startImagePicker(Context context, SignaturePicker imagePicker) {



            imagePicker.single();
            imagePicker.folderMode(true);

            // NEW_TASK allows starting from an Application context; SINGLE_TOP avoids stacking a
            // duplicate.
            context.startActivity(ShadowSignatureActivity.getStartIntent(context, imagePicker.getIntent(context).getExtras())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

    }

    /**
     * Package-private so the signature activity here can deliver the bitmap.
     */
    void onHandleResult(Bitmap images) {
        subject.onNext(images);
    }
}
