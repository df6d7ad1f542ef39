package com.belvitra.assistant.reqdatamode;

/**
 * One row of the filing list: a section header (type 1, its text) or a client (type 0).
 */
public class ReqItem {
	public final int type;
	private final String text;
	private final RepFilingMode.ClientObj clientObj;
	public int sectionPosition;
	public int listPosition;

	public ReqItem(int type, String text) {
		this.type = type;
		this.text = text;
		this.clientObj = null;
	}

	public ReqItem(int type, RepFilingMode.ClientObj clientObj) {
		this.type = type;
		this.text = null;
		this.clientObj = clientObj;
	}

	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public RepFilingMode.ClientObj getClientObj() {
		return clientObj;
	}
}
