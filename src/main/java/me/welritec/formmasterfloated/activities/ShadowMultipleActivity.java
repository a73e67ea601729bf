package me.welritec.formmasterfloated.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * ShadowActivity started for multi mode: several pictures, up to the config's limit.
 */
public class ShadowMultipleActivity extends ShadowActivity {

    public static Intent getStartIntent(Context context, Bundle extras) {
        return new Intent(context, ShadowMultipleActivity.class).putExtras(extras);
    }
}
