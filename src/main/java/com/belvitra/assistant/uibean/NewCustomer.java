/*
 * Serializable holder for a Customer plus visit flag and contact count. These default to false and
 * zero, and serializing succeeds only if the held Customer is serializable too.
 */
package com.belvitra.assistant.uibean;

import com.belvitra.assistant.httpbean.Customer;

import java.io.Serializable;

/**
* 最新录入客户
*/
public class NewCustomer implements Serializable{
private static final long serialVersionUID = -5285787634309287865L;
public Customer customer;
public boolean isVisited;
public int contactNum;

public NewCustomer() {
}
public NewCustomer(Customer customer) {
	super();
	this.customer = customer;
}
}
