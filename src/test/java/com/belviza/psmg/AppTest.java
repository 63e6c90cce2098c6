package com.belviza.psmg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the screen tests share: a fresh stand-in, the login, and waiting for the stand-in's answer. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    /** Lets the answers still on their way arrive within this test, not the next one. */
    @After
    public void settle() {
        idleFor(300);
    }

    static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Logs in through the login screen, as a user does, and returns the screen it opens. */
    static Intent login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editText_mobile_login, mobile);
        type(login, R.id.editText_password_login, password);
        ShadowToast.reset();
        click(login, R.id.button_login);
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in with the sample account and opens a screen, as from Drawer. */
    static <T extends Activity> T open(Class<T> screen) {
        login(Backend.RETAILER, Backend.RETAILER_PASSWORD);
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The item view of a list row, once the stand-in's answer has filled the list. */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_new);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs an action and returns the toast it brings. */
    static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the app's own alert (custom_alert) and returns its text. */
    static String alert() {
        waitFor(() -> shown(R.id.remark) != null);
        return ((TextView) shown(R.id.remark).findViewById(R.id.remark)).getText().toString();
    }

    static Dialog latestAlert() {
        return shown(R.id.remark);
    }

    /** The latest dialog on screen that holds this view. */
    static Dialog shown(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        return null;
    }

    /** Picks a spinner item once the stand-in's answer has filled the spinner with the item. */
    static void pick(Activity activity, int spinner, String item) {
        Spinner list = activity.findViewById(spinner);
        BooleanSupplier filled = () -> list.getAdapter() != null && indexOf(list, item) >= 0 && !loading();
        waitFor(filled);
        idleFor(300); // a selection may ask twice, and the later answer replaces the list again
        waitFor(filled);
        list.setSelection(indexOf(list, item));
        waitFor(() -> true);
    }

    /** Whether a progress dialog still waits for the stand-in. */
    static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog instanceof ProgressDialog && dialog.isShowing()) return true;
        return false;
    }

    static int indexOf(Spinner list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (item.equals(list.getAdapter().getItem(i))) return i;
        return -1;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    static void click(View view, int id) {
        assertTrue(view.findViewById(id).performClick());
    }

    /** Idles the main looper, where Volley delivers, until the condition holds or time runs out. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString(key, null);
    }
}
