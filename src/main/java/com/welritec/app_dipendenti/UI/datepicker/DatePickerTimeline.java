package com.welritec.app_dipendenti.UI.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welritec.app_dipendenti.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Horizontal strip of days, one cell per day from the first visible date on. Tapping a day selects
 * it and tells the listener; months are zero-based, as in Calendar, both in and out.
 */
public class DatePickerTimeline extends RecyclerView {

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day, int index);
    }

    private static final int DAYS = 3 * 366;

    private final Calendar firstDate = Calendar.getInstance();
    private final SimpleDateFormat cellFormat = new SimpleDateFormat("EEE\nd\nMMM", Locale.getDefault());
    private Calendar selectedDate;
    private OnDateSelectedListener listener;

    public DatePickerTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        setAdapter(new DaysAdapter());
        // Starts at today until the caller says otherwise.
        setFirstVisibleDate(firstDate.get(Calendar.YEAR), firstDate.get(Calendar.MONTH), firstDate.get(Calendar.DAY_OF_MONTH));
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the strip at this day.
     */
    public void setFirstVisibleDate(int year, int month, int day) {
        firstDate.clear();
        firstDate.set(year, month, day);
        getAdapter().notifyDataSetChanged();
        scrollToPosition(0);
    }

    /**
     * Marks this day and brings it into view, without calling the listener (the callers load that
     * day themselves). A day before the strip's start becomes the new start.
     */
    public void setSelectedDate(int year, int month, int day) {
        selectedDate = Calendar.getInstance();
        selectedDate.clear();
        selectedDate.set(year, month, day);
        if (selectedDate.before(firstDate)) {
            firstDate.setTimeInMillis(selectedDate.getTimeInMillis());
        }
        getAdapter().notifyDataSetChanged();
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(Math.max(indexOf(selectedDate) - 2, 0), 0);
    }

    private Calendar dateAt(int index) {
        Calendar date = (Calendar) firstDate.clone();
        date.add(Calendar.DAY_OF_MONTH, index);
        return date;
    }

    private int indexOf(Calendar date) {
        // Rounded, so a daylight-saving hour in between does not shift the day.
        return (int) Math.round((date.getTimeInMillis() - firstDate.getTimeInMillis()) / 86400000.0);
    }

    private class DaysAdapter extends Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView cell = new TextView(parent.getContext());
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new LayoutParams((int) (56 * getResources().getDisplayMetrics().density),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            cell.setPadding(pad, pad, pad, pad);
            cell.setGravity(Gravity.CENTER);
            return new ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            TextView cell = (TextView) holder.itemView;
            boolean selected = selectedDate != null && position == indexOf(selectedDate);
            cell.setText(cellFormat.format(dateAt(position).getTime()));
            cell.setTextColor(selected ? Color.WHITE : Color.parseColor("#212121"));
            cell.setBackgroundColor(selected ? ContextCompat.getColor(getContext(), R.color.colorPrimary) : Color.TRANSPARENT);
            cell.setOnClickListener(v -> {
                int index = holder.getAdapterPosition();
                if (index == NO_POSITION) return;
                selectedDate = dateAt(index);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onDateSelected(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),
                            selectedDate.get(Calendar.DAY_OF_MONTH), index);
                }
            });
        }

        @Override
        public int getItemCount() {
            return DAYS;
        }
    }
}
