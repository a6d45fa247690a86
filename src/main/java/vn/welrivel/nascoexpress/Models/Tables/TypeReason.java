/*
 * Holds one reason type read from server JSON: an ID, a display name and four booleans. The
 * constructor reads each value through JSONUtils under a key matching the field name. The static
 * get method turns a whole JSONArray into a list by calling that constructor for each element. It
 * has no no-arg constructor, so every instance is built from a JSONObject.
 */
package vn.welrivel.nascoexpress.Models.Tables;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.JSONUtils;

public class TypeReason implements Serializable {
    private int typeReasonID;
    private String typeReasonName;
    /**
     * These flags come from the isText, isDeny, isPickup and isDelivery JSON keys. Their accessors
     * use the bean isX/setX style, so setText writes isText.
     */
    private boolean isText;
    private boolean isDeny;
    private boolean isPickup;
    private boolean isDelivery;

    public TypeReason(JSONObject objJson) throws JSONException {
        this.typeReasonID = JSONUtils.safeInt(objJson,"typeReasonID");
        this.typeReasonName = JSONUtils.safeString(objJson,"typeReasonName");
        this.isText = JSONUtils.safeBoolean(objJson,"isText");
        this.isDeny = JSONUtils.safeBoolean(objJson,"isDeny");
        this.isPickup = JSONUtils.safeBoolean(objJson,"isPickup");
        this.isDelivery = JSONUtils.safeBoolean(objJson,"isDelivery");
    }

    /**
     * Follows the same rules as TypePay.getArrayList: array order is kept, an empty array gives an
     * empty list, and an element that is not an object throws JSONException, so nothing is
     * returned.
     */
    public static ArrayList<TypeReason> get(JSONArray jsonArr) throws JSONException{
        ArrayList<TypeReason> typeReasons = new ArrayList<>();
        int sizeJsonArray = jsonArr.length();
        for (int i = 0;i<sizeJsonArray;i++){
            typeReasons.add(new TypeReason(jsonArr.getJSONObject(i)));
        }
        return typeReasons;
    }

    public int getTypeReasonID() {
        return typeReasonID;
    }

    public void setTypeReasonID(int typeReasonID) {
        this.typeReasonID = typeReasonID;
    }

    public String getTypeReasonName() {
        return typeReasonName;
    }

    public void setTypeReasonName(String typeReasonName) {
        this.typeReasonName = typeReasonName;
    }

    public boolean isText() {
        return isText;
    }

    public void setText(boolean text) {
        isText = text;
    }

    public boolean isDeny() {
        return isDeny;
    }

    public void setDeny(boolean deny) {
        isDeny = deny;
    }

    public boolean isPickup() {
        return isPickup;
    }

    public void setPickup(boolean pickup) {
        isPickup = pickup;
    }

    public boolean isDelivery() {
        return isDelivery;
    }

    public void setDelivery(boolean delivery) {
        isDelivery = delivery;
    }

}
