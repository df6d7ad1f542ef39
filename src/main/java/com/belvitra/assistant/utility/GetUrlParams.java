/*
 * Removes a fixed URL prefix and stores the first two query values as "hid" and "uid".
 */
package com.belvitra.assistant.utility;

import java.util.HashMap;
import java.util.Map;

public class GetUrlParams {
	public static Map<String, String> getUrlParams(String url) {
		String paramsStr = url.replace("http://www.portal.example/app.php?", "");
		
		String[] arrays = paramsStr.split("&");

		Map<String, String> params = new HashMap<String, String>();
		// Reads by position, not key; fewer than two pairs throws ArrayIndexOutOfBoundsException.
		params.put("hid", arrays[0].split("=")[1]);
		params.put("uid", arrays[1].split("=")[1]);

		return params;
	}
}
