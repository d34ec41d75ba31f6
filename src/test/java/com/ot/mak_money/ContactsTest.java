package com.ot.mak_money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ot.HoenyaMainActivity;
import com.ot.MainScreenTest;
import com.ot.R;
import com.ot.TestServer;

import java.util.List;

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
import unnamed.CallLogStore;
import unnamed.CallingSupportTest;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServerStub stub;

    /** A contacts book holding 张三 (id 7) with 13800138000. */
    public static class Book extends CallingSupportTest.Contacts {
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

    private Intent started(ContactDetailsActivity d, int id) {
        d.findViewById(id).performClick();
        return shadowOf(d).getNextStartedActivity();
    }

    private ContactDetailsActivity details(Intent intent) {
        return Robolectric.buildActivity(ContactDetailsActivity.class, intent).setup().get();
    }

    private void shortcut(String number) {
        ContactDetailsActivity d = details(new Intent(app, ContactDetailsActivity.class)
                .putExtra("entrance", "record").putExtra("item_phone", number));
        d.findViewById(R.id.creater_shortcut_bt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theContactsTabOpensDetailsThatCallAndEdit() throws Exception {
        stub = TestServer.signedIn("13800000010");
        Robolectric.setupContentProvider(Book.class, "com.android.contacts");
        CallLogStore.getInstance().addRecord("张三", "13800138000", "1000", 0, 1, 0, -1);
        HoenyaMainActivity main = MainScreenTest.open(null);
        MainScreenTest.tab(main, R.id.tab_rb_contacts, 1);
        ListView list = (ListView) main.findViewById(android.R.id.list);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        ContactDetailsActivity d = details(shadowOf(main).getNextStartedActivity());
        assertEquals("张三", ((TextView) d.findViewById(R.id.phone_name)).getText().toString());
        assertEquals("北京", ((TextView) d.findViewById(R.id.attribuiton_id)).getText().toString());
        ListView records = (ListView) d.findViewById(R.id.call_record_list);
        TestServer.await(() -> records.getAdapter().getCount() == 1);
        assertEquals("13800138000", started(d, R.id.call_dial).getStringExtra("phone"));
        assertEquals("content://com.android.contacts/contacts/7",
                started(d, R.id.set_right_btn).getDataString());

        d = details(new Intent(app, ContactDetailsActivity.class).putExtra("entrance", "record")
                .putExtra("item_phone", "13900139000"));
        assertEquals("13900139000", started(d, R.id.set_right_btn).getStringExtra("phone"));
    }

    @Test
    public void aShortcutTakesTheAreaCodeAndRefusesBadNumbers() throws Exception {
        stub = TestServer.signedIn("13800000011");
        shortcut("12345678");
        assertEquals("请设置区号!", ShadowToast.getTextOfLatestToast());
        AccountInfo.getInstance().setAreaCode("010");
        shortcut("123456789012");
        assertEquals("无效号码!", ShadowToast.getTextOfLatestToast());
        shortcut("12345678");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent target = sent.get(sent.size() - 1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("01012345678", target.getStringExtra("phone"));
    }
}
