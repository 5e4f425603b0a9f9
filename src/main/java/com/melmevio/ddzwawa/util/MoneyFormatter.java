/*
 * Turns amount strings into their shortest decimal form for display and never fails on bad input.
 */
package com.melmevio.ddzwawa.util;

import java.math.BigDecimal;

/**
 * Diamond balances as the home screen shows them.
 */
public class MoneyFormatter {

    private MoneyFormatter() {
    }

    /**
     * The amount without trailing zeros ("120.00" gives "120", "8.50" gives "8.5"); text that is
     * not a number is returned as it is.
     */
    public static String format(String amount) {
        try {
            // toPlainString keeps "100" as "100", where stripTrailingZeros alone would give 1E+2.
            return new BigDecimal(amount.trim()).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            // A null amount also lands here, through the NullPointerException from trim, and comes
            // back as null.
            return amount;
        }
    }
}
