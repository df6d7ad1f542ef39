/*
 * Extends BaseResponse with a public total count and customer list. The full constructor forwards
 * code, result and message to BaseResponse.
 */
package com.belvitra.assistant.httpbean;

import java.util.ArrayList;

public class GetFilingListResp extends BaseResponse {
    public int totalCount;
    public ArrayList<Customer> customerList;

    public GetFilingListResp() {
        super();
    }

    /**
     * totalCount is stored exactly as given and is not checked against the size of the list.
     */
    public GetFilingListResp(String code, String result, String message,
            int totalCount, ArrayList<Customer> coustomerList) {
        super(code, result, message);
        this.totalCount = totalCount;
        this.customerList = coustomerList;
    }

}
