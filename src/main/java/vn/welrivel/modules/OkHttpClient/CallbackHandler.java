/*
 * Concrete response handler that drives loading indicators around a request and turns failures
 * into toasts. Each constructor taking a context stores it and, as chosen, a progress dialog and a
 * swipe-refresh layout, then onStart switches them on; every one of the four result callbacks
 * calls onFinish to switch them off again. A JSON object reply counts as accepted unless its error
 * field equals Constants.ErrorCode.ERROR, in which case its message is shown.
 */
package vn.welrivel.modules.OkHttpClient;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.ProgressDialogUtils;
import vn.welrivel.modules.Infrastructure.ToastUtils;
import vn.welrivel.nascoexpress.Constants;

public class CallbackHandler extends AsyncHttpResponseHandler {

    private final String TAG = "AsyncHttpResponse";

    private Context _context;
    private ProgressDialogUtils _progressDialogUtils;
    private SwipeRefreshLayout _swipeRefreshLayout;

    /**
     * Without a context no indicators are used and failures are only logged.
     */
    public CallbackHandler() {
        super();
    }

    public CallbackHandler(Context context) {
        super();
        _context = context;
        _progressDialogUtils = new ProgressDialogUtils(_context);
        _progressDialogUtils.show();
        onStart();
    }

    public CallbackHandler(Context context, boolean isShowProgress) {
        super();

        _context = context;
        if (isShowProgress) {
            _progressDialogUtils = new ProgressDialogUtils(_context);
        }
        onStart();
    }

    public CallbackHandler(Context context, SwipeRefreshLayout swipeRefreshLayout) {
        super();

        _context = context;

        _swipeRefreshLayout = swipeRefreshLayout;

        // This form always creates the progress dialog, so it shows alongside the refresh spinner.
        _progressDialogUtils = new ProgressDialogUtils(_context);
        onStart();
    }

    public CallbackHandler(Context context, SwipeRefreshLayout swipeRefreshLayout, boolean isShowProgress) {
        super();

        _context = context;

        _swipeRefreshLayout = swipeRefreshLayout;
        if (isShowProgress){
            _progressDialogUtils = new ProgressDialogUtils(_context);
        }

        onStart();
    }

    private void onStart() {
        if (_swipeRefreshLayout != null){
            _swipeRefreshLayout.setRefreshing(true);
        }
        if (_progressDialogUtils != null) {
            _progressDialogUtils.show();
        }

    }

    /**
     * Runs from the result callbacks, which the base class calls on its looper, so the indicators
     * are updated on that thread.
     */
    private void onFinish() {
        if (_swipeRefreshLayout != null){
            _swipeRefreshLayout.setRefreshing(false);
        }
        if (_progressDialogUtils != null){
            _progressDialogUtils.cancel();
        }
    }

    @Override
    public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
        boolean success = false;
        // Indicators are cleared first, so they stop even when the checks below throw.
        onFinish();

        try {
            // A missing or null error field counts as success; a non-numeric error value or a
            // missing message makes getInt or getString throw, so the method returns false with no
            // toast.
            if (!response.isNull("error") && response.getInt("error") == Constants.ErrorCode.ERROR) {
                ToastUtils.error(_context, response.getString("message"));
            } else {
                success = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "onSuccess: " + e.getMessage());
        }

        return success;
    }

    @Override
    public void onSuccess(int statusCode, Headers headers, JSONArray response) {
        onFinish();
    }

    @Override
    public void onFailure(int statusCode, Headers headers, String errorResponse) {
        if (_context != null) {
            ToastUtils.error(_context, "Error Code: " + statusCode + ", " + errorResponse);
        }
        Log.e(TAG, "Error Code: " + statusCode + ", " + errorResponse);

        onFinish();
    }

    @Override
    public void onFailure(int statusCode, Headers headers, String errorResponse, Throwable throwable) {
        if (_context != null) {
            // Shows the exception's message rather than the body; a network failure arrives here
            // with status code 0.
            ToastUtils.error(_context, "Error Code: " + statusCode + ", " + throwable.getMessage());
        }
        Log.e(TAG, "Error Code: " + statusCode, throwable);

        onFinish();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // This runs on OkHttp's thread: the base method hands the failure on to the looper, where
        // the four-argument onFailure shows it and clears the progress UI.
        super.onFailure(call, e);

        Log.e(TAG, "IOException", e);
    }
}
