package vn.welrivel.modules.OkHttpClient;

import android.content.Context;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.CMSUtils;
import vn.welrivel.nascoexpress.R;

/**
 * Sends JSON requests to the API server through one shared OkHttpClient. The server's base URL is
 * the api_base_url string resource; callers pass URLs relative to it, with their own query. The
 * handler is called on OkHttp's thread; CallbackHandler hands the result on to its looper.
 */
public class HttpClientUtils {

    //region Declarations
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpClient _client;
    //endregion

    //region Methods
    /**
     * The one client of the app, so that all calls share its connection pool and threads.
     */
    public static synchronized OkHttpClient getInstance() {
        if (_client == null) {
            _client = new OkHttpClient();
        }
        return _client;
    }

    /**
     * Joins the base URL and a relative one with exactly one slash between them, e.g.
     * "http://host/" and "/account/Get" or "account/Get" both give "http://host/account/Get".
     */
    public static String getAbsoluteUrl(Context context, String relativeUrl) {
        String baseUrl = context.getString(R.string.api_base_url);
        while (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        while (relativeUrl.startsWith("/")) {
            relativeUrl = relativeUrl.substring(1);
        }
        return baseUrl + "/" + relativeUrl;
    }

    public static void getJSONAsync(Context context, String url, Callback responseHandler) {
        getJSONAsync(context, url, null, responseHandler);
    }

    public static void getJSONAsync(Context context, String url, String token, Callback responseHandler) {
        Request request = newRequestBuilder(context, url, token)
                .get()
                .build();
        getInstance().newCall(request).enqueue(responseHandler);
    }

    public static void postJSONAsync(Context context, String url, JSONObject params, Callback responseHandler) {
        postJSONAsync(context, url, null, params, responseHandler);
    }

    /**
     * Sends params.toString() as the body.
     */
    public static void postJSONAsync(Context context, String url, String token, JSONObject params, Callback responseHandler) {
        Request request = newRequestBuilder(context, url, token)
                .post(RequestBody.create(MEDIA_TYPE_JSON, params.toString()))
                .build();
        getInstance().newCall(request).enqueue(responseHandler);
    }

    /**
     * The Authorization header is sent only with a token; a null or empty one sends none.
     */
    private static Request.Builder newRequestBuilder(Context context, String url, String token) {
        Request.Builder builder = new Request.Builder()
                .url(getAbsoluteUrl(context, url))
                .addHeader("Content-Type", "application/json; charset=utf-8");
        if (!CMSUtils.isNull(token)) {
            builder.addHeader("Authorization", "Bearer " + token);
        }
        return builder;
    }
    //endregion
}
