/*
 * Fetches all reason types from the server with an authorized GET, passing the caller's token and
 * handler to HttpClientUtils.
 */
package vn.welrivel.nascoexpress.Processes;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.modules.OkHttpClient.HttpClientUtils;

public class TypeReasonProcess {

    //region Declarations
    private String TAG = "TypeReasonProcess";
    private Context _context;
    private Activity _acivity;

    //region API
    private final static String URL_API_TYPE_REASON        = "TypeReason/GetAll";

    //endregion

    //endregion

    //region Constructers
    public TypeReasonProcess(final Activity acivity){
        _acivity = acivity;
        // The Activity constructor uses the activity's base context; the Context constructor
        // leaves _acivity null.
        _context = _acivity.getBaseContext();
    }
    public TypeReasonProcess(final Context context){
        _context = context;
    }
    //endregion

    //region Methods
    public void getAll(final String token, final CallbackHandler responseHandler) throws JSONException {
        // Because getAll declares JSONException, callers must catch or rethrow it, even though
        // this method only issues the GET.
        HttpClientUtils.getJSONAsync(_context, URL_API_TYPE_REASON, token, responseHandler);
    }

    //endregion
}
