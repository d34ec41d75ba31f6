package com.ot.accesspoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ot.R;
import com.ot.TestServer;

import java.time.Duration;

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
    private ServerStub stub;
    private AccessPointActivity a;

    @After
    public void stop() {
        stub.stop();
    }

    private void tap(int position, int text) throws InterruptedException {
        ListView list = a.findViewById(R.id.point_list);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(position).performClick();
        TestServer.await(() -> a.getString(text).equals(dialogText()));
    }

    private static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView title = dialog == null ? null : dialog.getWindow().findViewById(R.id.dialog_title);
        return title == null ? null : title.getText().toString();
    }

    private boolean checked(View row, int id) {
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId()
                == R.drawable.checkbox_pressed;
    }

    @Test
    public void aPointThatAnswersBecomesTheServerOneThatDoesNotIsRefusedDefaultGoesBack()
            throws Exception {
        stub = TestServer.start();
        a = Robolectric.setupActivity(AccessPointActivity.class);
        a.headerView.findViewById(R.id.refresh_lay).performClick();
        TestServer.await(() -> a.adapter.getCount() == 2);
        String second = stub.url().replace("127.0.0.1", "localhost");

        tap(2, R.string.point_ok);
        assertEquals(second, ServerConfig.getBaseUrl());
        ListView list = a.findViewById(R.id.point_list);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checked(list.getChildAt(2), R.id.point_check));
        assertTrue(!checked(list.getChildAt(1), R.id.point_check));

        stub.stop();
        tap(1, R.string.point_fail);
        assertEquals(second, ServerConfig.getBaseUrl());

        a.defaultSelectLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.server_url), ServerConfig.getBaseUrl());
        assertTrue(checked(a.headerView, R.id.select_moren));
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.layout_bt).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(a.isFinishing());
    }
}
