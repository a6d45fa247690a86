package vn.welrivel.nascoexpress;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.ApiServer;
import vn.welrivel.nascoexpress.ListSuggestions.SuggestionProvider;
import vn.welrivel.nascoexpress.Models.DatabaseHelper;

/**
 * Starts the replacement API server of stubs/ at the port of the app's base-URL setting before
 * each test, with fresh seed data, and drives the app's screens the way a person would.
 */
@Config(shadows = ServerTestBase.DeviceGeocoder.class)
public abstract class ServerTestBase {
    /** The seeded account of stubs/server/seed.json. */
    protected static final String SEED_PHONE = "0901234567";
    protected static final String SEED_PASSWORD = "123456";

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // a device creates the manifest's providers when the app's process starts; Robolectric
        // leaves that to the test
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Robolectric.setupContentProvider(SuggestionProvider.class, SuggestionProvider.AUTHORITY);
        server = ApiServer.start(port());
    }

    /** The port of the app's base-URL setting. */
    protected static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
    }

    /** Starts the server anew with its seed data: every session that it gave out is gone. */
    protected void restartServer() throws Exception {
        server.stop();
        server = ApiServer.start(port());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        FirebaseApp.clearInstancesForTest();
        // the app's database helper is one static instance; on a device it outlives no database
        Field shared = DatabaseHelper.class.getDeclaredField("sInstance");
        shared.setAccessible(true);
        shared.set(null, null);
        DeviceGeocoder.found = Collections.emptyList();
    }

    /**
     * The device's geocoder, which the app asks for the area of a picked place; Robolectric's keeps
     * its answers per instance, and the app makes its own.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found;
        }
    }

    /** Where the device's geocoder places the next picked place. */
    protected static void geocodeTo(String city, String district, double latitude, double longitude) {
        Address address = new Address(new Locale("vi", "VN"));
        address.setAdminArea(city);
        address.setSubAdminArea(district);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        DeviceGeocoder.found = Collections.singletonList(address);
    }

    /** Signs in with the seeded account from the launcher screen; returns the home screen. */
    protected static MainActivity signIn() throws Exception {
        return signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), SEED_PASSWORD);
    }

    /** Signs in as the seeded phone with that password on the sign-in screen given. */
    protected static MainActivity signIn(LoginActivity login, String password) throws Exception {
        type(login, R.id.editText_userName, SEED_PHONE);
        type(login, R.id.editText_passWord, password);
        login.findViewById(R.id.btn_login).performClick();
        return next(MainActivity.class);
    }

    /** Opens the single-choice list that the field starts and picks the row showing the label. */
    protected static void pick(Activity screen, int field, String label) throws Exception {
        screen.findViewById(field).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        DialogListViewSingleActivity picker =
                Robolectric.buildActivity(DialogListViewSingleActivity.class, request).setup().get();
        final ListView list = picker.findViewById(R.id.listView_dialog_listView_with_searchBox);
        waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(list).clickFirstItemContainingText(label);
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The person picks a place in the place search that the field starts. */
    protected static void pickPlace(Activity screen, int field, String address, double latitude, double longitude) {
        screen.findViewById(field).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_ADDRESS, address)
                .putExtra(PlaceAutocomplete.EXTRA_LATITUDE, latitude)
                .putExtra(PlaceAutocomplete.EXTRA_LONGITUDE, longitude));
    }

    /** Runs the main looper until the condition holds, as the replies arrive. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what + "; last toast: "
                + ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the next screen that the app starts and opens it. */
    protected static <T extends Activity> T next(final Class<T> expected) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (intent != null && intent.getComponent() != null
                        && intent.getComponent().getClassName().equals(expected.getName())) {
                    started[0] = intent;
                }
                return started[0] != null;
            }
        });
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts that a screen shows, top to bottom, one per line. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.length() == 0) {
                shown = ((TextView) view).getHint();
            }
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
