package com.belvitra.assistant.reqdatamode;

/**
 * One row of the refund list: a section header (type 1) or a client (type 0).
 */
public class ReqItemRefund extends SectionItem<ReqRefundClientMode.RefundClientItem> {

	public ReqItemRefund(int type, String text) {
		super(type, text);
	}

	public ReqItemRefund(int type, ReqRefundClientMode.RefundClientItem item) {
		super(type, item);
	}

	public ReqRefundClientMode.RefundClientItem getWaitClientItem() {
		return client;
	}
}
