package com.ot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.setupActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.ot.settings.AboutActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountInfo;
import unnamed.LogoutHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void logoutForgetsTheAccountAndRestartsButExitKeepsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountInfo info = AccountInfo.getInstance();
        info.setSessionToken("s1");
        info.setPassword("pw");
        File saved = new File(app.getFilesDir(), "account.dat");
        saved.createNewFile();

        Activity exit = setupActivity(AboutActivity.class);
        LogoutHelper.logout(exit, false);
        assertTrue(exit.isFinishing() && info.isLoggedIn() && saved.exists());
        assertEquals("com.ot.quit.app", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertNull(shadowOf(exit).getNextStartedActivity());

        Activity menu = setupActivity(AboutActivity.class);
        LogoutHelper.logout(menu, true);
        assertTrue(menu.isFinishing());
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
        assertEquals("com.ot.activity.StartLoginActivity",
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        info.load();
        assertEquals("", info.getPassword());
        assertFalse(info.isLoggedIn() || saved.exists());
    }
}
