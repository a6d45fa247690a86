package vn.welrivel.nascoexpress.Models.Tables;

import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.JSONUtils;

/**
 * The server's city and district for a province and district name found by the geocoder
 * (Location/GetLocaitonMapping).
 */
public class LocationMapping {
    private String cityId;
    private String cityName;
    private String districtId;
    private String districtName;

    /**
     * The ids are kept as text: an id the server could not map comes as JSON null and reads back
     * as the text "null", which callers test with CMSUtils.isApiDataNull before Integer.parseInt.
     * JSONUtils.safeString would give "" there, so getString is used; a missing key counts as
     * null too.
     */
    public LocationMapping(JSONObject jsonObject) throws JSONException {
        this.cityId = jsonObject.has("cityId") ? jsonObject.getString("cityId") : "null";
        this.cityName = JSONUtils.safeString(jsonObject, "cityName");
        this.districtId = jsonObject.has("districtId") ? jsonObject.getString("districtId") : "null";
        this.districtName = JSONUtils.safeString(jsonObject, "districtName");
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }
}
