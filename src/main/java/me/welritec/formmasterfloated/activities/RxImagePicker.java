/*
 * Bridges image picking into an RxJava Observable through one lazily created shared instance.
 * start launches a shadow activity configured from the ImagePicker and at once returns the
 * instance's subject. The package-visible onHandleResult pushes each picked list into that
 * subject. Being a PublishSubject, it gives subscribers only lists emitted after they subscribe,
 * and all starts share one stream.
 */
package me.welritec.formmasterfloated.activities;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import me.welritec.formmasterfloated.features.ImagePicker;
import me.welritec.formmasterfloated.model.Image;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class RxImagePicker {
    private static RxImagePicker INSTANCE;
    /**
     * SerializedSubject lets onNext be called from different threads while delivering values one
     * at a time.
     */
    private SerializedSubject<List<Image>,List<Image>> subject= new SerializedSubject<>(PublishSubject.create());

    public static RxImagePicker getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RxImagePicker();
        }
        return INSTANCE;
    }

    private RxImagePicker() {}

    public Observable<List<Image>> start(Context mContext,ImagePicker factory,int maxImage) {
        startImagePicker(mContext,factory,maxImage);
        return subject;
    }

    private void startImagePicker(Context mContext,ImagePicker factory,int maxImage) {
            // A maxImage of 0 selects single-image mode through ShadowActivity. Any other value
            // allows up to maxImage images through ShadowMultipleActivity.
            if(maxImage==0) {
                factory.single();
                factory.folderMode(true);
                mContext.startActivity(
                        ShadowActivity.getStartIntent(mContext, factory.getIntent(mContext).getExtras())
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }else{
                factory.multi();
                factory.limit(maxImage);
                factory.folderMode(true);
                mContext.startActivity(
                        ShadowMultipleActivity.getStartIntent(mContext, factory.getIntent(mContext).getExtras())
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
    }

    void onHandleResult(List<Image> images) {
        subject.onNext(images);
    }

}
