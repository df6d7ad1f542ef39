/*
 * Pairs a Customer with an isChecked selection flag, which starts false from either constructor.
 */
package com.belvitra.assistant.uibean;

import com.belvitra.assistant.httpbean.Customer;

/**
* 待录入准客户
*/

public class FilingCustomer {
	public Customer customer;
	public boolean isChecked;
	
	public FilingCustomer() {
	}
	public FilingCustomer(Customer customer) {
		super();
		this.customer = customer;
		this.isChecked = false;
	}
}
