/*
 * Holds the values shown in one row of the shipment edit-cancel list: an int id plus nine strings.
 * A row is set through the all-argument constructor or through the setters.
 * ListViewItemShipmentEditCancelAdapter reads the fields through the getters to draw a row and
 * matches on the title when searching or filtering. For each filter hit it copies every field into
 * a new instance.
 */
package vn.welrivel.nascoexpress.LayoutItemAdapter;

public class ListViewItemShipmentEditCancel {

	private String title;
	private String cusNameRC;
	private String cusPhoneRC;
	private String cusAddress;
	private String cusAddressRC;
	private String areaName;
	/**
	 * Stored unformatted; the adapter passes it through CMSUtils.valueOfMoney when it fills the
	 * row.
	 */
	private String cod;
	private String service;
	private String status;
	private int id;
	/**
	 * Leaves every string null and the id 0; the adapter's filter builds its copies this way
	 * before setting each field.
	 */
	public ListViewItemShipmentEditCancel() {
		super();
	}
	/**
	 * Takes the id first, then the strings in the order the fields are declared.
	 */
	public ListViewItemShipmentEditCancel(int id,
			String title, String cusNameRC,	String cusPhoneRC, String cusAddress, 
			String cusAddressRC, String areaName, String cod, 
			String service, String status) {
		super();
		this.id = id;
		this.title = title;
		this.cusNameRC = cusNameRC;
		this.cusPhoneRC = cusPhoneRC;
		this.cusAddress = cusAddress;
		this.cusAddressRC = cusAddressRC;
		this.areaName = areaName;
		this.cod = cod;
		this.service = service;
		this.status = status;
	}
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getCusNameRC() { return cusNameRC; }
	public void setCusNameRC(String cusNameRC) { this.cusNameRC = cusNameRC; }
	public String getCusPhoneRC() { return cusPhoneRC; }
	public void setCusPhoneRC(String cusPhoneRC) { this.cusPhoneRC = cusPhoneRC; }
	public String getCusAddress() { return cusAddress; }
	public void setCusAddress(String cusAddress) { this.cusAddress = cusAddress; }
	public String getCusAddressRC() { return cusAddressRC; }
	public void setCusAddressRC(String cusAddressRC) { this.cusAddressRC = cusAddressRC; }
	public String getAreaName() { return areaName; }
	public void setAreaName(String areaName) { this.areaName = areaName; }
	public String getCod() { return cod; }
	public void setCod(String cod) { this.cod = cod; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getService() { return service; }
	public void setService(String service) { this.service = service; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
}
