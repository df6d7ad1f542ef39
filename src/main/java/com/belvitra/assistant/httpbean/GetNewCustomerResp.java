/*
 * Extends BaseResponse with a package-private customer list and total count, both exposed through
 * getters and setters. The full constructor hands code, result and message to BaseResponse and
 * stores the other two values.
 */
package com.belvitra.assistant.httpbean;

import java.util.ArrayList;

/**
 * 获取最新的新客户列表
 * 
 */
public class GetNewCustomerResp extends BaseResponse {
    /**
     * 客户列表
     */
    ArrayList<HttpNewCustomer> customerList;
    /**
     * 总数
     */
    int totalCount;

    public GetNewCustomerResp() {
        super();
    }

    /**
     * Takes the list before the count, which is the reverse of GetFilingListResp's constructor, so
     * positional callers must follow this order.
     */
    public GetNewCustomerResp(String code, String result, String message,
            ArrayList<HttpNewCustomer> newCustomerList, int totalCount) {
        super(code, result, message);
        this.customerList = newCustomerList;
        this.totalCount = totalCount;
    }

    public ArrayList<HttpNewCustomer> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(ArrayList<HttpNewCustomer> customerList) {
        this.customerList = customerList;
    }

    /**
     * Returns the count as it was set, not the size of the list.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
