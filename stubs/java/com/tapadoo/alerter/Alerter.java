/*
 * Builds a banner from the stored title resource, text, background colour resource and icon, adds
 * it at the top of the window's decor view and removes it after DURATION_MS or on a tap. Unlike
 * the library, which slides the alert in and out, this stub adds and removes the banner at once,
 * with no animation.
 */
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the Alerter library (com.tapadoo.android:alerter), which no Maven registry serves:
 * own code with only the members the app calls. show() puts a coloured banner with icon, title and
 * text at the top of the activity's window; it goes away after a few seconds or when tapped.
 */
public class Alerter {

    private static final long DURATION_MS = 3000;

    private final Activity activity;
    private int titleRes;
    private String text;
    private int backgroundColorRes;
    private int iconRes;
    private int iconColorFilter = Color.WHITE;

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public Alerter setText(String text) {
        this.text = text;
        return this;
    }

    public Alerter setBackgroundColorRes(int colorRes) {
        this.backgroundColorRes = colorRes;
        return this;
    }

    public Alerter setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /**
     * 0 leaves the icon untinted.
     */
    public Alerter setIconColorFilter(int color) {
        this.iconColorFilter = color;
        return this;
    }

    public void show() {
        float dp = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        final LinearLayout banner = new LinearLayout(activity);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        int statusBarRes = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int top = statusBarRes != 0 ? activity.getResources().getDimensionPixelSize(statusBarRes) : 0;
        banner.setPadding(pad, pad + top, pad, pad);
        if (backgroundColorRes != 0) {
            banner.setBackgroundColor(ContextCompat.getColor(activity, backgroundColorRes));
        }
        if (iconRes != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconRes);
            if (iconColorFilter != 0) {
                icon.setColorFilter(iconColorFilter);
            }
            banner.addView(icon, new LinearLayout.LayoutParams((int) (36 * dp), (int) (36 * dp)));
        }
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        if (titleRes != 0) {
            texts.addView(textView(activity.getString(titleRes), 16, true));
        }
        if (text != null) {
            texts.addView(textView(text, 14, false));
        }
        banner.addView(texts);

        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                if (banner.getParent() != null) {
                    ((ViewGroup) banner.getParent()).removeView(banner);
                }
            }
        };
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss.run();
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(banner,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        banner.postDelayed(dismiss, DURATION_MS);
    }

    private TextView textView(String value, int sp, boolean bold) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        if (bold) {
            view.setTypeface(view.getTypeface(), android.graphics.Typeface.BOLD);
        }
        return view;
    }
}
