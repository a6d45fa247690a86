/*
 * Fetches the list of payment types with a GET on the TypePay/GetTypePays path, sending no token.
 * The reply goes to the caller's CallbackHandler, and the constructor's context is the only state.
 */
package vn.welrivel.nascoexpress.Processes;

import android.content.Context;

import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.modules.OkHttpClient.HttpClientUtils;

public class TypePayProcess {

    private String TAG = "TypePayProcess";
    private Context _context;

    //region API
    private final static String URL_API_TYPEPAY_GETTYPEPAYS = "TypePay/GetTypePays";

    //endregion

    //region Constructers
    public TypePayProcess(final Context context){
        _context = context;
    }
    //endregion

    //region Methods
    public void getTypePays(final CallbackHandler responseHandler){
        HttpClientUtils.getJSONAsync(_context, URL_API_TYPEPAY_GETTYPEPAYS, responseHandler);
    }
    //endregion
}
