package com.belvitra.assistant.httpbean;

/**
 * A newly entered customer as the new-customer list returns it: a Customer.
 */
public class HttpNewCustomer extends Customer {
}
