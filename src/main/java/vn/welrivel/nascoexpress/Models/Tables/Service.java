/*
 * Holds one service record with its weight and pricing attributes and a price string, built from a
 * server JSON object or through setters. The JSON constructor reads each field by a key spelled
 * like the field, using safeInt for the ID, safeBoolean for the two flags and safeString for the
 * rest. getArrayList turns a JSON array of such objects into a list, calling that constructor once
 * per element.
 */
package vn.welrivel.nascoexpress.Models.Tables;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.JSONUtils;

/**
 * Holds one service record. It has the same JSON-backed fields as ServiceDVGT plus the price that
 * the server computes for a route and weight.
 */
public class Service implements Serializable {
	private int serviceID;
	private String serviceName;
	private String serviceCode;
	private String state;
	private String type;
	private String description;
	private String weightType;
	private String priceType;
    /**
     * Primitive booleans, so a Service made with the no-arg constructor reports false for both
     * flags until a setter or the JSON constructor changes them.
     */
    private boolean weightThan100;
    private boolean onSiteDelivery;
	private String weightNorms;

	/**
	 * Held as text, not a number, so any arithmetic on the price must parse it first.
	 */
	private String price;

	/**
	 * Leaves every String null, serviceID 0 and both flags false.
	 */
	public Service() {
	}

	public Service(JSONObject jsonObject) throws JSONException {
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
		//price
		price = JSONUtils.safeString(jsonObject, "price");
	}

	/**
	 * Keeps array order, so element i of the JSON array becomes element i of the list. An empty
	 * array gives an empty list. An element that is not a JSON object makes getJSONObject throw
	 * JSONException, and then no list is returned. A null array fails with NullPointerException at
	 * length().
	 */
	public static ArrayList<Service> getArrayList(JSONArray jsonArray) throws JSONException {
		ArrayList<Service> list = new ArrayList<>();
		int count = jsonArray.length();
		for (int i = 0; i < count; i++) {
			list.add(new Service(jsonArray.getJSONObject(i)));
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

    public String getWeightNorms() {
		return weightNorms;
	}

	public void setWeightNorms(String weightNorms) {
		this.weightNorms = weightNorms;
	}

	/**
	 * The reply's "price", or empty when the reply has none.
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * Stores the text as given; nothing here checks that it is numeric.
	 */
	public void setPrice(String price) {
		this.price = price;
	}
}
