/*
 * Robolectric tests of the single-choice and multiple-choice picker screens. Each screen is opened
 * with a Constants.EXTRA_TYPE kind and filled from the stub server. open builds the screen, waits
 * for the list adapter and returns the labels; shown reads the labels from the adapter in order.
 * result checks that the screen finished with RESULT_OK and unpacks the picked list from the
 * result bundle. The picker and list fields hold the screen opened most recently, so each open
 * replaces what the helpers read.
 */
package vn.welrivel.nascoexpress;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import vn.welrivel.nascoexpress.Models.Tables.ServiceDVGT;
import vn.welrivel.nascoexpress.Models.Tables.Status;
import vn.welrivel.nascoexpress.Models.Tables.TypePack;
import vn.welrivel.nascoexpress.Models.Tables.TypePay;

@RunWith(RobolectricTestRunner.class)
public class DialogListViewTest extends ServerTestBase {

    private Activity picker;
    private ListView list;

    /**
     * The adapter is set only once the server reply arrives, so waiting for it is what lets shown
     * see entries.
     */
    private List<String> open(Class<? extends Activity> screen, int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(Constants.EXTRA_TYPE, type);
        picker = Robolectric.buildActivity(screen, intent).setup().get();
        list = picker.findViewById(R.id.listView_dialog_listView_with_searchBox);
        waitFor("the list of kind " + type, () -> list.getAdapter() != null);
        return shown();
    }

    private List<String> shown() {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(list.getAdapter().getItem(i).toString());
        }
        return labels;
    }

    /**
     * The picked items come back as a Serializable list under EXTRA_ARRAYLIST, inside the bundle
     * stored under EXTRA_RESULT.
     */
    private List<?> result() {
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        return (List<?>) shadowOf(picker).getResultIntent().getBundleExtra(Constants.EXTRA_RESULT)
                .getSerializable(Constants.EXTRA_ARRAYLIST);
    }

    /**
     * A single-choice picker returns on the first click: row 1 of the pay types has id 2, and the
     * one row left after filtering the pack types has id 3.
     */
    @Test
    public void eachPickerListsTheServersEntriesAndReturnsThePicked() throws Exception {
        assertEquals(asList("Người gửi thanh toán", "Người nhận thanh toán", "Thanh toán cuối tháng"),
                open(DialogListViewSingleActivity.class, Constants.TypeDialog.TYPEPAY));
        shadowOf(list).performItemClick(1);
        assertEquals(2, ((TypePay) result().get(0)).getTypePayID());

        assertEquals(asList("Hộp carton", "Túi chống sốc", "Đóng thùng gỗ"),
                open(DialogListViewSingleActivity.class, Constants.TypeDialog.TYPEPACK));
        SearchView search = (SearchView) ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // The search narrows the list to one row, so row 0 then means the filtered position, not
        // the first row of the full list.
        search.setQuery("thùng", false);
        waitFor("the filter", () -> list.getAdapter().getCount() == 1);
        assertEquals(asList("Đóng thùng gỗ"), shown());
        shadowOf(list).performItemClick(0);
        assertEquals(3, ((TypePack) result().get(0)).getTypePackID());

        assertEquals(asList("Chờ lấy hàng", "Đang vận chuyển", "Đang phát hàng", "Phát thành công", "Chuyển hoàn"),
                open(DialogListViewMultipleActivity.class, Constants.TypeDialog.STATUS));
        // In the multiple picker, clicks toggle rows and the result keeps click order. Rows 3 then
        // 0 return the status named Phát thành công first and the status with id 1 second.
        shadowOf(list).performItemClick(3);
        shadowOf(list).performItemClick(0);
        shadowOf(picker).clickMenuItem(R.id.action_done);
        List<?> statuses = result();
        assertEquals(2, statuses.size());
        assertEquals("Phát thành công", ((Status) statuses.get(0)).getStatusName());
        assertEquals(1, ((Status) statuses.get(1)).getStatusId());

        assertEquals(asList("Báo phát", "Đồng kiểm", "Hoàn chứng từ"),
                open(DialogListViewMultipleActivity.class, Constants.TypeDialog.SERVICEDVGT));
        // Row 0 clicked twice is unselected again, so only row 2, service id 13, is returned.
        shadowOf(list).performItemClick(2);
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(0);
        shadowOf(picker).clickMenuItem(R.id.action_done);
        List<?> added = result();
        assertEquals(1, added.size());
        assertEquals(13, ((ServiceDVGT) added.get(0)).getServiceID());
    }

    /**
     * Toggling the same row twice leaves nothing selected. Done then shows the please-pick toast
     * and keeps the screen open.
     */
    @Test
    public void doneWithNothingPickedSaysSoAndStays() throws Exception {
        open(DialogListViewMultipleActivity.class, Constants.TypeDialog.SERVICEDVGT);
        shadowOf(list).performItemClick(1);
        shadowOf(list).performItemClick(1);
        shadowOf(picker).clickMenuItem(R.id.action_done);

        assertTrue(ShadowToast.showedToast("Vui lòng chọn dữ liệu!"));
        assertFalse(picker.isFinishing());
    }
}
