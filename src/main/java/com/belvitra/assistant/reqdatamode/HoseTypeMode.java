/*
 * Holds the house-type list reply and parses its data text into HouseType entries on the first
 * successful getContent() call, keeping the result. HouseType carries one entry's project, amount,
 * coupon, contract, group-buy and follow-up fields as strings, with plain getters and setters for
 * fastjson to fill.
 */
package com.belvitra.assistant.reqdatamode;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 户型列表返回: data = {"content":[HouseType]}
 */
public class HoseTypeMode extends BaseReqMode {
	/**
	 * Null until a parse succeeds; a failed parse leaves it null, so the next call parses again.
	 */
	private ArrayList<HouseType> content = null;

	public ArrayList<HouseType> getContent() {
		// Skips parsing when a list is cached or when data is null. In the second case null is
		// returned.
		if (content == null && data != null) {
			try {
				// org.json takes the "content" member out as text, and fastjson maps that array to
				// HouseType objects by property name.
				content = (ArrayList<HouseType>) JSON.parseArray(new JSONObject(data).getString("content"), HouseType.class);
			} catch (JSONException e) {
				// Malformed data or a missing "content" key arrives here as org.json's
				// JSONException, and the method returns null.
				content = null;
			}
		}
		return content;
	}

	/**
	 * Every field is a String, the amounts included, exactly as mapped from the reply.
	 */
	public static class HouseType {
		private String projectTypeId;
		private String projectName;
		private String projectTypeName;
		private String groupAmount;
		private String belvitraCouponId;
		private String belvitraCouponAmount;
		private String contractNo;
		private String groupBuyId;
		private String followId;

		public String getProjectTypeId() {
			return projectTypeId;
		}

		public void setProjectTypeId(String projectTypeId) {
			this.projectTypeId = projectTypeId;
		}

		public String getProjectName() {
			return projectName;
		}

		public void setProjectName(String projectName) {
			this.projectName = projectName;
		}

		public String getProjectTypeName() {
			return projectTypeName;
		}

		public void setProjectTypeName(String projectTypeName) {
			this.projectTypeName = projectTypeName;
		}

		public String getGroupAmount() {
			return groupAmount;
		}

		public void setGroupAmount(String groupAmount) {
			this.groupAmount = groupAmount;
		}

		public String getBelvitraCouponId() {
			return belvitraCouponId;
		}

		public void setBelvitraCouponId(String belvitraCouponId) {
			this.belvitraCouponId = belvitraCouponId;
		}

		public String getBelvitraCouponAmount() {
			return belvitraCouponAmount;
		}

		public void setBelvitraCouponAmount(String belvitraCouponAmount) {
			this.belvitraCouponAmount = belvitraCouponAmount;
		}

		public String getContractNo() {
			return contractNo;
		}

		public void setContractNo(String contractNo) {
			this.contractNo = contractNo;
		}

		public String getGroupBuyId() {
			return groupBuyId;
		}

		public void setGroupBuyId(String groupBuyId) {
			this.groupBuyId = groupBuyId;
		}

		public String getFollowId() {
			return followId;
		}

		public void setFollowId(String followId) {
			this.followId = followId;
		}
	}
}
