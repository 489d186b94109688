/*
 * A response holding one Customer, which Gson reads from the Customer JSON field.
 */
package com.obdario.lovekeeper.result;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.model.Customer;

public class ResultGetCustomer extends Result {
    @SerializedName("Customer")
    private Customer customer;

    public Customer getCustomer() {
        return customer;
    }
}
