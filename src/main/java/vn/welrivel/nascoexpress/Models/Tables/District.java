/*
 * Holds one district record with the same eleven keys and field types as City: an int locationId
 * and nine Strings, each read from the JSON key of identical spelling. It can be built empty and
 * filled through setters, or parsed from one JSONObject, and getArrayList turns a JSON array of
 * such objects into a list. Nothing here checks that parentId refers to a real record.
 */
package vn.welrivel.nascoexpress.Models.Tables;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.JSONUtils;

/**
 * Serializable, and every field is an int or a String, so the whole record serializes without
 * further work.
 */
public class District implements Serializable {
    /**
     * Parsed as an int, while parentId and postOfficeId stay Strings, so any comparison between
     * them needs a conversion by the caller.
     */
    private int locationId;
    private String location_area_Id;
    private String code;
    private String name;
    private String type;
    private String parentId;
    private String state;
    private String code_Local;
    private String arrangement;
    private String postOfficeId;

    public District() {
    }

    /**
     * Copies one key per field through JSONUtils helpers; the key strings must match the payload
     * exactly. Missing or wrongly typed keys are handled however those helpers handle them, since
     * this constructor does no checks of its own.
     */
    public District(JSONObject property) throws JSONException {
        this.locationId = JSONUtils.safeInt(property, "locationId");
        this.location_area_Id = JSONUtils.safeString(property, "location_area_Id");
        this.code = JSONUtils.safeString(property, "code");
        this.name = JSONUtils.safeString(property, "name");
        this.type = JSONUtils.safeString(property, "type");
        this.parentId = JSONUtils.safeString(property, "parentId");
        this.state = JSONUtils.safeString(property, "state");
        this.code_Local = JSONUtils.safeString(property, "code_Local");
        this.arrangement = JSONUtils.safeString(property, "arrangement");
        this.postOfficeId = JSONUtils.safeString(property, "postOfficeId");
    }

    /**
     * Keeps array order, so index i of the result came from element i; an empty array yields an
     * empty list. One element that is not a JSON object makes getJSONObject throw, and the caller
     * then gets no partial list.
     */
    public static ArrayList<District> getArrayList(JSONArray propertiesList) throws JSONException {
        ArrayList<District> arrayList = new ArrayList<District>();
        for (int i = 0; i < propertiesList.length(); i++) {
            arrayList.add(new District(propertiesList.getJSONObject(i)));
        }
        return arrayList;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getLocation_area_Id() {
        return location_area_Id;
    }

    public void setLocation_area_Id(String location_area_Id) {
        this.location_area_Id = location_area_Id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCode_Local() {
        return code_Local;
    }

    public void setCode_Local(String code_Local) {
        this.code_Local = code_Local;
    }

    public String getArrangement() {
        return arrangement;
    }

    public void setArrangement(String arrangement) {
        this.arrangement = arrangement;
    }

    public String getPostOfficeId() {
        return postOfficeId;
    }

    public void setPostOfficeId(String postOfficeId) {
        this.postOfficeId = postOfficeId;
    }
}
