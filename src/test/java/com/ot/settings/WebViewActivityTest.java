/*
 * Checks which page the web screen loads and what title it shows, depending on its intent extras.
 * An integer type_web extra picks a cms page under the base address set through ServerConfig, with
 * the AccountInfo session token appended as ssid. Without it, the url extra is loaded as given and
 * the name extra becomes the title. The back key steps back through the web view's history and
 * finishes the activity once no history is left.
 */
package com.ot.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import unnamed.AccountInfo;
import unnamed.ServerConfig;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Builds the activity with the intent and runs it through setup, so it is created, started and
     * resumed before any assertion.
     */
    private WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(WebViewActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.my_web_view));
    }

    @Test
    public void eachTypeLoadsItsServerPageWithTheSessionUnderItsTitle() {
        ServerConfig.setCurrentApn("http://127.0.0.1:9/");
        AccountInfo.getInstance().setSessionToken("s1");
        // Each row holds a type, the do parameter and the title resource; types 2 and 8 load the
        // same page but under different titles.
        Object[][] pages = { { 2, "wap_fdbk", R.string.feedback_title },
                { 3, "wap_pay_info", R.string.setting_rechargeprompt },
                { 4, "wap_help", R.string.setting_help },
                { 5, "wap_tariff", R.string.setting_tariffprompt },
                { 7, "/uc/dial_list", R.string.check_huadan },
                { 8, "wap_fdbk", R.string.call_fail_3 },
                { 9, "wap_intercept", R.string.call_fail_2 },
                { 10, "wap_agents", R.string.cooperation_text } };
        for (Object[] page : pages) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                    .putExtra("type_web", (Integer) page[0]);
            WebViewActivity activity = open(intent);
            assertEquals("http://127.0.0.1:9/cms/?do=" + page[1] + "&ssid=s1",
                    web(activity).getLastLoadedUrl());
            assertEquals(activity.getString((Integer) page[2]),
                    ((TextView) activity.findViewById(R.id.content_id)).getText().toString());
        }
    }

    @Test
    public void withoutATypeLoadsTheGivenUrlAndBackWalksHistoryThenCloses() {
        AccountInfo.getInstance().setSessionToken("s1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://example.org/a").putExtra("name", "A");
        WebViewActivity activity = open(intent);
        // The given URL is loaded unchanged, without the session token that is set.
        assertEquals("http://example.org/a", web(activity).getLastLoadedUrl());
        assertFalse(((WebView) activity.findViewById(R.id.my_web_view)).getSettings().getSavePassword());
        assertEquals("A", ((TextView) activity.findViewById(R.id.content_id)).getText().toString());

        // Two history entries leave one step to go back: the first back press goes back once and
        // keeps the activity, and the second has nothing to go back to and finishes it.
        web(activity).pushEntryToHistory("http://example.org/a");
        web(activity).pushEntryToHistory("http://example.org/b");
        pressBack(activity);
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    private static void pressBack(WebViewActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
