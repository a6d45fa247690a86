/*
 * Robolectric tests of the shipment list and the pickup-request list: opening each from the
 * drawer, the filter panel with its date picks, grouping under status headers, and a refused
 * session that must leave neither screen loading. groups flattens a StickyListHeadersAdapter into
 * text such as "Header: code code | Header: code", and awaitGroups polls until that text matches.
 * pickDate sets a field through the DatePickerDialog the field opens.
 */
package vn.welrivel.nascoexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class ShipmentListsTest extends ServerTestBase {

    static <T extends Activity> T openFromDrawer(int item, Class<T> screen) throws Exception {
        MainActivity main = signIn();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return next(screen);
    }

    /**
     * The date is counted back from today through Calendar, so month and year wrap: three days
     * before 2 March gives 27 February, or 28 February in a leap year. The positive button applies
     * it, and idling the looper lets the screen's listener run.
     */
    static void pickDate(Activity activity, int field, int daysAgo) {
        activity.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list as a person reads it: each status header, then the codes under it. */
    private static String groups(StickyListHeadersListView list) {
        StickyListHeadersAdapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        // Long.MIN_VALUE as the starting id makes the first row open a group. Consecutive rows
        // with the same header id form one group, and an id that comes back later opens a new one.
        long header = Long.MIN_VALUE;
        // A null adapter or an empty list yields "", which is what an empty result is compared
        // against.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getHeaderId(i) != header) {
                header = adapter.getHeaderId(i);
                // The separator is added only between groups. Each header is built against a
                // throwaway FrameLayout and trimmed.
                out.append(out.length() == 0 ? "" : " | ")
                        .append(screenText(adapter.getHeaderView(i, null, new FrameLayout(list.getContext()))).trim())
                        .append(":");
            }
            // Only each row's code is read, so the text stays independent of the other row fields.
            out.append(' ').append(((TextView) adapter.getView(i, null, list).findViewById(R.id.textView_code)).getText());
        }
        return out.toString();
    }

    private static String awaitGroups(final StickyListHeadersListView list, final String expected) throws Exception {
        try {
            waitFor("the list " + expected, () -> expected.equals(groups(list)));
        } catch (AssertionError e) {
            // When polling times out, the AssertionError from waitFor is replaced by assertEquals,
            // so the failure shows the expected and actual group text side by side.
            assertEquals(expected, groups(list));
        }
        return groups(list);
    }

    @Test
    public void shipmentsAreGroupedByStatusForTheChosenDates() throws Exception {
        ShipmentManagementActivity screen = openFromDrawer(R.id.nav_shipment, ShipmentManagementActivity.class);
        StickyListHeadersListView list = screen.findViewById(R.id.list);
        awaitGroups(list, "Chờ lấy hàng (1): VD0000003");

        View panel = screen.findViewById(R.id.expandableLinearLayout_filter);
        // The filter panel starts hidden, and the filter item toggles it.
        assertEquals(View.GONE, panel.getVisibility());
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Moving the start date three days back adds two shipments under one header and one under
        // another, and each header counts the codes in its group.
        pickDate(screen, R.id.editText_date_from, 3);
        screen.findViewById(R.id.buttonAdvanceFilter).performClick();

        awaitGroups(list, "Chờ lấy hàng (1): VD0000003 | Đang phát hàng (1): VD0000001"
                + " | Phát thành công (2): VD0000002 VD0000004");
    }

    @Test
    public void pickupRequestsEmptyForDatesWithoutRequests() throws Exception {
        ShipmentRequestManagementActivity screen =
                openFromDrawer(R.id.nav_shipment_request, ShipmentRequestManagementActivity.class);
        StickyListHeadersListView list = screen.findViewById(R.id.list);
        awaitGroups(list, "Mới (1): YC000001");

        shadowOf(screen).clickMenuItem(R.id.action_filter);
        pickDate(screen, R.id.editText_date_from, 2);
        // No requests fall between two days ago and yesterday, so no groups are shown.
        pickDate(screen, R.id.editText_date_to, 1);
        screen.findViewById(R.id.buttonAdvanceFilter).performClick();

        awaitGroups(list, "");
        // A second press of the filter item hides the panel again.
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        assertEquals(View.GONE, screen.findViewById(R.id.expandableLinearLayout_filter).getVisibility());
    }

    @Test
    public void aRejectedLoadLeavesNeitherListBlocked() throws Exception {
        MainActivity main = signIn();
        // The server is restarted after sign-in, so the session the app holds is refused, as the
        // expected toast shows.
        restartServer();
        int[] items = {R.id.nav_shipment, R.id.nav_shipment_request};
        Class<?>[] screens = {ShipmentManagementActivity.class, ShipmentRequestManagementActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The toast record is reset on each pass, so each screen must show its own toast.
            ShadowToast.reset();
            ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(items[i], 0);
            Activity screen = next(screens[i].asSubclass(Activity.class));
            waitForToast("Phiên đăng nhập không hợp lệ hoặc đã hết hạn, vui lòng đăng nhập lại!");
            ShipmentCreateTest.settle();
            // After the refusal, the latest dialog must be dismissed and the refresh spinner
            // stopped, or the list would stay blocked.
            assertFalse(screens[i].getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
            assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        }
    }
}
