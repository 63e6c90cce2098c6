/*
 * Stores one complaint report row as seven strings behind plain getters and setters that neither
 * check nor convert values; an unset field reads back as null.
 */
package com.belviza.psmg;

public class ComplainReportPOJO {
    /**
     * Package-private, so same-package code may set these directly. admin_message and admin_reply
     * are separate fields, and status is free text rather than a fixed set of values.
     */
    String ticket_number, report_id, date, message, admin_message, admin_reply, status;

    public String getTicket_number() {
        return ticket_number;
    }

    public void setTicket_number(String ticket_number) {
        this.ticket_number = ticket_number;
    }

    public String getReport_id() {
        return report_id;
    }

    public void setReport_id(String report_id) {
        this.report_id = report_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAdmin_message() {
        return admin_message;
    }

    public void setAdmin_message(String admin_message) {
        this.admin_message = admin_message;
    }

    public String getAdmin_reply() {
        return admin_reply;
    }

    public void setAdmin_reply(String admin_reply) {
        this.admin_reply = admin_reply;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
