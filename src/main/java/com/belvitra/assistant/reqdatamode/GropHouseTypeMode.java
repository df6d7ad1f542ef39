/*
 * Parses the list under the "content" key of a stored JSON reply into house-type offer entries.
 * The list getter reparses on every call and starts from an empty list rather than null.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONObject;

public class GropHouseTypeMode extends BaseReqMode {
	
	private ArrayList<GropHouseTypeBean> gropHouseTypeBeanList = new ArrayList<GropHouseTypeBean>();
	
	public ArrayList<GropHouseTypeBean> getGropHouseTypeBeanList() {
		
		String content_str = "";
		// Null data, malformed JSON or a missing "content" key all throw here and are swallowed,
		// which leaves content_str empty.
		try {
			JSONObject json = new JSONObject(data);
			content_str = json.getString("content");
		} catch (Exception e) {
		}
		
		// With no content the previous list is returned unchanged: the empty starting list on
		// first use, or the last parsed list after an earlier success.
		if (!TextUtils.isEmpty(content_str)) {
			gropHouseTypeBeanList = (ArrayList<GropHouseTypeBean>) JSON.parseArray(content_str, GropHouseTypeBean.class);
		} 
		return gropHouseTypeBeanList;
	}
	
	public static class GropHouseTypeBean {

		private String insOfferVasId;

		private String projectTypeId;
		
		private String offerName;
		
		private String projectId;
		
		private String tgbBuyTime;

		public String getInsOfferVasId() {
			return insOfferVasId;
		}

		public void setInsOfferVasId(String insOfferVasId) {
			this.insOfferVasId = insOfferVasId;
		}
		
		public String getProjectId() {
			return projectId;
		}

		public void setProjectId(String projectId) {
			this.projectId = projectId;
		}

		public String getProjectTypeId() {
			return projectTypeId;
		}

		public void setProjectTypeId(String projectTypeId) {
			this.projectTypeId = projectTypeId;
		}

		public String getOfferName() {
			return offerName;
		}

		public void setOfferName(String offerName) {
			this.offerName = offerName;
		}

		public String getTgbBuyTime() {
			return tgbBuyTime;
		}

		public void setTgbBuyTime(String tgbBuyTime) {
			this.tgbBuyTime = tgbBuyTime;
		}
		
	}

}
