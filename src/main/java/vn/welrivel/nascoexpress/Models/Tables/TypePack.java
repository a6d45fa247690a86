/*
 * Holds one pack type, an int id plus a name and a code, decoded from a JSON object, with
 * getArrayList turning a JSON array into a list of them in array order.
 */
package vn.welrivel.nascoexpress.Models.Tables;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.JSONUtils;

public class TypePack implements Serializable {

    private int typePackID;
    private String typePackName;
    private String typePackCode;

    public  TypePack(){}

    /**
     * Reads the three keys through JSONUtils: the id comes from safeInt, while the name and code
     * stay Strings. The no-arg constructor instead leaves the id at 0 and both strings null.
     */
    public TypePack(JSONObject objJSON) throws JSONException {
        this.typePackID = JSONUtils.safeInt(objJSON,"typePackID");
        this.typePackName = JSONUtils.safeString(objJSON,"typePackName");
        this.typePackCode = JSONUtils.safeString(objJSON,"typePackCode");
    }
    /**
     * An empty array gives an empty list. If any element is not a JSON object, JSONException
     * leaves the method and the partial list is discarded.
     */
    public static ArrayList<TypePack> getArrayList(JSONArray jsonArray) throws JSONException {
        ArrayList<TypePack> items = new ArrayList<TypePack>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            items.add(new TypePack(jsonArray.getJSONObject(i)));
        }
        return items;
    }

    public int getTypePackID() {
        return typePackID;
    }

    public void setTypePackID(int typePackID) {
        this.typePackID = typePackID;
    }

    public String getTypePackName() {
        return typePackName;
    }

    public void setTypePackName(String typePackName) {
        this.typePackName = typePackName;
    }

    public String getTypePackCode() {
        return typePackCode;
    }

    public void setTypePackCode(String typePackCode) {
        this.typePackCode = typePackCode;
    }
}
