/*
 * Turns the response's data string into a list of payment detail entries, parsed on first use and
 * then cached. Each entry's getters give an empty string for a missing or empty field.
 */
package com.belvitra.assistant.activity.unBooking.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvitra.assistant.reqdatamode.BaseReqMode;

import java.util.ArrayList;

import org.json.JSONObject;

public class BuySqbPayDetailMode extends BaseReqMode{
	private ArrayList<BuySqbPayDetailBean> buySqbPayDetailBean;
	
	/**
	 * The content value is read with org.json, whose getString returns it as text, and fastjson
	 * then parses that text as a JSON array. Any failure, such as data that is not JSON or has no
	 * content key, leaves content_str empty, so the cached list or null is returned.
	 */
	public ArrayList<BuySqbPayDetailBean> getData(){
		String content_str = "";
		try {
			JSONObject jsonObject = new JSONObject(data);
			content_str = jsonObject.getString("content");
		} catch (Exception e) {
		}
		
		if(!TextUtils.isEmpty(content_str) && buySqbPayDetailBean == null){
			buySqbPayDetailBean = (ArrayList<BuySqbPayDetailBean>)JSON.parseArray(content_str,BuySqbPayDetailBean.class);
		}
		return buySqbPayDetailBean;
	}
	public static class BuySqbPayDetailBean{
		//	"collectionAmount": 67.93,
		//	"collectionNo":"X0000000015",  
		//	"collectionInfo":"老房子升值计划"
		private String collectionAmount;//团购费
		private String collectionNo;//编号
		private String collectionInfo;//主题
		public String getCollectionAmount() {
			return TextUtils.isEmpty(collectionAmount)?"":collectionAmount;
		}
		public void setCollectionAmount(String collectionAmount) {
			this.collectionAmount = collectionAmount;
		}
		public String getCollectionNo() {
			return TextUtils.isEmpty(collectionNo)?"":collectionNo;
		}
		public void setCollectionNo(String collectionNo) {
			this.collectionNo = collectionNo;
		}
		public String getCollectionInfo() {
			return TextUtils.isEmpty(collectionInfo)?"":collectionInfo;
		}
		public void setCollectionInfo(String collectionInfo) {
			this.collectionInfo = collectionInfo;
		}
		
	}
	
}
