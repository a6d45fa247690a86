/*
 * Robolectric tests of LoginActivity against the stub API server. They cover a successful sign-in,
 * a refused password, an unreachable server, and local field validation. A current user with id 0
 * means nobody is signed in, which every failing case asserts.
 */
package vn.welrivel.nascoexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

import vn.welrivel.nascoexpress.Models.Tables.User;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestBase {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The TextInputLayout sits two levels above the field, so the cast needs that nesting to hold.
     */
    private static CharSequence error(LoginActivity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id).getParent().getParent()).getError();
    }

    @Test
    public void signInOpensTheHomeScreenAndStoresTheUser() throws Exception {
        MainActivity main = signIn();

        User user = User.getCurrent(main);
        assertTrue(user.getUserID() > 0);
        assertFalse(user.getToken().isEmpty());
    }

    /**
     * Only checks that some non-empty toast came back, since the exact text is the server's own
     * message.
     */
    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = open();
        type(login, R.id.editText_userName, SEED_PHONE);
        ((EditText) login.findViewById(R.id.editText_passWord)).setText("wrong-password");
        login.findViewById(R.id.btn_login).performClick();

        waitFor("the reply", () -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertEquals(0, User.getCurrent(login).getUserID());
        assertFalse(login.isFinishing());
    }

    /**
     * With the server stopped, the request fails with code 0: the toast starts with that code and
     * the progress dialog is no longer showing. The server is started again on the same port at
     * the end.
     */
    @Test
    public void anUnreachableServerShowsTheErrorAndClosesTheProgress() throws Exception {
        server.stop();
        LoginActivity login = open();
        type(login, R.id.editText_userName, SEED_PHONE);
        type(login, R.id.editText_passWord, SEED_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();

        waitFor("the failure", () -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error Code: 0, "));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, User.getCurrent(login).getUserID());
        server = ApiServer.start(port());
    }

    /**
     * A five-character password is one short of the six required. The form clears the password and
     * sets errors on both TextInputLayouts. No toast after 300 ms and an idle looper shows that
     * nothing was sent.
     */
    @Test
    public void emptyUserNameAndShortPasswordShowFieldErrorsAndSendNothing() throws Exception {
        LoginActivity login = open();
        type(login, R.id.editText_passWord, "12345");
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Vui lòng nhập tài khoản!", error(login, R.id.editText_userName).toString());
        assertEquals("Mật khẩu phải có ít nhất 6 ký tự!", error(login, R.id.editText_passWord).toString());
        assertEquals("", text(login, R.id.editText_passWord));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, User.getCurrent(login).getUserID());
    }
}
