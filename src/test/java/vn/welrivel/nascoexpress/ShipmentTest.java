/*
 * Robolectric tests of the lading detail screen ShipmentActivity, opened with a lading code under
 * Constants.EXTRA_DATA. They cover the details and history of a known code, the signature image
 * dialog, the server's message for an unknown code, and the move to sign-in when no user is
 * stored. open builds the screen through setup, so create, start and resume have run before a test
 * waits for the replies with waitFor.
 */
package vn.welrivel.nascoexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShipmentTest extends ServerTestBase {

    private static ShipmentActivity open(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShipmentActivity.class)
                .putExtra(Constants.EXTRA_DATA, code);
        return Robolectric.buildActivity(ShipmentActivity.class, intent).setup().get();
    }

    private static ListView history(ShipmentActivity activity) {
        return activity.findViewById(R.id.listView_shipment_LadingHistory);
    }

    @Test
    public void lookUpShowsTheLadingAndItsHistory() throws Exception {
        signIn();
        final ShipmentActivity shipment = open("VD0000001");
        // The history adapter is set only once the reply is handled, and the idle that follows
        // runs whatever that left posted.
        waitFor("the history", () -> history(shipment).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The status view's grandparent is the details pane. A height above zero shows that the
        // pane was laid out and is visible, not just filled in.
        View details = (View) shipment.findViewById(R.id.textView_shipment_Status).getParent().getParent();
        assertTrue("the details pane is on screen", details.getHeight() > 0);

        assertEquals("VD0000001", text(shipment, R.id.textView_title));
        assertEquals("2 KG", text(shipment, R.id.textView_shipment_ShipmentWeight));
        // The amount is shown with grouping commas and the currency suffix.
        assertEquals("500,000 VNĐ", text(shipment, R.id.textView_shipment_COD));
        assertEquals("Gói dịch vụ: Chuyển phát nhanh", text(shipment, R.id.textView_shipment_Service));
        assertEquals("Đang phát", text(shipment, R.id.textView_shipment_Status));
        assertEquals("Nguyễn Văn An", text(shipment, R.id.textView_shipment_name_from));
        assertEquals(SEED_PHONE, text(shipment, R.id.textView_shipment_phone_from));
        assertEquals("25 Liễu Giai, Ba Đình, Hà Nội", text(shipment, R.id.textView_shipment_address_from));
        assertEquals("Ba Đình - Hà Nội", text(shipment, R.id.textView_shipment_state_from));
        assertEquals("Trần Thị Bích", text(shipment, R.id.textView_shipment_name_to));
        assertEquals("0912345678", text(shipment, R.id.textView_shipment_phone_to));
        assertEquals("102 Điện Biên Phủ, Bình Thạnh, Hồ Chí Minh", text(shipment, R.id.textView_shipment_address_to));
        assertEquals("Bình Thạnh - Hồ Chí Minh", text(shipment, R.id.textView_shipment_state_to));
        assertEquals("Gọi trước khi giao", text(shipment, R.id.textView_shipment_note));

        ListView list = history(shipment);
        // The four history entries run newest first, so index 0 is the latest step and index 3 is
        // the first.
        assertEquals(4, list.getAdapter().getCount());
        String newest = screenText(list.getAdapter().getView(0, null, list));
        assertTrue(newest, newest.contains("Trung tâm khai thác Tân Bình"));
        assertTrue(newest, newest.contains("Đang phát"));
        assertTrue(newest, newest.contains("Bưu tá đang giao hàng"));
        String oldest = screenText(list.getAdapter().getView(3, null, list));
        assertTrue(oldest, oldest.contains("Đơn hàng mới được tạo"));
    }

    @Test
    public void theSignatureLinkShowsTheStoredImage() throws Exception {
        signIn();
        final ShipmentActivity shipment = open("VD0000002");
        final View link = shipment.findViewById(R.id.textView_view_signature);
        // A filled recipient state shows that the lading reply has been applied.
        waitFor("the lading", () -> text(shipment, R.id.textView_shipment_state_to).length() > 0);
        assertEquals(View.VISIBLE, link.getVisibility());
        assertEquals("Cầu Giấy - Hà Nội", text(shipment, R.id.textView_shipment_state_to));
        assertEquals("Lê Văn Cường", text(shipment, R.id.textView_shipment_customerReceivedReal));

        link.performClick();
        // The check requires an AlertDialog that is showing, so another dialog briefly being
        // latest does not end the wait.
        waitFor("the signature dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = findImage(dialog.getWindow().getDecorView());
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The bitmap's width and height must match the stored image, 48 by 20 pixels.
        assertEquals(48, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
    }

    @Test
    public void anUnknownCodeShowsTheServersMessage() throws Exception {
        signIn();
        ShipmentActivity shipment = open("VD9999999");
        // The wait is for any toast, and the text is compared afterwards.
        waitFor("the reply", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Không tìm thấy vận đơn VD9999999!", ShadowToast.getTextOfLatestToast());
        // The detail fields stay empty when the code is unknown.
        assertEquals("", text(shipment, R.id.textView_shipment_name_to));
    }

    /**
     * The search is depth-first in child order and returns the first ImageView that holds a bitmap
     * drawable, or null if there is none.
     */
    private static ImageView findImage(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImage(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void withoutAStoredUserTheScreenGoesToSignIn() throws Exception {
        // No sign-in is done here, so no user is stored. The screen starts LoginActivity and
        // finishes itself.
        ShipmentActivity shipment = open("VD0000001");

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(shipment.isFinishing());
    }
}
