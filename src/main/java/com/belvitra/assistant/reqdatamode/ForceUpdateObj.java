/*
 * Holds an app update notice parsed from a stored JSON reply. setData stores the text, and getData
 * maps it with fastjson onto ForceUpdateData and caches that object.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class ForceUpdateObj extends BaseReqMode {
	private ForceUpdateData forceUpdateData;
	/**
	 * This class declares its own field, which hides the inherited data inside this class. As a
	 * result getData only parses what setData here stored.
	 */
	private String data;

	public ForceUpdateData getData() {
		if (forceUpdateData == null && (!TextUtils.isEmpty(data))) {
			forceUpdateData = JSONObject.parseObject(data, ForceUpdateData.class);
		}
		return forceUpdateData;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	public static class ForceUpdateData {
		private String versionCode;
		/**
		 * isforce and needed are kept as text, and nothing in this class interprets their values.
		 */
		private String isforce;
		private String needed;
		private String updateMessage;
		private String uri;
		private String size;
		
		
		public String getVersionCode() {
			return versionCode;
		}

		public void setVersionCode(String versionCode) {
			this.versionCode = versionCode;
		}

		public String getIsforce() {
			return isforce;
		}

		public void setIsforce(String isforce) {
			this.isforce = isforce;
		}

		public String getNeeded() {
			return needed;
		}

		public void setNeeded(String needed) {
			this.needed = needed;
		}

		public String getUpdateMessage() {
			return updateMessage;
		}

		public void setUpdateMessage(String updateMessage) {
			this.updateMessage = updateMessage;
		}

		public String getUri() {
			return uri;
		}

		public void setUri(String uri) {
			this.uri = uri;
		}

		public String getSize() {
			return size;
		}

		public void setSize(String size) {
			this.size = size;
		}

		/**
		 * Debug text for the parsed notice; versionCode is not part of it.
		 */
		@Override
		public String toString() {
			return "ForceUpdateObj [isforce=" + isforce + ", needed=" + needed
					+ ", updateMessage=" + updateMessage + ", uri=" + uri
					+ ", size=" + size + "]";
		}
		
	}
}
