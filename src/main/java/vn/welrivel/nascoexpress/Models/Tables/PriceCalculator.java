/*
 * Carries one price quote parsed from a JSON object: nine price-related fields and an expected
 * date, all kept as Strings exactly as the JSONUtils helpers return them. No arithmetic, rounding
 * or formatting happens here, so totals and tax are whatever the payload supplies. Unlike the
 * other models, it has no list factory and does not implement Serializable.
 */
package vn.welrivel.nascoexpress.Models.Tables;

import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.JSONUtils;

/**
 * Not Serializable, so it cannot be serialized as a field of a class that is.
 */
public class PriceCalculator {
    /**
     * Every price is a String, so a caller that adds or compares prices must parse them first and
     * must expect the format the payload uses.
     */
    private String amount;
    private String priceMain;
    private String ppxdPrice;
    private String codPrice;
    private String insuredPrice;
    private String packPrice;
    private String priceOther;
    private String vat;
    private String totalDVGT;
    /**
     * Kept as a String with no date parsing, so its format is whatever the payload sends.
     */
    private String expectedDate;

    public PriceCalculator() {
    }

    /**
     * Reads one flat object with no nested structures; each key must match the field name exactly,
     * e.g. totalDVGT with its upper-case suffix. A missing key yields whatever safeString returns,
     * since no check is made here.
     */
    public PriceCalculator(JSONObject item) throws JSONException {
        this.amount = JSONUtils.safeString(item, "amount");
        this.priceMain = JSONUtils.safeString(item, "priceMain");
        this.ppxdPrice = JSONUtils.safeString(item, "ppxdPrice");
        this.codPrice = JSONUtils.safeString(item, "codPrice");
        this.insuredPrice = JSONUtils.safeString(item, "insuredPrice");
        this.packPrice = JSONUtils.safeString(item, "packPrice");
        this.priceOther = JSONUtils.safeString(item, "priceOther");
        this.vat = JSONUtils.safeString(item, "vat");
        this.totalDVGT = JSONUtils.safeString(item, "totalDVGT");
        this.expectedDate = JSONUtils.safeString(item, "expectedDate");
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPriceMain() {
        return priceMain;
    }

    public void setPriceMain(String priceMain) {
        this.priceMain = priceMain;
    }

    public String getPpxdPrice() {
        return ppxdPrice;
    }

    public void setPpxdPrice(String ppxdPrice) {
        this.ppxdPrice = ppxdPrice;
    }

    public String getCodPrice() {
        return codPrice;
    }

    public void setCodPrice(String codPrice) {
        this.codPrice = codPrice;
    }

    public String getInsuredPrice() {
        return insuredPrice;
    }

    public void setInsuredPrice(String insuredPrice) {
        this.insuredPrice = insuredPrice;
    }

    public String getPackPrice() {
        return packPrice;
    }

    public void setPackPrice(String packPrice) {
        this.packPrice = packPrice;
    }

    public String getPriceOther() {
        return priceOther;
    }

    public void setPriceOther(String priceOther) {
        this.priceOther = priceOther;
    }

    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public String getTotalDVGT() {
        return totalDVGT;
    }

    public void setTotalDVGT(String totalDVGT) {
        this.totalDVGT = totalDVGT;
    }

    public String getExpectedDate() {
        return expectedDate;
    }

    public void setExpectedDate(String expectedDate) {
        this.expectedDate = expectedDate;
    }
}
