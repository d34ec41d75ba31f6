package com.ot.mak_money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.ot.R;
import com.ot.TestServer;
import com.ot.activity.LoginActivity;
import com.ot.service.CallService;
import com.ot.view.ConversationDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.ServerStub;
import unnamed.AccountInfo;
import unnamed.CallLogStore;

@RunWith(RobolectricTestRunner.class)
public class CallingTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ServerStub stub;

    @After
    public void stop() {
        stub.stop();
    }

    private ConversationActivity call(Intent intent) {
        return Robolectric.buildActivity(ConversationActivity.class,
                intent.setClass(app, ConversationActivity.class)).setup().get();
    }

    private static String text(ConversationActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aCallAsksForTheCallBackRecordsItAndShowsThePrompt() throws Exception {
        stub = TestServer.signedIn("13800000007");
        ConversationActivity a = call(new Intent().putExtra("phone", "13800138000"));
        assertEquals("13800138000", text(a, R.id.phone_text));
        assertEquals("北京", text(a, R.id.attribuiton_text));
        assertEquals(3, a.banners.size());
        TestServer.await(a::isFinishing);
        assertEquals(ConversationDialog.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.onDestroy();
        assertEquals("13800138000", CallLogStore.getInstance().getRecentRecords().get(0).phone);

        a = call(new Intent(Intent.ACTION_CALL, Uri.parse("tel:+86%20139%200000%200000")));
        TestServer.await(a::isFinishing);
        a.onDestroy();
        assertEquals("13900000000", CallLogStore.getInstance().getRecentRecords().get(0).phone);
    }

    @Test
    public void aFailureShowsItsTextTheRingClosesAndNoSessionOpensSignIn() throws Exception {
        stub = TestServer.signedIn("13800000008");
        Robolectric.buildService(CallService.class).create();
        AccountInfo.getInstance().setSessionToken("gone");
        ConversationActivity a = call(new Intent().putExtra("phone", "13800138000"));
        TestServer.await(() -> text(a, R.id.back_text).contains("-8"));
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "01000000000");
        TestServer.await(a::isFinishing);
        assertEquals("13800138000 北京", ShadowToast.getTextOfLatestToast());

        AccountInfo.getInstance().setSessionToken("");
        ConversationActivity b = call(new Intent().putExtra("phone", "10086"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        TestServer.await(b::isFinishing);
    }
}
