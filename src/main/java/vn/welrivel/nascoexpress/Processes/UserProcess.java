/*
 * Handles the customer account on the server: sign-in, registration, reading and updating the
 * profile, changing the password, reporting location and registering the push token. Each method
 * builds a JSON body or a path and calls HttpClientUtils asynchronously with the context given at
 * construction; only signIn and register send no token. signIn runs the whole login flow itself:
 * on a successful reply it stores the user locally, subscribes to push messages, reports the push
 * token through updateInstanceIDToken, starts AutoUpdateService, opens MainActivity and closes the
 * calling activity. Position and push-token updates use built-in handlers that log the reply and
 * show failures as toasts; the other methods pass replies to the caller.
 */
package vn.welrivel.nascoexpress.Processes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.ToastUtils;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.modules.OkHttpClient.HttpClientUtils;
import vn.welrivel.nascoexpress.MainActivity;
import vn.welrivel.nascoexpress.Models.Tables.User;
import vn.welrivel.nascoexpress.Services.AutoUpdateService;

public class UserProcess {

    /**
     * Tag for the log lines written by signIn, updateInstanceIDToken and the failure path of
     * updatePosition.
     */
    private String TAG = "UserProcess";
    /**
     * Shared by every request, every toast and the MainActivity start in signIn.
     */
    private Context _context;

    //region API
    private final static String URL_API_USER_SIGNIN = "account/SignIn";
    private final static String URL_API_USER_REGISTER = "account/Register";
    private final static String URL_API_USER_GET = "account/Get";
    private final static String URL_API_USER_UPDATE = "account/Update";
    private final static String URL_API_USER_CHANGEPASSWORD = "account/ChangePassWord";
    private final static String URL_API_USER_UPDATEPOSITION = "account/UpdatePosition";
    private final static String URL_API_USER_UPDATEINSTANCEIDTOKEN = "account/UpdateInstanceIDToken";

    //endregion

    //region Constructers
    public UserProcess(final Context context){
        _context = context;
    }
    //endregion

    //region Methods
    public void signIn(final Activity acivity,final String userName, final String passWord){
        try {
            JSONObject params = new JSONObject();
            // These keys are capitalized (UserName, Password), unlike the camel-case keys in the
            // other requests.
            params.put("UserName", userName);
            params.put("Password", passWord);
            // No token exists yet, so this uses the post overload without a token, with a handler
            // built here instead of one from the caller.
            HttpClientUtils.postJSONAsync(_context, URL_API_USER_SIGNIN, params, new CallbackHandler(_context){
                @Override
                public boolean onSuccess(final int statusCode, final Headers headers, final JSONObject response) {
                    // The base handler decides whether the reply counts as success. The login
                    // steps below run only when it returns true, and that result is returned
                    // unchanged at the end.
                    boolean result = super.onSuccess(statusCode, headers, response);
                    if(result) {
                        try {
                                // Expects a "data" object holding token, userId, userFullName and
                                // expires. A missing key throws, and the catch below shows the
                                // message as a toast and skips the rest of the login.
                                JSONObject jsonObject = response.getJSONObject("data");
                                String token = jsonObject.getString("token");
                            Log.d(TAG, "token received");
                                User user = new User();
                                user.setUserID(jsonObject.getInt("userId"));
                                user.setUserFullName(jsonObject.getString("userFullName"));
                                user.setToken(token);
                                user.setDateExpire(jsonObject.getString("expires"));
                                // Login continues only when the local insert returns a positive
                                // value. Otherwise an error toast asks the user to sign in again,
                                // and the current screen stays open.
                                if (user.insert(_context) > 0) {
                                    // Reads the device's Firebase instance token and subscribes to
                                    // the "customer" topic before sending the token to the server.
                                    String instanceIDToken = FirebaseInstanceId.getInstance().getToken();
                                    FirebaseMessaging.getInstance().subscribeToTopic("customer");
                                    Log.d(TAG, "GMC token: " + instanceIDToken);
                                    // Needs the login token parsed just above to authorize the
                                    // push-token update.
                                    updateInstanceIDToken(token, instanceIDToken);
                                    Intent intentAuto = new Intent(acivity.getBaseContext(), AutoUpdateService.class);
                                    // Starts the background AutoUpdateService from the sign-in
                                    // activity.
                                    acivity.startService(intentAuto);

                                    Intent intent = new Intent(_context, MainActivity.class);
                                    // FLAG_ACTIVITY_NEW_TASK is required because _context need not
                                    // be an Activity, and starting an activity from a non-Activity
                                    // context needs this flag.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    _context.startActivity(intent);
                                    // Finishing the sign-in activity removes it from the back
                                    // stack, so Back does not return to it.
                                    acivity.finish();
                                } else {
                                    ToastUtils.error(_context, "Vui lòng đăng nhập lại!");
                                }
                        } catch (Exception e) {
                            ToastUtils.error(_context, e.getMessage());
                        }
                    }
                    return result;
                }
            });
        } catch (JSONException e) {
            // A JSON failure while building the credentials only shows a toast; no sign-in request
            // is sent.
            ToastUtils.error(_context, e.getMessage());
        }
    }


    public void updateInstanceIDToken(String token, String instanceIDToken){
        try {
            JSONObject params = new JSONObject();
            params.put("instanceIDToken", instanceIDToken);
            // The handler is built with a second argument of false, as in updatePosition; a
            // successful reply is only logged.
            HttpClientUtils.postJSONAsync(_context, URL_API_USER_UPDATEINSTANCEIDTOKEN, token, params, new CallbackHandler(_context, false) {
                @Override
                public boolean onSuccess(final int statusCode, final Headers headers, final JSONObject response) {
                    boolean result = super.onSuccess(statusCode, headers, response);

                    // When the base handler rejects the reply, false is returned at once and
                    // nothing is logged.
                    if (!result)
                        return false;

                    Log.d(TAG, "InstanceIDToken: " + response);

                    return true;
                }
                @Override
                public void onFailure(final int statusCode, final Headers headers, final String responseString, final Throwable throwable)
                {
                    // Replaces failure handling without calling the base onFailure: it shows and
                    // logs the status code with the error message.
                    ToastUtils.error(_context, ("Error Code: " + statusCode + ", " + throwable.getMessage()));
                    Log.e(TAG, "Error Code: " + statusCode + ", " + throwable.getMessage());
                }
            });
        } catch (JSONException e) {
            ToastUtils.error(_context, e.getMessage());
        }
    }
    public void update(final String token, final String fullName, final String companyName, final String phone, final String address, final String adress_CT, final String lat, final String lng,
                       final String accountNumber, final String taxCode, final int districtId, final int cityId,
                       final CallbackHandler responseHandler){
        try {
            JSONObject params = new JSONObject();
            params.put("fullName", fullName);
            params.put("companyName", companyName);
            params.put("phone", phone);
            params.put("address", address);
            // Sent under the key address_CT; register uses the same key.
            params.put("address_CT", adress_CT);
            params.put("lat", lat);
            params.put("lng", lng);
            params.put("accountNumber", accountNumber);
            params.put("taxCode", taxCode);
            // districtId and cityId are ints and go out as JSON numbers; the text fields go out as
            // strings.
            params.put("districtId", districtId);
            params.put("cityId", cityId);
            // Authorized with the caller's token; the reply goes to the caller's handler.
            HttpClientUtils.postJSONAsync(_context, URL_API_USER_UPDATE, token, params, responseHandler);
        } catch (JSONException e) {
            ToastUtils.error(_context, e.getMessage());
        }
    }

    public void register(final String email, final String passWord, final String fullName, final String companyName, final String phone, final String address, final String adress_CT, final String lat, final String lng,
                         final String accountNumber, final String taxCode, final int districtId, final int cityId, final CallbackHandler responseHandler){
        try {
            JSONObject params = new JSONObject();
            params.put("email", email);
            // The key here is passWord, while signIn sends Password.
            params.put("passWord", passWord);
            params.put("fullName", fullName);
            params.put("companyName", companyName);
            params.put("phone", phone);
            params.put("address", address);
            params.put("address_CT", adress_CT);
            params.put("lat", lat);
            params.put("lng", lng);
            params.put("accountNumber", accountNumber);
            params.put("taxCode", taxCode);
            params.put("districtId", districtId);
            params.put("cityId", cityId);
            // Posts without a token, like signIn.
            HttpClientUtils.postJSONAsync(_context, URL_API_USER_REGISTER, params, responseHandler);
        } catch (JSONException e) {
            ToastUtils.error(_context, e.getMessage());
        }
    }

    /**
     * Declares JSONException even though the JSON work inside is caught, so callers must still
     * handle it.
     */
    public void updatePosition(final String token, double lat, double lng) throws JSONException{
        try {
            JSONObject params = new JSONObject();
            // Coordinates are sent as strings with any comma turned into a dot, so 10.75 becomes
            // "10.75".
            params.put("lat", String.valueOf(lat).replace(",", "."));
            params.put("lng", String.valueOf(lng).replace(",", "."));
            // Works like the handler in updateInstanceIDToken: the base check gates a debug log of
            // the reply, and a failure shows a toast and logs the status code.
            HttpClientUtils.postJSONAsync(_context, URL_API_USER_UPDATEPOSITION, token, params, new CallbackHandler(_context, false) {
                @Override
                public boolean onSuccess(final int statusCode, final Headers headers, final JSONObject response) {
                    boolean result = super.onSuccess(statusCode, headers, response);

                    if (!result)
                        return false;

                    // Logs under the literal tag "updatePosition" instead of TAG.
                    Log.d("updatePosition", "JSON: " + response);

                    return true;
                }
                @Override
                public void onFailure(final int statusCode, final Headers headers, final String responseString, final Throwable throwable)
                {
                    ToastUtils.error(_context, ("Error Code: " + statusCode + ", " + throwable.getMessage()));
                    Log.e(TAG, "Error Code: " + statusCode + ", " + throwable.getMessage());
                }
            });
        } catch (JSONException e) {
            ToastUtils.error(_context, e.getMessage());
        }

    }
    public void changePassword(final String token, final String passwordOld, final String passwordNew, final CallbackHandler responseHandler) {
        try {
            JSONObject params = new JSONObject();
            // The passwords go out as oldPassword and newPassword, authorized by the token.
            params.put("oldPassword", passwordOld);
            params.put("newPassword", passwordNew);
            HttpClientUtils.postJSONAsync(_context, URL_API_USER_CHANGEPASSWORD, token, params, responseHandler);
        } catch (JSONException e) {
            ToastUtils.error(_context, e.getMessage());
        }
    }

    public void get(String token, final CallbackHandler responseHandler){
        // Authorized GET on account/Get; the reply goes to the caller's handler.
        HttpClientUtils.getJSONAsync(_context, URL_API_USER_GET, token, responseHandler);
    }
    //endregion
}
