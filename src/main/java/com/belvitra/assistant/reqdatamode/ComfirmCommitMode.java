/*
 * Carries the four text values of a commit request (project type id, pay type, received amount,
 * contract number) and does no JSON parsing of its own.
 */
package com.belvitra.assistant.reqdatamode;

public class ComfirmCommitMode extends BaseReqMode {

	private String projectTypeId;

	private String receivedAmount;

	private String contractNo;
	
	private String payType;

	public ComfirmCommitMode() {
		super();
	}

	/**
	 * Arguments come in the order projectTypeId, payType, receivedAmount, contractNo, which
	 * differs from the field order. All four are Strings, so a swapped pair still compiles.
	 */
	public ComfirmCommitMode(String projectTypeId, String payType, String receivedAmount, String contractNo) {
		super();
		this.projectTypeId = projectTypeId;
		this.payType = payType;
		this.receivedAmount = receivedAmount;
		this.contractNo = contractNo;
	}

	public String getProjectTypeId() {
		return projectTypeId;
	}

	public void setProjectTypeId(String projectTypeId) {
		this.projectTypeId = projectTypeId;
	}

	public String getReceivedAmount() {
		return receivedAmount;
	}

	public void setReceivedAmount(String receivedAmount) {
		this.receivedAmount = receivedAmount;
	}

	public String getContractNo() {
		return contractNo;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
	
	



}
