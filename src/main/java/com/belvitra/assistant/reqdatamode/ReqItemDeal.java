package com.belvitra.assistant.reqdatamode;

/**
 * One row of the deal list: a section header (type 1) or a client (type 0).
 */
public class ReqItemDeal extends SectionItem<ReqDealingClientsMode.DealingClientsData> {

	public ReqItemDeal(int type, String text) {
		super(type, text);
	}

	public ReqItemDeal(int type, ReqDealingClientsMode.DealingClientsData data) {
		super(type, data);
	}

	public ReqDealingClientsMode.DealingClientsData getClientObj() {
		return client;
	}
}
