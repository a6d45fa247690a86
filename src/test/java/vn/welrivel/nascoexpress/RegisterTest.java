/*
 * Walks registration through its three screens against the stub server: phone number, the SMS code
 * the server recorded, then the account form. It then checks the resulting account with direct API
 * calls. Before each test, the geocoder shadow places any picked place in Ba Đình, Hà Nội at fixed
 * coordinates. Two further tests open the form screen directly. One checks that mismatched
 * passwords show a field error and create no account, and the other checks that an address the
 * geocoder cannot place is not kept. api sends its own OkHttp request to the app's base URL, as a
 * POST when a body is given and a GET otherwise.
 */
package vn.welrivel.nascoexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;

import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vn.welrivel.nascoexpress.Models.Tables.User;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends ServerTestBase {
    private static final String PHONE = "0988000111";
    private static final String ADDRESS = "12 Phan Đình Phùng, Ba Đình, Hà Nội";

    @Before
    public void placeTheDevice() {
        // fill relies on this answer, since it waits for the district "Ba Đình" and the first test
        // expects the city "Hà Nội".
        geocodeTo("Hà Nội", "Ba Đình", 21.0341, 105.8372);
    }

    @Test
    public void registerInThreeScreensSignsTheNewAccountIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textView_register).performClick();
        RegisterStep1Activity step1 = next(RegisterStep1Activity.class);
        type(step1, R.id.editText_phone, PHONE);
        shadowOf(step1).clickMenuItem(R.id.action_next);
        RegisterStep2Activity step2 = next(RegisterStep2Activity.class);
        // The code is read back from the last SMS the stub server recorded for the phone.
        type(step2, R.id.editText_code, sentCode(PHONE));
        shadowOf(step2).clickMenuItem(R.id.action_next);
        RegisterActivity form = next(RegisterActivity.class);

        fill(form, "abc123", "abc123");
        assertEquals("Hà Nội", text(form, R.id.button_city));
        ViewGroup group = (SegmentedButtonGroup) form.findViewById(R.id.segmentedButtonGroup);
        View company = form.findViewById(R.id.layout_company);
        // Segment 1 shows the company fields and segment 0 hides them. The test ends on segment 1
        // so that the company name is sent.
        group.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, company.getVisibility());
        group.getChildAt(0).performClick();
        assertEquals(View.GONE, company.getVisibility());
        group.getChildAt(1).performClick();
        type(form, R.id.editText_companyName, "Công ty Mới");
        pick(form, R.id.button_city, "Đà Nẵng");
        // Picking a different city clears the district, so the district must be picked again.
        assertEquals("", text(form, R.id.button_district));
        pick(form, R.id.button_district, "Hải Châu");
        shadowOf(form).clickMenuItem(R.id.action_done);

        MainActivity main = next(MainActivity.class);
        User user = User.getCurrent(main);
        assertEquals("Trần Thị Mới", user.getUserFullName());
        JSONObject account = api("account/Get", user.getToken(), null).getJSONObject("data");
        assertEquals(PHONE, account.getString("phone"));
        assertEquals("moi@example.vn", account.getString("email"));
        assertEquals("Công ty Mới", account.getString("companyName"));
        // The address text and coordinates come from the place pick, while the city and district
        // come from the pickers. So the account holds the Hà Nội coordinates with Đà Nẵng and Hải
        // Châu.
        assertEquals(ADDRESS, account.getString("address"));
        assertEquals("21.0341", account.getString("lat"));
        assertEquals("105.8372", account.getString("lng"));
        assertEquals("Đà Nẵng", account.getString("cityName"));
        assertEquals("Hải Châu", account.getString("districtName"));
    }

    @Test
    public void mismatchedPasswordsShowTheFieldErrorAndSendNothing() throws Exception {
        RegisterActivity form = openLastScreen();
        fill(form, "abc123", "abc124");
        shadowOf(form).clickMenuItem(R.id.action_done);
        // Nothing should change, so there is no condition to wait for. The sleep and idle give any
        // background reply time to reach the looper before the checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Mật khẩu không khớp!", error(form, R.id.editText_passWord_re));
        assertNull(error(form, R.id.editText_passWord));
        assertEquals("Vui lòng điền đầy đủ thông tin!", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        JSONObject signIn = new JSONObject().put("UserName", PHONE).put("Password", "abc123");
        // Signing in with the phone returns error 1, which shows the server holds no account for
        // it.
        assertEquals(1, api("account/SignIn", null, signIn).getInt("error"));
    }

    @Test
    public void anAddressTheDeviceCannotPlaceIsNotTaken() throws Exception {
        // Overrides the @Before answer so that the geocoder finds nothing for the picked place.
        DeviceGeocoder.found = Collections.emptyList();
        RegisterActivity form = openLastScreen();
        pickPlace(form, R.id.textView_address, ADDRESS, 21.0341, 105.8372);
        assertEquals("Không thể xác định được địa chỉ!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.textView_address));
    }

    private static RegisterActivity openLastScreen() {
        // The phone comes in EXTRA_DATA, which lets the form open without going through the first
        // two screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("EXTRA_DATA", PHONE);
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /** Types the account fields and picks the address, whose city and district the server maps. */
    private static void fill(final RegisterActivity form, String password, String again) throws Exception {
        type(form, R.id.editText_email, "moi@example.vn");
        type(form, R.id.editText_passWord, password);
        type(form, R.id.editText_passWord_re, again);
        type(form, R.id.editText_fullName, "Trần Thị Mới");
        pickPlace(form, R.id.textView_address, ADDRESS, 21.0341, 105.8372);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ADDRESS, text(form, R.id.textView_address));
        // The district is filled in asynchronously after the pick, so the test polls for it rather
        // than reading it once.
        waitFor("the address's district", () -> text(form, R.id.button_district).equals("Ba Đình"));
    }

    private String sentCode(String phone) {
        String prefix = "SMS to " + phone + ": code ";
        List<String> sms = server.sentSms();
        // Throws IndexOutOfBoundsException when the server has sent no SMS.
        String last = sms.get(sms.size() - 1);
        assertEquals(prefix, last.substring(0, prefix.length()));
        return last.substring(prefix.length());
    }

    private static String error(Activity activity, int id) {
        // The error is read from the TextInputLayout two parents above the edit text, because the
        // edit text sits inside an inner frame of that layout.
        CharSequence error = ((TextInputLayout) activity.findViewById(id).getParent().getParent()).getError();
        return error == null ? null : error.toString();
    }

    private static JSONObject api(String path, String token, JSONObject body) throws Exception {
        Request.Builder request = new Request.Builder()
                .url(RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + path);
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        if (body != null) {
            request.post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body.toString()));
        }
        // try-with-resources closes the response. A body that is not JSON makes the JSONObject
        // constructor throw.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
