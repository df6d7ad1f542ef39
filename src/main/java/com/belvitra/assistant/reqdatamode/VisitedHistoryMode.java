/*
 * Extracts the "content" array from the inherited data string and turns it into VisitedHistoryBean
 * objects with fastjson. There is no cache, so every getDataList call parses again and replaces
 * the stored list.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitedHistoryMode extends BaseReqMode {

    private ArrayList<VisitedHistoryBean> visitedHistoryBeanList = new ArrayList<>();

    public ArrayList<VisitedHistoryBean> getDataList() {


        String content_str = "";
        // On a JSON error the trace is printed and content_str stays empty, so the list from the
        // previous call, or the initial empty list, is returned instead of null.
        try {
            JSONObject json = new JSONObject(data);
            content_str = json.getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(content_str)) {
            visitedHistoryBeanList = (ArrayList<VisitedHistoryBean>) JSON.parseArray(content_str, VisitedHistoryBean.class);
        }
        return visitedHistoryBeanList;
    }

    /**
     * 客户到访记录
     */
    public static class VisitedHistoryBean {
        private String visitedTime;//到访时间
        private String visitedCode;//到访码

        public String getVisitedTime() {
            return visitedTime;
        }

        public void setVisitedTime(String visitedTime) {
            this.visitedTime = visitedTime;
        }

        public String getVisitedCode() {
            return visitedCode;
        }

        public void setVisitedCode(String visitedCode) {
            this.visitedCode = visitedCode;
        }
    }
}
