package com.belvitra.assistant.reqdatamode;

/**
 * Envelope of every server reply: {"ok":true|false,"detail":"...","data":...}. A "data" object or
 * array arrives here as its JSON text; subclasses parse it in their own getData().
 */
public class BaseReqMode {
	private boolean ok;
	public String detail;
	public String data;

	public BaseReqMode() {
	}

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setData(String data) {
		this.data = data;
	}
}
