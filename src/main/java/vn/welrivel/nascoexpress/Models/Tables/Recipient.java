package vn.welrivel.nascoexpress.Models.Tables;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.JSONUtils;

/**
 * The recipient of a lading, as nested in it. Serializable, since it sits in Shipment.
 */
public class Recipient implements Serializable {
    private String name;
    private String address;
    private String phone;

    /**
     * Leaves every field null.
     */
    public Recipient() {
    }

    public Recipient(JSONObject jsonObject) throws JSONException {
        this.name = JSONUtils.safeString(jsonObject, "name");
        this.address = JSONUtils.safeString(jsonObject, "address");
        this.phone = JSONUtils.safeString(jsonObject, "phone");
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }
}
