/*
 * Tests the call-back flow. ConversationActivity shows the callee and its location, asks the stub
 * server for a call-back and records the call; it ends in a result dialog, in sign-in when there
 * is no session, or in a toast when the phone rings. Contact details are reached from the main
 * screen's contacts tab, and from there the tests call, edit and create shortcuts. Book stands in
 * for the phone's contacts with one fixed entry.
 */
package com.ot.mak_money;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.database.*;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.*;

import com.ot.*;
import com.ot.service.CallService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import stubs.ServerStub;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class CallingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServerStub stub;

    /** A contacts book holding 张三 (id 7) with 13800138000. */
    public static class Book extends CallingSupportTest.Contacts {
        /**
         * Phone lookups return a row only when the path ends with 13800138000, and any other URI
         * returns one row, so 13900139000 resolves to no contact.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            if (!u.getPath().startsWith("/phone_lookup") || u.getPath().endsWith("13800138000")) {
                MatrixCursor.RowBuilder r = c.newRow();
                for (String n : p)
                    r.add(n.endsWith("_id") ? "7" : n.equals("data1") ? "13800138000"
                            : n.equals("display_name") ? "张三" : null);
            }
            return c;
        }
    }

    @After
    public void stop() {
        stub.stop();
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        // setup() runs the lifecycle through resume, so views and the first requests exist on
        // return.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static ConversationActivity call(String phone) {
        return open(ConversationActivity.class, new Intent().putExtra("phone", phone));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling first lets posted click work start its activity; returns null when nothing
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String record(ConversationActivity a) throws Exception {
        // A finished call closes the screen and opens ConversationDialog.
        TestServer.await(a::isFinishing);
        assertEquals(".view.ConversationDialog", MainScreenTest.opened(a));
        // onDestroy is run directly, and the call log is read only after it has run.
        a.onDestroy();
        return CallLogStore.getInstance().getRecentRecords().get(0).phone;
    }

    private ContactDetailsActivity details(String phone) {
        // The "record" entrance opens details for a number taken from the call log.
        return open(ContactDetailsActivity.class, new Intent().putExtra("entrance", "record").putExtra("item_phone", phone));
    }

    @Test
    public void aCallShowsWhomAsksForTheCallBackAndIsRecorded() throws Exception {
        stub = TestServer.signedIn("13800000007");
        ConversationActivity a = call("13800138000");
        // The location 北京 comes from the stub server.
        assertEquals("13800138000 北京", text(a, R.id.phone_text) + " " + text(a, R.id.attribuiton_text));
        assertEquals(3, a.banners.size());
        assertEquals("13800138000", record(a));
        shadowOf(Looper.getMainLooper()).idle();
        // After the screen is destroyed, its loading image is cleared and then checked again after
        // just over a second of real time plus an idle, to show that nothing set a new image.
        a.loadingImage.setImageDrawable(null);
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.loadingImage.getDrawable());
        // The dialer form "+86 139 0000 0000" is recorded as 13900000000.
        Intent tel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:+86%20139%200000%200000"));
        assertEquals("13900000000", record(open(ConversationActivity.class, tel)));
    }

    @Test
    public void aFailureShowsItsTextTheRingClosesAndNoSessionOpensSignIn() throws Exception {
        stub = TestServer.signedIn("13800000008");
        // The service is created before the call, and the ringing state set later closes the
        // conversation screen.
        Robolectric.buildService(CallService.class).create();
        AccountInfo.getInstance().setSessionToken("gone");
        ConversationActivity a = call("13800138000");
        // With an invalid session, the back text shows a failure containing -8.
        TestServer.await(() -> text(a, R.id.back_text).contains("-8"));
        TelephonyManager tm = (TelephonyManager) app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "01000000000");
        TestServer.await(a::isFinishing);
        // When the ring closes the screen, its toast repeats the callee and location.
        assertEquals("13800138000 北京", ShadowToast.getTextOfLatestToast());

        AccountInfo.getInstance().setSessionToken("");
        ConversationActivity b = call("10086");
        TestServer.await(b::isFinishing);
        // With no session at all, the call opens LoginActivity instead of calling.
        assertEquals(".activity.LoginActivity", MainScreenTest.opened(b));
    }

    @Test
    public void theContactsTabOpensDetailsThatCallAndEdit() throws Exception {
        stub = TestServer.signedIn("13800000010");
        Robolectric.setupContentProvider(Book.class, "com.android.contacts");
        // One call record for the contact lets the details screen's record list be checked.
        CallLogStore.getInstance().addRecord("张三", "13800138000", "1000", 0, 1, 0, -1);
        HoenyaMainActivity main = MainScreenTest.open(null);
        MainScreenTest.tab(main, R.id.tab_rb_contacts, 1);
        ListView list = (ListView) main.findViewById(android.R.id.list);
        // Populating the items lays the list out so getChildAt(0) exists before the click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        ContactDetailsActivity d = open(ContactDetailsActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("张三", text(d, R.id.phone_name));
        assertEquals("北京", text(d, R.id.attribuiton_id));
        ListView records = (ListView) d.findViewById(R.id.call_record_list);
        TestServer.await(() -> records.getAdapter().getCount() == 1);
        assertEquals("13800138000", click(d, R.id.call_dial).getStringExtra("phone"));
        // For a known contact the edit button opens the contact by the id 7 that Book supplies,
        // while for a number Book does not know it passes the number instead.
        assertEquals("content://com.android.contacts/contacts/7", click(d, R.id.set_right_btn).getDataString());
        assertEquals("13900139000", click(details("13900139000"), R.id.set_right_btn).getStringExtra("phone"));
    }

    private Intent shortcut(String number) {
        click(details(number), R.id.creater_shortcut_bt);
        // The shortcut dialog is answered with its negative button, and the idle lets that click's
        // work run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent made = null;
        // Broadcasts accumulate over the test and only the last install request is kept, so a
        // refused shortcut returns the previous one or null.
        for (Intent sent : shadowOf(app).getBroadcastIntents())
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction()))
                made = sent;
        return made;
    }

    @Test
    public void aShortcutTakesTheAreaCodeAndRefusesBadNumbers() throws Exception {
        stub = TestServer.signedIn("13800000011");
        shortcut("12345678");
        // An eight-digit number with no area code saved is refused with a request to set one.
        assertEquals("请设置区号!", ShadowToast.getTextOfLatestToast());
        AccountInfo.getInstance().setAreaCode("010");
        shortcut("123456789012");
        // With an area code, a twelve-digit number is refused as invalid.
        assertEquals("无效号码!", ShadowToast.getTextOfLatestToast());
        Intent target = shortcut("12345678").getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // With area code 010, the eight-digit number 12345678 becomes 01012345678 in the
        // shortcut's target.
        assertEquals("01012345678", target.getStringExtra("phone"));
        Robolectric.setupContentProvider(Book.class, "com.android.contacts");
        // Once Book is installed, the shortcut is named after the contact.
        assertEquals("张三", shortcut("13800138000").getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    @Test
    public void detailsWithoutNumbersOutliveAnotherScreensRecords() throws Exception {
        stub = TestServer.signedIn("13800000012");
        CallLogStore.getInstance().addRecord("李四", "13900139000", "1000", 0, 1, 0, -1);
        // This details screen has only a contact id and no number.
        ContactDetailsActivity empty = open(ContactDetailsActivity.class, new Intent().putExtra("mContent_id", "8"));
        ListView records = (ListView) details("13900139000").findViewById(R.id.call_record_list);
        TestServer.await(() -> records.getAdapter().getCount() == 1);
        // While another details screen loads its records, the numberless screen stays open.
        assertFalse(empty.isFinishing());
    }
}
