/*
 * Fetches three status lists from the server: for ladings, for temporary ladings and for COD
 * records. Each is a GET without a token through HttpClientUtils, using the context passed to the
 * constructor. Results go only to the caller's CallbackHandler, and the three methods can be
 * called in any order.
 */
package vn.welrivel.nascoexpress.Processes;

import android.content.Context;

import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.modules.OkHttpClient.HttpClientUtils;

public class StatusProcess {

    //region Declarations
    private String TAG = "StatusProcess";
    /**
     * The only state, shared by all three calls.
     */
    private Context _context;

    //region API
    private final static String URL_API_STATUS_GETLADINGCUSTOMERSTATUSES = "Status/GetLadingCustomerStatuses";
    private final static String URL_API_STATUS_GETLADINGTEMPCUSTOMERSTATUSES = "Status/GetLadingTempCustomerStatuses";
    private final static String URL_API_STATUS_GETCODSTATUSES = "Status/GetCODStatuses";
    //endregion

    //endregion

    //region Constructers
    public StatusProcess(final Context context){
        _context = context;
    }
    //endregion

    //region Methods
    public void getLadingCustomerStatuses(final CallbackHandler responseHandler){
        // Unlike the shipment calls, these use the getJSONAsync overload that takes no token.
        HttpClientUtils.getJSONAsync(_context, URL_API_STATUS_GETLADINGCUSTOMERSTATUSES, responseHandler);
    }

    public void getLadingTempCustomerStatuses(final CallbackHandler responseHandler){
        HttpClientUtils.getJSONAsync(_context, URL_API_STATUS_GETLADINGTEMPCUSTOMERSTATUSES, responseHandler);
    }

    public void getCODStatuses(final CallbackHandler responseHandler){
        HttpClientUtils.getJSONAsync(_context, URL_API_STATUS_GETCODSTATUSES, responseHandler);
    }
    //endregion
}
