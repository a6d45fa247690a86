/*
 * Represents one report row, with a type code, a quantity and a name read from JSON, and maps the
 * ten report codes to fixed Vietnamese display labels. getTextByNum is static and uses no instance
 * state, so a row can be labelled either from its reportTypeName or by looking up its reportType
 * code. getArrayList turns a JSON array of rows into a list.
 */
package vn.welrivel.nascoexpress.Models.Tables;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.JSONUtils;

//1:Phải đi lấy, 2:Đã đi lấy, 3:Đã phân đi giao, 4:Đang giữ, 5:Phát thành công trong ngày, 6:Phát thành công trong tháng
//7:Chuyển hoàn trong ngày, 8:Chuyển hoàn trong tháng, 9:Đang giữ COD trong ngày, 10:Đang giữ COD trong tháng
public class ReportType {
    /**
     * The codes are 1 to 10 with no gaps or repeats. A repeated value would stop getTextByNum from
     * compiling, since switch case labels must be distinct.
     */
    public static final int PHAIDILAY_NUM = 1, CHUYENHOANNGAY_NUM = 7, CHUYENHOANTHANG_NUM = 8, CODDANGGIUNGAY_NUM = 9, CODDANGGIUTHANG_NUM = 10, DADILAY_NUM = 2, DAPHANDIGIAO_NUM = 3, DANGGIU_NUM = 4, PHATTCNGAY_NUM = 5, PHATTCTHANG_NUM = 6;
    /**
     * Each *_TEXT label pairs with the *_NUM of the same prefix, and that pairing exists only in
     * the switch in getTextByNum.
     */
    public static final String PHAIDILAY_TEXT = "Tổng số vận đơn phải đi lấy", CHUYENHOANNGAY_TEXT = "Tổng số vận đơn chuyển hoàn trong ngày", CHUYENHOANTHANG_TEXT = "Tổng số vận đơn chuyển hoàn trong tháng", CODDANGGIUNGAY_TEXT = "Tổng COD đang giữ trong ngày", CODDANGGIUTHANG_TEXT = "Tổng COD đang giữ trong tháng";
    public static final String DADILAY_TEXT = "Tổng số vận đơn đã đi lấy", DAPHANDIGIAO_TEXT = "Tổng số vận đơn đã phân đi giao", DANGGIU_TEXT = "Tổng số vận đơn đang giữ", PHATTCNGAY_TEXT = "Tổng số vận đơn phát thành công trong ngày", PHATTCTHANG_TEXT = "Tổng số vận đơn phát thành công trong tháng";

    /**
     * Holds whatever code the payload sends; nothing restricts it to 1 to 10.
     */
    private int reportType;
    private int quantity;
    private String reportTypeName;

    public ReportType() {
    }

    /**
     * Reads reportType and quantity as ints and reportTypeName as a String. Nothing ties
     * reportTypeName to the label that getTextByNum would give for the same code.
     */
    public ReportType(JSONObject property) throws JSONException {
        this.reportType = JSONUtils.safeInt(property, "reportType");
        this.quantity = JSONUtils.safeInt(property, "quantity");
        this.reportTypeName = JSONUtils.safeString(property, "reportTypeName");
    }

    /**
     * One ReportType per array element in order, so an empty array gives an empty list. A
     * non-object element makes getJSONObject throw, and no list is returned.
     */
    public static ArrayList<ReportType> getArrayList(JSONArray propertiesList) throws JSONException {
        ArrayList<ReportType> arrayList = new ArrayList<ReportType>();
        for (int i = 0; i < propertiesList.length(); i++) {
            arrayList.add(new ReportType(propertiesList.getJSONObject(i)));
        }
        return arrayList;
    }

    /**
     * Returns the label for a code, e.g. 7 matches CHUYENHOANNGAY_NUM and yields
     * CHUYENHOANNGAY_TEXT. A code outside 1 to 10, such as 0 or 11, matches no case and returns
     * the initial empty String, never null.
     */
    public static String getTextByNum(int num) {
        String text = "";
        // The cases are not in numeric order. That is harmless because each case ends in break, so
        // no case falls through into the next label.
        switch (num) {
            case PHAIDILAY_NUM:
                text = PHAIDILAY_TEXT;
                break;
            case CHUYENHOANNGAY_NUM:
                text = CHUYENHOANNGAY_TEXT;
                break;
            case CHUYENHOANTHANG_NUM:
                text = CHUYENHOANTHANG_TEXT;
                break;
            case CODDANGGIUNGAY_NUM:
                text = CODDANGGIUNGAY_TEXT;
                break;
            case CODDANGGIUTHANG_NUM:
                text = CODDANGGIUTHANG_TEXT;
                break;
            case DADILAY_NUM:
                text = DADILAY_TEXT;
                break;
            case DAPHANDIGIAO_NUM:
                text = DAPHANDIGIAO_TEXT;
                break;
            case DANGGIU_NUM:
                text = DANGGIU_TEXT;
                break;
            case PHATTCNGAY_NUM:
                text = PHATTCNGAY_TEXT;
                break;
            case PHATTCTHANG_NUM:
                text = PHATTCTHANG_TEXT;
                break;
        }
        return text;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getReportTypeName() {
        return reportTypeName;
    }

    public void setReportTypeName(String reportTypeName) {
        this.reportTypeName = reportTypeName;
    }
}
