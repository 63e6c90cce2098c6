/*
 * Holds one downline member as four strings. FundTransfer fills it through the setters from the
 * JSON keys child_id, name, mobile and balance, and balance stays text exactly as the server sent
 * it.
 */
package com.belviza.psmg;

public class FundTransferPOJO {
    String child_id, name, mobile, balance;

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
