/*
 * Lazily turns the inherited data string into an IndexClient with fastjson and keeps the result,
 * so parsing happens only on the first getData call that finds non-empty data.
 */
package com.belvitra.assistant.reqdatamode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class ReqIndexNumMode extends BaseReqMode {


    private IndexClient IndexClientdata=null;

    public IndexClient getData() {
        // Null or empty data yields null; once parsed, later calls skip parsing and return the
        // cached object.
        if (!TextUtils.isEmpty(data)&&IndexClientdata==null) {
            IndexClientdata= JSONObject.parseObject(data,IndexClient.class);
        }
        return IndexClientdata;
    }



    public static class IndexClient{

        private String bookedRed;
        private String dealRed;
        private String isButtJoint;

        public String getBookedRed() {
            return bookedRed;
        }

        public void setBookedRed(String bookedRed) {
            this.bookedRed = bookedRed;
        }

        public String getDealRed() {
            return dealRed;
        }

        public void setDealRed(String dealRed) {
            this.dealRed = dealRed;
        }

        public String getIsButtJoint() {
            return isButtJoint;
        }

        public void setIsButtJoint(String isButtJoint) {
            this.isButtJoint = isButtJoint;
        }
    }


}
