/*
 * Shows styled Toasty messages. Success and info use the short duration, while error and warning
 * use the long one.
 */
package vn.welrivel.modules.Infrastructure;

import android.content.Context;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

public class ToastUtils {

    public static void success(Context context, String message) {
        Toasty.success(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void error(Context context, String message) {
        //number: 0 - short | 1 - long
        Toasty.error(context, message, Toast.LENGTH_LONG, true).show();
    }

    public static void info(Context context, String message) {
        Toasty.info(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void warning(Context context, String message) {
        //number: 0 - short | 1 - long
        Toasty.warning(context, message, Toast.LENGTH_LONG).show();
    }
}
