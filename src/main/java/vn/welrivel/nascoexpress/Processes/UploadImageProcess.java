/*
 * Moves images between the app and the server's Upload/Image path. One method requests an image by
 * its server path; the other posts a base64-encoded image as JSON. Both attach the caller's token
 * and report to the caller's CallbackHandler. The context captured at construction is the only
 * shared state.
 */
package vn.welrivel.nascoexpress.Processes;

import android.app.Activity;
import android.content.Context;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.CMSUtils;
import vn.welrivel.modules.Infrastructure.ToastUtils;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.modules.OkHttpClient.HttpClientUtils;

/**
 * Fetches and uploads images. Fetching builds its own request instead of using getJSONAsync.
 */
public class UploadImageProcess {

    //region Declarations
    private String TAG = "UploadImageProcess";
    private Context _context;
    private Activity _acivity;

    //region API
    private final static String URL_API_UPLOAD_IMAGE = "Upload/Image";

    //endregion

    //endregion

    //region Constructers
    public UploadImageProcess(final Activity acivity) {
        _acivity = acivity;
        _context = _acivity.getBaseContext();
    }

    public UploadImageProcess(final Context context) {
        _context = context;
    }
    //endregion

    //region Methods
    public void getImageFromPath(final String token, final String path, final CallbackHandler responseHandler) {
        // path is not URL-encoded.
        String absoluteUrl = HttpClientUtils.getAbsoluteUrl(_context, String.format("%s?path=%s", URL_API_UPLOAD_IMAGE, path));
        // The request is built and queued only when CMSUtils.checkAlertConnection returns true;
        // otherwise the method returns and the handler is never called.
        if (CMSUtils.checkAlertConnection(_context)) {
            Request request = new Request.Builder()
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .addHeader("Authorization", "Bearer " + token)
                    .url(absoluteUrl)
                    .build();
            // The handler is passed straight to OkHttp's enqueue, so OkHttp calls it from its own
            // background thread when the response or failure arrives.
            HttpClientUtils.getInstance().newCall(request).enqueue(responseHandler);
        }
    }

    public void uploadImage(final String token, final String base64String, final CallbackHandler responseHandler){
        try {
            JSONObject params = new JSONObject();
            // The body has a single field, base64String. A null string removes that key and leaves
            // an empty object.
            params.put("base64String", base64String);
            HttpClientUtils.postJSONAsync(_context, URL_API_UPLOAD_IMAGE, token, params, responseHandler);
        } catch (JSONException e) {
            // On a JSON failure only a toast is shown, and no upload is sent.
            ToastUtils.error(_context, e.getMessage());
        }
    }
    //endregion
}
