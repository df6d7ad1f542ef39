/*
 * Holds one VisitingCustomer in a public field; the no-argument constructor leaves it null and
 * either constructor is usable.
 */
package com.belvitra.assistant.uibean;

import com.belvitra.assistant.httpbean.VisitingCustomer;

/**
* 待确定带看客
*/

public class ConfirmVisitCustomer {
	public VisitingCustomer customer;

	public ConfirmVisitCustomer() {
	}
	public ConfirmVisitCustomer(VisitingCustomer customer) {
		super();
		this.customer = customer;
	}
}
