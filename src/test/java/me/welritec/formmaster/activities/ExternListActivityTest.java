/*
 * A Robolectric test starts ExternListActivity with an extern spinner element of four options
 * passed as an intent extra. It types a query into the search view, checks that the list shrinks,
 * then taps a row with real touch events. It finally reads the element and tag the activity
 * returned.
 */
package me.welritec.formmaster.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.welritec.formmaster.R;
import me.welritec.formmaster.adapter.FormAdapter;
import me.welritec.formmaster.model.FormElementExternSpinner;
import me.welritec.formmaster.model.FormSpinnerObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The extern picker lists the element's options, narrows them to what is typed in the search
 * field and returns the tapped one.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternListActivityTest {

    @Test
    public void filtersByTheQueryAndReturnsTheTappedOption() {
        List<FormSpinnerObject> aziende = new ArrayList<>();
        // The query "BIANCHI" must match "Bianchi Spa" and "Impianti Bianchini", which can only be
        // two rows if matching ignores case and finds the text anywhere in the name. Position 1 of
        // the filtered list is then key "4".
        String[][] righe = {{"1", "Rossi Srl"}, {"2", "Bianchi Spa"}, {"3", "Verdi Snc"}, {"4", "Impianti Bianchini"}};
        for (String[] riga : righe) {
            FormSpinnerObject o = new FormSpinnerObject();
            o.setKey(riga[0]);
            o.setValue(riga[1]);
            aziende.add(o);
        }
        FormElementExternSpinner element = FormElementExternSpinner.createInstance()
                .setTitle("Azienda").setTag(10000).setSpinnerObject(aziende);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExternListActivity.class)
                .putExtra(ExternListActivity.FORM_EXTRA, element);
        ExternListActivity activity = Robolectric.buildActivity(ExternListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_extern);
        assertEquals(4, list.getAdapter().getItemCount());

        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("BIANCHI", false);
        // The filtered list only shows up after the work queued on the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());

        // A touch sequence on the list, rather than performClick on the row, sends the tap through
        // the list's own touch handling.
        tap(list, list.findViewHolderForAdapterPosition(1).itemView);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        FormElementExternSpinner chosen = (FormElementExternSpinner) result.getSerializableExtra(FormAdapter.ITEM_SELECTED_EXTRA);
        assertEquals("4", chosen.getValue().getKey());
        assertEquals("Impianti Bianchini", chosen.getValue().getValue());
        // The default of 0 makes a missing tag extra fail against the 10000 set on the element.
        assertEquals(10000, result.getIntExtra(FormAdapter.TAG_SELECTED_EXTRA, 0));
    }

    private static void tap(RecyclerView list, View row) {
        // A child's left and top are in the list's coordinates, so this is the row's centre in the
        // coordinates the list's touch events use.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, well within the
        // long-press timeout, so it counts as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
