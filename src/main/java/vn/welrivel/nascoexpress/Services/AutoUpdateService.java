package vn.welrivel.nascoexpress.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;

import vn.welrivel.nascoexpress.Models.Tables.User;
import vn.welrivel.nascoexpress.Processes.UserProcess;

/**
 * Started after sign-in: sends the device's last known location to the account
 * (account/UpdatePosition) at once and then every UPDATE_INTERVAL, while a user is stored. When no
 * user is stored any more (signed out), it stops itself. The work runs on the main thread through
 * a Handler, since CallbackHandler must be created on a thread with a looper.
 */
public class AutoUpdateService extends Service {
    private final String TAG = "AutoUpdateService";

    /**
     * Time between two position updates: 5 minutes.
     */
    private static final long UPDATE_INTERVAL = 5 * 60 * 1000L;

    private Handler _handler;

    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (updatePosition()) {
                _handler.postDelayed(this, UPDATE_INTERVAL);
            } else {
                stopSelf();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each start (again after every sign-in) sends at once and restarts the interval, so there is
     * never more than one schedule.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (_handler == null) {
            _handler = new Handler(Looper.getMainLooper());
        }
        _handler.removeCallbacks(updateRunnable);
        _handler.post(updateRunnable);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (_handler != null) {
            _handler.removeCallbacks(updateRunnable);
        }
        super.onDestroy();
    }

    /**
     * Returns false when no user is stored. With no known location, nothing is sent this time.
     */
    private boolean updatePosition() {
        User user = User.getCurrent(this);
        if (user.getUserID() <= 0) {
            return false;
        }

        Location location = getLastKnownLocation();
        if (location == null) {
            Log.d(TAG, "no known location");
            return true;
        }

        try {
            new UserProcess(this).updatePosition(user.getToken(), location.getLatitude(), location.getLongitude());
        } catch (JSONException e) {
            Log.e(TAG, "updatePosition", e);
        }
        return true;
    }

    /**
     * GPS first, then the network provider. Without the location permission (SecurityException) or
     * without such a provider, the next one is tried; null when none knows a location.
     */
    private Location getLastKnownLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }

        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException e) {
                Log.w(TAG, "no location permission: " + e.getMessage());
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "no provider " + provider);
            }
        }
        return null;
    }
}
