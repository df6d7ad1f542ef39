/*
 * Extends BaseResponse with a private list of VisitingCustomer entries. Both constructors and the
 * setter store the list reference they are given.
 */
package com.belvitra.assistant.httpbean;

import java.util.ArrayList;

public class GetVisitingListResp extends BaseResponse {

    private ArrayList<VisitingCustomer> customerList;

    public GetVisitingListResp() {
        super();
    }

    /**
     * Passes the status fields to BaseResponse. A null list is stored as null, so getCustomerList
     * can return null, as it also does after the no-arg constructor.
     */
    public GetVisitingListResp(String code, String result, String message,
            ArrayList<VisitingCustomer> visitingCustomerList) {
        super(code, result, message);
        this.customerList = visitingCustomerList;
    }

    public ArrayList<VisitingCustomer> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(ArrayList<VisitingCustomer> visitingCustomerList) {
        this.customerList = visitingCustomerList;
    }

}
