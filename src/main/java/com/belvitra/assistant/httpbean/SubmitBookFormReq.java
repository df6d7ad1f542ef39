/*
 * Holds booking-form values as public mutable fields, and one constructor fills all of them.
 */
package com.belvitra.assistant.httpbean;

public class SubmitBookFormReq {
    public double money;
    public String contractNum, receiptNum;
    public int payment;
    public String pos;
    public String contractId, receiptId;

    public SubmitBookFormReq() {
        super();
    }

    /**
     * Compared with ConfirmBookingForm, this has no posMoney or projectTypeId, and it carries
     * contractId and receiptId where that class has contractPath and receiptPath.
     */
    public SubmitBookFormReq(double money, String contractNum,
            String receiptNum, int payment, String pos, String contractId,
            String receiptId) {
        super();
        this.money = money;
        this.contractNum = contractNum;
        this.receiptNum = receiptNum;
        this.payment = payment;
        this.pos = pos;
        this.contractId = contractId;
        this.receiptId = receiptId;
    }
}
