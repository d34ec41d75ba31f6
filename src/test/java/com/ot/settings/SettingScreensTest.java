package com.ot.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.setupActivity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ot.R;
import com.ot.TestServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ServerStub;
import unnamed.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    private ServerStub stub;

    @After
    public void stop() {
        if (stub != null) stub.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsNameAndVersion() {
        assertEquals("回拨电话 版本 1.0", text(setupActivity(AboutActivity.class), R.id.about_text));
    }

    @Test
    public void areaCodeIsSavedForTheShortcut() {
        CodesetActivity a = setupActivity(CodesetActivity.class);
        ((TextView) a.findViewById(R.id.area_code)).setText("0755");
        a.findViewById(R.id.code_save).performClick();
        assertTrue(a.isFinishing());
        assertEquals("0755", AccountInfo.getInstance().getAreaCode());
        assertEquals("0755", text(setupActivity(CodesetActivity.class), R.id.area_code));
    }

    private static CheckBox box(Class<? extends Activity> c) {
        return setupActivity(c).findViewById(R.id.switch_box);
    }

    @Test
    public void eachSwitchKeepsItsSettingAcrossARestart() {
        String seen = "";
        for (Class<? extends Activity> c : List.of(CallerIdActivity.class, BackAutomaticActivity.class,
                Key_dialActivity.class)) {
            CheckBox box = box(c);
            box.performClick();
            seen += !box.isChecked() + ">" + box(c).isChecked() + " ";
        }
        assertEquals("true>false false>true true>false ", seen);
    }

    /** The phone's contacts: {number, name} by raw contact id. */
    public static class Contacts extends ContentProvider {
        final List<String[]> rows = new ArrayList<>();
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            rows.forEach(c::addRow);
            return c;
        }
        public Uri insert(Uri u, ContentValues v) {
            if (u.equals(RawContacts.CONTENT_URI)) rows.add(new String[2]);
            else rows.get(v.getAsInteger(Data.RAW_CONTACT_ID))[Phone.CONTENT_ITEM_TYPE
                    .equals(v.get(Data.MIMETYPE)) ? 0 : 1] = v.getAsString(Data.DATA1);
            return ContentUris.withAppendedId(u, rows.size() - 1);
        }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void press(Activity a, int id, String tip) throws Exception {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupKeepsTheContactsAndRestoreAddsThoseThePhoneLacks() throws Exception {
        stub = TestServer.signedIn("13800000001");
        Contacts phone = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        phone.rows.add(new String[] { "111", "甲" });
        phone.rows.add(new String[] { "222", "乙" });
        MailListBackupActivity a = setupActivity(MailListBackupActivity.class);
        press(a, R.id.btn_backup, "已备份2个联系人");
        phone.rows.remove(1);
        press(a, R.id.btn_restore, "已恢复1个联系人");
        assertEquals("[[111, 甲], [222, 乙]]", Arrays.deepToString(phone.rows.toArray()));
        AccountInfo.getInstance().setSessionToken("");
        press(a, R.id.btn_restore, a.getString(R.string.error_session));
        assertEquals(2, phone.rows.size());
    }
}
