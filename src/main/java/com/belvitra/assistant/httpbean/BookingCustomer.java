/*
 * Extends Customer with one discount field, which is stored as text rather than a number.
 */
package com.belvitra.assistant.httpbean;

public class BookingCustomer extends Customer {
    public String discount;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
