/*
 * Queries location data without a token: the list of cities, the districts of one city, and a
 * mapping looked up by a city name and an optional district name. Each method builds a relative
 * URL with its query string and sends an asynchronous GET, leaving the reply to the
 * CallbackHandler.
 */
package vn.welrivel.nascoexpress.Processes;

import android.content.Context;

import vn.welrivel.modules.Infrastructure.CMSUtils;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.modules.OkHttpClient.HttpClientUtils;

public class LocationProcess {
    private static final String URL_API_LOCATION_GETCITIES = "Location/GetCities";
    private static final String URL_API_LOCATION_GETDISTRICTSBYCITY = "Location/GetDistrictsByCity";
    private static final String URL_API_LOCATION_GETLOCAITONMAPPING = "Location/GetLocaitonMapping";
    private Context _context;
    private String TAG = "RecipientProcess";

    public LocationProcess(Context context){
        _context = context;
    }

    public void getCities(CallbackHandler responseHandler) {
        HttpClientUtils.getJSONAsync(_context, URL_API_LOCATION_GETCITIES, responseHandler);
    }

    public void getDistrictsByCity(int cityid, CallbackHandler responseHandler){
        // For example, cityid 1 gives "Location/GetDistrictsByCity?cityid=1".
        String relativeUrl = String.format("%s?cityid=%s",URL_API_LOCATION_GETDISTRICTSBYCITY, cityid);
        HttpClientUtils.getJSONAsync(_context, relativeUrl, responseHandler);
    }

    public void getLocaitonMapping(String cityName, String districtName, CallbackHandler responseHandler){
        String relativeUrl = String.format("%s?cityName=%s",URL_API_LOCATION_GETLOCAITONMAPPING, cityName);
        // districtName is appended only when CMSUtils.isNull returns false for it. Both names go
        // into the URL exactly as given.
        if(!CMSUtils.isNull (districtName)) relativeUrl += "&districtName="+districtName;
        HttpClientUtils.getJSONAsync(_context, relativeUrl, responseHandler);
    }
}
