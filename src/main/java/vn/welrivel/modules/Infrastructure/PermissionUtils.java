package vn.welrivel.modules.Infrastructure;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    private static final int PERMISSION_REQUEST_CODE = 100;

    /**
     * The run-time permissions the app's jobs use: location for the position updates of
     * AutoUpdateService, camera for the barcode scan. The android.Manifest class is named in full
     * because vn.welrivel.nascoexpress.Manifest is a different class.
     */
    private static final String[] PERMISSIONS = {
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.CAMERA
    };

    /**
     * Asks in one request for those not granted yet; asks nothing when all are held. The answer
     * goes to the activity's onRequestPermissionsResult, which the app does not need: each job
     * checks the permission again when it runs.
     */
    public static void checkPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }

        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }
}
