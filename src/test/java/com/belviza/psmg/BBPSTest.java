/*
 * Runs the BBPS bill screen against Backend. waterBill logs in as the sample retailer, opens the
 * screen, picks the Water service and then a provider, and types a consumer number. verify presses
 * the verify button and waits for either a customer name or a toast. The tests check the bill
 * details, a single payment, the balance debit, and the refusals for a bad number or an account
 * without a BBPS ID.
 */
package com.belviza.psmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BBPSTest extends AppTest {
    static BBPS waterBill(String number) {
        BBPS bbps = open(BBPS.class);
        pick(bbps, R.id.spinner_bbps_select_service, "Water");
        pick(bbps, R.id.spinner_bbps_select_provider, "Metro Water Board");
        type(bbps, R.id.editText_bbps_number, number);
        return bbps;
    }

    static String verify(BBPS bbps) {
        ShadowToast.reset();
        click(bbps, R.id.button_bbps_verify_number);
        TextView customer = bbps.findViewById(R.id.textView_bbps_customer_name);
        // A found bill fills the customer name without a toast, so the returned text is null on
        // success. A refusal comes back as the toast text, which is why both outcomes end the
        // wait.
        waitFor(() -> customer.length() > 0 || ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void knownBillIsVerifiedAndPaidOnce() {
        BBPS bbps = waterBill("2200330011");
        verify(bbps);
        View screen = bbps.findViewById(android.R.id.content);
        assertEquals("Leela Nair", text(screen, R.id.textView_bbps_customer_name));
        assertEquals("2027-01-10", text(screen, R.id.textView_bbps_bill_due_date));
        assertEquals("430.00", text(screen, R.id.editText_bbps_amount));
        // After verification the amount field holds the bill's amount and is locked, so the user
        // cannot change what is paid.
        assertFalse(bbps.findViewById(R.id.editText_bbps_amount).isEnabled());
        click(bbps, R.id.button_pay_now_bbps);
        assertEquals("Bill of Rs 430.00 paid for 2200330011", alert());
        latestAlert().findViewById(R.id.dialog1ButtonOK).performClick();
        // Paying again after the OK press must be refused, which proves the bill is settled only
        // once.
        click(bbps, R.id.button_pay_now_bbps);
        assertEquals("No bill due for this consumer number", alert());
        // The expected 4570.00 is the retailer's 5000.00 starting balance, which LoginTest checks,
        // less the 430.00 bill.
        assertEquals("4570.00", text(row(open(AccountStatement.class), 0), R.id.textView_details_total_balance));
    }

    @Test
    public void emptyOrUnknownNumberAndMissingBbpsIdAreRefused() {
        BBPS bbps = waterBill("");
        assertEquals("Please Enter Customer Number", verify(bbps));
        type(bbps, R.id.editText_bbps_number, "2200339999");
        assertEquals("No bill due for this consumer number", verify(bbps));

        // The second sample account, unlike the retailer whose bbps_id LoginTest checks, gets the
        // alert as soon as the screen is set up.
        login(Backend.DOWNLINE, Backend.DOWNLINE_PASSWORD);
        Robolectric.buildActivity(BBPS.class).setup();
        assertEquals("BBPS ID Required Please Login To Website And Create BBPS ID ", alert());
    }
}
