/*
 * Tests the security-protection screen through both of its entrances: "setting" saves a question
 * or an email on the server, and "pwd" uses them to reset a password. @Before signs a fresh
 * account in on a stub server and @After stops it. The field a holds the screen last built by
 * open, and fill, pick, emailTab, confirm and tip all act on it, so open must run first.
 * Server-side state is checked directly with ServerRequest.get.
 */
package com.ot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ot.R;
import com.ot.TestServer;
import com.ot.view.MiBaoDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServerStub;
import unnamed.AccountInfo;
import unnamed.ServerRequest;

@RunWith(RobolectricTestRunner.class)
public class SettingMibaoActivityTest {
    private ServerStub stub;
    /**
     * Replaced on each open, so helpers always act on the latest screen.
     */
    private SettingMibaoActivity a;

    @Before
    public void start() throws Exception {
        stub = TestServer.signedIn("13800000002");
    }

    @After
    public void stop() {
        stub.stop();
    }

    private void open(String entrance, String phone) {
        // The entrance extra picks between setting protection and recovering a password.
        a = Robolectric.buildActivity(SettingMibaoActivity.class,
                new Intent().putExtra("entrance", entrance)).setup().get();
        fill(R.id.phone_edit, phone);
    }

    private void fill(int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private void pick(int item, String answer) {
        a.findViewById(R.id.select_relative).performClick();
        // The chooser is an item-list AlertDialog, and clicking an item selects that question
        // before the answer is typed.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        fill(R.id.select_edit, answer);
    }

    private void emailTab(String email) {
        a.findViewById(R.id.text2).performClick();
        // Idling the main looper lets work posted by the tab switch run before the email is typed.
        shadowOf(Looper.getMainLooper()).idle();
        fill(R.id.input_edit, email);
    }

    private void confirm(int text) throws Exception {
        a.findViewById(R.id.set_right_btn).performClick();
        // The server answers off the click, so the helper polls until the latest alert shows the
        // expected message.
        TestServer.await(() -> a.getString(text).equals(String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // -1 is AlertDialog.BUTTON_POSITIVE, and the following idle lets that button's handlers
        // run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tip(int text) {
        a.findViewById(R.id.set_right_btn).performClick();
        // Input errors are expected to show their toast right after the click, so there is no
        // wait.
        assertEquals(a.getString(text), ShadowToast.getTextOfLatestToast());
    }

    private boolean tipShown(int form) {
        View page = (View) a.findViewById(form).getParent();
        // The tip and the form share a parent, and the check is true only when the page has
        // swapped the form for the tip.
        return page.findViewById(R.id.mibaotips_id).isShown() && !page.findViewById(form).isShown();
    }

    private static JSONObject config() {
        // The returned JSON carries the question_set and email_set flags for the signed-in
        // account.
        return ServerRequest.get("config", "ssid", AccountInfo.getInstance().getSessionToken());
    }

    @Test
    public void settingSavesEmailThenQuestion() throws Exception {
        open("setting", null);
        // Opening the setting entrance with nothing saved shows the mibao_none toast.
        assertEquals(a.getString(R.string.mibao_none), ShadowToast.getTextOfLatestToast());
        emailTab("me@example.com");
        confirm(R.string.mibao_saved);
        // After the email is saved, the email page shows its tip and the screen closes.
        assertTrue(tipShown(R.id.email_relative) && a.isFinishing());

        open("setting", null);
        pick(2, "北京");
        confirm(R.string.mibao_saved);
        assertTrue(tipShown(R.id.linear_mibao));
        // After both saves, the server reports both the question and the email as set.
        assertTrue(config().getBoolean("question_set") && config().getBoolean("email_set"));
    }

    @Test
    public void recoveryNeedsTheRightAnswer() throws Exception {
        // The question and answer are stored on the server directly, so the test exercises only
        // recovery.
        ServerRequest.get("set_security", "ssid", AccountInfo.getInstance().getSessionToken(),
                "question", "父亲的名字?", "answer", "张三");
        open("pwd", "13800000002");
        pick(1, "李四");
        fill(R.id.pwd_edit, "654321");
        // A wrong answer brings the error_answer alert, and the screen stays open for another try.
        confirm(R.string.error_answer);
        assertFalse(a.isFinishing());

        fill(R.id.select_edit, "张三");
        confirm(R.string.reset_pwd_ok);
        Intent back = shadowOf(a).getResultIntent();
        // A result code of 1002 carries the phone and the new password back to the caller, the
        // same result that LoginActivity accepts after its forgotten-password screen.
        assertEquals(1002, shadowOf(a).getResultCode());
        assertEquals("13800000002", back.getStringExtra("user_name"));
        assertEquals("654321", back.getStringExtra("user_pwd"));
    }

    @Test
    public void emailRecoveryMailsAPasswordThatSignsIn() throws Exception {
        ServerRequest.get("set_security", "ssid", AccountInfo.getInstance().getSessionToken(),
                "email", "me@example.com");
        PrintStream console = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        // The mailed password is read from standard output, so it is captured for the recovery and
        // restored in finally even if confirm fails.
        System.setOut(new PrintStream(mail, true));
        try {
            open("pwd", "13800000002");
            emailTab("me@example.com");
            confirm(R.string.reset_mail_sent);
        } finally {
            System.setOut(console);
        }
        Matcher m = Pattern.compile("me@example.com: new password (\\d+)").matcher(mail.toString());
        assertTrue(m.find());
        // After the reset, the old password 123456 is refused with code -5, while the number
        // captured from the mail signs in with code 0.
        assertEquals(-5, ServerRequest.get("login", "phone", "13800000002", "pwd", "123456").optInt("code"));
        assertEquals(0, ServerRequest.get("login", "phone", "13800000002", "pwd", m.group(1)).optInt("code"));
    }

    @Test
    public void badInputShowsItsTip() throws Exception {
        open("setting", null);
        // Clicking confirm with no question chosen gives select_title_no, with a question but an
        // empty answer select_content_no, and with an address lacking a domain suffix email_fail.
        tip(R.string.select_title_no);
        pick(0, "");
        tip(R.string.select_content_no);
        emailTab("me@example");
        tip(R.string.email_fail);
        // None of the refused inputs reached the server.
        assertFalse(config().getBoolean("question_set") || config().getBoolean("email_set"));

        open("pwd", "1380000000");
        // A ten-digit phone number is refused before anything else is checked.
        tip(R.string.findpwd_right_phonenumber);
        fill(R.id.phone_edit, "13800000002");
        pick(0, "x");
        fill(R.id.pwd_edit, "12345");
        // A five-character new password is refused with rg_pwd_null.
        tip(R.string.rg_pwd_null);
    }

    @Test
    public void securityPrompt() {
        MiBaoDialog d = Robolectric.setupActivity(MiBaoDialog.class);
        // The set button opens the screen with the "setting" entrance and closes the prompt; the
        // cancel button only closes it.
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
