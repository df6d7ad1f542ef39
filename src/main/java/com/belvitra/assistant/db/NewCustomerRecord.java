/*
 * Plain holder for one new_customer_record row; id maps to the autoincrement key and the other
 * fields map to VARCHAR columns.
 */
package com.belvitra.assistant.db;

public class NewCustomerRecord {
	public int id;
	public String itemId;
	public String customerId;// 新客户id
	public String recommendTime; // 助理推荐时间
	public String vistiCustomerTime; // 助理回访时间
	public String customerPhoneTime; // 客户首电时间
	public String phoneFlag;
	public String remark;
}
