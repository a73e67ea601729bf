package me.welritec.formmaster.activities;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import me.welritec.formmaster.features.ImagePicker;
import me.welritec.formmaster.model.Image;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * RxImagePicker is wrapper for ImagePicker and returns data as Observable
 */
public class RxImagePicker {

    /**
     * Created on the first getInstance call and shared after that, so all callers share one
     * subject.
     */
    private static RxImagePicker INSTANCE;

    /**
     * A PublishSubject only delivers to current subscribers, and it is never completed, so
     * subscribers also receive the results of later picks. Serialized so onNext is safe from any
     * thread.
     */
    private SerializedSubject<List<Image>, List<Image>> subject =
            new SerializedSubject<>(PublishSubject.<List<Image>>create());

    public static RxImagePicker getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RxImagePicker();
        }
        return INSTANCE;
    }

    private RxImagePicker() {
    }

    /**
     * Open ImagePicker and return result as Observable
     *
     * @param context     Application or Activity context
     * @param imagePicker ImagePicker settings
     * @param maxImage    0 for single selection, otherwise the selection limit
     * @return Observable with result image list
     */
    public Observable<List<Image>> start(Context context, ImagePicker imagePicker, int maxImage) {
        // The activity launches before the subject is returned; subscribe right away, before a
        // result is delivered.
        startImagePicker(context, imagePicker, maxImage);
        return subject;
    }

    private void startImagePicker(Context context, ImagePicker imagePicker, int maxImage) {
        // Zero means single selection; any other value switches to multi mode with maxImage as the
        // limit.
        if(maxImage==0){
            imagePicker.single();
            imagePicker.folderMode(true);
            // NEW_TASK lets a non-Activity context start the activity; SINGLE_TOP avoids a second
            // copy already on top.
            context.startActivity(ShadowActivity.getStartIntent(context, imagePicker.getIntent(context).getExtras())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));


        }else {
            imagePicker.multi();
            imagePicker.limit(maxImage);
            imagePicker.folderMode(true);

            context.startActivity(ShadowMultipleActivity.getStartIntent(context,
                    imagePicker.getIntent(context).getExtras())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    /**
     * Package-private so the picker activities in this package can deliver results.
     */
    void onHandleResult(List<Image> images) {
        subject.onNext(images);
    }
}
