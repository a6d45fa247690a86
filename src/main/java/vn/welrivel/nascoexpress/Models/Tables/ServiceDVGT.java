/*
 * Holds one service record with the same fields and JSON keys as Service but without a price,
 * built from a server JSON object or through setters. The JSON constructor reads the ID with
 * safeInt, the two flags with safeBoolean and the other fields with safeString, each by a key of
 * the same name. getArrayList maps a JSON array to a list of these records in array order. The two
 * public constants give fixed service ID values that callers can refer to by name.
 */
package vn.welrivel.nascoexpress.Models.Tables;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.JSONUtils;

public class ServiceDVGT implements Serializable {
    /**
     * Compile-time constants, so code that uses them gets 42 and 40 inlined when it is compiled;
     * after changing either value, every class that uses it must be recompiled.
     */
    public static final int BAO_HIEM_HANG_HOA = 42;
    public static final int PHAT_HANG_THU_TIEN = 40;

    private int serviceID;
    private String serviceName;
    private String serviceCode;
    private String state;
    private String type;
    private String description;
    private String weightType;
    private String priceType;
    /**
     * Primitive fields, so an instance from the no-arg constructor reads false for both until they
     * are set.
     */
    private boolean weightThan100;
    private boolean onSiteDelivery;
    private String weightNorms;


    /**
     * Leaves every String null, serviceID 0 and both flags false.
     */
    public ServiceDVGT() {
    }

    /**
     * Assigns all eleven fields from keys named like the fields. Any JSONException from a lookup
     * reaches the caller, so a bad object yields no instance at all.
     */
    public ServiceDVGT(JSONObject jsonObject) throws JSONException {
        //serviceID
        serviceID = JSONUtils.safeInt(jsonObject, "serviceID");
        //serviceName
        serviceName = JSONUtils.safeString(jsonObject, "serviceName");
        //serviceCode
        serviceCode = JSONUtils.safeString(jsonObject, "serviceCode");
        //state
        state = JSONUtils.safeString(jsonObject, "state");
        //type
        type = JSONUtils.safeString(jsonObject, "type");
        //description
        description = JSONUtils.safeString(jsonObject, "description");
        //weightType
        weightType = JSONUtils.safeString(jsonObject, "weightType");
        //priceType
        priceType = JSONUtils.safeString(jsonObject, "priceType");
        //weightThan100
        weightThan100 = JSONUtils.safeBoolean(jsonObject, "weightThan100");
        //onSiteDelivery
        onSiteDelivery = JSONUtils.safeBoolean(jsonObject, "onSiteDelivery");
        //weightNorms
        weightNorms = JSONUtils.safeString(jsonObject, "weightNorms");
    }

    /**
     * Builds one ServiceDVGT per element, in array order. An empty array returns an empty list. A
     * non-object element makes getJSONObject throw JSONException, which ends the whole conversion.
     * A null array fails with NullPointerException at length().
     */
    public static ArrayList<ServiceDVGT> getArrayList(JSONArray jsonArray) throws JSONException {
        ArrayList<ServiceDVGT> list = new ArrayList<>();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            list.add(new ServiceDVGT(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    public int getServiceID() {
        return serviceID;
    }

    public void setServiceID(int serviceID) {
        this.serviceID = serviceID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWeightType() {
        return weightType;
    }

    public void setWeightType(String weightType) {
        this.weightType = weightType;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public boolean isWeightThan100() {
        return weightThan100;
    }

    public void setWeightThan100(boolean weightThan100) {
        this.weightThan100 = weightThan100;
    }

    public boolean isOnSiteDelivery() {
        return onSiteDelivery;
    }

    public void setOnSiteDelivery(boolean onSiteDelivery) {
        this.onSiteDelivery = onSiteDelivery;
    }

    /**
     * Returned as the raw text from JSON; no numeric parsing is done in this class.
     */
    public String getWeightNorms() {
        return weightNorms;
    }

    public void setWeightNorms(String weightNorms) {
        this.weightNorms = weightNorms;
    }
}
