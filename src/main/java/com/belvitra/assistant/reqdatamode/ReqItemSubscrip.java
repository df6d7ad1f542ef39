package com.belvitra.assistant.reqdatamode;

/**
 * One row of the subscription list: a section header (type 1) or a client (type 0).
 */
public class ReqItemSubscrip extends SectionItem<ReqSubscripClientMode.SubscriptItem> {

	public ReqItemSubscrip(int type, String text) {
		super(type, text);
	}

	public ReqItemSubscrip(int type, ReqSubscripClientMode.SubscriptItem item) {
		super(type, item);
	}

	public ReqSubscripClientMode.SubscriptItem getWaitClientItem() {
		return client;
	}
}
