package com.belvitra.assistant.activity.unBooking.bean;

import com.belvitra.assistant.reqdatamode.SectionItem;

/**
 * One row of a 数钱宝 client list: a section header (type 1) or a client (type 0).
 */
public class ReqItemUnbooking extends SectionItem<UpBookingMode.UnBookingClientItem> {

	public ReqItemUnbooking(int type, String text) {
		super(type, text);
	}

	public ReqItemUnbooking(int type, UpBookingMode.UnBookingClientItem item) {
		super(type, item);
	}

	public UpBookingMode.UnBookingClientItem getWaitClientItem() {
		return client;
	}
}
