/*
 * Plain customer record with public fields. It does not inherit from Customer and is not
 * Serializable.
 */
package com.belvitra.assistant.httpbean;

public class VisitingCustomer {
    public String date;
    public String id, name, phone;
    public int countDownTime;
    public String referrerName, referrerPhone, referrerId;
    public String contactNo, customerId, preferentialInformation;

    public VisitingCustomer() {
        super();
    }

    /**
     * Fills the first eight fields. contactNo, customerId and preferentialInformation stay null,
     * and countDownTime is stored as given.
     */
    public VisitingCustomer(String date, String id, String name, String phone,
            int countDownTime, String referrerName, String referrerPhone,
            String referrerId) {
        super();
        this.date = date;
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.countDownTime = countDownTime;
        this.referrerName = referrerName;
        this.referrerPhone = referrerPhone;
        this.referrerId = referrerId;
    }

}
