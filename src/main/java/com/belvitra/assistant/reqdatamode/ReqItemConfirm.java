package com.belvitra.assistant.reqdatamode;

/**
 * One row of the booking list: a section header (type 1) or a client (type 0).
 */
public class ReqItemConfirm extends SectionItem<ReqWaitComfirmClientMode.WaitClientItem> {

	public ReqItemConfirm(int type, String text) {
		super(type, text);
	}

	public ReqItemConfirm(int type, ReqWaitComfirmClientMode.WaitClientItem item) {
		super(type, item);
	}

	public ReqWaitComfirmClientMode.WaitClientItem getWaitClientItem() {
		return client;
	}
}
