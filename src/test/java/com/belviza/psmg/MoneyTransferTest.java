/*
 * Drives the money-transfer screen through Backend from sender lookup to receipt. lookUp types a
 * mobile number and waits until the panel for a known sender, or the add-sender form, becomes
 * visible. transfer sends money to the first beneficiary row through the amount dialog and returns
 * the alert that answers. The tests cover registering a sender with the OTP read from Backend's
 * last SMS, adding and activating a beneficiary, the debit of balance and limit, the report
 * entries, and the refusals.
 */
package com.belviza.psmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MoneyTransferTest extends AppTest {
    static final String SENDER = "9000000001";

    /** Looks a sender up; returns the screen once it shows what the stand-in answered. */
    static MoneyTransfer lookUp(MoneyTransfer screen, String mobile, int shows) {
        type(screen, R.id.editText_money_transfer_get_customer, mobile);
        click(screen, R.id.button_money_transfer_get_customer);
        // The caller chooses which panel counts as the answer. A known sender shows
        // ll_money_transfer_show_customer and an unknown one shows ll_add_sender, so a lookup that
        // is waiting for the wrong panel runs out its wait.
        waitFor(() -> screen.findViewById(shows).getVisibility() == View.VISIBLE);
        return screen;
    }

    static void typeIn(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Sends an amount to the sender's first beneficiary by NEFT and returns the alert that answers. */
    static String transfer(MoneyTransfer screen, String amount) {
        click(row(screen, 0), R.id.button_details_transfer);
        // The dialog is found by the amount field it holds, not simply as the latest dialog, so a
        // progress dialog shown at the same moment cannot be mistaken for it.
        Dialog dialog = shown(R.id.editText_amount_to_transfer);
        Spinner mode = dialog.findViewById(R.id.spinner_bank_mode_transfer);
        waitFor(() -> mode.getAdapter() != null);
        assertEquals(2, mode.getCount());
        // Index 1 of the two modes is the one the receipt later reports as NEFT. The waitFor(() ->
        // true) that follows only idles the main looper once, so the selection listener runs
        // before the amount is typed.
        mode.setSelection(1);
        waitFor(() -> true);
        typeIn(dialog, R.id.editText_amount_to_transfer, amount);
        click(dialog.findViewById(android.R.id.content), R.id.dialogButtonTransfer);
        return alert();
    }

    @Test
    public void senderIsLookedUpOrRegisteredWithTheSmsOtp() {
        MoneyTransfer screen = lookUp(open(MoneyTransfer.class), SENDER, R.id.ll_money_transfer_show_customer);
        assertEquals("Ravi", text(screen.findViewById(android.R.id.content), R.id.show_customer_name));
        // The 25000.0 limit is the starting value. The transfer test expects 24000.0 after a 1000
        // transfer.
        assertEquals("25000.0", text(screen.findViewById(android.R.id.content), R.id.show_customer_limit));
        assertEquals("Kavita Rao", text(row(screen, 0), R.id.textView_details_recipient_name));

        lookUp(screen, "9000000055", R.id.ll_add_sender);
        type(screen, R.id.add_sender_first_name, "Anil");
        type(screen, R.id.add_sender_last_name, "Gupta");
        type(screen, R.id.add_sender_pin_code, "110001");
        type(screen, R.id.add_sender_address1, "12 Park Street");
        click(screen, R.id.ll_date_of_add_sender);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 with day 12 is displayed as 12-05-1990.
        date.updateDate(1990, 4, 12);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !date.isShowing());
        assertEquals("12-05-1990", text(screen.findViewById(android.R.id.content), R.id.add_sender_date));
        // Only the digits of the last SMS sent to this number are kept, so the test relies on the
        // OTP being the only number in that message.
        type(screen, R.id.add_sender_otp, Backend.lastSms("9000000055").replaceAll("\\D", ""));
        assertEquals("SuccessFully Add Sender", toastAfter(() -> click(screen, R.id.button_add_sender)));
        lookUp(screen, "9000000055", R.id.ll_money_transfer_show_customer);
        assertEquals("Anil", text(screen.findViewById(android.R.id.content), R.id.show_customer_name));
    }

    @Test
    public void wrongSenderOtpRegistersNobody() {
        MoneyTransfer screen = lookUp(open(MoneyTransfer.class), "9000000055", R.id.ll_add_sender);
        type(screen, R.id.add_sender_first_name, "Anil");
        type(screen, R.id.add_sender_last_name, "Gupta");
        type(screen, R.id.add_sender_pin_code, "110001");
        type(screen, R.id.add_sender_address1, "12 Park Street");
        type(screen, R.id.add_sender_otp, "000000");
        click(screen, R.id.button_add_sender);
        // The form is checked only after the latest dialog, the request's progress dialog, has
        // closed, so the answer has already arrived.
        waitFor(() -> !(ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_add_sender).getVisibility());
        // Looking the same number up again still shows the add-sender form, which proves that the
        // wrong OTP registered nobody.
        lookUp(screen, "9000000055", R.id.ll_add_sender);
    }

    @Test
    public void beneficiaryIsVerifiedAndAddedNotYetActive() {
        MoneyTransfer screen = lookUp(open(MoneyTransfer.class), SENDER, R.id.ll_money_transfer_show_customer);
        Spinner banks = screen.findViewById(R.id.spinner_add_beneficiary_bank_name);
        waitFor(() -> banks.getCount() == 3 && !loading());
        click(screen, R.id.ll_money_transfer_show_customer);
        pick(screen, R.id.spinner_add_beneficiary_bank_name, "City Bank");
        assertEquals(3, banks.getCount()); // the form loads the banks again, in place of the lookup's
        View form = screen.findViewById(android.R.id.content);
        // Picking the bank fills its IFSC into the form without any typing.
        assertEquals("CITI0000002", text(form, R.id.ll_add_beneficiary_bank_ifsc));
        type(screen, R.id.ll_add_beneficiary_beneficiary_mobile, "9000000003");
        type(screen, R.id.ll_add_beneficiary_beneficiary_account, "50100299999");
        click(screen, R.id.button_beneficiary_verify_account);
        assertEquals("Account not found at the bank", alert());
        latestAlert().findViewById(R.id.dialog1ButtonOK).performClick();
        type(screen, R.id.ll_add_beneficiary_beneficiary_account, "50100200400");
        click(screen, R.id.button_beneficiary_verify_account);
        assertEquals("Account verified: Arjun Mehta", alert());
        assertEquals("Arjun Mehta", text(form, R.id.ll_add_beneficiary_beneficiary_name));
        // A nine-digit mobile number is rejected by the form before the beneficiary is added.
        type(screen, R.id.ll_add_beneficiary_beneficiary_mobile, "900000000");
        assertEquals("Please Enter The Mobile Number", toastAfter(() -> click(screen, R.id.add_beneficiary_button_add)));
        type(screen, R.id.ll_add_beneficiary_beneficiary_mobile, "9000000003");
        click(screen, R.id.add_beneficiary_button_add);
        // The new beneficiary is expected in row 2, after the sender's two earlier ones, and it
        // starts as NV, not yet active.
        View added = row(screen, 2);
        assertEquals("Arjun Mehta", text(added, R.id.textView_details_recipient_name));
        assertEquals("CITI0000002", text(added, R.id.textView_details_recipient_ifsc));
        assertEquals("NV", text(added, R.id.textView_details_recipient_status));
    }

    @Test
    public void beneficiaryIsActivatedWithTheRightOtpOnly() {
        MoneyTransfer screen = lookUp(open(MoneyTransfer.class), SENDER, R.id.ll_money_transfer_show_customer);
        for (boolean right : new boolean[]{false, true}) {
            click(row(screen, 1), R.id.button_details_activate);
            assertEquals("OTP sent to the sender's mobile", alert());
            latestAlert().findViewById(R.id.dialog1ButtonOK).performClick();
            String otp = Backend.lastSms(SENDER).replaceAll("\\D", "");
            Dialog dialog = shown(R.id.editText_otp);
            // The wrong code is picked so that it always differs from the real OTP: 111111, or
            // 222222 when the OTP happens to be 111111.
            typeIn(dialog, R.id.editText_otp, right ? otp : otp.equals("111111") ? "222222" : "111111");
            // The wrong OTP runs first. The row is still inactive afterwards, so the second pass
            // can ask for a new OTP on the same row.
            assertEquals(right ? "Beneficiary activated" : "OTP Not Matched",
                    toastAfter(() -> click(dialog.findViewById(android.R.id.content), R.id.dialogButtonOTP)));
        }
        assertEquals("V", text(row(screen, 1), R.id.textView_details_recipient_status));
    }

    @Test
    public void transferOpensTheReceiptAndDebitsBalanceAndLimit() {
        MoneyTransfer screen = lookUp(open(MoneyTransfer.class), SENDER, R.id.ll_money_transfer_show_customer);
        assertEquals("Transaction Successfull", transfer(screen, "1000"));
        latestAlert().findViewById(R.id.dialog1ButtonOK).performClick();
        // Pressing OK on the success alert starts the receipt screen, and it is built from that
        // intent so it shows this transfer.
        Intent receipt = shadowOf(screen).getNextStartedActivity();
        TransferNowReports report = Robolectric.buildActivity(TransferNowReports.class, receipt).setup().get();
        View details = report.findViewById(android.R.id.content);
        assertEquals("Kavita Rao", text(details, R.id.textView_details_name));
        assertEquals("NEFT", text(details, R.id.textView_details_mode));
        assertEquals("1000.00", text(row(report, 0), R.id.textView_details_amount));
        assertEquals("10.00", text(row(report, 0), R.id.textView_details_charge));
        lookUp(screen, SENDER, R.id.ll_money_transfer_show_customer);
        assertEquals("24000.0", text(screen.findViewById(android.R.id.content), R.id.show_customer_limit));
        // The expected 3990.00 is 5000.00 less the 1000.00 sent and the 10.00 charge shown on the
        // receipt.
        assertEquals("3990.00", text(row(open(AccountStatement.class), 0), R.id.textView_details_total_balance));
    }

    @Test
    public void moneyTransferReportListsTheTransfer() {
        transfer(lookUp(open(MoneyTransfer.class), SENDER, R.id.ll_money_transfer_show_customer), "2500");
        View transfer = row(open(MoneyTransferReport.class), 0);
        assertEquals("2500.00", text(transfer, R.id.textView_details_amount));
        assertEquals("25.00", text(transfer, R.id.textView_details_charge));
        // The total 2475.00 here is the amount less its 25.00 charge.
        assertEquals("2475.00", text(transfer, R.id.textView_details_total_balance));
        assertEquals(SENDER, text(transfer, R.id.textView_details_sender_number));
    }

    @Test
    public void emptyAmountOrPastTheBalanceOrLimitFailsAndMissingBcIdIsRefused() {
        MoneyTransfer screen = lookUp(open(MoneyTransfer.class), SENDER, R.id.ll_money_transfer_show_customer);
        click(row(screen, 0), R.id.button_details_transfer);
        Dialog dialog = shown(R.id.editText_amount_to_transfer);
        assertEquals("Please Fill The Amount", toastAfter(() -> click(dialog.findViewById(android.R.id.content), R.id.dialogButtonTransfer)));
        // The empty-amount dialog is dismissed so that transfer opens and finds a fresh one.
        dialog.dismiss();
        // 4990 alone is under the 5000.00 balance. With a charge at the rate seen in the other
        // tests (10.00 on 1000, 25.00 on 2500) the debit would be 5039.90, which is past the
        // balance.
        assertEquals("Transaction fail", transfer(screen, "4990"));
        latestAlert().findViewById(R.id.dialog1ButtonOK).performClick();
        // For sender 9000000011, 501 fails while 500 succeeds on the next line, which pins this
        // sender's limit at exactly 500.
        assertEquals("Transaction fail", transfer(lookUp(screen, "9000000011", R.id.ll_money_transfer_show_customer), "501"));
        latestAlert().findViewById(R.id.dialog1ButtonOK).performClick();
        assertEquals("Transaction Successfull", transfer(screen, "500"));

        login(Backend.DOWNLINE, Backend.DOWNLINE_PASSWORD);
        assertNotNull(Robolectric.buildActivity(MoneyTransfer.class).setup().get());
        // The second sample account gets the BC ID alert from a screen that is still created, as
        // the non-null check shows.
        assertEquals("BC ID Required Please Login To Website And Create BC ID", alert());
    }
}
