/*
 * Drives HoenyaMainActivity against a ServerStub server signed in through TestServer. The first
 * test walks the tabs, the recharge list, the love page's back key, the dial pad and the exit
 * menu. The second checks the "index" and "phone" extras, the pending profile and the quit
 * broadcast. Posted work and background replies reach the screen only when the main looper is
 * idled, so the helpers idle after each step.
 */
package com.ot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import stubs.ServerStub;
import unnamed.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ServerStub stub;

    @After
    public void stop() {
        stub.stop();
    }

    public static HoenyaMainActivity open(Intent intent) {
        HoenyaMainActivity main = Robolectric.buildActivity(HoenyaMainActivity.class, intent).setup().get();
        // Runs the work the activity posted during setup before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static void tab(HoenyaMainActivity main, int button, int index) {
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A tab switch must change both the current tab index and the clicked button's text colour
        // to sky_blue.
        assertEquals(index, main.tabHost.getCurrentTab());
        assertEquals(main.getColor(R.color.sky_blue), ((RadioButton) main.findViewById(button)).getCurrentTextColor());
    }

    /** The class opened by the last click, or null. */
    public static String opened(Activity a) {
        // getNextStartedActivity consumes the intent, so each call reports only what started since
        // the last read.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void tabsSwitchTheMakeTabOpensItsScreensAndANumberIsCalled() throws Exception {
        stub = TestServer.signedIn("13800000005");
        HoenyaMainActivity main = open(null);
        tab(main, R.id.tab_rb_contacts, 1);
        tab(main, R.id.tab_rb_make, 2);
        ListView goods = (ListView) main.findViewById(R.id.goods_list);
        // The package list comes from a background request, so wait until its adapter has been
        // set.
        TestServer.await(() -> goods.getAdapter() != null);
        // Row 1 is the second package: name, two spaces, price 20 and the gold unit's label.
        assertEquals("300分钟  20金币", goods.getAdapter().getItem(1));
        goods.performItemClick(null, 1, 1);
        // Tapping row 1 must pass that package's id, 2.
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("goods_id", 0));
        main.findViewById(R.id.make_balance).performClick();
        assertEquals(".settings.QueryBalanceActivity", opened(main));
        main.findViewById(R.id.make_card).performClick();
        assertEquals(".mak_money.RechargeableCardActivity", opened(main));

        tab(main, R.id.tab_rb_love, 3);
        WebView web = (WebView) main.findViewById(R.id.love_web);
        // Two history entries make canGoBack true, so the back key below goes to the page's
        // earlier entry and the screen stays open.
        shadowOf(web).pushEntryToHistory("a");
        shadowOf(web).pushEntryToHistory("b");
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(main.isFinishing());
        tab(main, R.id.tab_rb_dial, 0);

        ((EditText) main.findViewById(R.id.dial_number)).setText("10086");
        assertEquals(View.VISIBLE, shown(main, R.id.call_phone));
        assertEquals(View.GONE, shown(main, R.id.tab_rb_make));
        // Tapping the dial tab while it is current closes the pad, and tapping again reopens it.
        main.findViewById(R.id.tab_rb_dial).performClick();
        assertEquals(View.GONE, shown(main, R.id.dial_pad));
        main.findViewById(R.id.tab_rb_dial).performClick();
        assertEquals(View.VISIBLE, shown(main, R.id.dial_pad));
        main.findViewById(R.id.call_phone).performClick();
        assertEquals("10086", shadowOf(main).getNextStartedActivity().getStringExtra("phone"));

        // Exit closes the screen but keeps the account signed in.
        shadowOf(main).clickMenuItem(R.id.menu_exit);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertTrue(AccountInfo.getInstance().isLoggedIn());
    }

    @Test
    public void extrasPickTheTabApplyTheProfileAndDialOnce() throws Exception {
        stub = TestServer.signedIn("13800000006");
        // A profile pending as sign-in stores it; opening the main screen must apply its name and
        // clear the flag.
        AccountInfo.getInstance().setPendingProfile("{\"name\":\"小明\"}");
        AccountInfo.getInstance().setProfilePending(true);
        Intent intent = new Intent();
        // new Intent(intent) copies, so the "phone" extra added later goes to an intent without
        // "index".
        HoenyaMainActivity main = open(new Intent(intent).putExtra("index", 1));
        assertTrue(((RadioButton) main.findViewById(R.id.tab_rb_contacts)).isChecked());
        assertEquals(1, main.tabHost.getCurrentTab());
        assertEquals("小明", AccountInfo.getInstance().getUserName());
        assertFalse(AccountInfo.getInstance().isProfilePending());

        ActivityController<HoenyaMainActivity> c = Robolectric.buildActivity(HoenyaMainActivity.class,
                intent.putExtra("phone", "10010")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A "phone" extra starts a call as soon as the screen opens.
        assertEquals("10010", shadowOf(c.get()).getNextStartedActivity().getStringExtra("phone"));
        // Pausing and resuming must not dial the same number again.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(opened(c.get()));
        // The broadcast that LogoutHelper sends finishes this screen too.
        c.get().sendBroadcast(new Intent("com.ot.quit.app"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().isFinishing());
    }
}
