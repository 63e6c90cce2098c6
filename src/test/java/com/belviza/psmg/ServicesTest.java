/*
 * Covers the CA service request, UTI coupon purchase, request report and fund transfer screens
 * against Backend. Each test logs in as the sample retailer through open and then fills and
 * submits a screen. Where a result is stored, the test checks it in the matching report or in the
 * first account-statement row. The refusals cover empty or malformed fields, coupons past the
 * balance, and an account without a PSA ID.
 */
package com.belviza.psmg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ServicesTest extends AppTest {
    @Test
    public void caServiceRequestIsStoredAndListed() {
        CAServices ca = open(CAServices.class);
        pick(ca, R.id.spinner_ca_services_main_category, "GST");
        // The main category is picked first, and pick waits until the sub-category list holds "GST
        // Return".
        pick(ca, R.id.spinner_ca_services_sub_category, "GST Return");
        type(ca, R.id.editText_ca_services_name, "Meera Iyer");
        type(ca, R.id.editText_ca_services_mobile, "9811122233");
        type(ca, R.id.editText_ca_services_email, "meera@example.com");
        click(ca, R.id.button_ca_services_submit);
        alert();
        latestAlert().findViewById(R.id.dialog1ButtonOK).performClick();
        // Pressing OK on the success alert starts CAServicesReport, where the stored request
        // should appear as the first row.
        assertEquals(CAServicesReport.class.getName(), shadowOf(ca).getNextStartedActivity().getComponent().getClassName());
        View request = row(open(CAServicesReport.class), 0);
        assertEquals("GST", text(request, R.id.textView_details_main_category));
        assertEquals("GST Return", text(request, R.id.textView_details_sub_category));
        assertEquals("Meera Iyer", text(request, R.id.textView_details_name));
    }

    @Test
    public void caServiceWarnsOfEmptyOrMalformedFields() {
        CAServices ca = open(CAServices.class);
        click(ca, R.id.button_ca_services_submit);
        assertEquals("Please Fill All Feilds", ShadowToast.getTextOfLatestToast());
        type(ca, R.id.editText_ca_services_name, "Meera Iyer");
        // A nine-digit mobile number is rejected before the email is checked. The next step gives
        // ten digits and an email without an @ sign.
        type(ca, R.id.editText_ca_services_mobile, "981112223");
        click(ca, R.id.button_ca_services_submit);
        assertEquals("Please Enter Valid Number", ShadowToast.getTextOfLatestToast());
        type(ca, R.id.editText_ca_services_mobile, "9811122233");
        type(ca, R.id.editText_ca_services_email, "meera.example.com");
        click(ca, R.id.button_ca_services_submit);
        assertEquals("Please Enter Valid Email Id", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void utiCouponsAreBoughtAndPaidFor() {
        UTICoupon uti = open(UTICoupon.class);
        pick(uti, R.id.spinner_coupon_type, "Virtual Card");
        pick(uti, R.id.spinner_coupon_quantity, "3");
        click(uti, R.id.button_submit_purchase_request);
        // Three coupons for 216.00 means 72.00 each, and the statement that follows shows 5000.00
        // − 216.00 = 4784.00.
        assertEquals("3 virtual coupon(s) purchased for Rs 216.00", alert());
        assertEquals("4784.00", text(row(open(AccountStatement.class), 0), R.id.textView_details_total_balance));
    }

    @Test
    public void couponsPastTheBalanceOrWithoutPsaIdAreRefused() {
        // A 4500 gas payment first uses up most of the 5000.00 balance, so the five coupons that
        // follow cannot be paid for.
        PaymentTest.pay(GasBillPayment.class, R.id.spinner_company_gas, R.id.editText_gas_bill_number,
                R.id.editText_gas_amount, R.id.button_Gas_Bill_Pay, "778899001", "4500");
        UTICoupon uti = open(UTICoupon.class);
        // Only the quantity is picked, so the purchase uses whatever coupon type the spinner
        // starts with.
        pick(uti, R.id.spinner_coupon_quantity, "5");
        click(uti, R.id.button_submit_purchase_request);
        assertEquals("Insufficient balance", alert());

        login(Backend.DOWNLINE, Backend.DOWNLINE_PASSWORD);
        Robolectric.buildActivity(UTICoupon.class).setup();
        assertEquals("PSA ID Required Please Login To Website And Create PSA ID", alert());
    }

    @Test
    public void requestReportListsThePaymentRequests() {
        RequestReport report = open(RequestReport.class);
        assertEquals("NEFT882211", text(row(report, 0), R.id.textView_details_bankref));
        assertEquals("1500.00", text(row(report, 1), R.id.textView_details_amount));
    }

    @Test
    public void fundTransferMovesMoneyToTheDownline() {
        FundTransfer funds = open(FundTransfer.class);
        View downline = row(funds, 0);
        assertEquals("Sample Downline", text(downline, R.id.textView_details_name));
        click(downline, R.id.transfer_fund_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The empty amount is refused first and the empty remark after it, so the fields are
        // filled one at a time to reach each check.
        click(dialog.findViewById(android.R.id.content), R.id.dialogButtonOK);
        assertEquals("Please Fill The Fields", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.amount)).setText("250");
        click(dialog.findViewById(android.R.id.content), R.id.dialogButtonOK);
        assertEquals("Please Fill The Remark", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.remark)).setText("float");
        click(dialog.findViewById(android.R.id.content), R.id.dialogButtonOK);
        assertEquals("Rs 250.00 transferred to Sample Downline", alert());
        // The downline row shows 350.00 after receiving 250.00, and the retailer's statement shows
        // 5000.00 − 250.00 = 4750.00.
        assertEquals("350.00", text(row(open(FundTransfer.class), 0), R.id.textView_details_balance));
        assertEquals("4750.00", text(row(open(AccountStatement.class), 0), R.id.textView_details_total_balance));
    }
}
