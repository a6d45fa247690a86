/*
 * Builds shipment requests and sends them asynchronously through HttpClientUtils, each carrying
 * the caller's token. The four read methods build a relative path with a query string and issue a
 * GET. insert and sendRequest copy their many arguments into a JSONObject and POST it. The methods
 * share only the context captured at construction, and none returns data: results arrive later in
 * the CallbackHandler the caller passes. If building a JSON body fails, an error toast is shown
 * and no request is made, so the handler is not called in that case.
 */
package vn.welrivel.nascoexpress.Processes;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.CMSUtils;
import vn.welrivel.modules.Infrastructure.ToastUtils;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.modules.OkHttpClient.HttpClientUtils;

public class ShipmentProcess {

    //region Declarations
    private String TAG = "ShipmentProcess";
    /**
     * Context for every HTTP call and toast; both constructors set it.
     */
    private Context _context;
    /**
     * Only the Activity constructor sets this; the Context constructor leaves it null.
     */
    private Activity _acivity;

    //region API
    private final static String URL_API_SHIPMENT_GETLADINGBYCODE = "Lading/GetLadingByCode";
    private final static String URL_API_SHIPMENT_SENDREQUEST = "LadingTemp/Insert";
    private final static String URL_API_SHIPMENT_GETLADINGTEMPS = "Lading/GetLadingTemps";
    private final static String URL_API_SHIPMENT_GETLADINGS = "Lading/GetLadings";
    private final static String URL_API_SHIPMENT_GETLADINGCODS = "Lading/GetLadingCODs";
    private final static String URL_API_SHIPMENT_INSERT = "Lading/insert";
    //endregion

    //endregion

    //region Constructers
    public ShipmentProcess(final Activity acivity){
        // Keeps the activity and uses its base context, not the activity itself, as the shared
        // context.
        _acivity = acivity;
        _context = _acivity.getBaseContext();
    }

    /**
     * For callers without an activity; _acivity stays null here.
     */
    public ShipmentProcess(final Context context){
        _context = context;
    }
    //endregion

    //region Methods
    public void getLadingByCode(final String token, final String ladingCode, final String[] cols, final CallbackHandler responseHandler)
    {
        // String.format writes a null ladingCode as the text "null", so the request still goes
        // out, with code=null.
        String relativeUrl = String.format("%s?code=%s", URL_API_SHIPMENT_GETLADINGBYCODE, ladingCode);
        // Columns are added only for a non-empty array. For example, cols {"Id","Code"} appends
        // "&cols=Id,Code", while null or an empty array sends no column list.
        if(cols != null && cols.length > 0)
            relativeUrl += String.format("&cols=%s", TextUtils.join(",", cols));
        // Uses the token overload of getJSONAsync; the reply goes straight to the caller's
        // handler.
        HttpClientUtils.getJSONAsync(_context, relativeUrl, token, responseHandler);
    }

    public void getLadingTemps(final String token, final String dateFrom, final String dateTo, final String districtToId, final String statusId, final String pageNo, final String pageSize, final String[] cols, final CallbackHandler responseHandler)
    {
        String relativeUrl = "";
        // Every filter is always written, in the order dateFrom, dateTo, districtToId, statusId,
        // pageNo, pageSize, cols. A null string appears as "null" in the query, and cols is joined
        // with commas, so {"A","B"} gives cols=A,B.
        relativeUrl += String.format("%s?dateFrom=%s&dateTo=%s&districtToId=%s&statusId=%s&pageNo=%s&pageSize=%s&cols=%s", URL_API_SHIPMENT_GETLADINGTEMPS, dateFrom, dateTo, districtToId, statusId, pageNo, pageSize, TextUtils.join(",", cols));
        HttpClientUtils.getJSONAsync(_context, relativeUrl, token, responseHandler);
    }

    public void getLadings(final String token, final String dateFrom, final String dateTo, final String districtID, final String listStatus, final String pageNo, final String pageSize, final String []cols, final CallbackHandler responseHandler)
    {
        // Dates and paging are always present. The query puts pageSize before pageNo, although the
        // signature takes pageNo first.
        String relativeUrl = String.format("%s?dateFrom=%s&dateTo=%s&pageSize=%s&pageNo=%s", URL_API_SHIPMENT_GETLADINGS, dateFrom, dateTo, pageSize, pageNo);
        // districtID is appended only when CMSUtils.isNull does not report it as null.
        if(!CMSUtils.isNull(districtID))
            relativeUrl += String.format("&districtID=%s", districtID);
        // The status list is sent under the key statusID, so listStatus "1,2" adds
        // "&statusID=1,2".
        if(!CMSUtils.isNull(listStatus))
            relativeUrl += String.format("&statusID=%s", listStatus);
        // Example: with pageNo "1", pageSize "20", districtID "5", listStatus "3" and cols {"Id"},
        // the path ends "pageSize=20&pageNo=1&districtID=5&statusID=3&cols=Id".
        if(cols != null && cols.length > 0)
            relativeUrl += String.format("&cols=%s", TextUtils.join(",", cols));
        HttpClientUtils.getJSONAsync(_context, relativeUrl, token, responseHandler);
    }

    public void getLadingCODs(final String token, final String bkCode, final String dateFrom, final String dateTo, final Integer  districtID, final String listStatus, final int pageSize, final int pageNo, final String[] cols, final CallbackHandler responseHandler){
        // pageSize and pageNo are ints formatted with %s, so 20 and 1 become
        // "pageSize=20&pageNo=1". The query order matches getLadings.
        String relativeUrl = String.format("%s?dateFrom=%s&dateTo=%s&pageSize=%s&pageNo=%s", URL_API_SHIPMENT_GETLADINGCODS, dateFrom, dateTo, pageSize, pageNo);
        // bkCode is sent only when CMSUtils.isNull does not report it as null.
        if(!CMSUtils.isNull(bkCode))
            relativeUrl += String.format("&bkCode=%s", bkCode);
        // Uses the same statusID key as getLadings.
        if(!CMSUtils.isNull(listStatus))
            relativeUrl += String.format("&statusID=%s", listStatus);
        if(cols != null && cols.length > 0)
            relativeUrl += String.format("&cols=%s", TextUtils.join(",", cols));
        HttpClientUtils.getJSONAsync(_context, relativeUrl, token, responseHandler);
    }

    public void insert(final String token, final String partnerCode, final String recipientAddress, final String recipientName, final String recipientPhone,
                       final String recipientCompany, final int citySendId, final int serviceId, final Integer packId, final int paymentType,
                       final String weight, final String length, final String height, final String width,
                       final String mass, final String anotherServiceId, final String number, final String noted,
                       final String description, final int cityRecipientId, final String insured, final String cod,
                       final String latFrom, final String lngFrom, final String latTo, final String lngTo, final String routeLength,
                       final int districtFrom, final int districtTo, final String addressFrom, final String addressTo,
                       final String nameFrom, final String nameTo, final String phoneFrom, final String phoneTo,
                       final String companyFrom, final String companyTo,
                       final CallbackHandler responseHandler){
        // Keys mirror the parameter names. On Android, org.json's put removes the key when the
        // value is null, so null strings and a null packId are left out of the body instead of
        // being sent as JSON null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("partnerCode", partnerCode);
            jsonObject.put("recipientAddress", recipientAddress);
            jsonObject.put("recipientName", recipientName);
            jsonObject.put("recipientPhone", recipientPhone);
            jsonObject.put("recipientCompany", recipientCompany);
            // The int arguments (citySendId, serviceId, paymentType, cityRecipientId and both
            // district ids) go out as JSON numbers. Measurements, coordinates, insured and cod are
            // sent as strings exactly as passed.
            jsonObject.put("citySendId", citySendId);
            jsonObject.put("serviceId", serviceId);
            jsonObject.put("packId", packId);
            jsonObject.put("paymentType", paymentType);
            jsonObject.put("weight", weight);
            jsonObject.put("length", length);
            jsonObject.put("height", height);
            jsonObject.put("width", width);
            jsonObject.put("mass", mass);
            jsonObject.put("anotherServiceId", anotherServiceId);
            jsonObject.put("number", number);
            jsonObject.put("noted", noted);
            jsonObject.put("description", description);
            jsonObject.put("cityRecipientId", cityRecipientId);
            jsonObject.put("insured", insured);
            jsonObject.put("number", number);
            jsonObject.put("cod", cod);
            jsonObject.put("latFrom", latFrom);
            jsonObject.put("lngFrom", lngFrom);
            jsonObject.put("latTo", latTo);
            jsonObject.put("lngTo", lngTo);
            jsonObject.put("routeLength", routeLength);
            jsonObject.put("districtFrom", districtFrom);
            jsonObject.put("districtTo", districtTo);
            jsonObject.put("addressFrom", addressFrom);
            jsonObject.put("addressTo", addressTo);
            jsonObject.put("nameFrom", nameFrom);
            jsonObject.put("nameTo", nameTo);
            jsonObject.put("phoneFrom", phoneFrom);
            jsonObject.put("phoneTo", phoneTo);
            jsonObject.put("companyFrom", companyFrom);
            jsonObject.put("companyTo", companyTo);
            // The POST is issued only after every put has succeeded, and it carries the token and
            // the caller's handler.
            HttpClientUtils.postJSONAsync(_context, URL_API_SHIPMENT_INSERT, token, jsonObject, responseHandler);
        } catch (JSONException e) {
            // A failed put shows the exception message as an error toast; no request is sent and
            // responseHandler receives nothing.
            ToastUtils.error(_context, e.getMessage());
        }
    }

    public void sendRequest(final String token, final String addressFrom, final String addressTo, final String nameFrom, final String nameTo,
                            final String phoneFrom, final String phoneTo, final String companyFrom, final String companyTo,
                            final String addressNoteFrom, final String addressNoteTo, final String latFrom, final String lngFrom,
                            final String latTo, final String lngTo, final String citySendId, final String cityRecipientId,
                            final String districtFrom, final String districtTo, final String serviceId, final String weight,
                            final String number, final String expectedTimeByCustomer, final String emailFrom, final String emailTo,
                            final int rDFrom, final int rDTo, final CallbackHandler responseHandler)
    {
        // Here the city, district and service ids arrive as strings and are sent as JSON strings,
        // while insert sends them as numbers.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("addressFrom", addressFrom);
            jsonObject.put("addressTo", addressTo);
            jsonObject.put("nameFrom", nameFrom);
            jsonObject.put("nameTo", nameTo);
            jsonObject.put("phoneFrom", phoneFrom);
            jsonObject.put("phoneTo", phoneTo);
            jsonObject.put("companyFrom", companyFrom);
            jsonObject.put("companyTo", companyTo);
            jsonObject.put("addressNoteFrom", addressNoteFrom);
            jsonObject.put("addressNoteTo", addressNoteTo);
            jsonObject.put("latFrom", latFrom);
            jsonObject.put("lngFrom", lngFrom);
            jsonObject.put("latTo", latTo);
            jsonObject.put("lngTo", lngTo);
            jsonObject.put("districtFrom", districtFrom);
            jsonObject.put("districtTo", districtTo);
            jsonObject.put("citySendId", citySendId);
            jsonObject.put("cityRecipientId", cityRecipientId);
            jsonObject.put("serviceId", serviceId);
            jsonObject.put("weight", weight);
            jsonObject.put("number", number);
            jsonObject.put("expectedTimeByCustomer", expectedTimeByCustomer);
            // Every request gets a fixed requestFrom value of 2; the caller does not supply it.
            jsonObject.put("requestFrom", 2);
            jsonObject.put("emailFrom", emailFrom);
            jsonObject.put("emailTo", emailTo);
            // rDFrom and rDTo are the only int fields in this body and go out as JSON numbers.
            jsonObject.put("rDFrom", rDFrom);
            jsonObject.put("rDTo", rDTo);
            // Logs the full body at debug level before posting it.
            Log.d(TAG, "sendRequest jsonObject: " + jsonObject);
            // Posts to the LadingTemp/Insert path, not the Lading/insert path that insert uses.
            HttpClientUtils.postJSONAsync(_context, URL_API_SHIPMENT_SENDREQUEST, token, jsonObject, responseHandler);
        } catch (JSONException e) {
            // As in insert, a JSON failure only shows a toast and the handler is not called.
            ToastUtils.error(_context, e.getMessage());
        }
    }
    //endregion
}
