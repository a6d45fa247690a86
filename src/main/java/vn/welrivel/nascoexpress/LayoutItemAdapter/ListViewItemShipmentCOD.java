/*
 * Holds one cash-on-delivery shipment row for ListViewItemShipmentCODAdapter. It has an int id and
 * eleven string fields: title, date, customer name, phone and address fields, area, two amounts,
 * service and status. Amounts and the date are kept as raw strings and are formatted only when the
 * adapter binds a row.
 */
package vn.welrivel.nascoexpress.LayoutItemAdapter;

public class ListViewItemShipmentCOD {
    /**
     * Copied into the row's view holder when the row is bound.
     */
    private int id;
    /**
     * The only field searched by the adapter's filter and by getPosition.
     */
    private String title;
    /**
     * When shown, it is passed to CMSUtils.valueOfDateTimeWS with the pattern dd/MM/yyyy HH:mm:ss.
     */
    private String date;
    private String cusNameRC;
    private String cusPhoneRC;
    private String cusAddress;
    private String cusAddressRC;
    private String areaName;
    /**
     * Stored as text; the adapter passes it through CMSUtils.valueOfMoney before display, as it
     * does cod.
     */
    private String priceMain;
    private String cod;
    private String service;
    private String status;

    /**
     * The adapter's filter uses this constructor and then fills each field through the setters.
     */
    public ListViewItemShipmentCOD() {
    }

    /**
     * Arguments come in field declaration order, from id through status.
     */
    public ListViewItemShipmentCOD(int id, String title, String date, String cusNameRC, String cusPhoneRC,
                                   String cusAddress, String cusAddressRC, String areaName, String priceMain,
                                   String cod, String service, String status) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.cusNameRC = cusNameRC;
        this.cusPhoneRC = cusPhoneRC;
        this.cusAddress = cusAddress;
        this.cusAddressRC = cusAddressRC;
        this.areaName = areaName;
        this.priceMain = priceMain;
        this.cod = cod;
        this.service = service;
        this.status = status;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCusNameRC() {
        return this.cusNameRC;
    }

    public void setCusNameRC(String cusNameRC) {
        this.cusNameRC = cusNameRC;
    }

    public String getCusPhoneRC() {
        return this.cusPhoneRC;
    }

    public void setCusPhoneRC(String cusPhoneRC) {
        this.cusPhoneRC = cusPhoneRC;
    }

    public String getCusAddress() {
        return this.cusAddress;
    }

    public void setCusAddress(String cusAddress) {
        this.cusAddress = cusAddress;
    }

    public String getCusAddressRC() {
        return this.cusAddressRC;
    }

    public void setCusAddressRC(String cusAddressRC) {
        this.cusAddressRC = cusAddressRC;
    }

    public String getAreaName() {
        return this.areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCod() {
        return this.cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getService() {
        return this.service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPriceMain() {
        return this.priceMain;
    }

    public void setPriceMain(String priceMain) {
        this.priceMain = priceMain;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
