/*
 * Turns a list of form elements into RecyclerView rows, choosing a layout from each element's
 * exact class. onBindViewHolder fills a row from its element and wires its listeners. Typed text,
 * spinner choices, picked dates and picked images are written back into the element, and pickers
 * then redraw the row with notifyItemChanged. The list is shared with the caller, and each Row's
 * el field ties its text watcher to whichever element the recycled row currently shows.
 */
package me.welritec.formmasterfloated.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import me.welritec.formmasterfloated.R;
import me.welritec.formmasterfloated.activities.ExternListActivity;
import me.welritec.formmasterfloated.activities.RxImagePicker;
import me.welritec.formmasterfloated.features.ImagePicker;
import me.welritec.formmasterfloated.model.FormElement;
import me.welritec.formmasterfloated.model.FormElementBase;
import me.welritec.formmasterfloated.model.FormElementDateTime;
import me.welritec.formmasterfloated.model.FormElementExternSpinner;
import me.welritec.formmasterfloated.model.FormElementImageMultipleView;
import me.welritec.formmasterfloated.model.FormElementSpinner;
import me.welritec.formmasterfloated.model.FormObject;
import me.welritec.formmasterfloated.model.FormSpinnerObject;
import me.welritec.formmasterfloated.model.Image;

import rx.Subscription;

/**
 * One row per element of the form. What the user enters goes straight into the elements, then the
 * element's callback, if any, is told; the tag handed to callbacks is the element's Integer tag.
 */
public class FormAdapter extends RecyclerView.Adapter<FormAdapter.Row> {

    /**
     * Request code of ExternListActivity; the result reaches the host's onActivityResult.
     */
    public static final int CODE_RESULT_EXTERN = 1000;
    public static String ITEM_SELECTED_EXTRA = "ITEM_SELECTED";
    public static String TAG_SELECTED_EXTRA = "TAG_SELECTED";

    /**
     * The view type is an element class's index here, and that index also picks the layout from
     * LAYOUTS, so both must keep the same order; for example, FormElementSpinner is index 3 and
     * gets form_row_spinner.
     */
    private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(FormElement.class, FormElementDateTime.class,
            FormElementExternSpinner.class, FormElementSpinner.class, FormElementImageMultipleView.class);
    private static final int[] LAYOUTS = {R.layout.form_row_text, R.layout.form_row_pick, R.layout.form_row_pick,
            R.layout.form_row_spinner, R.layout.form_row_images};

    private final Activity activity;
    private final List<FormObject> items;
    /**
     * Spinners that reported their first selection; a redraw reselecting the same item stays silent.
     */
    private final Set<FormElementSpinner> reported = new HashSet<>();
    /**
     * The image pick in progress, kept so that a new pick can cancel the previous one.
     */
    private Subscription picking;

    public FormAdapter(Activity activity, List<FormObject> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * The element's tag; 0 for an element that has none.
     */
    public static int tagOf(FormObject o) {
        if (o instanceof FormElementExternSpinner) return ((FormElementExternSpinner) o).getTag();
        return o instanceof FormElementBase ? ((FormElementBase<?>) o).getTag() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPES.indexOf(items.get(position).getClass());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(parent.getContext()).inflate(LAYOUTS[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(Row h, int position) {
        FormObject o = items.get(position);
        // A recycled row may still point at the element it showed before; clearing it first keeps
        // the setText calls below from writing into that element.
        h.el = null;
        boolean shown, enabled;
        if (o instanceof FormElementExternSpinner) {
            final FormElementExternSpinner e = (FormElementExternSpinner) o;
            shown = e.getVisibility();
            enabled = e.isEnabled();
            h.title.setText(e.getTitle());
            h.value.setText(e.getValue() != null ? e.getValue().getValue() : null);
            // The whole element travels as an Intent extra; the row shows a new value only after
            // the element is updated and the row is redrawn.
            onClick(h.value, enabled, v -> activity.startActivityForResult(new Intent(activity, ExternListActivity.class)
                    .putExtra(ExternListActivity.FORM_EXTRA, e), CODE_RESULT_EXTERN));
        } else {
            FormElementBase<?> b = (FormElementBase<?>) o;
            shown = b.getVisibility();
            enabled = b.isEnabled();
            h.title.setText(b.getTitle());
            bind(h, o, enabled);
        }
        // Both steps are needed: a hidden row must also collapse to zero height, and because
        // holders are reused, a shown row must get WRAP_CONTENT back.
        h.itemView.setVisibility(shown ? View.VISIBLE : View.GONE);
        h.itemView.getLayoutParams().height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        h.el = o;
    }

    private void bind(final Row h, FormObject o, boolean enabled) {
        if (o instanceof FormElement) {
            FormElement e = (FormElement) o;
            // Type 2 gets a multi-line input at least three lines tall; every other type gets a
            // single line of plain text.
            boolean note = e.getType() == 2;
            h.input.setInputType(note ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE : InputType.TYPE_CLASS_TEXT);
            h.input.setMinLines(note ? 3 : 1);
            h.input.setText(e.getValue());
            h.input.setEnabled(enabled);
        } else if (o instanceof FormElementDateTime) {
            final FormElementDateTime e = (FormElementDateTime) o;
            // Type 7 shows only the time, type 9 shows day/month/year and then 24-hour
            // hours:minutes, and any other type shows only the date.
            String pattern = e.getType() == 7 ? "HH:mm" : e.getType() == 9 ? "dd/MM/yyyy HH:mm" : "dd/MM/yyyy";
            h.value.setText(e.getValue() == null ? null : new SimpleDateFormat(pattern, Locale.getDefault()).format(e.getValue()));
            onClick(h.value, enabled, v -> pickDate(e));
        } else if (o instanceof FormElementSpinner) {
            bindSpinner(h.spinner, (FormElementSpinner) o, enabled);
        } else if (o instanceof FormElementImageMultipleView) {
            final FormElementImageMultipleView e = (FormElementImageMultipleView) o;
            // Cleared first because a recycled row would otherwise keep the previous element's
            // pictures.
            h.images.removeAllViews();
            if (e.getValue() != null) {
                for (Bitmap bitmap : e.getValue()) {
                    ImageView image = new ImageView(h.images.getContext());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    h.images.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            onClick(h.value, enabled, v -> {
                // Cancels an earlier pick that is still pending, so only the latest request can
                // write into an element.
                if (picking != null) picking.unsubscribe();
                picking = RxImagePicker.getInstance().start(e.getContext(), ImagePicker.create(activity), e.getMaxImages()).subscribe(images -> {
                    // An empty result keeps the current pictures; otherwise the new ones replace
                    // all of them rather than being added.
                    if (images.isEmpty()) return;
                    List<Bitmap> bitmaps = new ArrayList<>();
                    for (Image image : images) bitmaps.add(decodeScaled(image.getPath()));
                    e.setValue(bitmaps);
                    notifyItemChanged(items.indexOf(e));
                });
            });
        }
    }

    /**
     * Disabled views get no listener at all, so tapping them opens no picker.
     */
    private static void onClick(View v, boolean enabled, View.OnClickListener listener) {
        v.setEnabled(enabled);
        v.setOnClickListener(enabled ? listener : null);
    }

    /**
     * Reads only the size first, then decodes at the largest power-of-two reduction that keeps the
     * longer side at least as long as the screen's longer side. For example, a 4000 px image on a
     * 1920 px screen: 4000/2 = 2000 ≥ 1920 gives sample 2, and 4000/4 = 1000 stops the loop, so
     * about 2000 px is decoded.
     */
    private Bitmap decodeScaled(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int max = Math.max(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels);
        int largest = Math.max(o.outWidth, o.outHeight);
        o.inSampleSize = 1;
        while (largest / (o.inSampleSize * 2) >= max) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, o);
    }

    /**
     * The spinner's view tag is the element's tag, so the host can find it with findViewWithTag.
     */
    private void bindSpinner(final Spinner sp, final FormElementSpinner e, boolean enabled) {
        // The old listener is removed before the adapter and selection change, so those changes
        // can't report through a listener bound to another element.
        sp.setOnItemSelectedListener(null);
        sp.setTag(e.getTag());
        // With refresh on, the current options are pushed into the adapter before it is attached.
        if (e.getRefresh()) e.notifyAdapterChange();
        sp.setAdapter(e.getAdapter());
        // getPosition gives -1 for a null value or for one that is not in the adapter, so the
        // first item is selected instead.
        sp.setSelection(Math.max(0, e.getAdapter().getPosition(e.getValue())));
        sp.setEnabled(enabled);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FormSpinnerObject selected = (FormSpinnerObject) parent.getItemAtPosition(position);
                // add returns true only the first time for an element, so that selection always
                // goes through. After that, a selection of the same object (compared by reference)
                // is ignored, while any other item is stored and reported.
                if (!reported.add(e) && selected == e.getValue()) return;
                e.setValue(selected);
                if (e.getCallback() != null) e.getCallback().callbackReturn(selected, e.getTag(), sp);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Starts from the value, else the default date, else now. Type 7 goes straight to the time
     * dialog on the kept date, type 9 chains the date dialog into the time dialog on the same
     * Calendar, and other types end after the date.
     */
    private void pickDate(final FormElementDateTime e) {
        final Calendar c = Calendar.getInstance();
        Date start = e.getValue() != null ? e.getValue() : e.getDetafultDate();
        if (start != null) c.setTime(start);
        if (e.getType() == 7) {
            pickTime(e, c);
            return;
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            // Only year, month and day change, so the time of day from the start value is kept
            // until a time is picked.
            c.set(year, month, day);
            if (e.getType() == 9) pickTime(e, c);
            else picked(e, c.getTime());
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The picker limits only the date; picked still clamps the full value, since a time on the
        // minimum day can fall earlier than the minimum.
        if (e.getMinDate() != null) dialog.getDatePicker().setMinDate(e.getMinDate().getTime());
        dialog.show();
    }

    private void pickTime(final FormElementDateTime e, final Calendar c) {
        new TimePickerDialog(activity, (view, hour, minute) -> {
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute);
            c.set(Calendar.SECOND, 0);
            picked(e, c.getTime());
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
    }

    private void picked(FormElementDateTime e, Date date) {
        // A value earlier than the minimum is replaced by the minimum itself; for example, with a
        // minimum of 10:00 on a day, picking 09:30 that day stores 10:00.
        if (e.getMinDate() != null && date.before(e.getMinDate())) date = e.getMinDate();
        e.setValue(date);
        if (e.getCallback() != null) e.getCallback().callbackDateTimeReturn(date, e, e.getTag());
        notifyItemChanged(items.indexOf(e));
    }

    /**
     * Holds the views of any row layout; a view missing from a layout stays null, so each bind
     * step touches only the views its layout has.
     */
    static class Row extends RecyclerView.ViewHolder {

        final TextView title, value;
        final EditText input;
        final Spinner spinner;
        final LinearLayout images;
        /**
         * The element shown; null while the row is being filled, so the text watcher stays out.
         */
        FormObject el;

        Row(View v) {
            super(v);
            title = v.findViewById(R.id.form_title);
            value = v.findViewById(R.id.form_value);
            input = v.findViewById(R.id.form_input);
            spinner = v.findViewById(R.id.form_spinner);
            images = v.findViewById(R.id.form_images);
            // The watcher is added once per holder and follows whichever element el holds, so
            // rebinding needs no new listener.
            if (input != null) input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (el instanceof FormElement) ((FormElement) el).setValue(s.toString());
                }
            });
        }
    }
}
