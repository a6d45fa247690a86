/*
 * Maps a payment-type record from server JSON into a serializable object holding an ID, a name, a
 * code and a state. The JSONObject constructor reads each value through JSONUtils helpers under a
 * key equal to the field name. getArrayList calls that constructor for each element of a JSONArray
 * to build a list.
 */
package vn.welrivel.nascoexpress.Models.Tables;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.JSONUtils;

public class TypePay implements Serializable {

    private int typePayID;
    private String typePayName;
    private String typePayCode;
    private String state;

    /**
     * Leaves typePayID at 0 and the three strings null until the setters fill them.
     */
    public TypePay() {
    }

    public TypePay(JSONObject jsonObject) throws JSONException {
        this.typePayID = JSONUtils.safeInt(jsonObject,"typePayID");
        this.typePayName = JSONUtils.safeString(jsonObject,"typePayName");
        this.typePayCode = JSONUtils.safeString(jsonObject,"typePayCode");
        this.state = JSONUtils.safeString(jsonObject,"state");
    }

    /**
     * Builds the list in array order, and an empty array gives an empty list. If any element is
     * not a JSON object, getJSONObject throws JSONException, so no list is returned at all.
     */
    public static ArrayList<TypePay> getArrayList(JSONArray jsonArr) throws JSONException{
        ArrayList<TypePay> typePays = new ArrayList<>();
        int sizeJsonArray = jsonArr.length();
        for (int i = 0;i<sizeJsonArray;i++){
            typePays.add(new TypePay(jsonArr.getJSONObject(i)));
        }
        return typePays;
    }

    public int getTypePayID() {
        return typePayID;
    }

    public void setTypePayID(int typePayID) {
        this.typePayID = typePayID;
    }

    public String getTypePayName() {
        return typePayName;
    }

    public void setTypePayName(String typePayName) {
        this.typePayName = typePayName;
    }

    public String getTypePayCode() {
        return typePayCode;
    }

    public void setTypePayCode(String typePayCode) {
        this.typePayCode = typePayCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
