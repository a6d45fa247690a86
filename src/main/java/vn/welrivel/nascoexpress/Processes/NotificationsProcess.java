/*
 * Fetches notifications with one asynchronous GET to Notification/GetNotifications. The call
 * carries the caller's token and passes the reply to the given CallbackHandler.
 */
package vn.welrivel.nascoexpress.Processes;

import android.app.Activity;
import android.content.Context;

import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.modules.OkHttpClient.HttpClientUtils;

/**
 * Notification request.
 */
public class NotificationsProcess {
    private static final String URL_API_GETNOTIFICATIONS = "Notification/GetNotifications";
    private Context _context;
    private Activity _acivity;
    private String TAG = "NotificationsProcess";

    /**
     * Keeps the activity and sends requests with its base context. The Context constructor stores
     * the given context directly.
     */
    public NotificationsProcess(Activity acivity) {
        _acivity = acivity;
        _context = _acivity.getBaseContext();
    }

    public NotificationsProcess(Context context) {
        _context = context;
    }

    public void getNotifications(String token, CallbackHandler responseHandler){
        HttpClientUtils.getJSONAsync(_context, URL_API_GETNOTIFICATIONS, token,responseHandler);
    }
}
