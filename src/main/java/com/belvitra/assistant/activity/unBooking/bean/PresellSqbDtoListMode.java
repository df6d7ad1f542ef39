/*
 * Maps a presale listing response. data holds an interest rate and a list object whose content is
 * a list of time slots, each with its own client list. getData parses the whole tree with one
 * fastjson call on first use and caches it. String getters replace a missing value with an empty
 * string, or with 0 for offerCount, while the list getters return whatever was parsed, possibly
 * null, so callers need to check them.
 */
package com.belvitra.assistant.activity.unBooking.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvitra.assistant.reqdatamode.BaseReqMode;

import java.util.ArrayList;

public class PresellSqbDtoListMode extends BaseReqMode{
	// 请求返回的请求数据
	private PresellSqbDtoMode presellSqbDtoListBean = null;
	/**
	 * Returns null while data is empty.
	 */
	public  PresellSqbDtoMode getData() {
		if (!TextUtils.isEmpty(data) && presellSqbDtoListBean == null) {
			presellSqbDtoListBean = JSON.parseObject(data, PresellSqbDtoMode.class);
		}
		
		return presellSqbDtoListBean;
	}
	public static class PresellSqbDtoMode{
		private String interestRate;//利率
		private PresellSqbDtoListBean presellSqbDtoList;
		public String getInterestRate() {
			return TextUtils.isEmpty(interestRate)?"":interestRate;
		}
		public void setInterestRate(String interestRate) {
			this.interestRate = interestRate;
		}
		public PresellSqbDtoListBean getPresellSqbDtoList() {
			return presellSqbDtoList;
		}
		public void setPresellSqbDtoList(PresellSqbDtoListBean presellSqbDtoList) {
			this.presellSqbDtoList = presellSqbDtoList;
		}
	}
	/**
	 * totalElements is kept as the received text, and no code here ties it to the size of content.
	 */
	public static class PresellSqbDtoListBean {
		private String totalElements;
		private ArrayList<PresellSqbDtoBean> content;
		public ArrayList<PresellSqbDtoBean> getContent() {
			return content;
		}
		public void setContent(ArrayList<PresellSqbDtoBean> content) {
			this.content = content;
		}
		public String getTotalElements() {
			return totalElements;
		}
		public void setTotalElements(String totalElements) {
			this.totalElements = totalElements;
		}
		
	}
	
	/**
	 * Per its field note, the time label may be a clock time, a duration or a span joined by ~, so
	 * it is kept as a string and never parsed.
	 */
	public static class PresellSqbDtoBean{
		private String time;// (00:00) (30 - 30分钟 1小时),('~' 时间段)
		private ArrayList<PresellSqbDtoClientBean> clients;
		public String getTime() {
			return TextUtils.isEmpty(time)?"":time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		/**
		 * Returns null rather than an empty list when the slot has no clients field.
		 */
		public ArrayList<PresellSqbDtoClientBean> getClients() {
			return clients;
		}
		public void setClients(ArrayList<PresellSqbDtoClientBean> clients) {
			this.clients = clients;
		}
		
	}
	
	/**
	 * One client in a slot; every field is a string, even ids and counts, so numeric values arrive
	 * as text.
	 */
	public static class PresellSqbDtoClientBean{
//		NgInsOfferMain":"2",                  //"0":"尚未被保险报价","1":"尚未被护航保险公司报价"，"2"："已被保险公司报价"，
//		"followId":"4194",                          //newhouse_follow.id
//		"offerCount":"1",                        // 保险报价数
//		"parentId":"0",                              //当前记录父id
//		"time":"2017-07-01 15:30:00"                // 执行时间
		private String ngInsOfferMain;//	否	Number	保险信息
		private String clientId;//	是	Number	客户编号
		private String clientName;//	是	String		姓名
		private String clientPhone;//	是	String		电话号码
		private String followId;//	是	String		newhouse_follow.id
		private String offerCount;//	是	String		报价数
		private String parentId;//	是	String		当前记录父id
		private String time;//	是	String		执行时间
		public String getNgInsOfferMain() {
			return TextUtils.isEmpty(ngInsOfferMain)?"":ngInsOfferMain;
		}
		public void setNgInsOfferMain(String ngInsOfferMain) {
			this.ngInsOfferMain = ngInsOfferMain;
		}
		public String getClientId() {
			return TextUtils.isEmpty(clientId)?"":clientId;
		}
		public void setClientId(String clientId) {
			this.clientId = clientId;
		}
		public String getClientName() {
			return TextUtils.isEmpty(clientName)?"":clientName;
		}
		public void setClientName(String clientName) {
			this.clientName = clientName;
		}
		public String getClientPhone() {
			return TextUtils.isEmpty(clientPhone)?"":clientPhone;
		}
		public void setClientPhone(String clientPhone) {
			this.clientPhone = clientPhone;
		}
		public String getFollowId() {
			return TextUtils.isEmpty(followId)?"":followId;
		}
		public void setFollowId(String followId) {
			this.followId = followId;
		}
		/**
		 * Defaults to 0, so a missing count still reads as a number.
		 */
		public String getOfferCount() {
			return TextUtils.isEmpty(offerCount)?"0":offerCount;
		}
		public void setOfferCount(String offerCount) {
			this.offerCount = offerCount;
		}
		public String getParentId() {
			return TextUtils.isEmpty(parentId)?"":parentId;
		}
		public void setParentId(String parentId) {
			this.parentId = parentId;
		}
		public String getTime() {
			return TextUtils.isEmpty(time)?"":time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		
	}


}
