/*
 * Plain holder of string fields such as ids, a building and room number, an amount and protocol
 * references. Every field has a matching getter and setter, and none of them checks or converts
 * its value. The class extends BaseReqMode and implements Serializable, and all of the fields
 * declared here are Strings.
 */
package com.belvitra.assistant.reqdatamode;

import java.io.Serializable;

public class SubscripBean extends BaseReqMode implements Serializable {

    private String brokerId;
    private String followId;
    private String clientInfoId;
    /**
     * The amount is stored as text and nothing here checks that it is numeric, so callers that
     * compute with it must parse it and handle failure.
     */
    private String bookedAmount;//定金
    private String buildNo;//楼栋号
    private String groupBuyId;//团购id
    private String roomNo;//房号
    private String remark;
    private String projectTypeId;
    /**
     * protocolId and bookedProtocol are separate fields; setting one does not change the other.
     */
    private String protocolId;


    /**
     * bookedTime is free text; no date parsing or format check happens in this class.
     */
    private String bookedTime;
    private String projectId;
    private String bookedProtocol;
    private String bookedFileName;
    /**
     * roomArea is text too, so its units and number format are whatever the caller supplies.
     */
    private String roomArea;
    private String roomType;
    /**
     * Held exactly as given, with no format check; the setter accepts null and empty.
     */
    private String idcardNo;//身份证号

    public String getBookedFileName() {
        return bookedFileName;
    }

    public void setBookedFileName(String bookedFileName) {
        this.bookedFileName = bookedFileName;
    }

    public String getBookedProtocol() {
        return bookedProtocol;
    }

    public void setBookedProtocol(String bookedProtocol) {
        this.bookedProtocol = bookedProtocol;
    }

    public String getBookedTime() {
        return bookedTime;
    }

    public void setBookedTime(String bookedTime) {
        this.bookedTime = bookedTime;
    }

    public String getRoomArea() {
        return roomArea;
    }

    public void setRoomArea(String roomArea) {
        this.roomArea = roomArea;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getGroupBuyId() {
        return groupBuyId;
    }

    public void setGroupBuyId(String groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getClientInfoId() {
        return clientInfoId;
    }

    public void setClientInfoId(String clientInfoId) {
        this.clientInfoId = clientInfoId;
    }

    public String getProtocolId() {
        return protocolId;
    }

    public void setProtocolId(String protocolId) {
        this.protocolId = protocolId;
    }

    public String getBookedAmount() {
        return bookedAmount;
    }

    public void setBookedAmount(String bookedAmount) {
        this.bookedAmount = bookedAmount;
    }

    public String getBuildNo() {
        return buildNo;
    }

    public void setBuildNo(String buildNo) {
        this.buildNo = buildNo;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getProjectTypeId() {
        return projectTypeId;
    }

    public void setProjectTypeId(String projectTypeId) {
        this.projectTypeId = projectTypeId;
    }

    public String getIdcardNo() {
        return idcardNo;
    }

    public void setIdcardNo(String idcardNo) {
        this.idcardNo = idcardNo;
    }
}
