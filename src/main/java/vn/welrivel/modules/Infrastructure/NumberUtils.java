/*
 * Formats a double with the caller's DecimalFormat pattern; 3.14159 with "0.00" gives "3.14" in an
 * English locale.
 */
package vn.welrivel.modules.Infrastructure;

import java.text.DecimalFormat;

public class NumberUtils {
    public static String decimalFormat(double number, String pattern) {
        DecimalFormat formatter = new DecimalFormat(pattern);
        return formatter.format(number);
    }
}
