package com.ot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ot.R;
import com.ot.TestServer;
import com.ot.view.MiBaoDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServerStub;
import unnamed.AccountInfo;
import unnamed.ServerConfig;
import unnamed.ServerRequest;

@RunWith(RobolectricTestRunner.class)
public class SettingMibaoActivityTest {
    private ServerStub stub;
    private SettingMibaoActivity a;

    @After
    public void stop() {
        if (stub != null) {
            stub.stop();
        }
    }

    private void open(String entrance) {
        a = Robolectric.buildActivity(SettingMibaoActivity.class,
                new Intent().putExtra("entrance", entrance)).setup().get();
    }

    private void fill(int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private void pick(int item) {
        a.findViewById(R.id.select_relative).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private void emailTab() {
        a.findViewById(R.id.text2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms, waits for the answer's dialog, and presses its OK. */
    private void confirm(int text) throws InterruptedException {
        a.findViewById(R.id.set_right_btn).performClick();
        String tip = a.getString(text);
        TestServer.await(() -> tip.equals(String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tip(int text) {
        a.findViewById(R.id.set_right_btn).performClick();
        assertEquals(a.getString(text), ShadowToast.getTextOfLatestToast());
    }

    private boolean tipShown(int form) {
        View page = (View) a.findViewById(form).getParent();
        return page.findViewById(R.id.mibaotips_id).getVisibility() == View.VISIBLE
                && page.findViewById(form).getVisibility() == View.GONE;
    }

    private static JSONObject config() {
        return ServerRequest.get("config", "ssid", AccountInfo.getInstance().getSessionToken());
    }

    @Test
    public void settingKeepsTheEmailThenTheQuestionAndShowsTheSetTips() throws Exception {
        stub = TestServer.signedIn("13800000001");
        open("setting");
        assertEquals(a.getString(R.string.mibao_none), ShadowToast.getTextOfLatestToast());
        emailTab();
        fill(R.id.input_edit, "me@example.com");
        confirm(R.string.mibao_saved);
        assertTrue(tipShown(R.id.email_relative));
        assertTrue(a.isFinishing());

        open("setting");
        pick(2);
        fill(R.id.select_edit, "北京");
        confirm(R.string.mibao_saved);
        assertTrue(tipShown(R.id.linear_mibao));
        assertEquals(View.GONE, a.findViewById(R.id.set_right_btn).getVisibility());
        assertTrue(config().getBoolean("question_set") && config().getBoolean("email_set"));
    }

    @Test
    public void recoveryResetsThePasswordOnlyWithTheRightAnswer() throws Exception {
        stub = TestServer.signedIn("13800000002");
        ServerRequest.get("set_security", "ssid", AccountInfo.getInstance().getSessionToken(),
                "question", RuntimeEnvironment.getApplication().getString(R.string.select_2), "answer", "张三");
        open("pwd");
        fill(R.id.phone_edit, "13800000002");
        pick(1);
        fill(R.id.select_edit, "李四");
        fill(R.id.pwd_edit, "654321");
        confirm(R.string.error_answer);
        assertFalse(a.isFinishing());

        fill(R.id.select_edit, "张三");
        confirm(R.string.reset_pwd_ok);
        assertEquals(1002, shadowOf(a).getResultCode());
        assertEquals("13800000002", shadowOf(a).getResultIntent().getStringExtra("user_name"));
        assertEquals("654321", shadowOf(a).getResultIntent().getStringExtra("user_pwd"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void badInputShowsItsTipAndSendsNothing() throws Exception {
        stub = TestServer.signedIn("13800000003");
        open("setting");
        tip(R.string.select_title_no);
        pick(0);
        tip(R.string.select_content_no);
        emailTab();
        fill(R.id.input_edit, "me@example");
        tip(R.string.email_fail);
        assertFalse(config().getBoolean("question_set") || config().getBoolean("email_set"));

        open("pwd");
        fill(R.id.phone_edit, "1380000000");
        tip(R.string.findpwd_right_phonenumber);
        fill(R.id.phone_edit, "13800000003");
        pick(0);
        fill(R.id.select_edit, "x");
        fill(R.id.pwd_edit, "12345");
        tip(R.string.rg_pwd_null);
        fill(R.id.pwd_edit, "1234567890123");
        tip(R.string.rg_pwd_null);
    }

    @Test
    public void aQuestionSetElsewhereShowsItsTipAfterARefresh() throws Exception {
        stub = TestServer.signedIn("13800000004");
        ServerRequest.get("set_security", "ssid", AccountInfo.getInstance().getSessionToken(),
                "question", "q", "answer", "a");
        ServerConfig.refresh(RuntimeEnvironment.getApplication());
        TestServer.await(ServerConfig::isQuestionSet);
        open("setting");
        assertTrue(tipShown(R.id.linear_mibao));
    }

    @Test
    public void securityPromptOpensSettingModeOrCloses() throws Exception {
        MiBaoDialog d = Robolectric.setupActivity(MiBaoDialog.class);
        d.findViewById(R.id.set_button).performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(SettingMibaoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("setting", next.getStringExtra("entrance"));
        assertTrue(d.isFinishing());
        d = Robolectric.setupActivity(MiBaoDialog.class);
        d.findViewById(R.id.canl_button).performClick();
        assertTrue(d.isFinishing());
    }
}
