/*
 * Extends BaseResponse with refund details held in public fields. Here payment is a string,
 * whereas ConfirmBookingForm and SubmitBookFormReq use an int.
 */
package com.belvitra.assistant.httpbean;

public class GetRefundInfoResp extends BaseResponse {
    public String payment; // 支付方式
    public double refund; // 退款金额
    public String appoitmentNum, receiptNum, posNum; // 预约单编号, 收据编号, POS编号

    public GetRefundInfoResp() {
        super();
    }

    /**
     * Forwards code, result and message to BaseResponse and copies the five refund values
     * unchanged.
     */
    public GetRefundInfoResp(String code, String result, String message,
            String payment, double refund, String appoitmentNum,
            String receiptNum, String posNum) {
        super(code, result, message);
        this.payment = payment;
        this.refund = refund;
        this.appoitmentNum = appoitmentNum;
        this.receiptNum = receiptNum;
        this.posNum = posNum;
    }

}
