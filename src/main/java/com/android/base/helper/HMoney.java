package com.android.base.helper;

import java.util.Locale;

public class HMoney {

    /**
     * Gold to yuan at 10000 gold a yuan, two decimals: 12345 gives "1.23".
     */
    public static String gold2Yuan(long gold) {
        // Locale.CHINA keeps a dot as the decimal separator whatever the device locale.
        return String.format(Locale.CHINA, "%.2f", gold / 10000.0);
    }
}
