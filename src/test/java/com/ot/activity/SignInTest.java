/*
 * Tests the start screen, registration and sign-in against a stub server. Each test drives
 * StartLoginActivity, RegisteredActivity and LoginActivity by typing into fields and clicking,
 * then hands a child screen's result back to its parent with receiveResult. Server calls complete
 * after the click, so the helpers poll with TestServer.await until the main screen opens or the
 * expected toast appears.
 */
package com.ot.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.ot.*;

import java.io.FileOutputStream;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import stubs.ServerStub;
import unnamed.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ServerStub stub;

    @After
    public void stop() {
        // Every test assigns stub before anything can fail, so no null check is needed.
        stub.stop();
    }

    private static void mainOpens(Activity a) throws Exception {
        // Sign-in ends by finishing the screen, so the helper waits for that before reading what
        // it started.
        TestServer.await(a::isFinishing);
        assertEquals(".HoenyaMainActivity", MainScreenTest.opened(a));
    }

    private void tip(int id) throws Exception {
        // Waits until the latest toast text matches the given string resource.
        TestServer.await(() -> app.getString(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The name field differs between screens (edit_phone or edit_name), while the password field
     * is always edit_pwd.
     */
    private static void fill(Activity a, int name, String phone, String pwd, int button) {
        ((TextView) a.findViewById(name)).setText(phone);
        ((TextView) a.findViewById(R.id.edit_pwd)).setText(pwd);
        a.findViewById(button).performClick();
    }

    @Test
    public void startShowsTheButtonsOrSignsInByItself() throws Exception {
        stub = TestServer.start();
        StartLoginActivity start = Robolectric.setupActivity(StartLoginActivity.class);
        // VISIBLE is 0 and the other visibilities are nonzero, so the OR equals VISIBLE only when
        // both buttons are visible.
        assertEquals(View.VISIBLE, start.findViewById(R.id.login_bt).getVisibility()
                | start.findViewById(R.id.reg_bt).getVisibility());

        stub.signIn("13800000001", "123456");
        // A saved account file naming an account known to the stub lets the start screen sign in
        // without any input.
        try (FileOutputStream out = new FileOutputStream(app.getFilesDir() + "/account.dat")) {
            out.write("u1\n\n13800000001\n123456\n".getBytes());
        }
        mainOpens(Robolectric.setupActivity(StartLoginActivity.class));
        assertEquals("13800000001", AccountInfo.getInstance().getPhoneNumber());
        // Once signed in, a new start screen finishes at once.
        assertTrue(Robolectric.setupActivity(StartLoginActivity.class).isFinishing());
        // With the expiry time set to zero, the start screen still reaches the main screen.
        AccountInfo.getInstance().setExpireTime(0);
        mainOpens(Robolectric.setupActivity(StartLoginActivity.class));
    }

    @Test
    public void registerChecksTheInputAndTheStartScreenRegisters() throws Exception {
        stub = TestServer.start();
        // The number is already registered, so a valid registration of it must come back as
        // error_account_exists.
        stub.signIn("13800000002", "123456");
        StartLoginActivity start = Robolectric.setupActivity(StartLoginActivity.class);
        start.findViewById(R.id.reg_bt).performClick();
        Intent request = shadowOf(start).getNextStartedActivity();
        // Building the screen from the intent the start screen sent lets its result be returned
        // against that same request.
        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class, request).setup().get();
        fill(reg, R.id.edit_phone, "1380000000", "123456", R.id.reg_id);
        tip(R.string.findpwd_right_phonenumber);
        fill(reg, R.id.edit_phone, "13800000002", "12345", R.id.reg_id);
        tip(R.string.rg_pwd_null);
        fill(reg, R.id.edit_phone, "13800000002", "123456", R.id.reg_id);
        TestServer.await(reg::isFinishing);
        // The registration's result code and data are handed to the start screen, which shows the
        // reason for the refusal.
        shadowOf(start).receiveResult(request, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        tip(R.string.error_account_exists);

        Intent data = new Intent().putExtra("user_name", "13800000003").putExtra("user_pwd", "654321");
        // Result code 1001 with a name and password makes the start screen sign in with them and
        // open the main screen.
        shadowOf(start).receiveResult(request, 1001, data);
        mainOpens(start);
        assertEquals("13800000003", AccountInfo.getInstance().getUserName());
    }

    @Test
    public void signInOpensTheMainScreenOrShowsWhyNot() throws Exception {
        stub = TestServer.start();
        stub.signIn("13800000004", "123456");
        StartLoginActivity start = Robolectric.setupActivity(StartLoginActivity.class);
        start.findViewById(R.id.login_bt).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        // An unknown number, then a wrong password, then the right one: each error shows its own
        // toast before sign-in succeeds.
        fill(login, R.id.edit_name, "13800000009", "123456", R.id.login_id);
        tip(R.string.error_no_account);
        fill(login, R.id.edit_name, "13800000004", "1234567", R.id.login_id);
        tip(R.string.error_password);
        fill(login, R.id.edit_name, "13800000004", "123456", R.id.login_id);
        mainOpens(login);
        // A successful sign-in also closes the start screen underneath.
        TestServer.await(start::isFinishing);

        login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.forget_pwd).performClick();
        Intent data = new Intent().putExtra("user_name", "13800000004").putExtra("user_pwd", "123456");
        // The recovery screen's 1002 result with the credentials signs in directly.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), 1002, data);
        mainOpens(login);

        // Without an active network, sign-in stops at the no-network toast.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        fill(Robolectric.setupActivity(LoginActivity.class), R.id.edit_name, "13800000004", "123456", R.id.login_id);
        tip(R.string.not_network_connon_msg);
    }
}
