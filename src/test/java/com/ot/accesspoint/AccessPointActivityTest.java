/*
 * Checks choosing an access point in AccessPointActivity against a ServerStub server. A refresh
 * lists two points. Tapping one that answers saves it as the base URL and marks its row. Tapping
 * one that no longer answers shows the failure title and keeps the earlier choice. The default row
 * brings back the built-in server_url.
 */
package com.ot.accesspoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ot.R;
import com.ot.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.ServerStub;
import unnamed.ServerConfig;

@RunWith(RobolectricTestRunner.class)
public class AccessPointActivityTest {
    private AccessPointActivity a;
    private ServerStub stub;

    @After
    public void stop() {
        stub.stop();
    }

    /**
     * Idles first so the list has laid out its rows; the two points sit at child positions 1 and
     * 2.
     */
    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) a.findViewById(R.id.point_list)).getChildAt(position);
    }

    private void tap(int position, int text) throws Exception {
        row(position).performClick();
        // The result dialog appears after a background check, so wait until the latest alert
        // dialog shows the expected title.
        TestServer.await(() -> dialog() != null && a.getString(text).equals(((TextView) dialog()
                .findViewById(R.id.dialog_title)).getText().toString()));
    }

    private static Dialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static boolean checked(View row, int id) {
        // A row counts as checked when its check view's background was built from
        // checkbox_pressed.
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.checkbox_pressed;
    }

    @Test
    public void choosingPoints() throws Exception {
        stub = TestServer.start();
        a = Robolectric.setupActivity(AccessPointActivity.class);
        a.headerView.findViewById(R.id.refresh_lay).performClick();
        TestServer.await(() -> a.adapter.getCount() == 2);
        // The second point reaches the same stub through localhost, so both points answer while it
        // runs.
        String second = stub.url().replace("127.0.0.1", "localhost");

        tap(2, R.string.point_ok);
        assertEquals(second, ServerConfig.getBaseUrl());
        assertTrue(checked(row(2), R.id.point_check) && !checked(row(1), R.id.point_check));

        // With the stub stopped the first point fails, so the base URL must stay the second.
        stub.stop();
        tap(1, R.string.point_fail);
        assertEquals(second, ServerConfig.getBaseUrl());

        a.defaultSelectLayout.performClick();
        // Called only to idle the looper so the default click takes effect.
        row(0);
        assertEquals(a.getString(R.string.server_url), ServerConfig.getBaseUrl());
        assertTrue(checked(a.headerView, R.id.select_moren));
    }
}
