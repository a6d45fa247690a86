/*
 * Reads a field from an org.json object, with "", 0 or false when the key is missing or holds JSON
 * null. A present value of the wrong type still throws JSONException, for example safeInt on
 * "abc".
 */
package vn.welrivel.modules.Infrastructure;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    public static String safeString(JSONObject jObj, String colName) throws JSONException {
        String value = "";

        if (!jObj.isNull(colName)) {
            value = jObj.getString(colName);
        }

        return value;
    }

    public static int safeInt(JSONObject jObj, String colName) throws JSONException {
        int value = 0;

        if (!jObj.isNull(colName)) {
            value = jObj.getInt(colName);
        }

        return value;
    }

    public static boolean safeBoolean(JSONObject jObj, String colName) throws JSONException {
        boolean value = false;

        if (!jObj.isNull(colName)) {
            value = jObj.getBoolean(colName);
        }

        return value;
    }
}
