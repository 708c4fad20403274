package com.sydavex.kmbfeze.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class AppTextUtils {

    private AppTextUtils() {
    }

    /**
     * At most two decimals, no trailing zeros: 100.0 gives "100", 12.50 gives "12.5".
     */
    public static String formatDoubleString(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
