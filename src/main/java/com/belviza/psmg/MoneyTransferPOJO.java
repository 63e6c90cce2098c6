/*
 * Holds one recipient's details as strings for MoneyTransferAdpater, which copies every field
 * except my_id into a list row; the getters and setters only store and return values, with no
 * checks.
 */
package com.belviza.psmg;

public class MoneyTransferPOJO {
    /**
     * All fields are package-private Strings that stay null until set, so classes in the same
     * package can also read and write them directly.
     */
    String my_id, recipient_id, recipient_bank, recipient_mobile, recipient_name, recipient_ifsc, recipient_account,recipient_status;

    /**
     * The adapter compares this value by exact text: "NV" shows Activate, while any other value,
     * such as "nv" or " NV", shows Transfer.
     */
    public String getRecipient_status() {
        return recipient_status;
    }

    public void setRecipient_status(String recipient_status) {
        this.recipient_status = recipient_status;
    }

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public String getRecipient_id() {
        return recipient_id;
    }

    public void setRecipient_id(String recipient_id) {
        this.recipient_id = recipient_id;
    }

    public String getRecipient_bank() {
        return recipient_bank;
    }

    public void setRecipient_bank(String recipient_bank) {
        this.recipient_bank = recipient_bank;
    }

    public String getRecipient_mobile() {
        return recipient_mobile;
    }

    public void setRecipient_mobile(String recipient_mobile) {
        this.recipient_mobile = recipient_mobile;
    }

    public String getRecipient_name() {
        return recipient_name;
    }

    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }

    public String getRecipient_ifsc() {
        return recipient_ifsc;
    }

    public void setRecipient_ifsc(String recipient_ifsc) {
        this.recipient_ifsc = recipient_ifsc;
    }

    public String getRecipient_account() {
        return recipient_account;
    }

    public void setRecipient_account(String recipient_account) {
        this.recipient_account = recipient_account;
    }
}
