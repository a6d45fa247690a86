/*
 * Callback contract for the two buttons of an alert, each method receiving the clicked view and
 * the dialog it belongs to.
 */
package vn.welrivel.modules.Infrastructure.Dialog;

import android.support.v7.app.AlertDialog;
import android.view.View;

public interface DialogUtilsListener {
    void onPositiveClick(View view, AlertDialog dialog);
    void onNegativeClick(View view, AlertDialog dialog);
}
