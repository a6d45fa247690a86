/*
 * Robolectric tests of the home screen after sign-in: drawer navigation, code search, barcode
 * scanning and recent-code suggestions. Started activities are read from the application's shadow
 * queue. drainStarted empties that queue, so a later check sees only the intent started by the
 * step under test. recentCodes queries SuggestionProvider's suggestion URI and returns the
 * suggested codes.
 */
package vn.welrivel.nascoexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.database.Cursor;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import vn.welrivel.nascoexpress.ListSuggestions.SuggestionProvider;
import vn.welrivel.nascoexpress.Models.Tables.User;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

    /**
     * One shipment code, used both for the typed search and as the scan result.
     */
    private static final String CODE = "VD0000001";

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Each call removes one queued intent, and the loop ends at null once the queue is empty.
     */
    private static void drainStarted() {
        while (nextStarted() != null) {
        }
    }

    private static void select(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
    }

    /**
     * Passes the typed text as the only selection argument and collects the SUGGEST_COLUMN_QUERY
     * value of each row. try-with-resources closes the cursor.
     */
    private static List<String> recentCodes(String typed) {
        Uri uri = Uri.parse("content://" + SuggestionProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        List<String> codes = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, null, " ?", new String[]{typed}, null)) {
            while (c.moveToNext()) {
                codes.add(c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_QUERY)));
            }
        }
        return codes;
    }

    /**
     * The header's version text must contain 1.0. After that, each drawer item in turn must start
     * the screen at the same index of screens.
     */
    @Test
    public void drawerShowsTheVersionAndOpensEachScreen() throws Exception {
        MainActivity main = signIn();
        NavigationView nav = main.findViewById(R.id.nav_view);
        String version = ((TextView) nav.getHeaderView(0).findViewById(R.id.textView_version)).getText().toString();
        assertTrue(version, version.contains("1.0"));

        int[] items = {R.id.nav_shipment, R.id.nav_shipment_request, R.id.nav_shipment_create,
                R.id.nav_shipment_cod, R.id.nav_notification, R.id.nav_account, R.id.nav_contact};
        Class<?>[] screens = {ShipmentManagementActivity.class, ShipmentRequestManagementActivity.class,
                ShipmentCreateActivity.class, ShipmentCodActivity.class, NotificationActivity.class,
                AccountMangementActivity.class, ContactActivity.class};
        // Clears intents started during sign-in, so each nextStarted call matches the item just
        // selected.
        drainStarted();
        for (int i = 0; i < items.length; i++) {
            select(main, items[i]);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    /**
     * Submitting the query must open ShipmentActivity with the code under EXTRA_DATA.
     */
    @Test
    public void searchedCodeOpensTheShipment() throws Exception {
        MainActivity main = signIn();
        ((SearchView) main.findViewById(R.id.searchView_code)).setQuery(CODE, true);

        assertEquals(CODE, next(ShipmentActivity.class).getIntent().getStringExtra(Constants.EXTRA_DATA));
    }

    /**
     * The scan button starts a zxing request with IntentIntegrator.REQUEST_CODE. A cancelled
     * result must start nothing, while an OK result carrying SCAN_RESULT opens the shipment.
     */
    @Test
    public void scannedCodeOpensTheShipmentAndACancelledScanNothing() throws Exception {
        MainActivity main = signIn();
        main.findViewById(R.id.button_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        // Drained so that intents already queued cannot spoil the null check after the cancelled
        // result.
        drainStarted();
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_CANCELED, new Intent());
        assertNull(nextStarted());

        main.findViewById(R.id.button_scan).performClick();
        scan = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", CODE));

        assertEquals(CODE, next(ShipmentActivity.class).getIntent().getStringExtra(Constants.EXTRA_DATA));
    }

    /**
     * No suggestion matches VD before the search. Once the shipment opens, the code must come back
     * as a recent suggestion, and the wait allows it to be saved after the screen appears.
     */
    @Test
    public void shownCodeIsOfferedAgain() throws Exception {
        MainActivity main = signIn();
        assertTrue(recentCodes("VD").isEmpty());
        ((SearchView) main.findViewById(R.id.searchView_code)).setQuery(CODE, true);
        next(ShipmentActivity.class);

        waitFor("the recent code", () -> recentCodes("VD").contains(CODE));
    }

    /**
     * Signing out from the drawer resets the user id to 0, finishes the home screen and starts
     * LoginActivity.
     */
    @Test
    public void signOutFromTheDrawer() throws Exception {
        MainActivity main = signIn();
        select(main, R.id.nav_log_off);

        assertEquals(0, User.getCurrent(main).getUserID());
        assertTrue(main.isFinishing());
        next(LoginActivity.class);
    }
}
