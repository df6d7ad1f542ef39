/*
 * Carries the values of a booking confirmation as public mutable fields with no validation.
 * Amounts are doubles and payment is an int code.
 */
package com.belvitra.assistant.httpbean;

public class ConfirmBookingForm {
    public double money;
    public String contractNum, receiptNum;
    public int payment;
    public String pos;
    public double posMoney;
    public String projectTypeId;
    public String contractPath, receiptPath;

    public ConfirmBookingForm() {
        super();
    }

    /**
     * Sets every field except contractPath and receiptPath, which stay null until they are
     * assigned directly.
     */
    public ConfirmBookingForm(double money, String contractNum, String receiptNum,
            int payment, String pos, double posMoney, String projectTypeId) {
        super();
        this.money = money;
        this.contractNum = contractNum;
        this.receiptNum = receiptNum;
        this.payment = payment;
        this.pos = pos;
        this.posMoney = posMoney;
        this.projectTypeId = projectTypeId;
    }

}
