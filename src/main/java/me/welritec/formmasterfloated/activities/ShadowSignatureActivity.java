/*
 * Reuses the parent signature pad and changes only where the drawn Bitmap goes: deliver passes it
 * to the RxSignaturePicker singleton. getStartIntent launches this class with the caller's extras.
 */
package me.welritec.formmasterfloated.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * formmaster's signature pad, handing the signature to the floated RxSignaturePicker.
 */
public class ShadowSignatureActivity extends me.welritec.formmaster.activities.ShadowSignatureActivity {

    public static Intent getStartIntent(Context context, Bundle extras) {
        return new Intent(context, ShadowSignatureActivity.class).putExtras(extras);
    }

    @Override
    protected void deliver(Bitmap signature) {
        RxSignaturePicker.getInstance().onHandleResult(signature);
    }
}
