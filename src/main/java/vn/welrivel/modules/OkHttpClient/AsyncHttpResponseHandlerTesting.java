/*
 * Turns OkHttp's background callbacks into calls made on an Android looper: both OkHttp entry
 * points put the status code, headers and body text, plus an exception for network failures, into
 * an Object array inside a Message, and a Handler on the looper passes it back to handleMessage.
 * There the message kind and the JSON shape of the body pick one of four abstract callbacks for
 * the subclass. Both onSuccess overloads here return nothing.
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

/**
 * Same dispatch as AsyncHttpResponseHandler: a network failure goes to the four-argument onFailure
 * overload, a response with a failure status to the three-argument one.
 */
public abstract class AsyncHttpResponseHandlerTesting implements okhttp3.Callback {

    /**
     * Message.what codes; failure is 0 and success 1, and the switch in handleMessage ignores
     * every other value.
     */
    protected static final int SUCCESS_MESSAGE = 1;
    protected static final int FAILURE_MESSAGE = 0;

    private static final String TAG = "AsyncHttpResponse";

    private Looper looper = null;
    /**
     * Set once in the constructor; if it were null, sendMessage would run handleMessage
     * synchronously on the caller's thread instead of posting.
     */
    private Handler handler;

    /**
     * A static nested class holding an explicit reference to the responder; it relays each message
     * to the responder's handleMessage on its looper.
     */
    private static class ResponderHandler extends Handler {
        private final AsyncHttpResponseHandlerTesting mResponder;

        ResponderHandler(AsyncHttpResponseHandlerTesting mResponder, Looper looper) {
            super(looper);
            this.mResponder = mResponder;
        }

        @Override
        public void handleMessage(Message msg) {
            mResponder.handleMessage(msg);
        }
    }

    public AsyncHttpResponseHandlerTesting() {
        this(null);
    }

    public AsyncHttpResponseHandlerTesting(Looper looper) {
        // A null argument, as from the no-argument constructor, selects Looper.myLooper(), the
        // looper of the thread building this object.
        this.looper = looper == null ? Looper.myLooper() : looper;
        if (this.handler == null) {
            this.handler = new ResponderHandler(this, this.looper);
        } else if (this.handler != null) {
            this.handler = null;
        }
    }

    public abstract void onSuccess(int statusCode, Headers headers, JSONArray response);

    public abstract void onSuccess(int statusCode, Headers headers, JSONObject response);

    public abstract void onFailure(int statusCode, Headers headers, String errorResponse);

    public abstract void onFailure(int statusCode, Headers headers, String errorResponse, Throwable e);

    @Override
    public void onFailure(Call call, IOException e) {
        // Five entries: the call, status 0, no headers, no body and the exception, so
        // handleMessage takes the four-argument path.
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{call, 0, null, null, e}));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Log.d(TAG, "onResponse");

        // If the OkHttp thread is interrupted the response is neither read nor posted, so the
        // subclass hears nothing for it.
        if (!Thread.currentThread().isInterrupted()) {

            if (response.isSuccessful()) {
                sendMessage(obtainMessage(SUCCESS_MESSAGE,
                        new Object[]{call, response.code(), response.headers(), response.body().string()}));
            } else {
                sendMessage(obtainMessage(FAILURE_MESSAGE,
                        new Object[]{call, response.code(), response.headers(), response.body().string()}));
            }
        }
    }

    protected void sendMessage(Message msg) {
        // With a handler present the message is queued and handled later on the looper, not before
        // this method returns.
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
                    int statusCode = (int) response[1];
                    Headers headers = (Headers) response[2];
                    String responseBody = response[3] != null ? response[3].toString() : null;
                    // Only a network failure, from onFailure(Call, IOException), adds a fifth
                    // entry: its exception.
                    if (response.length > 4){
                        Throwable throwable = (Throwable) response[4];
                        onFailure(statusCode, headers, responseBody, throwable);
                    } else {
                        onFailure(statusCode, headers, responseBody);
                    }
                }
                break;
            case SUCCESS_MESSAGE:
                response = (Object[]) msg.obj;
                if (response != null) {
                    // The cast unboxes the Integer that onResponse stored from response.code().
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

    /**
     * Message.obtain reuses a pooled Message when one is free and sets the handler as its target.
     */
    protected Message obtainMessage(int responseMessageId, Object responseMessageData) {
        return Message.obtain(handler, responseMessageId, responseMessageData);
    }
}
