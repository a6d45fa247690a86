/*
 * Sends account requests to the server: asking for a verification code by phone, the same request
 * for a forgotten password, confirming a code, resetting a password and registering. Each method
 * builds a JSON body, posts it asynchronously through HttpClientUtils to a relative path, and
 * hands the reply to the caller's CallbackHandler. None of these calls passes a token. If building
 * the body throws JSONException, the post is skipped, so the handler is never given the request.
 */
package vn.welrivel.nascoexpress.Processes;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.ToastUtils;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.modules.OkHttpClient.HttpClientUtils;

public class AccountProcess {
    private static final String SEND_CODE = "Account/SendCode";
    private static final String AUTHORIZED = "Account/Authorized";
    private static final String REGISTER = "Account/Register";
    private static final String RESETPASSWORD = "Account/ResetPassword";
    private Context _context;
    private String TAG = "AccountProcess";

    public AccountProcess(Context context){
        _context = context;
    }

    public void sendCode(String phone, CallbackHandler responseHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            HttpClientUtils.postJSONAsync(this._context, SEND_CODE, jsonObject, responseHandler);
            Log.d(TAG,"sendCode: "+jsonObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same endpoint as sendCode. The only difference in the body is sendCodeType, set to
     * 2.
     */
    public void sendCodeForgetPassWord(String phone,CallbackHandler responseHandler){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone",phone);
            jsonObject.put("sendCodeType",2);
            HttpClientUtils.postJSONAsync(this._context, SEND_CODE, jsonObject, responseHandler);
            Log.d(TAG,"sendCodeForgotPassWord: "+jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void resetPassword(String phone,String passWord,CallbackHandler responseHandler){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("phone",phone);
            jsonObject.put("passWord",passWord);
            HttpClientUtils.postJSONAsync(this._context,RESETPASSWORD,jsonObject,responseHandler);
            // Only the phone is logged, not the password in the body.
            Log.d(TAG,"resetPassword: "+phone);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * The body carries the code together with the phone it belongs to.
     */
    public void authorized(String code, String phone, CallbackHandler responseHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("phone", phone);
            HttpClientUtils.postJSONAsync(this._context, AUTHORIZED, jsonObject, responseHandler);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the other methods, a JSONException here is shown to the user as an error toast
     * instead of being printed.
     */
    public void register(String email, String passWord, String fullName,
                         String companyName,String addressNote, String phone, String address,
                         String adress_CT, String lat, String lng, String accountNumber,
                         String taxCode, String identity,
                         int districtId,
                         int cityId, CallbackHandler responseHandler) {
        try {
            JSONObject params = new JSONObject();
            // The phone is sent twice, once as userName and once as phone. The adress_CT argument
            // goes under the key address_CT. With org.json, a null string value removes its key
            // instead of storing null, so null arguments are absent from the body.
            params.put("email", email);
            params.put("userName", phone);
            params.put("passWord", passWord);
            params.put("fullName", fullName);
            params.put("companyName", companyName);
            params.put("phone", phone);
            params.put("address", address);
            params.put("addressNote",addressNote);
            params.put("address_CT", adress_CT);
            params.put("lat", lat);
            params.put("lng", lng);
            params.put("accountNumber", accountNumber);
            params.put("taxCode", taxCode);
            params.put("identity", identity);
            params.put("districtId", districtId);
            params.put("cityId", cityId);
            HttpClientUtils.postJSONAsync(_context, REGISTER, params, responseHandler);
        } catch (JSONException ex) {
            ToastUtils.error(_context, ex.getMessage());
        }
    }
}
