/*
 * Adapts OkHttp's callbacks, which run on OkHttp's own thread, into callbacks run on an Android
 * looper. onResponse and onFailure(Call, IOException) pack the status code, headers and body text
 * into an Object array, wrap it in a Message and post it through a Handler bound to the chosen
 * looper. handleMessage then runs on that looper, parses successful bodies as JSON and picks one
 * of four abstract methods: an onSuccess overload by JSON shape, or an onFailure overload by
 * whether an exception is carried.
 */
package vn.welrivel.modules.OkHttpClient;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class AsyncHttpResponseHandler implements okhttp3.Callback {

    /**
     * Values of Message.what; handleMessage acts only on these two and ignores any other.
     */
    protected static final int SUCCESS_MESSAGE = 1;
    protected static final int FAILURE_MESSAGE = 0;

    private static final String TAG = "AsyncHttpResponse";

    private Looper looper = null;
    /**
     * Bound to the looper; when null, sendMessage hands messages straight to handleMessage on the
     * calling thread.
     */
    private Handler handler;

    private static class ResponderHandler extends Handler {
        private final AsyncHttpResponseHandler mResponder;

        ResponderHandler(AsyncHttpResponseHandler mResponder, Looper looper) {
            super(looper);
            this.mResponder = mResponder;
        }

        @Override
        public void handleMessage(Message msg) {
            mResponder.handleMessage(msg);
        }
    }

    public AsyncHttpResponseHandler() {
        this(null);
    }

    public AsyncHttpResponseHandler(Looper looper) {
        // With no looper given, the constructing thread's looper is used, so an instance created
        // on the main thread gets its callbacks there.
        this.looper = looper == null ? Looper.myLooper() : looper;
        // The field is still null during construction, so this branch runs and the handler is
        // created.
        if (this.handler == null) {
            this.handler = new ResponderHandler(this, this.looper);
        } else if (this.handler != null) {
            this.handler = null;
        }
    }

    public abstract void onSuccess(int statusCode, Headers headers, JSONArray response);

    public abstract boolean onSuccess(int statusCode, Headers headers, JSONObject response);

    public abstract void onFailure(int statusCode, Headers headers, String errorResponse);

    /**
     * Receives network failures, with status code 0, and exceptions raised while parsing or
     * handling a successful body; the three-argument form gets error statuses and bodies that are
     * not a JSON object or array.
     */
    public abstract void onFailure(int statusCode, Headers headers, String errorResponse, Throwable e);

    /**
     * A network failure goes on to the looper like a response, to the four-argument onFailure
     * with status code 0.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{call, 0, null, null, e}));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Log.d(TAG, "onResponse");

        // On an interrupted OkHttp thread nothing is posted, so no callback of this class runs for
        // the response.
        if (!Thread.currentThread().isInterrupted()) {

            // isSuccessful covers codes 200 to 299; a 404 goes out as a failure message with four
            // entries and so reaches the three-argument onFailure.
            if (response.isSuccessful()) {
                // body().string() reads the whole body into memory on this network thread and
                // closes it, so the looper thread never does network I/O; it can throw
                // IOException, which this method declares.
                sendMessage(obtainMessage(SUCCESS_MESSAGE,
                        new Object[]{call, response.code(), response.headers(), response.body().string()}));
            } else {
                sendMessage(obtainMessage(FAILURE_MESSAGE,
                        new Object[]{call, response.code(), response.headers(), response.body().string()}));
            }
        }
    }

    /**
     * Also reached from onFailure(Call, IOException), so a network failure on an interrupted
     * thread is dropped here rather than delivered.
     */
    protected void sendMessage(Message msg) {
        if (handler == null) {
            handleMessage(msg);
        } else if (!Thread.currentThread().isInterrupted()) {
            Utils.asserts(handler != null, "handler should not be null!");
            handler.sendMessage(msg);
        }
    }

    protected void handleMessage(Message msg) {
        Object[] response = null;

        switch (msg.what) {
            case FAILURE_MESSAGE:
                response = (Object[]) msg.obj;
                if (response != null) {
                    // Indices follow the array built in onResponse: 1 is the code, 2 the headers,
                    // 3 the body; a network failure adds its exception at 4.
                    int statusCode = (int) response[1];
                    Headers headers = (Headers) response[2];
                    String responseBody = response[3] != null ? response[3].toString() : null;
                    if (response.length > 4) {
                        onFailure(statusCode, headers, responseBody, (Throwable) response[4]);
                    } else {
                        onFailure(statusCode, headers, responseBody);
                    }
                }
                break;
            case SUCCESS_MESSAGE:
                response = (Object[]) msg.obj;
                if (response != null) {
                    int statusCode = (int) response[1];
                    Headers headers = (Headers) response[2];
                    String responseBody = response[3] != null ? response[3].toString() : null;

                    try {
                        // parse the body as a JSON object or array
                        Object jsonData = new JSONTokener(responseBody).nextValue();
                        Log.d(TAG, "json: " + jsonData);

                        if (jsonData instanceof JSONObject) {
                            Log.d(TAG, "JSONObject");
                            onSuccess(statusCode, headers, (JSONObject) jsonData);
                        } else if (jsonData instanceof JSONArray) {
                            Log.d(TAG, "JSONArray");
                            onSuccess(statusCode, headers, (JSONArray) jsonData);
                        } else {
                            // a bare value such as a text or a number is no reply to parse
                            onFailure(statusCode, headers, responseBody);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // an unreadable body, or a failure in the subclass's handling
                        onFailure(statusCode, headers, responseBody, e);
                    }
                }
                break;
        }
    }

    protected Message obtainMessage(int responseMessageId, Object responseMessageData) {
        return Message.obtain(handler, responseMessageId, responseMessageData);
    }
}
