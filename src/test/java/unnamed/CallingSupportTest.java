/*
 * Exercises the call-record, number-location and contact helpers under Robolectric. Records are
 * added to the CallLogStore singleton and loaded for a set of numbers by CallRecordLoader, which
 * publishes its list in a static field and announces it with a com.ot.call_record broadcast. A
 * stub provider is registered under the com.android.contacts authority partway through a test, so
 * the same lookup is checked both without and with it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.*;
import android.database.*;
import android.net.Uri;

import com.ot.R;
import com.ot.TestServer;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallingSupportTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Gives one row when the URI ends in 13800138000 or the first selection argument is 7, and
     * otherwise no rows; each requested column gets 7 for _id, the number for data1 and the name
     * for anything else.
     */
    public static class Contacts extends ContentProvider {
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            if (u.toString().endsWith("13800138000") || a != null && a[0].equals("7")) {
                MatrixCursor.RowBuilder r = c.newRow();
                for (String n : p)
                    r.add(n.equals("_id") ? "7" : n.equals("data1") ? "13800138000" : "张三");
            }
            return c;
        }
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void recordsComeBackForTheirNumbersNewestFirstThroughTheLoader() throws Exception {
        CallLogStore store = CallLogStore.getInstance();
        store.addRecord("张三", "13800138000", "1000", 0, 1, 0, -1);
        store.addRecord("李四", "13900139000", "3000", 0, 1, 0, -1);
        // Two of the three records share 13800138000; only those come back, with the one whose
        // time is 2000 ahead of the one whose time is 1000.
        store.addRecord("13800138000", "13800138000", "2000", 0, 1, 0, -1);
        // A one-element array lets the anonymous receiver set the flag the await loop reads.
        boolean[] told = new boolean[1];
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                told[0] = CallRecordLoader.call_item_list != null;
            }
        }, new IntentFilter("com.ot.call_record"));
        CallRecordLoader.load(app, new String[] { "13800138000" });
        TestServer.await(() -> told[0]);
        List<CallRecord> list = CallRecordLoader.call_item_list;
        assertEquals(2, list.size());
        assertEquals("2000", list.get(0).time);
        assertEquals("张三", list.get(1).name);
        Set<Integer> frames = new HashSet<>();
        // Twelve indexes must give twelve distinct frame resources.
        for (int i = 0; i < 12; i++)
            frames.add(ImageUtils.getResourceId(i));
        assertEquals(12, frames.size());
        assertEquals(R.drawable.loading_11, ImageUtils.getResourceId(11));
    }

    @Test
    public void locationsByPrefixAndAreaCode() {
        NumberLocation l = NumberLocation.getInstance();
        // An 11-digit number resolves by its prefix and a number with a leading 0 by its area
        // code, 010 or 0755 here; 12345 gives an empty string.
        assertEquals("北京", l.getLocation(app, "13800138000", false));
        assertEquals("广东深圳", l.getLocation(app, "075512345678", false));
        assertEquals("北京", l.getLocation(app, "01087654321", false));
        assertEquals("", l.getLocation(app, "12345", false));
    }

    @Test
    public void contactsAnsweredOnlyWhereTheProviderKnowsThem() {
        // With no provider registered, the id lookup yields -1.
        assertEquals("-1", ContactUtils.getContactId(app, "13800138000"));
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        assertEquals("7", ContactUtils.getContactId(app, "13800138000"));
        assertEquals("张三", ContactUtils.getContactName(app, "13800138000"));
        assertNull(ContactUtils.getContactName(app, "13900139000"));
        ContactPhone p = ContactUtils.getContactPhones(app, "7").get(0);
        assertEquals("张三 13800138000", p.name + " " + p.number);
    }
}
