package com.belvitra.assistant.reqdatamode;

/**
 * One row of the filing list: a section header (type 1) or a client (type 0).
 */
public class ReqItem extends SectionItem<RepFilingMode.ClientObj> {

	public ReqItem(int type, String text) {
		super(type, text);
	}

	public ReqItem(int type, RepFilingMode.ClientObj clientObj) {
		super(type, clientObj);
	}

	public RepFilingMode.ClientObj getClientObj() {
		return client;
	}
}
