/*
 * Checks two things about the application. It must start its service with an explicit package.
 * When onCreate runs again, it must load the session token saved in the "account" preferences into
 * AccountInfo.
 */
package com.ot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void startLoadsTheStoredAccountAndStartsTheServiceExplicitly() {
        HoenyaApplication app = (HoenyaApplication) RuntimeEnvironment.getApplication();
        // This service was started by the onCreate Robolectric ran before the test, so it is
        // checked before anything is written.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.ot.service.intent", service.getAction());
        assertEquals("com.ot", service.getPackage());

        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putString("ssid", "s1").commit();
        // Called a second time so that it reads the "s1" written just above.
        app.onCreate();
        assertEquals("s1", AccountInfo.getInstance().getSessionToken());
    }
}
