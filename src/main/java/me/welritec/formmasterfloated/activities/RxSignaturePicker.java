/*
 * Bridges signature capture into an RxJava Observable through one lazily created shared instance.
 * start launches ShadowSignatureActivity with the SignaturePicker's extras and returns the shared
 * PublishSubject. onHandleResult emits each Bitmap only to subscribers present at that moment.
 */
package me.welritec.formmasterfloated.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import me.welritec.formmasterfloated.signaturepad.SignaturePicker;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class RxSignaturePicker {
    private static RxSignaturePicker INSTANCE;
    private SerializedSubject<Bitmap,Bitmap> subject= new SerializedSubject<>(PublishSubject.create());

    public static RxSignaturePicker getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RxSignaturePicker();
        }
        return INSTANCE;
    }

    private RxSignaturePicker() {}

    public Observable<Bitmap> start(Context mContext, SignaturePicker factory) {
        startImagePicker(mContext,factory);
        return subject;
    }

    private void startImagePicker(Context mContext,SignaturePicker factory) {
        factory.single();
        factory.folderMode(true);
        // FLAG_ACTIVITY_NEW_TASK is required when mContext is not an Activity.
        mContext.startActivity(
                ShadowSignatureActivity.getStartIntent(mContext, factory.getIntent(mContext).getExtras())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    void onHandleResult(Bitmap images) {
        subject.onNext(images);
    }

}
