package com.welritec.app_dipendenti.Utils;

import java.util.Locale;

public class Utility {

    /**
     * Hours in hundredths as hours and minutes: 7.5 gives "07:30", 1.75 gives "01:45".
     */
    public static String getStringOreMinutiFromOreCentesimi(double ore) {
        long minuti = Math.round(ore * 60);
        return String.format(Locale.getDefault(), "%02d:%02d", minuti / 60, minuti % 60);
    }
}
