/*
 * Holds one Customer in a public field, which the no-argument constructor leaves null.
 */
package com.belvitra.assistant.uibean;

import com.belvitra.assistant.httpbean.Customer;

/**
* 在谈客
*/

public class DealingCustomer {

	public Customer customer;
	
	public DealingCustomer() {
	}
	public DealingCustomer(Customer customer) {
		super();
		this.customer = customer;
	}
}
