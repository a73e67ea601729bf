package com.welritec.app_dipendenti.Utils;

import org.apache.commons.lang3.text.WordUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the server's dates ("yyyy-MM-dd'T'HH:mm:ss") into the texts the screens show.
 */
public class DateTimeUtils {

    private final SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

    /**
     * "2024-01-05T00:00:00" gives "05/01/2024". Text that does not parse is returned as it is.
     */
    public String getFormattedDateFromString(String serverDate) {
        return format(serverDate, "dd/MM/yyyy");
    }

    /**
     * "2024-01-05T14:30:00" gives "05/01/2024 14:30". Text that does not parse is returned as it is.
     */
    public String getFormattedDateTimeFromString(String serverDate) {
        return format(serverDate, "dd/MM/yyyy HH:mm");
    }

    /**
     * Today as the day headers show it, e.g. "Venerdì 5 Gennaio 2024".
     */
    public String getFormattedToday() {
        return WordUtils.capitalize(new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault()).format(new Date()));
    }

    /**
     * Midnight of the first day of date's month.
     */
    public Date firstDayOfMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private String format(String serverDate, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(serverFormat.parse(serverDate));
        } catch (ParseException e) {
            return serverDate;
        }
    }
}
