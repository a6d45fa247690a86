/*
 * Wraps one ProgressDialog with a fixed processing message. show displays it; cancel closes it
 * only while it is showing and ignores any exception it throws.
 */
package vn.welrivel.modules.Infrastructure;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtils {
    private ProgressDialog _progressDialog;

    public ProgressDialogUtils(Context context) {
        _progressDialog = new ProgressDialog(context);
        _progressDialog.setMessage("Đang xử lý");
    }

    public void show() {
        _progressDialog.show();
    }

    public void cancel() {
        try {
            if (_progressDialog != null && _progressDialog.isShowing()) {
                _progressDialog.cancel();
            }
        }
        catch (Exception ex){
        }
    }
}
