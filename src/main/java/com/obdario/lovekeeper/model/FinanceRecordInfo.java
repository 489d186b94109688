package com.obdario.lovekeeper.model;

import com.google.gson.annotations.SerializedName;

/**
 * One line of the account's finance records. Amounts are kept as the text received.
 */
public class FinanceRecordInfo {
    @SerializedName("FinanceDate")
    private String financeDate;
    @SerializedName("Description")
    private String description;
    @SerializedName("Income")
    private String income;
    @SerializedName("Expenditure")
    private String expenditure;

    public String getFinanceDate() {
        return financeDate;
    }

    public String getDescription() {
        return description;
    }

    public String getIncome() {
        return income;
    }

    public String getExpenditure() {
        return expenditure;
    }
}
