/*
 * Recolors an EditText's text cursor through reflection on private TextView fields. It reads the
 * cursor drawable resource id, loads and tints that drawable, and then writes it into the cursor
 * drawable array. Before API 16 that array is on the TextView; from API 16 it is on the editor
 * object. Any exception, such as a field missing on some platform, is swallowed. Because the array
 * is written last, the cursor then stays unchanged.
 */
package me.welritec.formmaster.StarkSpinner.Tools;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class EditCursorColor {

    public static void setCursorColor(final EditText editText, final int color) {
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            final int drawableResId = field.getInt(editText);

            // Get the drawable and set a color filter
            final Drawable drawable = getDrawable(editText.getContext(), drawableResId);
            // A resource that yields no drawable ends the method before any field is written.
            if (null == drawable) { return; }
            // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the given
            // one.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            // Before API 16 the cursor drawables live in TextView, later in its editor
            Object target = editText;
            Class<?> targetClass;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                targetClass = TextView.class;
            } else {
                field = TextView.class.getDeclaredField("mEditor");
                field.setAccessible(true);
                target = field.get(editText);
                targetClass = target.getClass();
            }

            // set the drawables
            field = targetClass.getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            // Both slots of the stored array get the same tinted drawable.
            final Drawable[] drawables = {drawable, drawable};
            field.set(target, drawables);
        } catch (final Exception ignored) {}
    }

    private static Drawable getDrawable(final Context context, final int resId) {
        // Context.getDrawable(int) exists only from API 21, so older versions go through
        // Resources.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ?
                context.getResources().getDrawable(resId) : context.getDrawable(resId);
    }

    private EditCursorColor() {}
}
