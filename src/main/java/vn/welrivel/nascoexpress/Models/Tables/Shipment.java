/*
 * Holds one shipment record decoded from a JSON object and lets callers read or change it through
 * plain getters and setters. The JSON constructor copies the flat keys into fields, reading id as
 * an int and every other flat value as a String. It then builds each nested object (sender,
 * recipient, send and recipient city and district, service, current status) from its own
 * sub-object, or falls back to an empty instance. getArrayList applies that constructor to each
 * element of a JSON array in order. Some fields are never read from JSON and change only through
 * setters, and the COLUMN_ constants repeat several of the JSON key names used here.
 */
package vn.welrivel.nascoexpress.Models.Tables;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.JSONUtils;

/**
 * Implements Serializable so a whole Shipment can be written by Java serialization, which also
 * walks each non-null, non-transient object it references, including the nested model objects.
 */
public class Shipment implements Serializable {

    private final String TAG = Shipment.class.getSimpleName();
    private Context _context;

    /**
     * Leaves every reference field null and every int field at 0. Unlike the JSON constructor, it
     * gives no non-null guarantee for sender, recipient or the other nested objects, so code using
     * this form must set them before reading through them.
     */
    public Shipment() {
    }

    /**
     * Reads each flat key from objJSON through JSONUtils, then the nested objects. A JSONException
     * can escape, for example when "sender" holds the string "abc" instead of an object:
     * getJSONObject fails and no Shipment is produced.
     */
    public Shipment(JSONObject objJSON) throws JSONException {
        // id is the only flat value read as an int. Numeric-looking values such as weight,
        // codPrice or latFrom stay Strings, so any arithmetic on them needs parsing by the caller.
        this.id = JSONUtils.safeInt(objJSON,"id");
        this.companyFrom = JSONUtils.safeString(objJSON,"companyFrom");
        this.nameFrom = JSONUtils.safeString(objJSON,"nameFrom");
        this.phoneFrom = JSONUtils.safeString(objJSON,"phoneFrom");
        this.addressFrom = JSONUtils.safeString(objJSON,"addressFrom");
        this.companyTo = JSONUtils.safeString(objJSON,"companyTo");
        this.nameTo = JSONUtils.safeString(objJSON,"nameTo");
        this.phoneTo = JSONUtils.safeString(objJSON,"phoneTo");
        this.addressTo = JSONUtils.safeString(objJSON,"addressTo");
        this.state = JSONUtils.safeString(objJSON,"state");
        this.partnerCode = JSONUtils.safeString(objJSON,"partnerCode");
        this.status = JSONUtils.safeString(objJSON,"status");
        this.statusCus = JSONUtils.safeString(objJSON,"statusCus");
        this.statusCOD = JSONUtils.safeString(objJSON,"statusCOD");
        this.statusPayee = JSONUtils.safeString(objJSON,"statusPayee");
        this.createDate = JSONUtils.safeString(objJSON,"createDate");
        this.finishDate = JSONUtils.safeString(objJSON,"finishDate");
        // This key uses an underscore, unlike the camelCase keys around it, and must match the
        // JSON spelling exactly.
        this.recipient_reality = JSONUtils.safeString(objJSON,"recipient_reality");
        this.officerId = JSONUtils.safeString(objJSON,"officerId");
        this.senderId = JSONUtils.safeString(objJSON,"senderId");
        this.recipientId = JSONUtils.safeString(objJSON,"recipientId");
        this.citySendId = JSONUtils.safeString(objJSON,"citySendId");
        this.serviceId = JSONUtils.safeString(objJSON,"serviceId");
        this.packId = JSONUtils.safeString(objJSON,"packId");
        this.codPrice = JSONUtils.safeString(objJSON,"codPrice");
        this.paymentType = JSONUtils.safeString(objJSON,"paymentType");
        this.weight = JSONUtils.safeString(objJSON,"weight");
        this.length = JSONUtils.safeString(objJSON,"length");
        this.height = JSONUtils.safeString(objJSON,"height");
        this.width = JSONUtils.safeString(objJSON,"width");
        this.mass = JSONUtils.safeString(objJSON,"mass");
        this.amount = JSONUtils.safeString(objJSON,"amount");
        this.number = JSONUtils.safeString(objJSON,"number");
        this.noted = JSONUtils.safeString(objJSON,"noted");
        this.description = JSONUtils.safeString(objJSON,"description");
        this.code = JSONUtils.safeString(objJSON,"code");
        this.cityRecipientId = JSONUtils.safeString(objJSON,"cityRecipientId");
        this.packPrice = JSONUtils.safeString(objJSON,"packPrice");
        this.insuredPrice = JSONUtils.safeString(objJSON,"insuredPrice");
        this.insured = JSONUtils.safeString(objJSON,"insured");
        this.cod = JSONUtils.safeString(objJSON,"cod");
        this.onSiteDeliveryPrice = JSONUtils.safeString(objJSON,"onSiteDeliveryPrice");
        this.bkPaymentId = JSONUtils.safeString(objJSON,"bkPaymentId");
        this.thbbPrice = JSONUtils.safeString(objJSON,"thbbPrice");
        this.hhkgPercent = JSONUtils.safeString(objJSON,"hhkgPercent");
        this.bpPrice = JSONUtils.safeString(objJSON,"bpPrice");
        this.ppxdPercent = JSONUtils.safeString(objJSON,"ppxdPercent");
        this.priceMain = JSONUtils.safeString(objJSON,"priceMain");
        this.imageDelivery = JSONUtils.safeString(objJSON,"imageDelivery");
        this.customerRate = JSONUtils.safeString(objJSON,"customerRate");
        this.typeLading = JSONUtils.safeString(objJSON,"typeLading");
        this.keyBk = JSONUtils.safeString(objJSON,"keyBk");
        this.latFrom = JSONUtils.safeString(objJSON,"latFrom");
        this.lngFrom = JSONUtils.safeString(objJSON,"lngFrom");
        this.latTo = JSONUtils.safeString(objJSON,"latTo");
        this.lngTo = JSONUtils.safeString(objJSON,"lngTo");
        this.routeLength = JSONUtils.safeString(objJSON,"routeLength");
        // districtFrom and districtTo take the plain keys as strings. The full District objects
        // come separately from districtFromObj and districtToObj further down, so changing one
        // form does not update the other.
        this.districtFrom = JSONUtils.safeString(objJSON,"districtFrom");
        this.districtTo = JSONUtils.safeString(objJSON,"districtTo");
        this.poFrom = JSONUtils.safeString(objJSON,"poFrom");
        this.poTo = JSONUtils.safeString(objJSON,"poTo");
        this.poCurrent = JSONUtils.safeString(objJSON,"poCurrent");
        this.centerFrom = JSONUtils.safeString(objJSON,"centerFrom");
        this.centerTo = JSONUtils.safeString(objJSON,"centerTo");
        this.officerPickup = JSONUtils.safeString(objJSON,"officerPickup");
        this.statusRequestId = JSONUtils.safeString(objJSON,"statusRequestId");
        this.groupStatus = JSONUtils.safeString(objJSON,"groupStatus");

        // Starting from an empty Sender keeps the field non-null after this constructor even when
        // the key is missing. The same pattern repeats for every nested object below.
        this.sender = new Sender();
        // In org.json, isNull is true both for an absent key and for an explicit JSON null, so
        // either case keeps the empty instance. Any other non-object value reaches getJSONObject
        // and throws.
        if (!objJSON.isNull("sender")) {
            this.sender = new Sender(objJSON.getJSONObject("sender"));
        }

        this.recipient = new Recipient();
        if (!objJSON.isNull("recipient")) {
            this.recipient = new Recipient(objJSON.getJSONObject("recipient"));
        }

        // Always an empty list here, because no lading history is read from the JSON. The list
        // gets entries only through setLadingHistories or when a caller adds to the list returned
        // by getLadingHistories.
        this.ladingHistories = new ArrayList<LadingHistory>();

        this.citySend = new City();
        if (!objJSON.isNull("citySend")) {
            this.citySend = new City(objJSON.getJSONObject("citySend"));
        }

        this.districtSend = new District();
        // The key name differs from the field name: districtSend is decoded from districtFromObj,
        // and districtRecipient likewise from districtToObj below.
        if (!objJSON.isNull("districtFromObj")) {
            this.districtSend = new District(objJSON.getJSONObject("districtFromObj"));
        }

        this.cityRecipient = new City();
        if (!objJSON.isNull("cityRecipient")) {
            this.cityRecipient = new City(objJSON.getJSONObject("cityRecipient"));
        }

        this.districtRecipient = new District();
        if (!objJSON.isNull("districtToObj")) {
            this.districtRecipient = new District(objJSON.getJSONObject("districtToObj"));
        }

        this.service = new Service();
        if (!objJSON.isNull("service")) {
            this.service = new Service(objJSON.getJSONObject("service"));
        }

        // The key has the same spelling as the field, currenSttStatus, so renaming either side
        // alone breaks the mapping and leaves the empty Status in place.
        this.currenSttStatus = new Status();
        if (!objJSON.isNull("currenSttStatus")) {
            this.currenSttStatus = new Status(objJSON.getJSONObject("currenSttStatus"));
        }

    }

    /**
     * Builds one Shipment per element, in array order. An array of three objects gives a list of
     * size three, with index 1 built from element 1, and an empty array gives an empty list. If
     * any element is not a JSON object, or its own decoding throws, the exception leaves this
     * method and the items already built are discarded.
     */
    public static ArrayList<Shipment> getArrayList(JSONArray jsonArray) throws JSONException {
        ArrayList<Shipment> items = new ArrayList<Shipment>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            items.add(new Shipment(jsonArray.getJSONObject(i)));
        }
        return items;
    }

    /**
     * These values equal the senderId and recipientId keys the constructor reads, so code can
     * refer to those columns by constant instead of literal.
     */
    public static final String COLUMN_SENDERID = "senderId";
    public static final String COLUMN_RECIPIENTID = "recipientId";

    public static final String COLUMN_STATUS = "status";
    /**
     * Set only by the JSON constructor. There is no setter, so a Shipment made with the no-arg
     * constructor keeps id 0.
     */
    private int id;
    private String state;
    private String partnerCode;
    private String status;
    private String statusCus;
    private String statusCOD;
    private String statusPayee;
    private String createDate;
    private String finishDate;
    private String recipient_reality;
    private String officerId;
    private String senderId;
    private String recipientId;
    private String citySendId;
    private String serviceId;
    private String packId;
    private String codPrice;
    private String paymentType;
    private String weight;
    private String length;
    private String height;
    private String width;
    private String mass;
    private String amount;
    private String number;
    private String noted;
    private String description;
    private String code;
    private String cityRecipientId;
    private String packPrice;
    private String insuredPrice;
    private String insured;
    private String cod;
    private String onSiteDeliveryPrice;
    private String bkPaymentId;
    private String thbbPrice;
    private String hhkgPercent;
    private String bpPrice;
    private String ppxdPercent;
    private String priceMain;
    private String imageDelivery;
    private String customerRate;
    private String typeLading;
    private String keyBk;
    private String latFrom;
    private String lngFrom;
    private String latTo;
    private String lngTo;
    private String routeLength;
    private String districtFrom;
    private String districtTo;
    private String poFrom;
    private String poTo;
    private String poCurrent;
    private String centerFrom;
    private String centerTo;
    private String officerPickup;

   /**
    * The JSON constructor fills each of these with either a decoded or an empty object, so they
    * are never null on that path. The setters can replace them with any value, including null.
    */
   private Sender sender;
   private Recipient recipient;
   private ArrayList<LadingHistory> ladingHistories;
   private City citySend;
   private District districtSend;
   private City cityRecipient;
   private District districtRecipient;
   private Service service;
   private Status currenSttStatus;

    /**
     * These sender and recipient contact fields are read from JSON as flat strings, separate from
     * the nested Sender and Recipient objects, so the two forms can hold different values.
     */
    private String addressFrom;
    private String  nameFrom, companyFrom;
    private String  phoneFrom;

    private String  nameTo,companyTo;
    private String  phoneTo;
    private String addressTo;

    /**
     * serviceGroup, rDFrom, rDTo, expectedTimeByCustomer, the address notes, the emails and
     * deliveryReceive are not read by either constructor. They hold null or 0 until a setter runs,
     * whereas statusRequestId and groupStatus below are read from JSON.
     */
    private ServiceGroup serviceGroup;
    private int rDFrom;
    private int rDTo;
    private String  expectedTimeByCustomer;
    //address note
    private String addressNoteFrom;
    private String addressNoteTo;

    private String  emailFrom;
    private String  emailTo;

    private DeliveryReceive deliveryReceive;
    private String statusRequestId;
    private String groupStatus;

    public int getId() {
        return id;
    }

    public String getCompanyFrom() {
        return companyFrom;
    }

    public void setCompanyFrom(String companyFrom) {
        this.companyFrom = companyFrom;
    }

    public String getCompanyTo() {
        return companyTo;
    }

    public void setCompanyTo(String companyTo) {
        this.companyTo = companyTo;
    }

    /**
     * Returns null unless setServiceGroup was called, since no constructor fills this field.
     */
    public ServiceGroup getServiceGroup() {
        return serviceGroup;
    }

    public void setServiceGroup(ServiceGroup serviceGroup) {
        this.serviceGroup = serviceGroup;
    }

    /**
     * Returns 0 unless setrDFrom was called, because neither constructor assigns this int.
     */
    public int getrDFrom() {
        return rDFrom;
    }

    public void setrDFrom(int rDFrom) {
        this.rDFrom = rDFrom;
    }

    public int getrDTo() {
        return rDTo;
    }

    public void setrDTo(int rDTo) {
        this.rDTo = rDTo;
    }

    public String getExpectedTimeByCustomer() {
        return expectedTimeByCustomer;
    }

    public void setExpectedTimeByCustomer(String expectedTimeByCustomer) {
        this.expectedTimeByCustomer = expectedTimeByCustomer;
    }

    public String getAddressNoteFrom() {
        return addressNoteFrom;
    }

    public void setAddressNoteFrom(String addressNoteFrom) {
        this.addressNoteFrom = addressNoteFrom;
    }

    public String getAddressNoteTo() {
        return addressNoteTo;
    }

    public void setAddressNoteTo(String addressNoteTo) {
        this.addressNoteTo = addressNoteTo;
    }

    public String getEmailFrom() {
        return emailFrom;
    }

    public void setEmailFrom(String emailFrom) {
        this.emailFrom = emailFrom;
    }

    public String getEmailTo() {
        return emailTo;
    }

    public void setEmailTo(String emailTo) {
        this.emailTo = emailTo;
    }

    /**
     * Null until setDeliveryReceive is called, because the JSON constructor reads no delivery
     * object.
     */
    public DeliveryReceive getDeliveryReceive() {
        return deliveryReceive;
    }

    public void setDeliveryReceive(DeliveryReceive deliveryReceive) {
        this.deliveryReceive = deliveryReceive;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns the raw status string from JSON. It is kept apart from statusCus, statusCOD,
     * statusPayee, groupStatus and the currenSttStatus object, and nothing here keeps them in
     * step.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusCus() {
        return statusCus;
    }

    public void setStatusCus(String statusCus) {
        this.statusCus = statusCus;
    }

    public String getStatusCOD() {
        return statusCOD;
    }

    public void setStatusCOD(String statusCOD) {
        this.statusCOD = statusCOD;
    }

    public String getStatusPayee() {
        return statusPayee;
    }

    public void setStatusPayee(String statusPayee) {
        this.statusPayee = statusPayee;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getRecipient_reality() {
        return recipient_reality;
    }

    public void setRecipient_reality(String recipient_reality) {
        this.recipient_reality = recipient_reality;
    }

    public String getOfficerId() {
        return officerId;
    }

    public void setOfficerId(String officerId) {
        this.officerId = officerId;
    }

    /**
     * senderId is the raw key value from JSON, while getSender returns the decoded Sender object.
     * The two are stored independently, so setting one does not change the other.
     */
    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getCitySendId() {
        return citySendId;
    }

    public void setCitySendId(String citySendId) {
        this.citySendId = citySendId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    /**
     * Returned as the exact String from JSON. The caller decides how to parse or format the
     * amount.
     */
    public String getCodPrice() {
        return codPrice;
    }

    public void setCodPrice(String codPrice) {
        this.codPrice = codPrice;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getMass() {
        return mass;
    }

    public void setMass(String mass) {
        this.mass = mass;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNoted() {
        return noted;
    }

    public void setNoted(String noted) {
        this.noted = noted;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCityRecipientId() {
        return cityRecipientId;
    }

    public void setCityRecipientId(String cityRecipientId) {
        this.cityRecipientId = cityRecipientId;
    }

    public String getPackPrice() {
        return packPrice;
    }

    public void setPackPrice(String packPrice) {
        this.packPrice = packPrice;
    }

    public String getInsuredPrice() {
        return insuredPrice;
    }

    public void setInsuredPrice(String insuredPrice) {
        this.insuredPrice = insuredPrice;
    }

    public String getInsured() {
        return insured;
    }

    public void setInsured(String insured) {
        this.insured = insured;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public String getOnSiteDeliveryPrice() {
        return onSiteDeliveryPrice;
    }

    public void setOnSiteDeliveryPrice(String onSiteDeliveryPrice) {
        this.onSiteDeliveryPrice = onSiteDeliveryPrice;
    }

    public String getBkPaymentId() {
        return bkPaymentId;
    }

    public void setBkPaymentId(String bkPaymentId) {
        this.bkPaymentId = bkPaymentId;
    }

    public String getThbbPrice() {
        return thbbPrice;
    }

    public void setThbbPrice(String thbbPrice) {
        this.thbbPrice = thbbPrice;
    }

    public String getHhkgPercent() {
        return hhkgPercent;
    }

    public void setHhkgPercent(String hhkgPercent) {
        this.hhkgPercent = hhkgPercent;
    }

    public String getBpPrice() {
        return bpPrice;
    }

    public void setBpPrice(String bpPrice) {
        this.bpPrice = bpPrice;
    }

    public String getPpxdPercent() {
        return ppxdPercent;
    }

    public void setPpxdPercent(String ppxdPercent) {
        this.ppxdPercent = ppxdPercent;
    }

    public String getPriceMain() {
        return priceMain;
    }

    public void setPriceMain(String priceMain) {
        this.priceMain = priceMain;
    }

    public String getImageDelivery() {
        return imageDelivery;
    }

    public void setImageDelivery(String imageDelivery) {
        this.imageDelivery = imageDelivery;
    }

    public String getCustomerRate() {
        return customerRate;
    }

    public void setCustomerRate(String customerRate) {
        this.customerRate = customerRate;
    }

    public String getTypeLading() {
        return typeLading;
    }

    public void setTypeLading(String typeLading) {
        this.typeLading = typeLading;
    }

    public String getKeyBk() {
        return keyBk;
    }

    public void setKeyBk(String keyBk) {
        this.keyBk = keyBk;
    }

    /**
     * Coordinates are kept as Strings, so map code must parse them, for example "10.77" through
     * Double.parseDouble, and must handle text that does not parse.
     */
    public String getLatFrom() {
        return latFrom;
    }

    public void setLatFrom(String latFrom) {
        this.latFrom = latFrom;
    }

    public String getLngFrom() {
        return lngFrom;
    }

    public void setLngFrom(String lngFrom) {
        this.lngFrom = lngFrom;
    }

    public String getLatTo() {
        return latTo;
    }

    public void setLatTo(String latTo) {
        this.latTo = latTo;
    }

    public String getLngTo() {
        return lngTo;
    }

    public void setLngTo(String lngTo) {
        this.lngTo = lngTo;
    }

    public String getRouteLength() {
        return routeLength;
    }

    public void setRouteLength(String routeLength) {
        this.routeLength = routeLength;
    }

    /**
     * Returns the string read from the districtFrom key, not the District object; getDistrictSend
     * gives the decoded object.
     */
    public String getDistrictFrom() {
        return districtFrom;
    }

    public void setDistrictFrom(String districtFrom) {
        this.districtFrom = districtFrom;
    }

    public String getDistrictTo() {
        return districtTo;
    }

    public void setDistrictTo(String districtTo) {
        this.districtTo = districtTo;
    }

    public String getPoFrom() {
        return poFrom;
    }

    public void setPoFrom(String poFrom) {
        this.poFrom = poFrom;
    }

    public String getPoTo() {
        return poTo;
    }

    public void setPoTo(String poTo) {
        this.poTo = poTo;
    }

    public String getPoCurrent() {
        return poCurrent;
    }

    public void setPoCurrent(String poCurrent) {
        this.poCurrent = poCurrent;
    }

    public String getCenterFrom() {
        return centerFrom;
    }

    public void setCenterFrom(String centerFrom) {
        this.centerFrom = centerFrom;
    }

    public String getCenterTo() {
        return centerTo;
    }

    public void setCenterTo(String centerTo) {
        this.centerTo = centerTo;
    }

    public String getOfficerPickup() {
        return officerPickup;
    }

    public void setOfficerPickup(String officerPickup) {
        this.officerPickup = officerPickup;
    }


    /**
     * Returns the stored reference itself, so changes made through it are seen by this Shipment.
     * It is never null after the JSON constructor, but null after the no-arg constructor until
     * set.
     */
    public Recipient getRecipient() {
        return recipient;
    }

    public void setRecipient(Recipient recipient) {
        this.recipient = recipient;
    }

    public Sender getSender() {
        return sender;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    /**
     * Returns the live list, not a copy, so adding entries to it adds them to this shipment. The
     * list is null after the no-arg constructor and empty after the JSON one.
     */
    public ArrayList<LadingHistory> getLadingHistories() {
        return ladingHistories;
    }

    /**
     * Replaces the reference outright. Passing null makes getLadingHistories return null.
     */
    public void setLadingHistories(ArrayList<LadingHistory> ladingHistories) {
        this.ladingHistories = ladingHistories;
    }

    public City getCitySend() {
        return citySend;
    }

    public void setCitySend(City citySend) {
        this.citySend = citySend;
    }


    public City getCityRecipient() {
        return cityRecipient;
    }

    public void setCityRecipient(City cityRecipient) {
        this.cityRecipient = cityRecipient;
    }

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    /**
     * Holds the object decoded from currenSttStatus, or an empty Status when that key is absent or
     * null.
     */
    public Status getCurrenSttStatus() {
        return currenSttStatus;
    }

    public void setCurrenSttStatus(Status currenSttStatus) {
        this.currenSttStatus = currenSttStatus;
    }

    /**
     * Returns the District object decoded from districtFromObj, in contrast to getDistrictFrom,
     * which returns the plain districtFrom string.
     */
    public District getDistrictSend() {
        return districtSend;
    }

    public void setDistrictSend(District districtSend) {
        this.districtSend = districtSend;
    }

    public District getDistrictRecipient() {
        return districtRecipient;
    }

    public void setDistrictRecipient(District districtRecipient) {
        this.districtRecipient = districtRecipient;
    }

    public String getNameFrom() {
        return nameFrom;
    }

    public void setNameFrom(String nameFrom) {
        this.nameFrom = nameFrom;
    }

    public String getPhoneFrom() {
        return phoneFrom;
    }

    public void setPhoneFrom(String phoneFrom) {
        this.phoneFrom = phoneFrom;
    }

    public String getAddressFrom() {
        return addressFrom;
    }

    public void setAddressFrom(String addressFrom) {
        this.addressFrom = addressFrom;
    }

    public String getNameTo() {
        return nameTo;
    }

    public void setNameTo(String nameTo) {
        this.nameTo = nameTo;
    }

    public String getPhoneTo() {
        return phoneTo;
    }

    public void setPhoneTo(String phoneTo) {
        this.phoneTo = phoneTo;
    }

    public String getAddressTo() {
        return addressTo;
    }

    public void setAddressTo(String addressTo) {
        this.addressTo = addressTo;
    }

    /**
     * Read from the statusRequestId key by the JSON constructor, unlike the setter-only fields
     * listed before it.
     */
    public String getStatusRequestId() {
        return statusRequestId;
    }

    public void setStatusRequestId(String statusRequestId) {
        this.statusRequestId = statusRequestId;
    }

    public String getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(String groupStatus) {
        this.groupStatus = groupStatus;
    }

    /**
     * Column names
     */

    public static final String COLUMN_DISTRICTSENDID = "districtFrom";
    /**
     * The district constants repeat values. COLUMN_DISTRICTSENDID and COLUMN_DISTRICTFROM are both
     * "districtFrom", and this one and COLUMN_DISTRICTTO are both "districtTo", so either name in
     * a pair yields the same key.
     */
    public static final String COLUMN_DISTRICTRECIPIENTID = "districtTo";
    /**
     * These values equal the JSON keys the constructor reads for the matching string fields.
     */
    public static final String COLUMN_CITYSENDID = "citySendId";
    public static final String COLUMN_CITYRECIPIENTID = "cityRecipientId";
    public static final String COLUMN_BKPAYMENTID = "bkPaymentId";
    public static final String COLUMN_PACKID = "packId";
    public static final String COLUMN_DISTRICTFROM = "districtFrom";
    public static final String  COLUMN_DISTRICTTO = "districtTo";
    public static final String  COLUMN_OFFICERID = "officerId";
    public static final String  COLUMN_SERVICEID = "serviceId";
    /**
     * No field of this class is filled from the paymentLastMonth key; the constant only names it.
     */
    public static final String  COLUMN_PAYMENTLASTMONTH = "paymentLastMonth";

}
