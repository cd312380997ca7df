/*
 * Holds three customer-service contact strings: a main contact, a landline and a QR code value.
 * Each has a plain getter and setter with no checks, so any of them stays null until it is set.
 */
package com.valvora.accessory.bean;

public class CSBean {

    public String customer_service;
    public String customer_service_landline;
    public String customer_service_qrcode;

    public String getCustomer_service() {
        return customer_service;
    }

    public String getCustomer_service_landline() {
        return customer_service_landline;
    }

    public String getCustomer_service_qrcode() {
        return customer_service_qrcode;
    }

    public void setCustomer_service(String customer_service) {
        this.customer_service = customer_service;
    }

    public void setCustomer_service_landline(String customer_service_landline) {
        this.customer_service_landline = customer_service_landline;
    }

    public void setCustomer_service_qrcode(String customer_service_qrcode) {
        this.customer_service_qrcode = customer_service_qrcode;
    }
}
