/*
 * Drives the account screens end to end under Robolectric against the Backend started by AppTest.
 * The tests cover sign-up, refusal of a registered mobile, password reset by SMS code, the profile
 * view and password change. Each test types into real views, clicks, and waits for toasts or
 * started activities. It then proves the outcome by logging in again and reading the "user"
 * preferences.
 */
package com.belviza.psmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {
    /**
     * Clicks a link on a fresh login screen and checks that the started intent targets the
     * expected class. It then builds that screen separately, because Robolectric records the
     * started activity without creating it.
     */
    static <T extends Activity> T fromLogin(int link, Class<T> screen) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, link);
        assertEquals(screen.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Waits on the main looper until an activity start is recorded, because the start follows an
     * asynchronous server reply.
     */
    static void assertOpens(Activity from, Class<?> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A failed login starts nothing, so AppTest.login returns null; a working one returns the
     * Drawer intent.
     */
    static void assertLogin(String mobile, String password, boolean works) {
        if (works) assertEquals(Drawer.class.getName(), login(mobile, password).getComponent().getClassName());
        else assertNull(login(mobile, password));
    }

    @Test
    public void newAccountSignsUpAndLogsIn() {
        SignUp signUp = fromLogin(R.id.textView_link_to_SignUp, SignUp.class);
        type(signUp, R.id.editText_name_SignUp, "Nisha Patel");
        type(signUp, R.id.editText_mobile_SignUp, "9812345670");
        type(signUp, R.id.editText_email_SignUp, "nisha@example.com");
        type(signUp, R.id.editText_password_SignUp, "nisha pass");
        click(signUp, R.id.button_sign_up);
        assertOpens(signUp, LoginActivity.class);
        assertLogin("9812345670", "nisha pass", true);
        // Login copies name from the server reply into preferences, so this proves the signed-up
        // name reached the server.
        assertEquals("Nisha Patel", pref("name"));
    }

    @Test
    public void registeredMobileIsRefusedAndTheLinkLeadsBack() {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        type(signUp, R.id.editText_name_SignUp, "Someone");
        type(signUp, R.id.editText_mobile_SignUp, Backend.RETAILER);
        type(signUp, R.id.editText_email_SignUp, "someone@example.com");
        type(signUp, R.id.editText_password_SignUp, "secret");
        assertEquals("User Allready Register....please Login", toastAfter(() -> click(signUp, R.id.button_sign_up)));
        // The refused sign-up must leave nothing saved: no login ran, so password is still absent.
        assertNull(pref("password"));
        click(signUp, R.id.textView_link_to_Login);
        assertOpens(signUp, LoginActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsOtp() {
        ForgetPassword forget = fromLogin(R.id.textView_link_to_ForgetPassword, ForgetPassword.class);
        assertEquals("Please Enter A Valid Number", toastAfter(() -> {
            type(forget, R.id.editText_mobile_for_otp, "9999999999");
            click(forget, R.id.button_send_otp);
        }));
        type(forget, R.id.editText_mobile_for_otp, Backend.RETAILER);
        click(forget, R.id.button_send_otp);
        View confirm = forget.findViewById(R.id.ll_forget_password_confirm_otp_and_new_password);
        waitFor(() -> confirm.getVisibility() == View.VISIBLE);
        // The code is taken from the last SMS by deleting every non-digit character.
        String otp = Backend.lastSms(Backend.RETAILER).replaceAll("\\D", "");
        type(forget, R.id.editText_confirm_new_password, "fresh pass");
        assertEquals("Please Check OTP", toastAfter(() -> {
            // Picks a code that is certain to be wrong: if the real code is "123456" it types
            // "654321", otherwise it types "123456".
            type(forget, R.id.editText_confirm_otp, otp.equals("123456") ? "654321" : "123456");
            click(forget, R.id.button_submit_new_password_and_otp);
        }));
        type(forget, R.id.editText_confirm_otp, otp);
        click(forget, R.id.button_submit_new_password_and_otp);
        assertOpens(forget, LoginActivity.class);
        // After the reset, the old password must fail and the new one must work.
        assertLogin(Backend.RETAILER, Backend.RETAILER_PASSWORD, false);
        assertLogin(Backend.RETAILER, "fresh pass", true);
    }

    @Test
    public void profileShowsTheAccountAndOpensChangePassword() {
        Profile2 profile = open(Profile2.class);
        View screen = profile.findViewById(android.R.id.content);
        assertEquals("Sample Retailer", text(screen, R.id.textView_profile_username));
        assertEquals(Backend.RETAILER, text(screen, R.id.textView_profile_mobile));
        assertEquals("retailer@example.com", text(screen, R.id.textView_profile_email));
        assertEquals("5000.00", text(screen, R.id.textView_profile_balance_total));
        click(profile, R.id.ll_profile_change_password);
        assertOpens(profile, ChangePassword.class);
    }

    @Test
    public void changedPasswordTakesEffectAtTheNextLogin() {
        ChangePassword change = open(ChangePassword.class);
        // This and the next two toasts check, in order, empty fields, a wrong old password, and a
        // confirmation that differs by one letter.
        assertEquals("Please Fill the Feilds", toastAfter(() -> click(change, R.id.set_password)));
        type(change, R.id.old_password, "not it");
        type(change, R.id.new_password, "newer pass");
        type(change, R.id.confirm_new_password, "newer pass");
        assertEquals("password not match", toastAfter(() -> click(change, R.id.set_password)));
        type(change, R.id.old_password, Backend.RETAILER_PASSWORD);
        type(change, R.id.confirm_new_password, "newer pas");
        assertEquals("Confirm Password Does Not Match", toastAfter(() -> click(change, R.id.set_password)));
        type(change, R.id.confirm_new_password, "newer pass");
        click(change, R.id.set_password);
        assertOpens(change, LoginActivity.class);
        // Changing the password clears the stored username, and the next successful login stores
        // it again.
        assertNull(pref("username"));
        assertLogin(Backend.RETAILER, Backend.RETAILER_PASSWORD, false);
        assertLogin(Backend.RETAILER, "newer pass", true);
        assertTrue(pref("username") != null);
    }
}
