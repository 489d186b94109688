/*
 * POInfo is a Gson-mapped record of one purchase, with a getter and a setter for every field. No
 * method does more than read or assign its field, so nothing here checks values or keeps fields
 * consistent. The JSON keys in the SerializedName annotations must match the server's names, while
 * the Java field names can be renamed freely. PR state is held here as a String, unlike the int
 * stateId in PRRecordInfo, so compare it as text such as "10".
 */
package com.obdario.lovekeeper.model;

import com.google.gson.annotations.SerializedName;

public class POInfo {

    /**
     * PO ID
     */
    @SerializedName("POID")
    private String poId;

    /**
     * PO编码
     */
    @SerializedName("PONumber")
    private String poNumber;

    /**
     * 购买凭证编号
     */
    @SerializedName("PurchaseVoucherNO")
    private String purchaseVoucherNO;

    /**
     * 购买日期
     */
    @SerializedName("PurchaseDate")
    private String purchaseDate;

    /**
     * 购买金额
     */
    @SerializedName("Price")
    private String price;

    /**
     * 是否有效 1、有效；0、无效
     */
    @SerializedName("Valid")
    private int valid;

    /**
     * PO有效期
     */
    @SerializedName("ValidDate")
    private String validDate;

    /**
     * PR编号（若该PO未与配对，则为空）
     */
    @SerializedName("PRNumber")
    private String prNumber;

    /**
     * PR申请时间
     */
    @SerializedName("PRTime")
    private String prTime;

    /**
     * PR状态：
     0、已取消
     10、等待同意:对方已申请，等待我同意；未结束
     20、双方同意：确认配对成功，协调员开始服务；未结束
     30、不同意:我拒绝了对方，申请已失败；结束
     40、时间确认:双方都同意见面，已约定时间；未结束
     90、终止：有效期之前终止；结束
     99、完成：有效期之前完成
     */
    @SerializedName("PRState")
    private String prState;

    /**
     * 配对用户ID
     */
    @SerializedName("MateID")
    private String mateID;

    /**
     * 配对用户会员号
     */
    @SerializedName("MateIDNO")
    private String mateIDNO;

    /**
     * 配对用户姓名
     */
    @SerializedName("MateName")
    private String mateName;

    /**
     * 购买产品名
     */
    @SerializedName("CommodityName")
    private String commodityName;


    public String getPoId() {
        return poId;
    }

    public void setPoId(String poId) {
        this.poId = poId;
    }

    public String getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    public String getPurchaseVoucherNO() {
        return purchaseVoucherNO;
    }

    public void setPurchaseVoucherNO(String purchaseVoucherNO) {
        this.purchaseVoucherNO = purchaseVoucherNO;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Price stays a String exactly as received. Parse it before doing any arithmetic, and expect
     * null if the key is absent.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public int getValid() {
        return valid;
    }

    /**
     * valid is an int flag, and nothing here limits it to 0 or 1. When the key is missing it keeps
     * Java's default of 0, which reads as invalid.
     */
    public void setValid(int valid) {
        this.valid = valid;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getPrNumber() {
        return prNumber;
    }

    /**
     * prNumber can be empty or null for a PO that is not paired, so check it before using it as a
     * key.
     */
    public void setPrNumber(String prNumber) {
        this.prNumber = prNumber;
    }

    public String getPrTime() {
        return prTime;
    }

    public void setPrTime(String prTime) {
        this.prTime = prTime;
    }

    public String getPrState() {
        return prState;
    }

    /**
     * Any string is accepted. Compare it with equals against values such as "20", because the int
     * STATUS constants in PRRecordInfo do not apply to this field directly.
     */
    public void setPrState(String prState) {
        this.prState = prState;
    }

    public String getMateID() {
        return mateID;
    }

    public void setMateID(String mateID) {
        this.mateID = mateID;
    }

    public String getMateIDNO() {
        return mateIDNO;
    }

    public void setMateIDNO(String mateIDNO) {
        this.mateIDNO = mateIDNO;
    }

    public String getMateName() {
        return mateName;
    }

    public void setMateName(String mateName) {
        this.mateName = mateName;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }
}
