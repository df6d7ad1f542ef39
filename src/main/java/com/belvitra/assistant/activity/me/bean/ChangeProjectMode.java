/*
 * Response model whose inherited data string holds a JSON object; getData takes its "content"
 * field with org.json and maps it with fastjson into a list of project entries. The list is parsed
 * on the first call that finds data non-empty and is cached for all later calls.
 */
package com.belvitra.assistant.activity.me.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvitra.assistant.reqdatamode.BaseReqMode;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeProjectMode extends BaseReqMode {
	private ArrayList<ChangeProjectObj> pageData;//项目列表

	/**
	 * @return 项目列表
	 */
	public ArrayList<ChangeProjectObj> getData() {
		String content_str = "";
		try {
			// The content string is extracted on every call, but it is only used the first time;
			// on a JSONException it stays empty.
			JSONObject jsonObj = new JSONObject(data);
			content_str = jsonObj.getString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Once pageData is set, later changes to data are not reflected. When data is empty and
		// nothing has been parsed yet, the method returns null.
		if (!TextUtils.isEmpty(data) && pageData == null) {
			pageData = (ArrayList<ChangeProjectObj>) JSON.parseArray(
					content_str, ChangeProjectObj.class);
		}
		return pageData;
	}
	
	/**
	 * One project entry filled by fastjson through its setters. Every field, including status, end
	 * time and the collaboration flag, is kept as a string.
	 */
	public static class ChangeProjectObj {
		//项目主键id
		private String projectId; 
		//项目名    
		private String projectName; 
		//项目状态    
		private String projectStatus; 
		//项目结束时间    
		private String projectEndTime; 
		//销售类型    
		private String saleType; 
		//是否能协作
		private String whetherCollaboration;
		public String getWhetherCollaboration() {
			return whetherCollaboration;
		}
		public void setWhetherCollaboration(String whetherCollaboration) {
			this.whetherCollaboration = whetherCollaboration;
		}
		public String getProjectId() {
			return projectId;
		}
		public void setProjectId(String projectId) {
			this.projectId = projectId;
		}
		public String getProjectName() {
			return projectName;
		}
		public void setProjectName(String projectName) {
			this.projectName = projectName;
		}
		public String getProjectStatus() {
			return projectStatus;
		}
		public void setProjectStatus(String projectStatus) {
			this.projectStatus = projectStatus;
		}
		public String getProjectEndTime() {
			return projectEndTime;
		}
		public void setProjectEndTime(String projectEndTime) {
			this.projectEndTime = projectEndTime;
		}
		public String getSaleType() {
			return saleType;
		}
		public void setSaleType(String saleType) {
			this.saleType = saleType;
		}
	}
}
