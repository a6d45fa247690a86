package vn.welrivel.nascoexpress.Models.Tables;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.JSONUtils;

/**
 * One status of a lading or pickup request. Serializable, since it sits in Shipment and
 * LadingHistory and travels back from the status picker.
 */
public class Status implements Serializable {
    private int statusId;
    private String statusName;

    /**
     * Leaves statusId 0 and statusName null.
     */
    public Status() {
    }

    public Status(JSONObject jsonObject) throws JSONException {
        this.statusId = JSONUtils.safeInt(jsonObject, "statusId");
        this.statusName = JSONUtils.safeString(jsonObject, "statusName");
    }

    /**
     * One Status per array element, in array order; an element that is not an object throws.
     */
    public static ArrayList<Status> getArrayList(JSONArray jsonArray) throws JSONException {
        ArrayList<Status> list = new ArrayList<>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            list.add(new Status(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    public int getStatusId() {
        return statusId;
    }

    public String getStatusName() {
        return statusName;
    }
}
