/*
 * Builds and shows a two-button alert for a message, bound to the Context given at construction;
 * each call to showAlertDialog creates a new dialog, then recolours both buttons and replaces
 * their click handling once the dialog is on screen.
 */
package vn.welrivel.modules.Infrastructure.Dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

public class DialogUtils {
    private Context _context;

    public DialogUtils(Context context) {
        _context = context;
    }

    public void showAlertDialog(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(_context);

        dialogBuilder.setPositiveButton("Chấp thuận", null);
        dialogBuilder.setNegativeButton("Đóng", null);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setMessage(message);
        alertDialog.show();

        // getButton returns the buttons only after show() has run, so this lookup must come after
        // that call.
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(_context, android.R.color.holo_red_dark));
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(ContextCompat.getColor(_context, android.R.color.holo_green_light));
        // A listener set here replaces the builder's default handling that closes the dialog on
        // click, so this button has to dismiss the dialog itself.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
}
