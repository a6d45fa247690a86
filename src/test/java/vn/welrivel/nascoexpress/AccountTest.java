/*
 * Robolectric tests of the account screen and the password change screen, run against the stub API
 * server that ServerTestBase manages. Most tests sign in with signIn() and open
 * AccountMangementActivity from the drawer through openAccount. They then fill fields with type,
 * pick and pickPlace, and assert on field text, field errors or the latest toast. openAccount
 * waits until the email field is filled, so no assertion runs before the profile reply has reached
 * the form. Tests that expect nothing to be sent use noServerReply, which lets a short delay pass
 * and checks that the local validation toast is still the latest one.
 */
package vn.welrivel.nascoexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vn.welrivel.nascoexpress.Models.Tables.User;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {

    /**
     * Opens the account screen the way a user does, through the drawer's account item. It returns
     * only once the email field shows text: an empty email means the profile reply has not been
     * applied yet, and asserting earlier would read blank fields.
     */
    private static AccountMangementActivity openAccount(MainActivity main) throws Exception {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_account, 0);
        final AccountMangementActivity account = next(AccountMangementActivity.class);
        waitFor("the profile", () -> text(account, R.id.editText_email).length() > 0);
        return account;
    }

    /**
     * Reads the error shown by the TextInputLayout around a field. Going up to the grandparent
     * assumes the layout wraps the EditText in one container in between; a different nesting makes
     * the cast fail.
     */
    private static CharSequence fieldError(Activity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id).getParent().getParent()).getError();
    }

    /**
     * Checks that no server reply replaced the validation toast. After 300 ms, idling the main
     * looper runs any posted reply callbacks, and a reply would have shown a toast of its own.
     */
    private static void noServerReply(String lastToast) throws Exception {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lastToast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Loads the seeded profile and edits the name, city and district. A picked map place then
     * overwrites city and district, the form is saved, and the screen is reopened to confirm the
     * server kept the result.
     */
    @Test
    public void profileShowsEditsAndSavesOnTheServer() throws Exception {
        MainActivity main = signIn();
        AccountMangementActivity account = openAccount(main);
        assertEquals("demo@example.com", text(account, R.id.editText_email));
        assertEquals("Nguyễn Văn An", text(account, R.id.editText_fullName));
        assertEquals("Hà Nội", text(account, R.id.button_city));
        assertEquals("Ba Đình", text(account, R.id.button_district));

        type(account, R.id.editText_fullName, "Nguyễn Văn Bình");
        pick(account, R.id.button_city, "Hải Phòng");
        // Choosing a new city clears the district, so a district of the old city cannot be
        // submitted with the new city.
        assertEquals("", text(account, R.id.button_district));
        pick(account, R.id.button_district, "Lê Chân");
        assertEquals("Hải Phòng", text(account, R.id.button_city));
        assertEquals("Lê Chân", text(account, R.id.button_district));

        // Makes the picked coordinates resolve to this city and district. After the pick, both
        // buttons show them, replacing the Hải Phòng / Lê Chân choice made above.
        geocodeTo("Đà Nẵng", "Hải Châu", 16.0713, 108.2196);
        pickPlace(account, R.id.textView_address, "45 Lê Duẩn, Hải Châu, Đà Nẵng", 16.0713, 108.2196);
        waitFor("the mapped city", () -> text(account, R.id.button_city).equals("Đà Nẵng"));
        assertEquals("Hải Châu", text(account, R.id.button_district));

        account.findViewById(R.id.button_submit).performClick();
        waitForToast("Cập nhật dữ liệu thành công!");

        // A fresh screen loads the profile from the server again, so these values show that the
        // save reached the server rather than staying in the form.
        AccountMangementActivity reopened = openAccount(main);
        assertEquals("Nguyễn Văn Bình", text(reopened, R.id.editText_fullName));
        assertEquals("45 Lê Duẩn, Hải Châu, Đà Nẵng", text(reopened, R.id.textView_address));
        assertEquals("Đà Nẵng", text(reopened, R.id.button_city));
        assertEquals("Hải Châu", text(reopened, R.id.button_district));
    }

    /**
     * Restarting the server after sign-in makes it reject the profile request, which shows as the
     * session toast, and the form stays without a profile.
     */
    @Test
    public void submitAndAddressPickWithoutTheProfile() throws Exception {
        MainActivity main = signIn();
        restartServer();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_account, 0);
        final AccountMangementActivity account = next(AccountMangementActivity.class);
        waitForToast("Phiên đăng nhập không hợp lệ hoặc đã hết hạn, vui lòng đăng nhập lại!");

        // With no profile loaded, submit stops at a local toast instead of sending. Reading the
        // latest toast straight after the click relies on that toast being shown synchronously.
        account.findViewById(R.id.button_submit).performClick();
        assertEquals("Chưa tải được thông tin tài khoản!", ShadowToast.getTextOfLatestToast());

        // Picking an address still works without a profile: both the address text and the mapped
        // city are applied to the form.
        geocodeTo("Đà Nẵng", "Hải Châu", 16.0713, 108.2196);
        pickPlace(account, R.id.textView_address, "45 Lê Duẩn, Hải Châu, Đà Nẵng", 16.0713, 108.2196);
        waitFor("the mapped city", () -> text(account, R.id.button_city).equals("Đà Nẵng"));
        assertEquals("45 Lê Duẩn, Hải Châu, Đà Nẵng", text(account, R.id.textView_address));
    }

    /**
     * No geocoder result is set up for 0, 0, so the pick must show the could-not-locate toast and
     * leave the address and city as they were.
     */
    @Test
    public void anAddressTheDeviceCannotPlaceLeavesTheFormAsItWas() throws Exception {
        AccountMangementActivity account = openAccount(signIn());
        // Saved before the pick so the address can be compared afterwards.
        String address = text(account, R.id.textView_address);
        pickPlace(account, R.id.textView_address, "1 Nowhere", 0, 0);
        assertEquals("Không thể xác định được địa chỉ!", ShadowToast.getTextOfLatestToast());
        assertEquals(address, text(account, R.id.textView_address));
        assertEquals("Hà Nội", text(account, R.id.button_city));
    }

    /**
     * Clearing the full name sets the error on the EditText itself, unlike the password screen,
     * which puts its errors on the TextInputLayout. The test then confirms that no request went
     * out.
     */
    @Test
    public void emptyFullNameShowsItsErrorAndSendsNothing() throws Exception {
        AccountMangementActivity account = openAccount(signIn());
        type(account, R.id.editText_fullName, "");
        account.findViewById(R.id.button_submit).performClick();

        assertEquals("Tên đầy đủ không được để trống!",
                ((TextView) account.findViewById(R.id.editText_fullName)).getError().toString());
        noServerReply("Vui lòng điền đầy đủ thông tin!");
    }

    /**
     * Changes the password from the account menu. A successful change leads to LoginActivity,
     * where signing in with the new password must give a user id above zero.
     */
    @Test
    public void changedPasswordSignsIn() throws Exception {
        AccountMangementActivity account = openAccount(signIn());
        shadowOf(account).clickMenuItem(R.id.menu_change_password);
        ChangePasswordActivity change = next(ChangePasswordActivity.class);
        type(change, R.id.editText_passWord_old, SEED_PASSWORD);
        type(change, R.id.editText_passWord_new, "654321");
        type(change, R.id.editText_passWord_re, "654321");
        change.findViewById(R.id.button_submit).performClick();
        waitForToast("Đổi mật khẩu thành công!");

        MainActivity main = signIn(next(LoginActivity.class), "654321");
        assertTrue(User.getCurrent(main).getUserID() > 0);
    }

    /**
     * Starts ChangePasswordActivity directly rather than through the menu. The user must still be
     * signed in after the server rejects the old password.
     */
    @Test
    public void wrongOldPasswordShowsTheServersMessage() throws Exception {
        signIn();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.editText_passWord_old, "000000");
        type(change, R.id.editText_passWord_new, "654321");
        type(change, R.id.editText_passWord_re, "654321");
        change.findViewById(R.id.button_submit).performClick();

        waitForToast("Mật khẩu cũ không đúng!");
        assertTrue(User.getCurrent(change).getUserID() > 0);
    }

    /**
     * The repeat differs from the new password by one digit (654321 vs 654320), which the screen
     * catches locally. The error appears on the repeat field's TextInputLayout, the fill-in toast
     * stays the latest, and the user stays signed in.
     */
    @Test
    public void mismatchedRepeatShowsItsErrorAndSendsNothing() throws Exception {
        signIn();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.editText_passWord_old, SEED_PASSWORD);
        type(change, R.id.editText_passWord_new, "654321");
        type(change, R.id.editText_passWord_re, "654320");
        change.findViewById(R.id.button_submit).performClick();

        assertEquals("Mật khẩu không khớp!", fieldError(change, R.id.editText_passWord_re).toString());
        noServerReply("Vui lòng điền đầy đủ thông tin!");
        assertTrue(User.getCurrent(change).getUserID() > 0);
    }

    /**
     * Signing out from the account menu resets the stored user to id 0 and starts LoginActivity,
     * which must not be finishing.
     */
    @Test
    public void signOutFromTheAccountMenu() throws Exception {
        AccountMangementActivity account = openAccount(signIn());
        shadowOf(account).clickMenuItem(R.id.menu_log_off);

        assertEquals(0, User.getCurrent(account).getUserID());
        assertFalse(next(LoginActivity.class).isFinishing());
    }
}
