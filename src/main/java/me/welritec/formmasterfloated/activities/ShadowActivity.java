/*
 * Reuses the parent picker activity and changes only delivery: each picked path becomes images
 * through ImageFactory, and the combined list goes to the RxImagePicker singleton. getStartIntent
 * launches this class with the caller's extras.
 */
package me.welritec.formmasterfloated.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import me.welritec.formmasterfloated.model.Image;
import me.welritec.formmasterfloated.model.ImageFactory;

/**
 * formmaster's picker activity, handing its result to the floated RxImagePicker.
 */
public class ShadowActivity extends me.welritec.formmaster.activities.ShadowActivity {

    public static Intent getStartIntent(Context context, Bundle extras) {
        return new Intent(context, ShadowActivity.class).putExtras(extras);
    }

    @Override
    protected void deliver(List<String> paths) {
        List<Image> images = new ArrayList<>();
        // Every image listed for a path is added, keeping the order of the paths.
        for (String path : paths) images.addAll(ImageFactory.singleListFromPath(path));
        RxImagePicker.getInstance().onHandleResult(images);
    }
}
