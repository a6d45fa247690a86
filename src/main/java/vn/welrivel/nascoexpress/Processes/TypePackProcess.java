/*
 * Fetches the list of package types with a GET on the TypePack/GetTypePacks path. It uses the
 * context given to the constructor and sends no token; the reply goes only to the caller's
 * handler.
 */
package vn.welrivel.nascoexpress.Processes;

import android.content.Context;

import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.modules.OkHttpClient.HttpClientUtils;

public class TypePackProcess {

    private String TAG = "TypePackProcess";
    private Context _context;

    //region API
    private final static String URL_API_TYPEPACK_GETTYPEPACKS = "TypePack/GetTypePacks";

    //endregion

    //region Constructers
    public TypePackProcess(final Context context){
        _context = context;
    }
    //endregion

    //region Methods
    public void getTypePacks(final CallbackHandler responseHandler){
        HttpClientUtils.getJSONAsync(_context, URL_API_TYPEPACK_GETTYPEPACKS, responseHandler);
    }
    //endregion
}
