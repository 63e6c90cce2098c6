/*
 * Holds one fund request report row as nine strings with plain getters and setters. Values are
 * stored exactly as passed, with no conversion, and unset fields read back as null.
 */
package com.belviza.psmg;

public class RequestReportPOJO {
    /**
     * Package-private. netbank_id, pmethod_id, status_id and user_id hold identifiers as text, so
     * comparing them with numbers means parsing them first. payment_date and created_at are
     * separate strings, and nothing ties one to the other.
     */
    String id, payment_date, netbank_id, pmethod_id, amount, bankref, status_id, user_id, created_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public void setPayment_date(String payment_date) {
        this.payment_date = payment_date;
    }

    public String getNetbank_id() {
        return netbank_id;
    }

    public void setNetbank_id(String netbank_id) {
        this.netbank_id = netbank_id;
    }

    public String getPmethod_id() {
        return pmethod_id;
    }

    public void setPmethod_id(String pmethod_id) {
        this.pmethod_id = pmethod_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBankref() {
        return bankref;
    }

    public void setBankref(String bankref) {
        this.bankref = bankref;
    }

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
