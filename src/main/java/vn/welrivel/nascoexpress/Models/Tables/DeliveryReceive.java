package vn.welrivel.nascoexpress.Models.Tables;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.JSONUtils;

/**
 * A delivery kind: where the parcel is handed over and where it is delivered, e.g. id 4 (post
 * office) or 5 (address to address). Serializable, since it travels back from the picker and sits
 * in Shipment.
 */
public class DeliveryReceive implements Serializable {
    private int id;
    private String deliveryReceiveCode;
    private String deliveryReceiveName;
    private int index;

    public DeliveryReceive() {
    }

    public DeliveryReceive(JSONObject jsonObject) throws JSONException {
        this.id = JSONUtils.safeInt(jsonObject, "id");
        this.deliveryReceiveCode = JSONUtils.safeString(jsonObject, "deliveryReceiveCode");
        this.deliveryReceiveName = JSONUtils.safeString(jsonObject, "deliveryReceiveName");
        this.index = JSONUtils.safeInt(jsonObject, "index");
    }

    /**
     * One DeliveryReceive per array element, in array order; an element that is not an object
     * throws.
     */
    public static ArrayList<DeliveryReceive> getArrayList(JSONArray jsonArray) throws JSONException {
        ArrayList<DeliveryReceive> list = new ArrayList<>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            list.add(new DeliveryReceive(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDeliveryReceiveCode(String deliveryReceiveCode) {
        this.deliveryReceiveCode = deliveryReceiveCode;
    }

    public String getDeliveryReceiveName() {
        return deliveryReceiveName;
    }

    public void setDeliveryReceiveName(String deliveryReceiveName) {
        this.deliveryReceiveName = deliveryReceiveName;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
