package vn.welrivel.nascoexpress.Models.Tables;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.JSONUtils;

/**
 * One notification of the signed-in customer. Serializable, since the list hands it to the detail
 * screen in an Intent. dateCreated stays the server's text (yyyy-MM-dd'T'HH:mm:ss).
 */
public class Notification implements Serializable {
    private int notificationId;
    private String notificationTitle;
    private String notificationTypeName;
    private String dateCreated;

    public Notification(JSONObject jsonObject) throws JSONException {
        this.notificationId = JSONUtils.safeInt(jsonObject, "notificationId");
        this.notificationTitle = JSONUtils.safeString(jsonObject, "notificationTitle");
        this.notificationTypeName = JSONUtils.safeString(jsonObject, "notificationTypeName");
        this.dateCreated = JSONUtils.safeString(jsonObject, "dateCreated");
    }

    /**
     * One Notification per array element, in array order; an element that is not an object
     * throws.
     */
    public static ArrayList<Notification> getArrayList(JSONArray jsonArray) throws JSONException {
        ArrayList<Notification> list = new ArrayList<>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            list.add(new Notification(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationTypeName() {
        return notificationTypeName;
    }

    public String getDateCreated() {
        return dateCreated;
    }
}
