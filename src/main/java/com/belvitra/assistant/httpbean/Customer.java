/*
 * Serializable customer record with public string fields. The two argument constructors each fill
 * a subset of the fields, and the no-arg one leaves every field null.
 */
package com.belvitra.assistant.httpbean;

import java.io.Serializable;

public class Customer implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1982823207410175551L;
    public String id, name, phone, date, customerId,
            preferentialInformation;

    public Customer() {
        super();
    }

    /**
     * Leaves customerId and preferentialInformation null.
     */
    public Customer(String id, String name, String phone, String date) {
        super();
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.date = date;
    }

    /**
     * Works like the four-argument form but also sets customerId. preferentialInformation is still
     * left null.
     */
    public Customer(String id, String name, String phone, String date,
            String customerId) {
        super();
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.date = date;
        this.customerId = customerId;
    }

}
