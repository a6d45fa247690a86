/*
 * Starts a ZXing barcode scan from the given activity with a prompt, a beep on scan and rotation
 * allowed. The result returns to that activity's onActivityResult.
 */
package vn.welrivel.modules.Infrastructure;

import android.app.Activity;

import com.google.zxing.integration.android.IntentIntegrator;

public class ZXingUtils {

    public static void initiateScan(Activity activity) {
        IntentIntegrator intentIntegrator = new IntentIntegrator(activity);

        intentIntegrator.setPrompt("Quét mã vạch");
        intentIntegrator.setBeepEnabled(true);
        intentIntegrator.setOrientationLocked(false);

        intentIntegrator.initiateScan();
    }
}
