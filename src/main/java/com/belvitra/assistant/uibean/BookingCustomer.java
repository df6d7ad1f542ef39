/*
 * Holds one Customer in a public field, which the no-argument constructor leaves null.
 */
package com.belvitra.assistant.uibean;

import com.belvitra.assistant.httpbean.Customer;

/**
* 最新的带看客
*/

public class BookingCustomer {
	public Customer customer;
	
	public BookingCustomer() {
	}
	public BookingCustomer(Customer customer) {
		super();
		this.customer = customer;
	}
}
