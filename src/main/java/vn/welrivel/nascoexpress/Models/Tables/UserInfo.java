/*
 * Reads the customer's profile once from a JSON object into fields that the getters then return.
 * Only the coordinates can be replaced afterwards, through setLat and setLng, so a caller can
 * change the position in this object after reading it.
 */
package vn.welrivel.nascoexpress.Models.Tables;

import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.JSONUtils;

/**
 * The signed-in customer's profile as account/Get returns it under "data". The keys are those
 * account/Update sends, plus code, email, cityName and districtName. Coordinates stay text, as
 * they are sent back.
 */
public class UserInfo {
    private String code;
    private String email;
    private String companyName;
    private String fullName;
    private String phone;
    private String address;
    private String address_CT;
    private String accountNumber;
    private String taxCode;
    /**
     * cityId and districtId are ints here, while LocationMapping keeps its ids as text. To compare
     * the two, the text is parsed with Integer.parseInt after the isApiDataNull test.
     */
    private int cityId;
    private String cityName;
    private int districtId;
    private String districtName;
    private String lat;
    private String lng;

    /**
     * Text fields go through JSONUtils.safeString. Unlike getString, it turns a JSON null into ""
     * rather than the text "null", so these getters do not need the CMSUtils.isApiDataNull test
     * that LocationMapping's ids need.
     */
    public UserInfo(JSONObject jsonObject) throws JSONException {
        this.code = JSONUtils.safeString(jsonObject, "code");
        this.email = JSONUtils.safeString(jsonObject, "email");
        this.companyName = JSONUtils.safeString(jsonObject, "companyName");
        this.fullName = JSONUtils.safeString(jsonObject, "fullName");
        this.phone = JSONUtils.safeString(jsonObject, "phone");
        this.address = JSONUtils.safeString(jsonObject, "address");
        this.address_CT = JSONUtils.safeString(jsonObject, "address_CT");
        this.accountNumber = JSONUtils.safeString(jsonObject, "accountNumber");
        this.taxCode = JSONUtils.safeString(jsonObject, "taxCode");
        this.cityId = JSONUtils.safeInt(jsonObject, "cityId");
        this.cityName = JSONUtils.safeString(jsonObject, "cityName");
        this.districtId = JSONUtils.safeInt(jsonObject, "districtId");
        this.districtName = JSONUtils.safeString(jsonObject, "districtName");
        this.lat = JSONUtils.safeString(jsonObject, "lat");
        this.lng = JSONUtils.safeString(jsonObject, "lng");
    }

    public String getCode() {
        return code;
    }

    public String getEmail() {
        return email;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_CT() {
        return address_CT;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getLat() {
        return lat;
    }

    /**
     * Replaces the text read from the server and stores the value as given, with no check of its
     * format.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
