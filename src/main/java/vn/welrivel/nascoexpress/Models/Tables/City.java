/*
 * Holds one location record read from a JSON object, or built empty and filled through setters,
 * and turns a JSON array of such objects into a list. It keeps an int locationId and nine String
 * fields. Each field comes from the JSON key spelled exactly like it, underscores and mixed case
 * included.
 */
package vn.welrivel.nascoexpress.Models.Tables;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.JSONUtils;

/**
 * Implements Serializable, and every field is an int or a String, so an instance can be serialized
 * as a whole.
 */
public class City implements Serializable {
    /**
     * The only numeric field here; parentId and postOfficeId, which also look like ids, are kept
     * as Strings and are never converted.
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

    public City() {
    }

    /**
     * Each field is read through a JSONUtils helper under its literal key. What a field holds when
     * a key is absent or of another type depends on those helpers. A payload key spelled
     * differently, such as locationAreaId, is not read into location_area_Id.
     */
    public City(JSONObject property) throws JSONException {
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
     * Builds the list in array order, one City per element, so an empty array gives an empty list.
     * getJSONObject throws JSONException for any element that is not a JSON object, which ends the
     * whole call with no list returned.
     */
    public static ArrayList<City> getArrayList(JSONArray propertiesList) throws JSONException {
        ArrayList<City> arrayList = new ArrayList<City>();
        for (int i = 0; i < propertiesList.length(); i++) {
            arrayList.add(new City(propertiesList.getJSONObject(i)));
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
