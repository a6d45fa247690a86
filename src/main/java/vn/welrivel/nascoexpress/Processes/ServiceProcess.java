/*
 * Fetches the list of services from the server. getServices sends a GET to the Service/GetServices
 * path with the context given at construction and no token, and hands the reply to the caller's
 * handler.
 */
package vn.welrivel.nascoexpress.Processes;

import android.content.Context;

import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.modules.OkHttpClient.HttpClientUtils;

public class ServiceProcess {

    private String TAG = "ServiceProcess";
    private Context _context;

    //region API
    private final static String URL_API_SERVICE_GETSERVICES = "Service/GetServices";

    //endregion

    //region Constructers
    public ServiceProcess(final Context context){
        _context = context;
    }
    //endregion

    //region Methods
    public void getServices(final CallbackHandler responseHandler){
        HttpClientUtils.getJSONAsync(_context, URL_API_SERVICE_GETSERVICES, responseHandler);
    }
    //endregion
}
