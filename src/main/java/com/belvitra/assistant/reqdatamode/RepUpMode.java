package com.belvitra.assistant.reqdatamode;

/**
 * 图片上传返回: data = the uploaded picture's id.
 */
public class RepUpMode extends BaseReqMode {
	public String getData() {
		return data;
	}
}
