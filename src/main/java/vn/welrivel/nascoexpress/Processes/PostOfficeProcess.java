/*
 * Lists post offices, either all of them or only those of one city, through asynchronous GETs sent
 * without a token. Each reply is handed to the caller's CallbackHandler, and the class keeps only
 * the Context those calls need.
 */
package vn.welrivel.nascoexpress.Processes;

import android.content.Context;

import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.modules.OkHttpClient.HttpClientUtils;

public class PostOfficeProcess {
    private static final String URL_API_POSTOFFICE_GETPOSTOFFICES = "PostOffice/GetPostOffices";
    private static final String URL_API_POSTOFFICE_GETPOSTOFFICESBYCITY = "PostOffice/GetPostOfficesByCity";
    private Context _context;
    private String TAG = "PostOfficeProcess";

    public PostOfficeProcess(Context context){
        _context = context;
    }

    public void getPostOffices(CallbackHandler responseHandler) {
        HttpClientUtils.getJSONAsync(_context, URL_API_POSTOFFICE_GETPOSTOFFICES, responseHandler);
    }

    public void getPostOfficesByCity(int cityId, CallbackHandler responseHandler) {
        // For example, cityId 5 requests "PostOffice/GetPostOfficesByCity?cityId=5".
        HttpClientUtils.getJSONAsync(_context, String.format("%s?cityId=%s", URL_API_POSTOFFICE_GETPOSTOFFICESBYCITY, cityId), responseHandler);
    }


}
