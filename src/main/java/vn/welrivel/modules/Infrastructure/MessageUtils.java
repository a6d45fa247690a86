/*
 * Shows or clears a validation error. The TextInputLayout two parents above the field is
 * preferred. If that ancestor is not a TextInputLayout, the cast fails and the catch puts the
 * error on the TextView itself.
 */
package vn.welrivel.modules.Infrastructure;

import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

public class MessageUtils {
    public static void showError(TextView editText, String message) {
        try {
            ((TextInputLayout) editText.getParent().getParent()).setError(message);
        }
        catch (Exception e){
            editText.setError(message);
        }
    }

    public static void clearError(TextView editText) {
        try {
            ((TextInputLayout) editText.getParent().getParent()).setError(null);
            ((TextInputLayout) editText.getParent().getParent()).setErrorEnabled(false);
        }
        catch (Exception e) {
            // Also reached when there is no TextInputLayout, clearing the TextView's own error.
            editText.setError(null);
        }
    }
}
