/*
 * Robolectric tests of AutoUpdateService, which the app starts at sign-in to send the device's
 * last known GPS position to the server. Each test sets that position on the shadow
 * LocationManager and builds the service from the intent that sign-in queued. It then reads what
 * the stub server stored, using reflection. Main-looper time is moved forward to reach the next
 * send, and sign-out is expected to make the service stop itself.
 */
package vn.welrivel.nascoexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import stubserver.ApiServer;
import vn.welrivel.nascoexpress.Services.AutoUpdateService;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdateServiceTest extends ServerTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private LocationManager device;

    /**
     * Grants fine location permission before each test, so reads of the device position are not
     * refused.
     */
    @Before
    public void grantLocation() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        device = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Sets the GPS provider's last known location, which any later read of the last known position
     * returns.
     */
    private void deviceIsAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(device).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The seeded account as the server keeps it: no call of the app reads the position back. */
    @SuppressWarnings("unchecked")
    private String stored(String key) throws Exception {
        // Takes the private accounts list of the stub server by reflection and treats its first
        // entry as the seeded account. optString returns null for a key not stored yet, so waitFor
        // keeps polling until the position arrives.
        Field accounts = ApiServer.class.getDeclaredField("accounts");
        accounts.setAccessible(true);
        synchronized (server) {
            return ((List<JSONObject>) accounts.get(server)).get(0).optString(key, null);
        }
    }

    /**
     * Takes the next queued service start and checks that it targets AutoUpdateService. It then
     * creates and starts the service with that same intent, because Robolectric only records
     * started services and does not run them.
     */
    private AutoUpdateService startedAtSignIn() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AutoUpdateService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(AutoUpdateService.class, started).create().startCommand(0, 1).get();
    }

    @Test
    public void signInStartsSendingTheDevicesPositionEveryInterval() throws Exception {
        deviceIsAt(21.0285, 105.8542);
        signIn();
        AutoUpdateService service = startedAtSignIn();

        // Positions are compared as text, so latitude 21.0285 must be stored as "21.0285".
        waitFor("the position", () -> "21.0285".equals(stored("positionLat")));
        assertEquals("105.8542", stored("positionLng"));

        deviceIsAt(10.7769, 106.7009);
        // Five minutes of main-looper time must bring the next send, which picks up the new
        // position 10.7769, 106.7009 while the service keeps running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitFor("the next position", () -> "10.7769".equals(stored("positionLat")));
        assertEquals("106.7009", stored("positionLng"));
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void itStopsItselfOnceTheUserHasSignedOut() throws Exception {
        MainActivity main = signIn();
        AutoUpdateService service = startedAtSignIn();
        shadowOf(Looper.getMainLooper()).idle();

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_log_off, 0);
        // Within five minutes after sign-out, the service must have stopped itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));

        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
