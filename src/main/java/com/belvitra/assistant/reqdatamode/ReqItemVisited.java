package com.belvitra.assistant.reqdatamode;

/**
 * One row of the visit list: a section header (type 1) or a client (type 0).
 */
public class ReqItemVisited extends SectionItem<RepVisitingMode.VisitingObj> {

	public ReqItemVisited(int type, String text) {
		super(type, text);
	}

	public ReqItemVisited(int type, RepVisitingMode.VisitingObj clientObj) {
		super(type, clientObj);
	}

	public RepVisitingMode.VisitingObj getClientObj() {
		return client;
	}
}
