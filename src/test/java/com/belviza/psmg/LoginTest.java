/*
 * Covers the login screen and the drawer it leads to. A good login must open Drawer and store the
 * account's name, balance and ids under the "user" preferences. Each drawer entry must start the
 * screen listed at the same index of Drawer.SCREENS. A wrong password or an empty field must leave
 * the user on the login screen with nothing stored.
 */
package com.belviza.psmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    @Test
    public void sampleAccountLogsInToDrawer() {
        Intent next = login(Backend.RETAILER, Backend.RETAILER_PASSWORD);
        assertEquals(Drawer.class.getName(), next.getComponent().getClassName());
        assertEquals("Sample Retailer", pref("name"));
        assertEquals("5000.00", pref("balance"));
        assertEquals("BBPS1001", pref("bbps_id"));
        assertEquals("BC1001", pref("bc_id"));
        assertEquals("PSA1001", pref("psaid"));
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        login(Backend.RETAILER, Backend.RETAILER_PASSWORD);
        Drawer drawer = Robolectric.buildActivity(Drawer.class).setup().get();
        ListView list = drawer.findViewById(R.id.drawer_list);
        for (int i = 0; i < list.getCount(); i++) {
            // The view may be null here because the click handler is reached by position and id,
            // and each entry should start exactly one activity.
            list.performItemClick(null, i, i);
            Intent screen = shadowOf(drawer).getNextStartedActivity();
            assertEquals(Drawer.SCREENS[i].getName(), screen.getComponent().getClassName());
            // Building the started screen from its own intent shows that the screen can be set up
            // with what the drawer passed to it.
            Robolectric.buildActivity(Drawer.SCREENS[i].asSubclass(Activity.class), screen).setup();
        }
    }

    @Test
    public void wrongPasswordOrEmptyFieldStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editText_mobile_login, Backend.RETAILER);
        // This toast is checked with no wait, so the empty-field check has to run synchronously on
        // the click, before any request goes out.
        click(login, R.id.button_login);
        assertEquals("please fill all fields", ShadowToast.getTextOfLatestToast());
        type(login, R.id.editText_password_login, "wrong");
        click(login, R.id.button_login);
        waitFor(() -> "Invalid mobile or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Invalid mobile or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A null name shows that a refused login writes nothing into the preferences.
        assertNull(pref("name"));
    }
}
