/*
 * Opens the notification screen from the navigation drawer against the seeded stub server and
 * checks the count and the text of the single row. It then checks that tapping the row opens a
 * detail screen with the same title, type and date. It also checks that a tap made right after a
 * pull-to-refresh starts still opens the notification at that row.
 */
package vn.welrivel.nascoexpress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends ServerTestBase {

    @Test
    public void notificationsListAndOpenTheirDetails() throws Exception {
        final NotificationActivity screen =
                ShipmentListsTest.openFromDrawer(R.id.nav_notification, NotificationActivity.class);
        final ListView list = screen.findViewById(R.id.listView_shipment);
        // The adapter is set only once the server's reply has been handled, so waitFor keeps
        // running the main looper until then.
        waitFor("the notifications", () -> list.getAdapter() != null);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The expected timestamp is built from the day before the run at 16:10:00, in the same
        // yyyy-MM-dd'T'HH:mm:ss form that the row and the detail screen show.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(yesterday.getTime()) + "T16:10:00";
        String title = "Chào mừng bạn đến với ứng dụng khách hàng";
        assertEquals("1", text(screen, R.id.textView_shipment_count));
        // screenText joins the row's visible texts with one newline after each, so the row reads
        // as the title, then " - " and the date, then the type label.
        assertEquals(title + "\n - " + date + "\nHệ thống\n",
                screenText(list.getAdapter().getView(0, null, list)));

        shadowOf(list).performItemClick(0);
        NotificationDetailActivity detail = next(NotificationDetailActivity.class);

        assertEquals(title, text(detail, R.id.textView_title));
        assertEquals("Hệ thống", text(detail, R.id.textView_type));
        assertEquals(date, text(detail, R.id.textView_date));

        // a row tapped while a pull to refresh is loading still opens the notification it shows
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout keeps its refresh listener in a private field, so reflection reads it
        // and calls onRefresh directly, as a finished pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The tap comes before the looper is idled, so the refresh reply has not been handled yet
        // while row 0 is clicked.
        shadowOf(list).performItemClick(0);
        assertEquals(title, text(next(NotificationDetailActivity.class), R.id.textView_title));
    }
}
