package com.belvitra.assistant.activity.unBooking.bean;

import com.belvitra.assistant.reqdatamode.SectionItem;

/**
 * One row of a 数钱宝 client list: a section header (type 1) or a client (type 0).
 */
public class ReqCollaboraItemUnbooking extends SectionItem<PresellSqbDtoListMode.PresellSqbDtoClientBean> {

	public ReqCollaboraItemUnbooking(int type, String text) {
		super(type, text);
	}

	public ReqCollaboraItemUnbooking(int type, PresellSqbDtoListMode.PresellSqbDtoClientBean item) {
		super(type, item);
	}

	public PresellSqbDtoListMode.PresellSqbDtoClientBean getWaitClientItem() {
		return client;
	}
}
