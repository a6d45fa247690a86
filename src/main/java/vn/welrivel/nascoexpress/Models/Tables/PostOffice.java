/*
 * Holds one post office record parsed from a JSON object, or built empty and filled through
 * setters. It has an int id, a boolean center flag and thirteen String fields, each read from the
 * key of the same spelling. LadingHistory nests one of these, and getArrayList turns a JSON array
 * of them into a list.
 */
package vn.welrivel.nascoexpress.Models.Tables;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.JSONUtils;

/**
 * Serializable; all fields are primitives or Strings, so an instance nested in a serialized
 * LadingHistory serializes with it.
 */
public class PostOffice implements Serializable {
    /**
     * The JSON key is postOfficeID with capital ID. LadingHistory reads its own postOfficeId
     * String from a differently cased key, so the two values come from separate keys.
     */
    private int postOfficeID;
    private String poName;
    private String poCode;
    private String poPhone;
    private String poEmail;
    private String poFaxNumber;
    private String poAddress;
    private String state;
    /**
     * A String here, whereas City and District parse their locationId as an int, so comparing them
     * needs a conversion.
     */
    private String locationId;
    private String locationDistrictId;
    /**
     * Coordinates stay as Strings exactly as read, and a caller must parse them before any
     * distance or map use.
     */
    private String lat;
    private String lng;
    private String position;
    private String locationAreaID;
    /**
     * The accessors are isCenter() and setCenter(), so bean-style tools see the property as
     * center, while the JSON key stays isCenter.
     */
    private boolean isCenter;

    public PostOffice() {
    }

    /**
     * A JSONUtils helper reads each field under its literal key, with safeInt for the id and
     * safeBoolean for isCenter. The constructor adds no defaults of its own, so absent keys give
     * whatever those helpers return.
     */
    public PostOffice(JSONObject property) throws JSONException {
        this.postOfficeID = JSONUtils.safeInt(property, "postOfficeID");
        this.poName = JSONUtils.safeString(property, "poName");
        this.poCode = JSONUtils.safeString(property, "poCode");
        this.poPhone = JSONUtils.safeString(property, "poPhone");
        this.poEmail = JSONUtils.safeString(property, "poEmail");
        this.poFaxNumber = JSONUtils.safeString(property, "poFaxNumber");
        this.poAddress = JSONUtils.safeString(property, "poAddress");
        this.state = JSONUtils.safeString(property, "state");
        this.locationId = JSONUtils.safeString(property, "locationId");
        this.locationDistrictId = JSONUtils.safeString(property, "locationDistrictId");
        this.lat = JSONUtils.safeString(property, "lat");
        this.lng = JSONUtils.safeString(property, "lng");
        this.position = JSONUtils.safeString(property, "position");
        this.locationAreaID = JSONUtils.safeString(property, "locationAreaID");
        this.isCenter = JSONUtils.safeBoolean(property, "isCenter");
    }

    /**
     * Order is preserved and an empty array gives an empty list. Any element that is not a JSON
     * object makes getJSONObject throw, and the exception propagates without a partial result.
     */
    public static ArrayList<PostOffice> getArrayList(JSONArray propertiesList) throws JSONException {
        ArrayList<PostOffice> postOffices = new ArrayList<PostOffice>();
        for (int i = 0; i < propertiesList.length(); i++) {
            postOffices.add(new PostOffice(propertiesList.getJSONObject(i)));
        }
        return postOffices;
    }

    public int getPostOfficeID() {
        return postOfficeID;
    }

    public void setPostOfficeID(int postOfficeID) {
        this.postOfficeID = postOfficeID;
    }

    public String getPoName() {
        return poName;
    }

    public void setPoName(String poName) {
        this.poName = poName;
    }

    public String getPoCode() {
        return poCode;
    }

    public void setPoCode(String poCode) {
        this.poCode = poCode;
    }

    public String getPoPhone() {
        return poPhone;
    }

    public void setPoPhone(String poPhone) {
        this.poPhone = poPhone;
    }

    public String getPoEmail() {
        return poEmail;
    }

    public void setPoEmail(String poEmail) {
        this.poEmail = poEmail;
    }

    public String getPoFaxNumber() {
        return poFaxNumber;
    }

    public void setPoFaxNumber(String poFaxNumber) {
        this.poFaxNumber = poFaxNumber;
    }

    public String getPoAddress() {
        return poAddress;
    }

    public void setPoAddress(String poAddress) {
        this.poAddress = poAddress;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLocationAreaID() {
        return locationAreaID;
    }

    public void setLocationAreaID(String locationAreaID) {
        this.locationAreaID = locationAreaID;
    }

    /**
     * Returns the flag read from the isCenter key, or false on an instance built with the no-arg
     * constructor and never set.
     */
    public boolean isCenter() {
        return isCenter;
    }

    public void setCenter(boolean center) {
        isCenter = center;
    }

    public String getLocationDistrictId() {
        return locationDistrictId;
    }

    public void setLocationDistrictId(String locationDistrictId) {
        this.locationDistrictId = locationDistrictId;
    }
}
