/*
 * Response holding one user's id, id number, name and two quantity counts, which Gson fills by
 * matching JSON keys to the field names exactly.
 */
package com.obdario.lovekeeper.result;

public class ResultGetSelfPOResidueQuantity extends Result {

    private String UserID;
    private String UserIDNO;
    private String UserName;

    /**
     * Both counts stay 0 when their keys are absent, so a zero cannot be told apart from a missing
     * value.
     */
    private int ResidueQuantity;
    private int UsableQuantity;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getUserIDNO() {
        return UserIDNO;
    }

    public void setUserIDNO(String UserIDNO) {
        this.UserIDNO = UserIDNO;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public int getResidueQuantity() {
        return ResidueQuantity;
    }

    public void setResidueQuantity(int ResidueQuantity) {
        this.ResidueQuantity = ResidueQuantity;
    }

    public int getUsableQuantity() {
        return UsableQuantity;
    }

    public void setUsableQuantity(int UsableQuantity) {
        this.UsableQuantity = UsableQuantity;
    }
}
