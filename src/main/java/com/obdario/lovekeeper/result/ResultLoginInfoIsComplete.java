/*
 * Response whose single flag Gson fills from the "IsComplete" key, matched by field name because
 * no @SerializedName is given.
 */
package com.obdario.lovekeeper.result;

public class ResultLoginInfoIsComplete extends Result {
    private boolean IsComplete;

    public boolean isComplete() {
        return IsComplete;
    }

    public void setIsComplete(boolean isComplete) {
        IsComplete = isComplete;
    }
}
