/*
 * Fetches one recipient by id through an asynchronous GET that carries the caller's token, and the
 * reply goes to the given CallbackHandler. The Activity constructor keeps the activity and uses
 * its base context for requests.
 */
package vn.welrivel.nascoexpress.Processes;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.modules.OkHttpClient.HttpClientUtils;

public class RecipientProcess {
    private static final String URL_API_RECIPIENT_GETSINGLE = "Recipient/GetSingle";
    private Context _context;
    private Activity _acivity;
    private String TAG = "RecipientProcess";

    public RecipientProcess(Activity acivity) {
        _acivity = acivity;
        _context = _acivity.getBaseContext();
    }

    public RecipientProcess(Context context) {
        _context = context;
    }

    public void getSingle(String token, int recipientId, boolean isAsync, CallbackHandler responseHandler) throws JSONException {
        // For example, recipientId 7 gives "Recipient/GetSingle?id=7".
        String relativeUrl = String.format("%s?id=%s", URL_API_RECIPIENT_GETSINGLE, recipientId);

        if (isAsync)
            HttpClientUtils.getJSONAsync(_context, relativeUrl, token,  responseHandler);
    }
}
