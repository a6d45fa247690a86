/*
 * Models one history entry of a lading. Its scalar fields are copied from JSON keys, and three
 * nested objects, PostOffice, Status and Shipment, are parsed from nested JSON objects. The JSON
 * constructor installs an empty instance of each nested type first and replaces it only when its
 * key holds a value. After JSON parsing, the three nested getters therefore return objects rather
 * than null, unless a setter later stores null. getArrayList maps a JSONArray of entries to a list
 * in order.
 */
package vn.welrivel.nascoexpress.Models.Tables;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.JSONUtils;

public class LadingHistory implements Serializable {
    private int id;
    private int ladingId;
    private String status;
    private String dateTime;
    private String postOfficeId;
    private String officerId;
    private String mobile;
    private String note;
    private String typeReason;
    private String lat;
    private String lng;
    private PostOffice postOffice;
    /**
     * Spelled currenSttStatus in both the field and the JSON key it is read from, so renaming one
     * without the other breaks parsing.
     */
    private Status currenSttStatus;
    private Shipment lading;

    /**
     * Column name strings. COLUMN_POSTOFFICE is all lower case, unlike the postOfficeId key the
     * constructor reads, so these constants cannot be used as JSON keys here.
     */
    public static final String COLUMN_LADING = "ladingId";
    public static final String COLUMN_POSTOFFICE = "postofficeid";
    public static final String COLUMN_OFFICERID = "officerId";
    public static final String COLUMN_STATUS = "status";

    /**
     * Leaves postOffice, currenSttStatus and lading null, unlike the JSON constructor, which
     * always sets all three.
     */
    public LadingHistory() {
    }

    /**
     * Scalar fields come from JSONUtils helpers under their literal keys; id and ladingId are
     * ints, and dateTime, lat and lng stay as unparsed Strings.
     */
    public LadingHistory(JSONObject property) throws JSONException {
        this.id = JSONUtils.safeInt(property, "id");
        this.ladingId = JSONUtils.safeInt(property, "ladingId");
        this.status = JSONUtils.safeString(property, "status");
        this.dateTime = JSONUtils.safeString(property, "dateTime");
        this.postOfficeId = JSONUtils.safeString(property, "postOfficeId");
        this.officerId = JSONUtils.safeString(property, "officerId");
        this.mobile = JSONUtils.safeString(property, "mobile");
        this.note = JSONUtils.safeString(property, "note");
        this.typeReason = JSONUtils.safeString(property, "typeReason");
        this.lat = JSONUtils.safeString(property, "lat");
        this.lng = JSONUtils.safeString(property, "lng");
        // Default first, then overwrite. isNull is true both for a missing key and for a JSON
        // null, so either case keeps the empty PostOffice instead of reaching getJSONObject. A key
        // holding a non-object value still makes getJSONObject throw JSONException.
        this.postOffice = new PostOffice();
        if (!property.isNull("postOffice")) {
            this.postOffice = new PostOffice(property.getJSONObject("postOffice"));
        }
        // The same default-then-replace step as for postOffice, so a missing or null
        // currenSttStatus key yields an empty Status.
        this.currenSttStatus = new Status();
        if (!property.isNull("currenSttStatus")) {
            this.currenSttStatus = new Status(property.getJSONObject("currenSttStatus"));
        }
        // The same default-then-replace step; a missing or null lading key yields an empty
        // Shipment, while a non-null ladingId may still be set.
        this.lading = new Shipment();
        if (!property.isNull("lading")) {
            this.lading = new Shipment(property.getJSONObject("lading"));
        }
    }

    /**
     * One entry per array element in array order, so an empty array gives an empty list. Any
     * element that is not an object, or a nested value that is not an object, throws and aborts
     * the whole list.
     */
    public static ArrayList<LadingHistory> getArrayList(JSONArray propertiesList) throws JSONException {
        ArrayList<LadingHistory> historyList = new ArrayList<LadingHistory>();
        for (int i = 0; i < propertiesList.length(); i++) {
            historyList.add(new LadingHistory(propertiesList.getJSONObject(i)));
        }
        return historyList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLadingId() {
        return ladingId;
    }

    public void setLadingId(int ladingId) {
        this.ladingId = ladingId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getPostOfficeId() {
        return postOfficeId;
    }

    public void setPostOfficeId(String postOfficeId) {
        this.postOfficeId = postOfficeId;
    }

    public String getOfficerId() {
        return officerId;
    }

    public void setOfficerId(String officerId) {
        this.officerId = officerId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTypeReason() {
        return typeReason;
    }

    public void setTypeReason(String typeReason) {
        this.typeReason = typeReason;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public PostOffice getPostOffice() {
        return postOffice;
    }

    public void setPostOffice(PostOffice postOffice) {
        this.postOffice = postOffice;
    }

    public Status getCurrenSttStatus() {
        return currenSttStatus;
    }

    public void setCurrenSttStatus(Status currenSttStatus) {
        this.currenSttStatus = currenSttStatus;
    }

    public Shipment getLading() {
        return lading;
    }

    public void setLading(Shipment lading) {
        this.lading = lading;
    }
}
