/*
 * Robolectric tests drive the three-step pickup-request flow: the first screen's delivery area,
 * addresses, weight and service with the price it totals, then the sender step and the recipient
 * step, ending on the request list and the notifications. Each reply is awaited through settle,
 * which waits until the shared OkHttp dispatcher of HttpClientUtils holds no running or queued
 * calls and then idles the main looper. started drains the application's queue of started
 * activities, so each call sees only screens started since the previous call. error reads a
 * field's error from its enclosing TextInputLayout when there is one, and from the view otherwise.
 */
package vn.welrivel.nascoexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import vn.welrivel.modules.OkHttpClient.HttpClientUtils;
import vn.welrivel.nascoexpress.Models.Tables.Shipment;

@RunWith(RobolectricTestRunner.class)
public class ShipmentCreateTest extends ServerTestBase {

    /** Runs until every request sent has been answered and its reply handled. */
    static void settle() throws Exception {
        // Queued calls are counted as well as running ones, so a call still waiting for a free
        // dispatcher slot is not taken as finished.
        waitFor("the replies", () -> HttpClientUtils.getInstance().dispatcher().runningCallsCount() == 0
                && HttpClientUtils.getInstance().dispatcher().queuedCallsCount() == 0);
        // Idling the main looper afterwards runs whatever the finished calls posted to it, so the
        // views show the replies before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CharSequence error(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A field inside a TextInputLayout sits one container below it, so the grandparent is
        // checked, and the error is read from that layout rather than from the field. The result
        // is null when no error is set, which the post-office test asserts after a pick.
        return view.getParent().getParent() instanceof TextInputLayout
                ? ((TextInputLayout) view.getParent().getParent()).getError() : view.getError();
    }

    /**
     * Each row is built fresh (convertView null) against the given parent, and the rows are joined
     * with no separator, so a contains check should match text within one row.
     */
    static String rows(ListAdapter adapter, android.view.ViewGroup parent) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.append(screenText(adapter.getView(i, null, parent)));
        }
        return out.toString();
    }

    /** Whether a screen of that class has been started since the last look. */
    static boolean started(Class<?> screen) {
        boolean found = false;
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue.
        // The |= keeps it draining after a match, so later calls do not see older starts. Intents
        // with no component, such as an action-only intent, never match.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            found |= intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName());
        }
        return found;
    }

    private ShipmentCreateActivity open() throws Exception {
        // setup runs create, start and resume, and settle then waits for the requests the screen
        // sends on opening.
        ShipmentCreateActivity create = Robolectric.buildActivity(ShipmentCreateActivity.class).setup().get();
        settle();
        return create;
    }

    @Test
    public void addressToAddressRequestIsSentAndListed() throws Exception {
        MainActivity main = signIn();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_shipment_create, 0);
        ShipmentCreateActivity create = next(ShipmentCreateActivity.class);
        settle();
        // The sender address and the default delivery area are filled in by the screen itself once
        // its opening requests have been answered.
        assertEquals("25 Liễu Giai, Ba Đình, Hà Nội", text(create, R.id.editText_address_from));
        assertEquals("Địa chỉ - Địa chỉ", text(create, R.id.button_delivery_area));

        type(create, R.id.editText_weight, "2");
        // The geocoder answer for these coordinates is set up before the place is picked.
        geocodeTo("Hồ Chí Minh", "Bình Thạnh", 10.8031, 106.7095);
        pickPlace(create, R.id.editText_address_to, "102 Điện Biên Phủ, Bình Thạnh, Hồ Chí Minh", 10.8031, 106.7095);
        settle();
        assertEquals("102 Điện Biên Phủ, Bình Thạnh, Hồ Chí Minh", text(create, R.id.editText_address_to));

        pick(create, R.id.button_service, "CPN - Chuyển phát nhanh");
        settle();
        // The button shows the service name without the code prefix shown in the picker.
        assertEquals("Chuyển phát nhanh", text(create, R.id.button_service));
        // (22000 + 5000 for the 2nd kg) x 1.5 between regions + 10000 for address to address
        assertEquals("50,500", text(create, R.id.textView_cal_total));

        shadowOf(create).clickMenuItem(R.id.action_next);
        ShipmentCreateStep2Activity step2 = next(ShipmentCreateStep2Activity.class);
        assertEquals("Nguyễn Văn An", text(step2, R.id.editText_fullName));
        // Step 2 comes prefilled with the signed-in sender.
        assertEquals(SEED_PHONE, text(step2, R.id.editText_phone));
        shadowOf(step2).clickMenuItem(R.id.action_next);
        ShipmentCreateStep3Activity step3 = next(ShipmentCreateStep3Activity.class);
        type(step3, R.id.editText_fullName, "Trần Văn Bình");
        type(step3, R.id.editText_phone, "0911222333");
        shadowOf(step3).clickMenuItem(R.id.action_done);
        // Done leads straight to the request list, and the toast confirms the send.
        ShipmentRequestManagementActivity requests = next(ShipmentRequestManagementActivity.class);
        assertTrue(ShadowToast.showedToast("Gửi yêu cầu lấy hàng thành công."));
        settle();

        StickyListHeadersListView list = requests.findViewById(R.id.list);
        // getWrappedList gives the inner ListView, which serves as parent when the rows are built.
        String shown = rows(list.getAdapter(), list.getWrappedList());
        // YC000002 is the code after YC000001, which ShipmentListsTest finds already listed.
        assertTrue(shown, shown.contains("YC000002\nTrần Văn Bình\n102 Điện Biên Phủ, Bình Thạnh, Hồ Chí Minh"));

        // The notification screen is built directly rather than reached by navigation.
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        settle();
        ListView notices = notifications.findViewById(R.id.listView_shipment);
        assertTrue(rows(notices.getAdapter(), notices).contains("Yêu cầu lấy hàng YC000002 đã được tiếp nhận"));
    }

    @Test
    public void postOfficePickClearsItsErrorAndAnEmptySenderStaysOnStep2() throws Exception {
        signIn();
        ShipmentCreateActivity create = open();
        pick(create, R.id.button_delivery_area, "Địa chỉ - Bưu cục");
        settle();
        // Pressing next with nothing filled in shows all three errors at once and starts no step
        // 2.
        shadowOf(create).clickMenuItem(R.id.action_next);
        assertEquals("Không thể xác định được địa chỉ!", error(create, R.id.editText_address_office_to).toString());
        assertEquals("Chưa nhập tổng trọng lượng!", error(create, R.id.editText_weight).toString());
        assertEquals("Chưa chọn dịch vụ!", error(create, R.id.button_service).toString());
        assertFalse(started(ShipmentCreateStep2Activity.class));

        // The city is picked and settled first, so the office picker has that city's offices to
        // offer.
        pick(create, R.id.editText_address_office_city, "Hải Phòng");
        settle();
        pick(create, R.id.editText_address_office_to, "Bưu cục Lê Chân");
        settle();
        // Once an office is picked, the field shows its street address rather than its name, and
        // the earlier error is cleared.
        assertEquals("88 Tô Hiệu, Lê Chân, Hải Phòng", text(create, R.id.editText_address_office_to));
        assertNull(error(create, R.id.editText_address_office_to));

        type(create, R.id.editText_weight, "1");
        pick(create, R.id.button_service, "TK - Tiết kiệm");
        settle();
        // 16000 x 1.2 in the same region + 5000 for address to post office
        assertEquals("24,200", text(create, R.id.textView_cal_total));
        shadowOf(create).clickMenuItem(R.id.action_next);
        ShipmentCreateStep2Activity step2 = next(ShipmentCreateStep2Activity.class);

        // The prefilled sender name is cleared to fail step 2's check.
        type(step2, R.id.editText_fullName, "");
        shadowOf(step2).clickMenuItem(R.id.action_next);
        // Only the main looper is idled, because no reply is awaited before the check and its
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Chưa nhập họ & tên", error(step2, R.id.editText_fullName).toString());
        assertTrue(ShadowToast.showedToast("Vui lòng điền đầy đủ thông tin!"));
        // Step 2 is not finishing and starts no step 3, so the user stays on it.
        assertFalse(step2.isFinishing());
        assertFalse(started(ShipmentCreateStep3Activity.class));
    }

    @Test
    public void anotherRecipientCityDropsThePickedOfficeAndService() throws Exception {
        signIn();
        ShipmentCreateActivity create = open();
        pick(create, R.id.button_delivery_area, "Địa chỉ - Bưu cục");
        pick(create, R.id.editText_address_office_city, "Hải Phòng");
        settle();
        pick(create, R.id.editText_address_office_to, "Bưu cục Lê Chân");
        type(create, R.id.editText_weight, "1");
        pick(create, R.id.button_service, "TK - Tiết kiệm");
        settle();

        // Changing the recipient city empties both the office and the service chosen for the
        // previous city.
        pick(create, R.id.editText_address_office_city, "Hà Nội");
        assertEquals("", text(create, R.id.editText_address_office_to));
        assertEquals("", text(create, R.id.button_service));
        // With the office gone, next reports the address error again.
        shadowOf(create).clickMenuItem(R.id.action_next);
        assertEquals("Không thể xác định được địa chỉ!", error(create, R.id.editText_address_office_to).toString());
        assertFalse(started(ShipmentCreateStep2Activity.class));
    }

    @Test
    public void anAddressTheDeviceCannotPlaceIsNotTaken() throws Exception {
        signIn();
        ShipmentCreateActivity create = open();
        // No geocoder answer is set up for 0,0, so the pick is refused with a toast and the field
        // stays empty.
        pickPlace(create, R.id.editText_address_to, "1 Nowhere", 0, 0);
        assertEquals("Không thể xác định được địa chỉ!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(create, R.id.editText_address_to));
    }

    @Test
    public void step2SendsOnThePickupTimeThatItShows() throws Exception {
        signIn();
        Shipment shipment = new Shipment();
        shipment.setNameFrom("Nguyễn Văn An");
        shipment.setPhoneFrom(SEED_PHONE);
        shipment.setExpectedTimeByCustomer("09:30");
        // Step 2 is built directly with a Shipment in its intent, so the test can set the pickup
        // time it receives.
        ShipmentCreateStep2Activity step2 = Robolectric.buildActivity(ShipmentCreateStep2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShipmentCreateStep2Activity.class)
                        .putExtra("EXTRA_DATA", shipment)).setup().get();
        assertEquals("09:30", text(step2, R.id.editText_time_employee_pick));

        shadowOf(step2).clickMenuItem(R.id.action_next);
        // The intent step 2 started carries the Shipment on, and the time read from it must equal
        // the time the screen showed.
        Intent step3 = shadowOf(step2).getNextStartedActivity();
        assertEquals("09:30", ((Shipment) step3.getSerializableExtra("EXTRA_DATA")).getExpectedTimeByCustomer());
    }
}
