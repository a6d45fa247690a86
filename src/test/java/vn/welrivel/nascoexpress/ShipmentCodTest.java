/*
 * Drives the COD shipment screen against the seeded data. It checks the count and the listed codes
 * after filtering by a from-date plus a picked status or a typed code. It also checks that the
 * multiple-choice status picker refuses Done when nothing is picked. codes renders the screen as
 * the count, a colon, then each row's title, for example "1: VD0000003". awaitCodes polls until
 * that string matches the expected one.
 */
package vn.welrivel.nascoexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShipmentCodTest extends ServerTestBase {

    private static String codes(ShipmentCodActivity screen) {
        ListView list = screen.findViewById(R.id.listView_shipment);
        ListAdapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder(text(screen, R.id.textView_shipment_count)).append(':');
        // Before the reply arrives the adapter is null, and the loop then yields only the count
        // and the colon.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.append(' ').append(((TextView) adapter.getView(i, null, list).findViewById(R.id.textView_title)).getText());
        }
        return out.toString();
    }

    private static void awaitCodes(final ShipmentCodActivity screen, final String expected) throws Exception {
        try {
            waitFor("the COD list " + expected, () -> expected.equals(codes(screen)));
        } catch (AssertionError e) {
            assertEquals(expected, codes(screen));
        }
    }

    private static ShipmentCodActivity openWithRange() throws Exception {
        ShipmentCodActivity screen = ShipmentListsTest.openFromDrawer(R.id.nav_shipment_cod, ShipmentCodActivity.class);
        // Before any filter the screen lists one shipment, and the test waits for it so that later
        // changes come from the filter.
        awaitCodes(screen, "1: VD0000003");
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        // Sets the from-date through ShipmentListsTest's helper. The tests then press the filter
        // button to apply it.
        ShipmentListsTest.pickDate(screen, R.id.editText_date_from, 3);
        return screen;
    }

    private static DialogListViewMultipleActivity openStatusPicker(ShipmentCodActivity screen) throws Exception {
        screen.findViewById(R.id.editText_shipment_Status).performClick();
        // peek leaves the request queued, so the status test can later take it with
        // getNextStartedActivityForResult and deliver the picker's result to the right request.
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        final DialogListViewMultipleActivity picker =
                Robolectric.buildActivity(DialogListViewMultipleActivity.class, request).setup().get();
        final ListView list = picker.findViewById(R.id.listView_dialog_listView_with_searchBox);
        // The picker must list exactly three statuses before a row is tapped, otherwise the row
        // indexes would point elsewhere.
        waitFor("the COD statuses", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return picker;
    }

    @Test
    public void codShipmentsNarrowToThePickedStatus() throws Exception {
        ShipmentCodActivity screen = openWithRange();
        DialogListViewMultipleActivity picker = openStatusPicker(screen);
        ListView list = picker.findViewById(R.id.listView_dialog_listView_with_searchBox);
        assertEquals("Đã thu tiền", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        shadowOf(picker).clickMenuItem(R.id.action_done);

        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        assertEquals("Đã thu tiền", text(screen, R.id.editText_shipment_Status));
        screen.findViewById(R.id.buttonAdvanceFilter).performClick();

        awaitCodes(screen, "1: VD0000004");
    }

    @Test
    public void codShipmentsNarrowToTheTypedCode() throws Exception {
        ShipmentCodActivity screen = openWithRange();
        screen.findViewById(R.id.buttonAdvanceFilter).performClick();
        // With only the date range, three shipments are listed in the order the server returns
        // them.
        awaitCodes(screen, "3: VD0000003 VD0000001 VD0000004");

        type(screen, R.id.editText_bkCode, "VD0000001");
        screen.findViewById(R.id.buttonAdvanceFilter).performClick();

        awaitCodes(screen, "1: VD0000001");
    }

    @Test
    public void doneWithNoStatusPickedAsksForOneAndReturnsNothing() throws Exception {
        ShipmentCodActivity screen = ShipmentListsTest.openFromDrawer(R.id.nav_shipment_cod, ShipmentCodActivity.class);
        DialogListViewMultipleActivity picker = openStatusPicker(screen);
        ListView list = picker.findViewById(R.id.listView_dialog_listView_with_searchBox);
        shadowOf(list).performItemClick(0);
        // A second tap on the same row clears the choice, so Done is pressed with nothing picked.
        shadowOf(list).performItemClick(0);
        shadowOf(picker).clickMenuItem(R.id.action_done);

        assertEquals("Vui lòng chọn dữ liệu!", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // No result is set, so the picker keeps the default RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }
}
