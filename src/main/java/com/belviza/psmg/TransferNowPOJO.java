/*
 * Holds one transfer record as fifteen string fields, each with a getter and setter and no
 * validation or conversion. Every field starts as an empty string, so a getter returns "" for a
 * value never set. Within these files, TransferNowAdapter reads five of the fields: id, bank
 * reference, status, profit and amount.
 */
package com.belviza.psmg;

public class TransferNowPOJO {

    /**
     * TransferNowAdapter displays none of the fields from here through report.
     */
    String receipt_date = "";
    String receipt_benename = "";
    String receipt_bankname = "";
    String receipt_mode = "";
    String receipt_refno = "";
    String receipt_account = "";
    String receipt_shopname = "";
    String receipt_ifsc = "";
    String receipt_url = "";
    String report = "";
    /**
     * These five fill TransferNowAdapter's row, with receipt_profit shown in the charge view.
     */
    String receipt_id = "";
    String receipt_bank_ref = "";
    String receipt_status = "";
    String receipt_profit = "";
    String receipt_amount = "";

    public String getReceipt_date() {
        return receipt_date;
    }

    public void setReceipt_date(String receipt_date) {
        this.receipt_date = receipt_date;
    }

    public String getReceipt_benename() {
        return receipt_benename;
    }

    public void setReceipt_benename(String receipt_benename) {
        this.receipt_benename = receipt_benename;
    }

    public String getReceipt_bankname() {
        return receipt_bankname;
    }

    public void setReceipt_bankname(String receipt_bankname) {
        this.receipt_bankname = receipt_bankname;
    }

    public String getReceipt_mode() {
        return receipt_mode;
    }

    public void setReceipt_mode(String receipt_mode) {
        this.receipt_mode = receipt_mode;
    }

    public String getReceipt_refno() {
        return receipt_refno;
    }

    public void setReceipt_refno(String receipt_refno) {
        this.receipt_refno = receipt_refno;
    }

    public String getReceipt_account() {
        return receipt_account;
    }

    public void setReceipt_account(String receipt_account) {
        this.receipt_account = receipt_account;
    }

    public String getReceipt_shopname() {
        return receipt_shopname;
    }

    public void setReceipt_shopname(String receipt_shopname) {
        this.receipt_shopname = receipt_shopname;
    }

    public String getReceipt_ifsc() {
        return receipt_ifsc;
    }

    public void setReceipt_ifsc(String receipt_ifsc) {
        this.receipt_ifsc = receipt_ifsc;
    }

    public String getReceipt_url() {
        return receipt_url;
    }

    public void setReceipt_url(String receipt_url) {
        this.receipt_url = receipt_url;
    }

    public String getReport() {
        return report;
    }

    /**
     * Setters store the value as given, with no trimming or checking, so a null passed in replaces
     * the empty-string default.
     */
    public void setReport(String report) {
        this.report = report;
    }

    public String getReceipt_id() {
        return receipt_id;
    }

    public void setReceipt_id(String receipt_id) {
        this.receipt_id = receipt_id;
    }

    public String getReceipt_bank_ref() {
        return receipt_bank_ref;
    }

    public void setReceipt_bank_ref(String receipt_bank_ref) {
        this.receipt_bank_ref = receipt_bank_ref;
    }

    public String getReceipt_status() {
        return receipt_status;
    }

    public void setReceipt_status(String receipt_status) {
        this.receipt_status = receipt_status;
    }

    public String getReceipt_profit() {
        return receipt_profit;
    }

    public void setReceipt_profit(String receipt_profit) {
        this.receipt_profit = receipt_profit;
    }

    /**
     * The amount is kept as text, so a caller doing arithmetic has to parse it first.
     */
    public String getReceipt_amount() {
        return receipt_amount;
    }

    public void setReceipt_amount(String receipt_amount) {
        this.receipt_amount = receipt_amount;
    }
}
