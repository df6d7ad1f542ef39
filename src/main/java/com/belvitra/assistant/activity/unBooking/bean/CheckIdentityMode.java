/*
 * Parses the response data into one CheckIdentityBean on the first call and keeps it, so later
 * calls return the same object even if data changes.
 */
package com.belvitra.assistant.activity.unBooking.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvitra.assistant.reqdatamode.BaseReqMode;

public class CheckIdentityMode extends BaseReqMode{
	
	CheckIdentityBean checkIdentityBean = null;
	
	public CheckIdentityBean getData(){
		if(!TextUtils.isEmpty(data) && checkIdentityBean == null){
			checkIdentityBean = JSON.parseObject(data, CheckIdentityBean.class);
		}
		return checkIdentityBean;
	}
	
	public static class CheckIdentityBean{
//		"isAuthentication": 1,
        private String isAuthentication;//# 是否已认证 (0未认证  1已认证)

		/**
		 * A missing or empty value reads as 0, the unauthenticated state.
		 */
		public String getIsAuthentication() {
			return TextUtils.isEmpty(isAuthentication)?"0":isAuthentication;
		}

		public void setIsAuthentication(String isAuthentication) {
			this.isAuthentication = isAuthentication;
		}
        
        
	}

}
