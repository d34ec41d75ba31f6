package com.ot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ot.mak_money.ConversationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static void tab(HoenyaMainActivity main, int button, int index) {
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(index, main.tabHost.getCurrentTab());
        assertEquals(main.getResources().getColor(R.color.sky_blue),
                ((RadioButton) main.findViewById(button)).getCurrentTextColor());
    }

    private static int shown(HoenyaMainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void tabsSwitchAndANumberIsCalledWithTheCallButton() throws Exception {
        stub = TestServer.signedIn("13800000005");
        HoenyaMainActivity main = open(null);
        tab(main, R.id.tab_rb_contacts, 1);
        tab(main, R.id.tab_rb_make, 2);
        tab(main, R.id.tab_rb_love, 3);
        WebView web = (WebView) main.findViewById(R.id.love_web);
        shadowOf(web).pushEntryToHistory("a");
        shadowOf(web).pushEntryToHistory("b");
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(main.isFinishing());
        tab(main, R.id.tab_rb_dial, 0);

        ((EditText) main.findViewById(R.id.dial_number)).setText("10086");
        assertEquals(View.VISIBLE, shown(main, R.id.call_phone));
        assertEquals(View.GONE, shown(main, R.id.tab_rb_make));
        main.findViewById(R.id.tab_rb_dial).performClick();
        assertEquals(View.GONE, shown(main, R.id.dial_pad));
        assertEquals(View.GONE, shown(main, R.id.call_phone));
        assertEquals(View.VISIBLE, shown(main, R.id.tab_rb_love));
        main.findViewById(R.id.tab_rb_dial).performClick();
        assertEquals(View.VISIBLE, shown(main, R.id.dial_pad));
        main.findViewById(R.id.call_phone).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("10086", call.getStringExtra("phone"));

        shadowOf(main).clickMenuItem(R.id.menu_exit);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void extrasPickTheTabApplyTheProfileAndDialOnce() throws Exception {
        stub = TestServer.signedIn("13800000006");
        AccountInfo.getInstance().setPendingProfile("{\"name\":\"小明\"}");
        AccountInfo.getInstance().setProfilePending(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HoenyaMainActivity.class);
        HoenyaMainActivity main = open(new Intent(intent).putExtra("index", 1));
        assertTrue(((RadioButton) main.findViewById(R.id.tab_rb_contacts)).isChecked());
        assertEquals(1, main.tabHost.getCurrentTab());
        assertEquals("小明", AccountInfo.getInstance().getUserName());
        assertFalse(AccountInfo.getInstance().isProfilePending());

        ActivityController<HoenyaMainActivity> c = Robolectric.buildActivity(HoenyaMainActivity.class,
                intent.putExtra("phone", "10010")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10010", shadowOf(c.get()).getNextStartedActivity().getStringExtra("phone"));
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
    }
}
