/*
 * Recolors an EditText's text cursor by reflection on private platform fields. setCursorColor
 * reads the cursor drawable resource id, loads it through getDrawable and tints it with SRC_IN. It
 * then writes a two-element drawable array into the cursor field of either the TextView itself
 * (below API 16) or its editor object. Any exception, such as a field absent on the running
 * platform, is swallowed and leaves the cursor unchanged.
 */
package me.welritec.formmasterfloated.StarkSpinner.Tools;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class EditCursorColor {

    private EditCursorColor() {}

    public static void setCursorColor(final EditText editText, int color) {
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(editText);
            Drawable drawable = getDrawable(editText.getContext(), drawableResId);
            if (drawable == null)
                return;
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Drawable[] drawables = {drawable, drawable};

            Object editor = editText;
            Class<?> clazz;

            if (Build.VERSION.SDK_INT < 16)
                clazz = TextView.class;
            else{
                field = TextView.class.getDeclaredField("mEditor");
                field.setAccessible(true);
                editor = field.get(editText);
                clazz = editor.getClass();
            }

            field = clazz.getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }

    /**
     * Uses Resources.getDrawable below API 21, where Context.getDrawable does not exist.
     */
    private static Drawable getDrawable(Context context, int resId) {
        if (Build.VERSION.SDK_INT < 21)
            return context.getResources().getDrawable(resId);
        return context.getDrawable(resId);
    }
}
