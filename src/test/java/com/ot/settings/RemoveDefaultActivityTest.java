/*
 * Drives the default-clearing screen under Robolectric. A preferred activity for ACTION_CALL is
 * registered for package com.ot, and the clear button's confirm dialog is answered first with the
 * neutral button, then with the positive one. The count of preferred activities for that package
 * is checked after each answer, and then the back button is pressed.
 */
package com.ot.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ot.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RemoveDefaultActivityTest {

    /**
     * Counts the preferred activities the package manager holds for com.ot; the filter list is
     * filled as well, but only the component names are counted.
     */
    private static int preferred(PackageManager pm) {
        ArrayList<IntentFilter> filters = new ArrayList<>();
        ArrayList<ComponentName> names = new ArrayList<>();
        pm.getPreferredActivities(filters, names, "com.ot");
        return names.size();
    }

    private static void answer(RemoveDefaultActivity activity, int button) {
        activity.findViewById(R.id.btn_cancel_set).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Runs the main looper's queued work so that the click's effect and the dialog's dismissal
        // are done before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void keepingLeavesTheDefaultConfirmingClearsItAndBackCloses() {
        RemoveDefaultActivity activity = Robolectric.setupActivity(RemoveDefaultActivity.class);
        PackageManager pm = activity.getPackageManager();
        pm.addPreferredActivity(new IntentFilter(Intent.ACTION_CALL), IntentFilter.MATCH_CATEGORY_EMPTY,
                null, new ComponentName("com.ot", "com.ot.mak_money.ConversationActivity"));

        answer(activity, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(1, preferred(pm));
        answer(activity, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, preferred(pm));

        activity.findViewById(R.id.set_back_fh).performClick();
        assertTrue(activity.isFinishing());
    }
}
