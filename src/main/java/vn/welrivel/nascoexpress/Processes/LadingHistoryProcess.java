/*
 * Fetches the history entries of one lading through an asynchronous GET that carries a token, with
 * the lading id in the query string. One overload also narrows the reply to named columns. Both
 * hand the reply to the caller's CallbackHandler.
 */
package vn.welrivel.nascoexpress.Processes;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.modules.OkHttpClient.HttpClientUtils;

public class LadingHistoryProcess {
    private static final String URL_API_LADINGHISTORY_GETLADINGHISTORIESBYLADING = "LadingHistory/GetLadingHistoriesByLading";
    private Context _context;
    private Activity _acivity;
    private String TAG = "RecipientProcess";

    /**
     * Keeps the activity and sends requests with its base context. The Context constructor stores
     * the given context directly.
     */
    public LadingHistoryProcess(Activity acivity) {
        _acivity = acivity;
        _context = _acivity.getBaseContext();
    }

    public LadingHistoryProcess(Context context) {
        _context = context;
    }

    public void getLadingHistoriesByLading(String token, int ladingId, CallbackHandler responseHandler){
        String relativeUrl = String.format("%s?ladingId=%s", URL_API_LADINGHISTORY_GETLADINGHISTORIESBYLADING, ladingId);
        HttpClientUtils.getJSONAsync(_context, relativeUrl, token,responseHandler);
    }

    public void getLadingHistoriesByLading(String token, int ladingId, String[] cols, CallbackHandler responseHandler){
        String relativeUrl = String.format("%s?ladingId=%s", URL_API_LADINGHISTORY_GETLADINGHISTORIESBYLADING, ladingId);

        // For example, ladingId 42 and cols {"a","b"} give
        // "LadingHistory/GetLadingHistoriesByLading?ladingId=42&cols=a,b". Null or empty cols
        // leave the URL identical to the first overload's.
        if(cols != null && cols.length > 0) {
            relativeUrl += String.format("&cols=%s", TextUtils.join(",", cols));
        }

        HttpClientUtils.getJSONAsync(_context, relativeUrl, token,responseHandler);
    }
}
