/*
 * Robolectric tests drive the settings menu and the screens it opens by building activities with
 * setupActivity, clicking their views and checking what started, which toast showed, which
 * broadcasts went out or what the account now holds. Tests that need a server start a ServerStub
 * through TestServer, and the @After hook stops it. The opened and rows helpers turn started
 * intents into short strings such as "WebView5", so a whole menu of clicks is compared with one
 * expected string. Phonebook is an in-memory contacts provider that the backup test registers
 * under the contacts authority.
 */
package com.ot.activity;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.setupActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract.*;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.ViewGroup;
import android.widget.*;

import com.ot.R;
import com.ot.TestServer;
import com.ot.settings.*;

import java.io.File;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import stubs.ServerStub;
import unnamed.*;

/** The settings menu and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The application's shadow queues every activity started and every broadcast sent by any
     * activity in the test, so opened() and the broadcast checks read from here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ServerStub stub;

    @After
    public void stop() {
        // Only some tests start a stub, so the field can still be null here.
        if (stub != null) stub.stop();
    }

    private String opened() {
        // Pops the next queued start and returns null when the queue is empty, so each call
        // consumes one start.
        Intent i = shadowOf(app).getNextStartedActivity();
        // The greedy regex drops everything up to the last dot and any "Activity", and the
        // type_web extra defaults to 0: for example, WebViewActivity with type_web 5 becomes
        // "WebView5" and Key_dialActivity becomes "Key_dial0".
        return i == null ? null : i.getComponent().getClassName().replaceAll(".*\\.|Activity", "")
                + i.getIntExtra("type_web", 0);
    }

    /** Clicks the menu's first n rows; what each opened (and its page type), "tip" or "-". */
    private String rows(SettingActivity a, int n) {
        // The menu rows are the children of the balance row's parent, so child index r is the r-th
        // row on screen.
        ViewGroup rows = (ViewGroup) a.findViewById(R.id.layout_balance).getParent();
        String seen = "";
        for (int r = 0; r < n; r++) {
            // The toast history is cleared before each click so showedToast sees only what this
            // row produced.
            ShadowToast.reset();
            rows.getChildAt(r).performClick();
            String o = opened();
            // A started screen wins over the toast check, and every entry ends in a space, which
            // is why the expected strings end with one.
            seen += (o != null ? o : ShadowToast.showedToast(a.getString(R.string.not_network_connon_msg))
                    ? "tip" : "-") + " ";
        }
        return seen;
    }

    @Test
    public void eachRowOpensItsScreenAndTheNetworkRowsNeedANetwork() {
        SettingActivity a = setupActivity(SettingActivity.class);
        // The first launch starts MiBaoDialog, and a second launch starts nothing, so the security
        // prompt is shown only once per test.
        assertEquals("MiBaoDialog0", opened());
        setupActivity(SettingActivity.class);
        assertNull(opened());
        // With a network the fourth row opens nothing, and the five web rows carry page types 5,
        // 3, 4, 2 and 10.
        assertEquals("QueryBalance0 MailListBackup0 SettingMibao0 - CallerId0 Key_dial0 BackAutomatic0 "
                + "RemoveDefault0 Codeset0 AccessPoint0 WebView5 WebView3 WebView4 WebView2 WebView10 About0 ",
                rows(a, 16));
        // Clearing the active network info makes the app see no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Offline, the rows that need a network show the tip instead of opening, while
        // QueryBalance, MailListBackup, the local switches and the WebView2 page still open; the
        // extra seventeenth row shows only the tip.
        assertEquals("QueryBalance0 MailListBackup0 tip - CallerId0 Key_dial0 BackAutomatic0 RemoveDefault0 "
                + "Codeset0 tip tip tip tip WebView2 tip About0 tip ", rows(a, 17));
    }

    /** Taps the button and waits for the tip it shows. */
    private static String tap(Activity a, int id) throws Exception {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // The click may get its answer from the server on another thread, so the helper polls
        // until some toast exists.
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void updateShowsTheServersAnswerForTheAppsVersion() throws Exception {
        stub = TestServer.start();
        SettingActivity a = setupActivity(SettingActivity.class);
        // Before the server answers, the check shows a ProgressDialog with the dial_checking
        // message, and the answer dismisses it.
        assertEquals("已是最新版本", tap(a, R.id.layout_update));
        ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.dial_checking), shadowOf(d).getMessage());
        assertFalse(d.isShowing());
        // Lowering the installed versionName to 0.9 makes the server's 1.0 newer, which switches
        // the answer to the download prompt.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.ot").versionName = "0.9";
        assertEquals("发现新版本1.0,请到应用市场下载", tap(a, R.id.layout_update));
    }

    @Test
    public void logoutForgetsTheAccountAndRestartsButExitKeepsIt() throws Exception {
        // Marking the prompt as already shown keeps SettingActivity from starting MiBaoDialog, so
        // the later opened() checks see only what logout starts.
        ServerConfig.setMibaoPrompted(true);
        AccountInfo info = AccountInfo.getInstance();
        info.setSessionToken("s1");
        info.setPassword("pw");
        File saved = new File(app.getFilesDir(), "account.dat");
        // An account file is created so the test can tell whether each path deletes it.
        saved.createNewFile();
        SettingActivity a = setupActivity(SettingActivity.class);
        // Passing false takes the exit path: the screen finishes and a quit broadcast is sent, but
        // the session, the file and the start queue stay untouched.
        LogoutHelper.logout(a, false);
        assertTrue(a.isFinishing() && info.isLoggedIn() && saved.exists());
        assertEquals("com.ot.quit.app", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertNull(opened());

        a = setupActivity(SettingActivity.class);
        // The logout row sends a second broadcast, opens the start screen, and clears the stored
        // account.
        a.findViewById(R.id.logout_lin).performClick();
        assertTrue(a.isFinishing());
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
        assertEquals("StartLogin0", opened());
        // Reloading the account makes the checks read the stored state rather than the fields set
        // above.
        info.load();
        assertEquals("", info.getPassword());
        assertFalse(info.isLoggedIn() || saved.exists());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        assertEquals("回拨电话 版本 1.0", 
                "" + ((TextView) setupActivity(AboutActivity.class).findViewById(R.id.about_text)).getText());
    }

    @Test
    public void areaCodeIsSavedForTheShortcut() {
        Activity a = setupActivity(CodesetActivity.class);
        ((TextView) a.findViewById(R.id.area_code)).setText("0755");
        a.findViewById(R.id.code_save).performClick();
        // Saving the area code also closes the screen.
        assertTrue(a.isFinishing());
        assertEquals("0755", AccountInfo.getInstance().getAreaCode());
    }

    private static CheckBox box(Class<? extends Activity> c) {
        // Each call launches a new instance, so a second call shows what the setting holds after a
        // restart.
        return setupActivity(c).findViewById(R.id.switch_box);
    }

    @Test
    public void eachSwitchKeepsItsSettingAcrossARestart() {
        String seen = "";
        for (Class<? extends Activity> c : List.of(CallerIdActivity.class, BackAutomaticActivity.class,
                Key_dialActivity.class)) {
            CheckBox box = box(c);
            box.performClick();
            // Each entry is the state before the click (the negation of the state after it), then
            // '>' and the state in a new instance: "true>false" means the switch started on, was
            // turned off, and stayed off.
            seen += !box.isChecked() + ">" + box(c).isChecked() + " ";
        }
        assertEquals("true>false false>true true>false ", seen);
    }

    /** The phone's contacts: {number, name} by raw contact id. */
    public static class Phonebook extends ContentProvider {
        /**
         * The list index is the raw contact id, and each row holds {number, name}.
         */
        final List<String[]> rows = new ArrayList<>();
        public boolean onCreate() { return true; }
        /**
         * Returns every row under the caller's projection, whatever the URI, selection or sort
         * order.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            rows.forEach(c::addRow);
            return c;
        }
        public Uri insert(Uri u, ContentValues v) {
            // Inserting a raw contact appends an empty row; a data insert fills slot 0 of the row
            // named by RAW_CONTACT_ID for a phone MIME type, and slot 1 otherwise.
            if (u.equals(RawContacts.CONTENT_URI)) rows.add(new String[2]);
            else rows.get(v.getAsInteger(Data.RAW_CONTACT_ID))[Phone.CONTENT_ITEM_TYPE
                    .equals(v.get(Data.MIMETYPE)) ? 0 : 1] = v.getAsString(Data.DATA1);
            // The returned id is the last index, so after a raw-contact insert with two rows
            // already present, the URI ends in /2 and later data inserts can refer to that row.
            return ContentUris.withAppendedId(u, rows.size() - 1);
        }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void backupKeepsTheContactsAndRestoreAddsThoseThePhoneLacks() throws Exception {
        stub = TestServer.signedIn("13800000001");
        // Registering under the contacts authority routes the app's contact reads and writes to
        // this provider.
        Phonebook phone = Robolectric.setupContentProvider(Phonebook.class, "com.android.contacts");
        phone.rows.add(new String[] { "111", "甲" });
        phone.rows.add(new String[] { "222", "乙" });
        Activity a = setupActivity(MailListBackupActivity.class);
        assertEquals("已备份2个联系人", tap(a, R.id.btn_backup));
        // Dropping the second contact leaves exactly one contact for restore to add back, and it
        // is appended after 甲, so the original order returns.
        phone.rows.remove(1);
        assertEquals("已恢复1个联系人", tap(a, R.id.btn_restore));
        assertEquals("[[111, 甲], [222, 乙]]", Arrays.deepToString(phone.rows.toArray()));
        // An empty session token makes restore fail with the session error, and the phone keeps
        // its two rows.
        AccountInfo.getInstance().setSessionToken("");
        assertEquals(a.getString(R.string.error_session), tap(a, R.id.btn_restore));
        assertEquals(2, phone.rows.size());
    }
}
