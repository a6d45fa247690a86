/*
 * Robolectric tests of the password reset flow: phone entry, SMS code entry, then the new password
 * form. codeStep fills in step 1 with the seeded phone and returns the code screen. sentCode reads
 * the code from the last SMS the stub server recorded, so the reset can finish with the real code.
 * A successful reset is proven by signing in with the new password on the LoginActivity the flow
 * began from.
 */
package vn.welrivel.nascoexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.welrivel.nascoexpress.Models.Tables.User;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends ServerTestBase {

    @Test
    public void resetWithTheSmsCodeLetsTheNewPasswordSignIn() throws Exception {
        // This LoginActivity is kept so that signIn can run on it after the reset.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textView_forget_passWord).performClick();
        ForgetPasswordStep2Activity step2 = codeStep(next(ForgetPasswordStep1Activity.class));
        type(step2, R.id.editText_code, sentCode());
        shadowOf(step2).clickMenuItem(R.id.action_next);
        ForgetPasswordActivity form = next(ForgetPasswordActivity.class);
        type(form, R.id.editText_passWord, "new-pass-9");
        type(form, R.id.editText_passWord_re, "new-pass-9");
        shadowOf(form).clickMenuItem(R.id.action_done);
        waitForToast("Đặt lại mật khẩu thành công, vui lòng đăng nhập lại!");
        assertTrue(form.isFinishing());

        MainActivity main = signIn(login, "new-pass-9");
        assertTrue(User.getCurrent(main).getUserID() > 0);
    }

    /**
     * The server rejects the code 0. The code screen must stay open and start no further activity.
     */
    @Test
    public void wrongCodeShowsTheServersMessageAndStays() throws Exception {
        ForgetPasswordStep2Activity step2 =
                codeStep(Robolectric.buildActivity(ForgetPasswordStep1Activity.class).setup().get());
        type(step2, R.id.editText_code, "0");
        shadowOf(step2).clickMenuItem(R.id.action_next);

        waitForToast("Mã xác nhận không đúng!");
        assertFalse(step2.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Both Up (android.R.id.home) and Back must reopen the code step with the phone passed under
     * EXTRA_DATA, and Back also finishes the form.
     */
    @Test
    public void backAndUpOnTheNewPasswordScreenReturnToTheCodeStep() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class)
                .putExtra("EXTRA_DATA", SEED_PHONE);
        ForgetPasswordActivity form = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        shadowOf(form).clickMenuItem(android.R.id.home);
        assertOpensTheCodeStep(shadowOf(form).getNextStartedActivity());
        form.onBackPressed();
        assertOpensTheCodeStep(shadowOf(form).getNextStartedActivity());
        assertTrue(form.isFinishing());
    }

    private static void assertOpensTheCodeStep(Intent started) {
        assertEquals(ForgetPasswordStep2Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(SEED_PHONE, started.getStringExtra("EXTRA_DATA"));
    }

    /** Asks for a reset code for the seeded phone, as step 1 sends it. */
    private static ForgetPasswordStep2Activity codeStep(ForgetPasswordStep1Activity step1) throws Exception {
        type(step1, R.id.editText_phone, SEED_PHONE);
        shadowOf(step1).clickMenuItem(R.id.action_next);
        return next(ForgetPasswordStep2Activity.class);
    }

    /**
     * Expects the last SMS to be exactly the prefix followed by the code: for "SMS to <phone>:
     * code 123456" it returns "123456". An empty SMS list makes get(-1) throw.
     */
    private String sentCode() {
        String prefix = "SMS to " + SEED_PHONE + ": code ";
        List<String> sms = server.sentSms();
        String last = sms.get(sms.size() - 1);
        assertEquals(prefix, last.substring(0, prefix.length()));
        return last.substring(prefix.length());
    }
}
