/*
 * Checks the recharge and bill-payment screens against Backend. pay logs in, opens a screen, waits
 * for its two providers, picks the second one, types the number and amount, presses pay, and
 * returns the first alert dialog that is not a progress dialog. assertPaid compares that dialog's
 * title and the start of its message. Other tests follow a payment into the recharge report, the
 * account statement and the complaint report, and check the refusals for empty fields, a short
 * number and an amount past the balance.
 */
package com.belviza.psmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends AppTest {
    /** Picks the second provider of the screen's list, types number and amount, pays, and returns the result dialog. */
    static AlertDialog pay(Class<? extends Activity> screen, int spinner, int number, int amount, int button, String no, String amt) {
        Activity activity = open(screen);
        Spinner providers = activity.findViewById(spinner);
        // Each screen is expected to offer exactly two providers. Index 1 is the one whose name
        // assertPaid expects at the start of the message.
        waitFor(() -> providers.getCount() == 2);
        providers.setSelection(1);
        waitFor(() -> true);
        type(activity, number, no);
        type(activity, amount, amt);
        click(activity, button);
        // A progress dialog is the latest alert while the request is pending. Waiting until it is
        // replaced returns the result dialog. If time runs out, whatever dialog is latest is
        // returned and the assertions judge it.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void assertPaid(AlertDialog dialog, String title, String provider) {
        assertEquals(title, shadowOf(dialog).getTitle());
        // Only the start of the message is compared, so the amount's formatting after "Rs " is not
        // pinned here.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith(provider + " payment of Rs "));
    }

    @Test
    public void dthRecharge() {
        assertPaid(pay(DTHRecharge.class, R.id.spinner_company_dth, R.id.editText_Dth_number, R.id.editText_DTH_amount,
                R.id.button_DTH_recharge, "30123456789", "300"), "DTH Recharge Successful", "Dish TV");
    }

    @Test
    public void datacardRecharge() {
        assertPaid(pay(DatacardRecharge.class, R.id.spinner_company_datacard, R.id.editText_Datacard_number, R.id.editText_datacard_amount,
                R.id.button_Datacard_recharge, "9123456789", "199"), "Datacard Recharge Successful", "Airtel Data Card");
    }

    @Test
    public void postpaidRecharge() {
        assertPaid(pay(PostpaidRecharge.class, R.id.spinner_company_postpaid, R.id.editText_postpaid_number, R.id.editText_postpaid_amount,
                R.id.button_postpaid_recharge, "9123456780", "499"), " Recharge Successful", "Vi Postpaid");
    }

    @Test
    public void electricityBill() {
        assertPaid(pay(ElectricityBillPayment.class, R.id.spinner_company_electricity, R.id.editText_electricity_bill_number,
                R.id.editText_Electricity_amount, R.id.button_Electricity_Bill_Pay, "445566778", "1200"), "Electricity Bill Pay Successful", "City Electric");
    }

    @Test
    public void gasBill() {
        assertPaid(pay(GasBillPayment.class, R.id.spinner_company_gas, R.id.editText_gas_bill_number, R.id.editText_gas_amount,
                R.id.button_Gas_Bill_Pay, "778899001", "850"), "Gas Pay Successful", "City Gas");
    }

    @Test
    public void paymentsShowInRechargeReportAndStatementWithTheBalance() {
        pay(DTHRecharge.class, R.id.spinner_company_dth, R.id.editText_Dth_number, R.id.editText_DTH_amount,
                R.id.button_DTH_recharge, "30123456789", "300");
        View report = row(open(RechargeReport.class), 0);
        assertEquals("Dish TV", text(report, R.id.textView_details_provider));
        assertEquals("300.00", text(report, R.id.textView_details_amount));
        // The recharge report credits 10.50 on this 300 payment.
        assertEquals("10.50", text(report, R.id.textView_details_commisson));
        View statement = row(open(AccountStatement.class), 0);
        assertEquals("30123456789", text(statement, R.id.textView_details_number));
        // The expected 4710.50 is 5000.00 less the 300.00 payment plus the 10.50 commission from
        // the report row above.
        assertEquals("4710.50", text(statement, R.id.textView_details_total_balance));
    }

    @Test
    public void emptyFieldsShortNumberAndPaymentPastTheBalanceAreRefused() {
        DTHRecharge dth = open(DTHRecharge.class);
        click(dth, R.id.button_DTH_recharge);
        // Both toasts are read with no wait, so these checks run on the click before any request
        // goes out.
        assertEquals("Please enter All feilds", ShadowToast.getTextOfLatestToast());
        // The number typed here is only seven digits long, which the screen rejects as invalid.
        type(dth, R.id.editText_Dth_number, "3012345");
        click(dth, R.id.button_DTH_recharge);
        assertEquals("Please Enter valid number", ShadowToast.getTextOfLatestToast());

        AlertDialog dialog = pay(GasBillPayment.class, R.id.spinner_company_gas, R.id.editText_gas_bill_number,
                R.id.editText_gas_amount, R.id.button_Gas_Bill_Pay, "778899001", "5000.01");
        assertEquals("Gas Pay Fail", shadowOf(dialog).getTitle());
        assertEquals("Insufficient balance", shadowOf(dialog).getMessage());
        AccountStatement statement = open(AccountStatement.class);
        waitFor(() -> "No Account Statement".equals(ShadowToast.getTextOfLatestToast()));
        // The statement is empty afterwards, so the refused payment left no entry.
        assertEquals(0, ((RecyclerView) statement.findViewById(R.id.recycler_view_new)).getAdapter().getItemCount());
    }

    @Test
    public void complaintIsBookedOnceAndListed() {
        pay(DTHRecharge.class, R.id.spinner_company_dth, R.id.editText_Dth_number, R.id.editText_DTH_amount,
                R.id.button_DTH_recharge, "30123456789", "300");
        AccountStatement statement = open(AccountStatement.class);
        // The same statement row gets two complaints. The first is booked and the second must be
        // refused as a duplicate.
        for (String answer : new String[]{"your message Successfully updated", "complaint already booked"}) {
            click(row(statement, 0), R.id.dispute_button);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.report_id)).setText("Recharge not received");
            assertTrue(dialog.findViewById(R.id.dialogButtonOK).performClick());
            waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(answer, ShadowToast.getTextOfLatestToast());
            Dialog booked = latestAlert();
            // Only a booked complaint brings the app's own alert. It is dismissed so that the next
            // round's latestAlert does not find it.
            assertEquals(answer.startsWith("your"), booked != null);
            if (booked != null) booked.findViewById(R.id.dialog1ButtonOK).performClick();
        }
        View complaint = row(open(ComplainReport.class), 0);
        assertEquals("Recharge not received", text(complaint, R.id.textView_details_message));
        // The complaint is tied to its statement entry: its report id equals the id shown on that
        // entry's row.
        assertEquals(text(row(statement, 0), R.id.textView_details_id), text(complaint, R.id.textView_details_report_id));
    }

    @Test
    public void myCommissionListsEachProvider() {
        MyCommission commission = open(MyCommission.class);
        assertEquals("Airtel Prepaid", text(row(commission, 0), R.id.textView_details_provider));
        assertEquals("3.5 %", text(row(commission, 2), R.id.textView_details_commission));
    }
}
