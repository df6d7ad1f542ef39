/*
 * Parses a stored JSON reply into a bean of invoice records (POS number, record id, invoice
 * amount, self-paid amount) that can nest a list of the same bean under "content". The getter
 * parses once and keeps the result.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionDetailsMode extends BaseReqMode {
	
	private CollectionDetailsBean collectionDetailsBean;
	
	
	public CollectionDetailsBean getCollectionDetailsBean() {
		if (!TextUtils.isEmpty(data) && collectionDetailsBean == null) {
			collectionDetailsBean = JSONObject.parseObject(data, CollectionDetailsBean.class);	
		}
		return collectionDetailsBean;
	}
	
	public static class CollectionDetailsBean implements Serializable{

		/**
		 * The list has the same type as its holder, so the outer object and each listed entry
		 * share one shape. It stays null when the key is absent, and payOfSelf falls back to "0"
		 * likewise.
		 */
		private ArrayList<CollectionDetailsBean> content;
		private String payOfSelf="0";
		private String recordId;
		private String invoiceAmount;
		private String posNo;
		
		public ArrayList<CollectionDetailsBean> getContent() {
			return content;
		}
		public void setContent(ArrayList<CollectionDetailsBean> content) {
			this.content = content;
		}
		public String getPayOfSelf() {
			return payOfSelf;
		}
		public void setPayOfSelf(String payOfSelf) {
			this.payOfSelf = payOfSelf;
		}
		public String getRecordId() {
			return recordId;
		}
		public void setRecordId(String recordId) {
			this.recordId = recordId;
		}
		public String getInvoiceAmount() {
			return invoiceAmount;
		}
		public void setInvoiceAmount(String invoiceAmount) {
			this.invoiceAmount = invoiceAmount;
		}
		public String getPosNo() {
			return posNo;
		}
		public void setPosNo(String posNo) {
			this.posNo = posNo;
		}

		
	}

}
