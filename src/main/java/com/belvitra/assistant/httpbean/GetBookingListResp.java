/*
 * Extends BaseResponse with a private list of BookingCustomer entries, reachable only through its
 * getter and setter. No constructors are declared.
 */
package com.belvitra.assistant.httpbean;

import java.util.ArrayList;

public class GetBookingListResp extends BaseResponse {

    private ArrayList<BookingCustomer> customerList;

    public ArrayList<BookingCustomer> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(ArrayList<BookingCustomer> bookingCustomerList) {
        this.customerList = bookingCustomerList;
    }

}
