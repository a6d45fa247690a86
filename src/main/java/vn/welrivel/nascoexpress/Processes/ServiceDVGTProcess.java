/*
 * Fetches the ServiceDVGT list with one asynchronous GET sent without a token, and passes the
 * reply to the caller's CallbackHandler. The class keeps only the Context for that call.
 */
package vn.welrivel.nascoexpress.Processes;

import android.content.Context;

import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.modules.OkHttpClient.HttpClientUtils;

public class ServiceDVGTProcess {
    private static final String URL_API_SERVICEDVGT_GETSERVICEDVGTS = "ServiceDVGT/GetServiceDVGTs";
    private Context _context;
    private String TAG = "ServiceDVGTProcess";

    public ServiceDVGTProcess(Context context){
        _context = context;
    }

    public void getServiceDVGTs(CallbackHandler responseHandler) {
        HttpClientUtils.getJSONAsync(_context, URL_API_SERVICEDVGT_GETSERVICEDVGTS, responseHandler);
    }
}
