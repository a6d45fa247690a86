/*
 * Holds one sender's customer and account record, filled either through its setters or all at once
 * from a server JSON object. The JSON constructor reads each field through JSONUtils by a key
 * spelled exactly like the field, so each key here must stay in step with the server's spelling.
 * Every field is a String except the int customer ID, and the class is Serializable, so a whole
 * instance can be passed between components by Java serialization. Nothing is validated or
 * derived: each getter returns whatever was last stored, whether by the constructor or by a
 * setter.
 */
package vn.welrivel.nascoexpress.Models.Tables;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.JSONUtils;

public class Sender implements Serializable {
	/**
	 * Declared final per instance rather than static, so TAG is a serialized field of every
	 * Sender; it has no setter and the JSON constructor never writes it.
	 */
	private final String TAG = "Sender";
	public String getTAG() {return TAG;}

	/**
	 * customerID is the only numeric field and is read with safeInt. All other fields go through
	 * safeString and stay as text, including create_Date and ID-like fields such as postOffice_Id.
	 */
	private int customerID;
	private String customerCode;
	private String customerName;
	private String adress_CT;
	private String companyName;
	private String phone;
	private String email;
	private String userName;
	private String passWord;
	private String lat;
	private String address;
	private String account_Number;
	private String tax_Code;
	private String business_OfficeId;
	private String officer_Liabilities;
	private String officer_ServiceId;
	private String officer_PostmanId;
	private String postOffice_Id;
	private String create_By;
	private String create_Date;
	private String state;
	private String type;
	private String isAllowAccept;

	/**
	 * Leaves every String field null and customerID at 0 until setters fill them, unlike the JSON
	 * constructor, which assigns all 23 fields.
	 */
	public Sender() {

	}

	/**
	 * Assigns the 23 fields in declaration order, each from the key of the same name.
	 * JSONException is declared, so any such exception from a lookup reaches the caller, and no
	 * partly filled Sender is handed back.
	 */
	public Sender(JSONObject jsonObject) throws JSONException {
		//customerID
		customerID = JSONUtils.safeInt(jsonObject, "customerID");
		//customerCode
		customerCode = JSONUtils.safeString(jsonObject, "customerCode");
		//customerName
		customerName = JSONUtils.safeString(jsonObject, "customerName");
		//adress_CT
		adress_CT = JSONUtils.safeString(jsonObject, "adress_CT");
		//companyName
		companyName = JSONUtils.safeString(jsonObject, "companyName");
		//phone
		phone = JSONUtils.safeString(jsonObject, "phone");
		//email
		email = JSONUtils.safeString(jsonObject, "email");
		//userName
		userName = JSONUtils.safeString(jsonObject, "userName");
		//passWord
		passWord = JSONUtils.safeString(jsonObject, "passWord");
		//lat
		lat = JSONUtils.safeString(jsonObject, "lat");
		//address
		address = JSONUtils.safeString(jsonObject, "address");
		//account_Number
		account_Number = JSONUtils.safeString(jsonObject, "account_Number");
		//tax_Code
		tax_Code = JSONUtils.safeString(jsonObject, "tax_Code");
		//business_OfficeId
		business_OfficeId = JSONUtils.safeString(jsonObject, "business_OfficeId");
		//officer_Liabilities
		officer_Liabilities = JSONUtils.safeString(jsonObject, "officer_Liabilities");
		//officer_ServiceId
		officer_ServiceId = JSONUtils.safeString(jsonObject, "officer_ServiceId");
		//officer_PostmanId
		officer_PostmanId = JSONUtils.safeString(jsonObject, "officer_PostmanId");
		//postOffice_Id
		postOffice_Id = JSONUtils.safeString(jsonObject, "postOffice_Id");
		//create_By
		create_By = JSONUtils.safeString(jsonObject, "create_By");
		//create_Date
		create_Date = JSONUtils.safeString(jsonObject, "create_Date");
		//state
		state = JSONUtils.safeString(jsonObject, "state");
		//type
		type = JSONUtils.safeString(jsonObject, "type");
		//isAllowAccept
		isAllowAccept = JSONUtils.safeString(jsonObject, "isAllowAccept");
	}

	public int getCustomerID() {
		return customerID;
	}

	/**
	 * This and every other setter stores its argument as given, with no checks; null or empty
	 * strings are accepted and later returned unchanged by the matching getter.
	 */
	public void setCustomerID(int customerID) {
		this.customerID = customerID;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getAdress_CT() {
		return adress_CT;
	}

	public void setAdress_CT(String adress_CT) {
		this.adress_CT = adress_CT;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAccount_Number() {
		return account_Number;
	}

	public void setAccount_Number(String account_Number) {
		this.account_Number = account_Number;
	}

	public String getTax_Code() {
		return tax_Code;
	}

	public void setTax_Code(String tax_Code) {
		this.tax_Code = tax_Code;
	}

	public String getBusiness_OfficeId() {
		return business_OfficeId;
	}

	public void setBusiness_OfficeId(String business_OfficeId) {
		this.business_OfficeId = business_OfficeId;
	}

	public String getOfficer_Liabilities() {
		return officer_Liabilities;
	}

	public void setOfficer_Liabilities(String officer_Liabilities) {
		this.officer_Liabilities = officer_Liabilities;
	}

	public String getOfficer_ServiceId() {
		return officer_ServiceId;
	}

	public void setOfficer_ServiceId(String officer_ServiceId) {
		this.officer_ServiceId = officer_ServiceId;
	}

	public String getOfficer_PostmanId() {
		return officer_PostmanId;
	}

	public void setOfficer_PostmanId(String officer_PostmanId) {
		this.officer_PostmanId = officer_PostmanId;
	}

	public String getPostOffice_Id() {
		return postOffice_Id;
	}

	public void setPostOffice_Id(String postOffice_Id) {
		this.postOffice_Id = postOffice_Id;
	}

	public String getCreate_By() {
		return create_By;
	}

	public void setCreate_By(String create_By) {
		this.create_By = create_By;
	}

	/**
	 * Holds the raw text taken from JSON; no date parsing or format check happens anywhere in this
	 * class.
	 */
	public String getCreate_Date() {
		return create_Date;
	}

	public void setCreate_Date(String create_Date) {
		this.create_Date = create_Date;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Kept as a String, not a boolean, so callers must interpret the text themselves; the value is
	 * whatever safeString returned for the "isAllowAccept" key or whatever a setter last stored.
	 */
	public String getIsAllowAccept() {
		return isAllowAccept;
	}

	public void setIsAllowAccept(String isAllowAccept) {
		this.isAllowAccept = isAllowAccept;
	}
}
