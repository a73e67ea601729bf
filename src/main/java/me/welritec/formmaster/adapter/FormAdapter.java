/*
 * Draws a list of form objects as RecyclerView rows, choosing the row layout from each object's
 * exact class and binding every kind of element to its widget. The adapter shares the caller's
 * list, so when a dialog or the image picker finishes, it finds the row to redraw with
 * items.indexOf. Edits flow back into the element objects by four routes: a text watcher set up
 * once per Row, switch, spinner and segment listeners replaced on every bind, and dialogs or the
 * image picker started on click. The extern spinner instead hands its element to
 * ExternListActivity and leaves the result to the host activity.
 */
package me.welritec.formmaster.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import me.welritec.formmaster.R;
import me.welritec.formmaster.activities.ExternListActivity;
import me.welritec.formmaster.activities.RxImagePicker;
import me.welritec.formmaster.features.ImagePicker;
import me.welritec.formmaster.model.FormDivider;
import me.welritec.formmaster.model.FormElement;
import me.welritec.formmaster.model.FormElementBase;
import me.welritec.formmaster.model.FormElementDateTime;
import me.welritec.formmaster.model.FormElementExternSpinner;
import me.welritec.formmaster.model.FormElementImageView;
import me.welritec.formmaster.model.FormElementMemo;
import me.welritec.formmaster.model.FormElementSearchableSpinner;
import me.welritec.formmaster.model.FormElementSegment;
import me.welritec.formmaster.model.FormElementSpinner;
import me.welritec.formmaster.model.FormElementSwitch;
import me.welritec.formmaster.model.FormHeader;
import me.welritec.formmaster.model.FormObject;
import me.welritec.formmaster.model.FormSpinnerObject;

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
     * TYPES and LAYOUTS are parallel arrays: the index of an element's exact class in TYPES is its
     * view type, and the same index picks its layout in LAYOUTS, so both must change together. A
     * subclass is not matched, because getClass is compared exactly.
     */
    private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(FormHeader.class, FormDivider.class,
            FormElement.class, FormElementMemo.class, FormElementDateTime.class, FormElementExternSpinner.class,
            FormElementSearchableSpinner.class, FormElementSpinner.class, FormElementSwitch.class,
            FormElementSegment.class, FormElementImageView.class);
    /**
     * FormElementMemo, at index 3, reuses form_row_text like FormElement, while the date-time,
     * extern and searchable spinners (indexes 4 to 6) all share form_row_pick.
     */
    private static final int[] LAYOUTS = {R.layout.form_row_header, R.layout.form_row_divider, R.layout.form_row_text,
            R.layout.form_row_text, R.layout.form_row_pick, R.layout.form_row_pick, R.layout.form_row_pick,
            R.layout.form_row_spinner, R.layout.form_row_switch, R.layout.form_row_segment, R.layout.form_row_image};

    private final Activity activity;
    private final List<FormObject> items;
    /**
     * Spinners that reported their first selection; a redraw reselecting the same item stays silent.
     */
    private final Set<FormElementSpinner> reported = new HashSet<>();
    /**
     * The image-picker subscription from the last tap; a new tap unsubscribes it first, so only
     * the latest pick is written back.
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
        // Extern spinners are matched on their own, before the FormElementBase check, as
        // onBindViewHolder does. Any other object gets 0, so it also matches a lookup for tag 0.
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
        // Cleared before binding, so setText on a recycled EditText reaches the row's watcher with
        // no element and changes nothing. Otherwise the previous element would receive the new
        // element's text.
        h.el = null;
        boolean shown, enabled;
        if (o instanceof FormElementExternSpinner) {
            final FormElementExternSpinner e = (FormElementExternSpinner) o;
            shown = e.getVisibility();
            enabled = e.isEnabled();
            h.title.setText(e.getTitle());
            h.value.setText(e.getValue() != null ? e.getValue().getValue() : null);
            // The element itself travels as an extra; the choice comes back to the host's
            // onActivityResult under CODE_RESULT_EXTERN, not to this adapter.
            onClick(h.value, enabled, v -> activity.startActivityForResult(new Intent(activity, ExternListActivity.class)
                    .putExtra(ExternListActivity.FORM_EXTRA, e), CODE_RESULT_EXTERN));
        } else {
            // Every object that is not an extern spinner must extend FormElementBase for this
            // cast.
            FormElementBase<?> b = (FormElementBase<?>) o;
            shown = b.getVisibility();
            enabled = b.isEnabled();
            // A layout with no form_title view leaves title null, so the check skips it.
            if (h.title != null) h.title.setText(b.getTitle());
            bind(h, o, enabled);
        }
        // Hidden rows are both GONE and given zero height, so they take no space. Visible rows get
        // WRAP_CONTENT back, because a recycled row may have been hidden before.
        h.itemView.setVisibility(shown ? View.VISIBLE : View.GONE);
        h.itemView.getLayoutParams().height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        // Set only once binding is done; from here on, typing in the row writes into this element.
        h.el = o;
    }

    private void bind(final Row h, FormObject o, boolean enabled) {
        if (o instanceof FormElement) {
            FormElement e = (FormElement) o;
            h.input.setInputType(inputType(e.getType()));
            // Type 3 also gets a key listener that admits only digits and '.', so a value like
            // "1,5" cannot be typed, whatever the keyboard.
            if (e.getType() == 3) h.input.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            h.input.setText(e.getValue());
            h.input.setEnabled(enabled);
        } else if (o instanceof FormElementMemo) {
            h.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            h.input.setMinLines(3);
            h.input.setText(((FormElementMemo) o).getValue());
            h.input.setEnabled(enabled);
        } else if (o instanceof FormElementDateTime) {
            final FormElementDateTime e = (FormElementDateTime) o;
            // Type 7 shows only the time (HH:mm), type 9 the date and time, and any other type
            // only the date, formatted in the device's default locale.
            String pattern = e.getType() == 7 ? "HH:mm" : e.getType() == 9 ? "dd/MM/yyyy HH:mm" : "dd/MM/yyyy";
            h.value.setText(e.getValue() == null ? null : new SimpleDateFormat(pattern, Locale.getDefault()).format(e.getValue()));
            onClick(h.value, enabled, v -> pickDate(e));
        } else if (o instanceof FormElementSearchableSpinner) {
            final FormElementSearchableSpinner e = (FormElementSearchableSpinner) o;
            h.value.setText(e.getValue() != null ? e.getValue().getValue() : null);
            onClick(h.value, enabled, v -> search(e));
        } else if (o instanceof FormElementSpinner) {
            bindSpinner(h.spinner, (FormElementSpinner) o, enabled);
        } else if (o instanceof FormElementSwitch) {
            final FormElementSwitch e = (FormElementSwitch) o;
            // The listener is removed before setChecked, so restoring the stored value on a
            // recycled row cannot fire the previous element's listener or callback.
            h.sw.setOnCheckedChangeListener(null);
            h.sw.setChecked(e.getValue());
            h.sw.setEnabled(enabled);
            h.sw.setOnCheckedChangeListener((b, checked) -> {
                e.setValue(checked);
                if (e.getSwitchCallBack() != null) e.getSwitchCallBack().callbackSwitchReturn(e, e.getTag(), checked);
            });
        } else if (o instanceof FormElementSegment) {
            bindSegment(h.group, (FormElementSegment) o, enabled);
        } else if (o instanceof FormElementImageView) {
            final FormElementImageView e = (FormElementImageView) o;
            h.image.setImageBitmap(e.getValue());
            onClick(h.image, enabled, v -> {
                if (picking != null) picking.unsubscribe();
                // Only the first image returned is decoded and stored; an empty result leaves the
                // element unchanged.
                picking = RxImagePicker.getInstance().start(activity, ImagePicker.create(activity), 0).subscribe(images -> {
                    if (images.isEmpty()) return;
                    e.setValue(BitmapFactory.decodeFile(images.get(0).getPath()));
                    // The position is looked up when the result arrives, since the row that
                    // started the pick may since have been recycled for another element.
                    notifyItemChanged(items.indexOf(e));
                });
            });
        }
    }

    /**
     * Maps FormElement type numbers to keyboard input types; 1 and any unknown number fall back to
     * plain text.
     */
    private static int inputType(int type) {
        switch (type) {
            case 3: return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            case 4: return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case 5: return InputType.TYPE_CLASS_PHONE;
            case 11: return InputType.TYPE_CLASS_NUMBER;
            default: return InputType.TYPE_CLASS_TEXT;
        }
    }

    /**
     * A disabled view also loses its click listener, so a recycled row cannot still open the
     * previous element's dialog.
     */
    private static void onClick(View v, boolean enabled, View.OnClickListener listener) {
        v.setEnabled(enabled);
        v.setOnClickListener(enabled ? listener : null);
    }

    /**
     * The spinner's view tag is the element's tag, so the host can find it with findViewWithTag.
     */
    private void bindSpinner(final Spinner sp, final FormElementSpinner e, boolean enabled) {
        // The old listener is removed first, so neither setAdapter nor setSelection reports
        // through it.
        sp.setOnItemSelectedListener(null);
        sp.setTag(e.getTag());
        // With refresh on, the shared adapter is refilled from the element's current options
        // before each bind.
        if (e.getRefresh()) e.notifyAdapterChange();
        sp.setAdapter(e.getAdapter());
        // getPosition gives -1 when the value is null or absent from the adapter, and Math.max
        // turns that into the first item; a null value therefore shows item 0.
        sp.setSelection(Math.max(0, e.getAdapter().getPosition(e.getValue())));
        sp.setEnabled(enabled);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FormSpinnerObject selected = (FormSpinnerObject) parent.getItemAtPosition(position);
                // The Spinner reports its selection after layout, once this listener is set. The
                // first report for each element always passes, because add returns true, and it
                // stores the shown item even if the value was null. Later reports of the very same
                // object (compared with ==) are dropped, so redraws stay silent. For example, with
                // a null value and item 0 shown, the first report stores item 0 and calls back;
                // rebinding later reselects item 0 and nothing is reported.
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
     * Moves the element's RadioButtons into this row's group; the callback gets the checked index.
     */
    private void bindSegment(RadioGroup group, final FormElementSegment e, boolean enabled) {
        // The listener is removed while buttons are rebuilt and rechecked, so none of that reaches
        // the callback.
        group.setOnCheckedChangeListener(null);
        group.removeAllViews();
        for (RadioButton b : e.getSegmentedButtons()) {
            // A view can have only one parent; buttons still sitting in another row's group are
            // detached first, or addView would throw IllegalStateException.
            if (b.getParent() != null) ((ViewGroup) b.getParent()).removeView(b);
            b.setEnabled(enabled);
            // Width 0 with weight 1 gives every button an equal share of the row.
            group.addView(b, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        group.clearCheck();
        // Only the first two buttons have stored state: A means index 0, B means index 1, and
        // neither leaves all unchecked. For example, A false and B true checks the second child.
        // The bounds check skips an index the group has no button for.
        int checked = e.getValueCheckA() ? 0 : e.getValueCheckB() ? 1 : -1;
        if (checked >= 0 && checked < group.getChildCount()) group.check(group.getChildAt(checked).getId());
        group.setOnCheckedChangeListener((g, id) -> {
            // clearCheck reports id -1, which findViewById does not find, so index is -1 and the
            // change is ignored. Picking a third button clears both A and B but still reports
            // index 2.
            int index = g.indexOfChild(g.findViewById(id));
            if (index < 0) return;
            e.setValueCheckA(index == 0).setValueCheckB(index == 1);
            if (e.getSegmentCallBack() != null) e.getSegmentCallBack().callbackSegmentReturn(g, index);
        });
    }

    private void pickDate(final FormElementDateTime e) {
        final Calendar c = Calendar.getInstance();
        // The dialog opens on the value, else on the default date, else on the current time, which
        // Calendar.getInstance already holds.
        Date start = e.getValue() != null ? e.getValue() : e.getDetafultDate();
        if (start != null) c.setTime(start);
        // Type 7 skips the date dialog; the calendar keeps the date part of its starting point.
        if (e.getType() == 7) {
            pickTime(e, c);
            return;
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            // Only the date fields change, so a type 6 value keeps the time of day it started
            // from; the dialog's month is zero-based, as Calendar's is.
            c.set(year, month, day);
            if (e.getType() == 9) pickTime(e, c);
            else picked(e, c.getTime());
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The minimum limits only the date dialog; the time dialog has no bound, which is why
        // picked clamps the result again.
        if (e.getMinDate() != null) dialog.getDatePicker().setMinDate(e.getMinDate().getTime());
        dialog.show();
    }

    private void pickTime(final FormElementDateTime e, final Calendar c) {
        new TimePickerDialog(activity, (view, hour, minute) -> {
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute);
            // Seconds are zeroed, but milliseconds stay as they were in the starting calendar.
            c.set(Calendar.SECOND, 0);
            picked(e, c.getTime());
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
    }

    private void picked(FormElementDateTime e, Date date) {
        // A pick before the minimum is raised to it; for example, with a minimum of 10:00, picking
        // 09:00 the same day stores 10:00.
        if (e.getMinDate() != null && date.before(e.getMinDate())) date = e.getMinDate();
        e.setValue(date);
        if (e.getCallback() != null) e.getCallback().callbackDateTimeReturn(date, e, e.getTag());
        notifyItemChanged(items.indexOf(e));
    }

    /**
     * Dialog listing the options, narrowed by what is typed in its search field.
     */
    private void search(final FormElementSearchableSpinner e) {
        // ArrayAdapter's filter matches the query against each option's toString(), ignoring case,
        // at the start of the text or of any word in it.
        final ArrayAdapter<FormSpinnerObject> options = new ArrayAdapter<>(e.getContext(), android.R.layout.simple_list_item_1, e.getOptions());
        SearchView query = new SearchView(e.getContext());
        query.setIconifiedByDefault(false);
        ListView list = new ListView(e.getContext());
        list.setAdapter(options);
        LinearLayout box = new LinearLayout(e.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(query);
        box.addView(list);
        // The dialog is built in the element's own context, not the adapter's activity.
        final AlertDialog dialog = new AlertDialog.Builder(e.getContext()).setTitle(e.getTitle()).setView(box).show();
        query.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                // Returning false leaves submit to SearchView's default, since the list is already
                // filtered while typing.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                options.getFilter().filter(text);
                return true;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The position refers to the filtered list, so getItem returns the option actually
            // tapped.
            FormSpinnerObject selected = options.getItem(position);
            e.setValue(selected);
            dialog.dismiss();
            // The row is redrawn before the callback, and the value is already set when the
            // callback runs.
            notifyItemChanged(items.indexOf(e));
            if (e.getCallback() != null) e.getCallback().callbackSearchableSpinnerReturn(e, e.getTag(), selected);
        });
    }

    /**
     * One holder serves every layout; views a layout lacks stay null, and bind touches only those
     * its element's layout has.
     */
    static class Row extends RecyclerView.ViewHolder {

        final TextView title, value;
        final EditText input;
        final Spinner spinner;
        final CompoundButton sw;
        final RadioGroup group;
        final ImageView image;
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
            sw = v.findViewById(R.id.form_switch);
            group = v.findViewById(R.id.form_group);
            image = v.findViewById(R.id.form_image);
            // The watcher is added once per Row, not per bind, and writes to whatever el holds, so
            // edits follow the row to its current element.
            if (input != null) input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The whole text is written back on every change; no callback is told about
                    // text edits.
                    if (el instanceof FormElement) ((FormElement) el).setValue(s.toString());
                    else if (el instanceof FormElementMemo) ((FormElementMemo) el).setValue(s.toString());
                }
            });
        }
    }
}
