/*
 * Asks the server for shipping prices in two ways. A JSON POST computes one price from the route,
 * the service, the package size and extra options. A GET lists prices for a route and a weight.
 * Both carry the caller's token and deliver the reply asynchronously to the given CallbackHandler.
 */
package vn.welrivel.nascoexpress.Processes;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.ToastUtils;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.modules.OkHttpClient.HttpClientUtils;

public class PriceProcess {
    private static final String URL_API_PRICE_CALCULATEPRICE = "price/CalculatePrice";
    private static final String URL_API_PRICE_GETLISTPRICE = "Service/GetListByLocation";
    private Context _context;
    private String TAG = "PriceProcess";

    public PriceProcess(Context context){
        _context = context;
    }

    public void calculatePrice(String token,
                               int citySendId,
                               int cityRecipientId,
                               int districtTo,
                               int serviceId,
                               String weight,
                               String length,
                               String width,
                               String height,
                               String anotherServiceId,
                               Integer packId,
                               String cod, String insured, String number,
                               CallbackHandler callbackHandler) {
        // Keys are PascalCase. Weight, the three sizes, COD, insured value and number are sent as
        // strings. With org.json, a null value removes its key, so a null packId or a null string
        // leaves that field out of the body instead of sending null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CitySendId", citySendId);
            jsonObject.put("CityRecipientId", cityRecipientId);
            jsonObject.put("DistrictTo", districtTo);
            jsonObject.put("ServiceId",serviceId);
            jsonObject.put("Weight",weight);
            jsonObject.put("Length",length);
            jsonObject.put("Width",width);
            jsonObject.put("Height",height);
            jsonObject.put("AnotherServiceId",anotherServiceId);
            jsonObject.put("PackId",packId);
            jsonObject.put("COD",cod);
            jsonObject.put("Insured",insured);
            jsonObject.put("Number",number);
            Log.d(TAG,"jsonObject: "+jsonObject);
            HttpClientUtils.postJSONAsync(_context, URL_API_PRICE_CALCULATEPRICE,token, jsonObject, callbackHandler);
        } catch (JSONException ex) {
            // A JSONException skips the post and shows an error toast, so the handler is never
            // called.
            ToastUtils.error(_context, ex.getMessage());
        }
    }

    public void getListPrice(String token, int citySendId, int cityRecipientId, String weight, int rdFrom, CallbackHandler callbackHandler) {
        // Example: citySendId 1, cityRecipientId 79, weight 2 and rdFrom 5 produce
        // "?citySendId=1&cityRecipientId=79&weight=2&rdFrom=5".
        String param = "?citySendId="+citySendId+"&cityRecipientId="+cityRecipientId+"&weight="+weight+"&rdFrom="+rdFrom;
        // The list request goes by GET, with the token, to Service/GetListByLocation. The
        // CalculatePrice path is used only by calculatePrice.
        HttpClientUtils.getJSONAsync(_context, URL_API_PRICE_GETLISTPRICE + param, token, callbackHandler);
    }
}
