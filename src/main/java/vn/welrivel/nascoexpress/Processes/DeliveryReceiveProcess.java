/*
 * Requests the whole delivery-receive list with an asynchronous GET to DeliveryReceive/GetAll. The
 * call carries the caller's token and delivers the reply to the given CallbackHandler.
 */
package vn.welrivel.nascoexpress.Processes;

import android.content.Context;

import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.modules.OkHttpClient.HttpClientUtils;

public class DeliveryReceiveProcess {
    private static final String GET_ALL = "DeliveryReceive/GetAll";
    private Context _context;
    private String TAG = "DeliveryReceiveProcess";

    public DeliveryReceiveProcess(Context context){
        _context = context;
    }

    public void getAll(String token, CallbackHandler responseHandler) {
        HttpClientUtils.getJSONAsync(_context, GET_ALL, token,responseHandler);
    }
}
