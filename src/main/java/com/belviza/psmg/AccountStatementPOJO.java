/*
 * Holds one account-statement row as plain strings, with a getter and setter for each field. The
 * accessors do no parsing, checking or defaulting, so a field that was never set reads back as
 * null. RechargeReportPOJO extends this class and so shares the same nine fields.
 */
package com.belviza.psmg;

public class AccountStatementPOJO {
    /**
     * Package-private, so code in this package can read or write these directly without the
     * accessors. Amount, commisson, total_balance and date stay text, so any arithmetic or sorting
     * must parse them first.
     */
    String id, txnid, providr, number, amount, status, commisson, total_balance, date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTxnid() {
        return txnid;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public String getProvidr() {
        return providr;
    }

    public void setProvidr(String providr) {
        this.providr = providr;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCommisson() {
        return commisson;
    }

    public void setCommisson(String commisson) {
        this.commisson = commisson;
    }

    public String getTotal_balance() {
        return total_balance;
    }

    public void setTotal_balance(String total_balance) {
        this.total_balance = total_balance;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
