/*
 * Carries one CA services report entry as ten string fields, each with a plain getter and setter
 * that store or return the value unchanged. Nothing is validated or converted: status_id and
 * created_at stay text, and a field never set reads back as null.
 */
package com.belviza.psmg;

public class CAServicesReportPOJO {
    /**
     * These field names keep their underscores, and so do the accessors, such as getCreated_at, so
     * renaming a field means renaming its getter and setter too. Because status_id is a string,
     * comparing it with a number means parsing it first.
     */
    String id, created_at, category_name, sub_category_name, name, mobile_number, email, address1, admin_remark, status_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getSub_category_name() {
        return sub_category_name;
    }

    public void setSub_category_name(String sub_category_name) {
        this.sub_category_name = sub_category_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAdmin_remark() {
        return admin_remark;
    }

    public void setAdmin_remark(String admin_remark) {
        this.admin_remark = admin_remark;
    }

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }
}
