/*
 * Tests the balance screen, card recharge and monthly package purchase against a stub server.
 * Cards are registered on the stub with addCard and then redeemed either through
 * RechargeRequest.chargeCard or through the recharge screens. The checks read the texts shown in
 * views and the account state through BalanceProvider and BalanceManager. The helpers open screens
 * with extras, type card numbers, and answer the alerts that report the server's result.
 */
package com.ot.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.ot.R;
import com.ot.TestServer;
import com.ot.mak_money.*;
import com.ot.recharge.ChargingCenterActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import stubs.ServerStub;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class BalanceRechargeTest {
    private ServerStub stub;

    @After
    public void stop() {
        if (stub != null) stub.stop();
    }

    private int charge(String card, int value, int goods) throws Exception {
        stub.addCard(card, "p", value);
        // The 1 in the array marks "no reply yet", and the callback writes the server's code into
        // that slot.
        int[] code = { 1 };
        // Every charge uses password "p" with the given goods id, matching the card just added.
        RechargeRequest.chargeCard(null, card, "p", 1, goods, 1, c -> code[0] = c);
        TestServer.await(() -> code[0] != 1);
        return code[0];
    }

    private static String text(Object o, int... ids) {
        // Accepts a view or an activity, and for an activity searches its whole window.
        View v = o instanceof View ? (View) o : ((Activity) o).getWindow().getDecorView();
        String s = "";
        // The texts are joined with single spaces and trimmed, so ids whose views are empty leave
        // no trailing space.
        for (int id : ids) s += ((TextView) v.findViewById(id)).getText() + " ";
        return s.trim();
    }

    private static <T extends Activity> T open(Class<T> c, Object... extras) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), c);
        // Extras come as name/value pairs, and each value must be Serializable; for example
        // "goods_id", 1 is added as an Integer.
        for (int i = 0; i < extras.length; i += 2) in.putExtra((String) extras[i], (java.io.Serializable) extras[i + 1]);
        return Robolectric.buildActivity(c, in).setup().get();
    }

    private static void enter(Activity a, String card, String pwd) {
        ((EditText) a.findViewById(R.id.edit_user)).setText(card);
        ((EditText) a.findViewById(R.id.edit_pwd)).setText(pwd);
        a.findViewById(R.id.recharge_car).performClick();
        // Idling lets the click's posted work show its toast or dialog before the caller checks.
        idleMainLooper();
    }

    private static void answer(Activity a, int message, boolean closes) throws Exception {
        // The progress dialog is also an AlertDialog, so the wait skips it and stops at the dialog
        // carrying the result.
        TestServer.await(() -> getLatestAlertDialog().isShowing() && !(getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(a.getString(message), shadowOf(getLatestAlertDialog()).getMessage().toString());
        getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        // closes states whether the reply should have finished the screen.
        assertEquals(closes, a.isFinishing());
    }

    @Test
    public void balanceShowsPackagesItsButtonsOpenTheirPagesAndAFailureItsTip() throws Exception {
        stub = TestServer.signedIn("13800000001");
        // A card worth 29 bought for goods 1 is refused with code -10, while the card worth 50 is
        // accepted.
        assertEquals(-10, charge("c0", 29, 1));
        charge("c1", 50, 1);
        QueryBalanceActivity a = open(QueryBalanceActivity.class);
        LinearLayout rows = a.findViewById(R.id.package_layout);
        TestServer.await(() -> rows.getChildCount() == 1);
        a.findViewById(R.id.set_right_btn).performClick();
        assertTrue(a.popupWindow.isShowing());
        a.popupWindow.getContentView().findViewById(R.id.popup_income_detail).performClick();
        // The popup's income-detail item opens the web page of type 7.
        assertEquals(7, shadowOf(a).getNextStartedActivity().getIntExtra("type_web", 0));
        // A second charge for goods 2 adds a package row, which shows once the popup's balance
        // item reloads the screen.
        charge("c2", 20, 2);
        a.popupWindow.getContentView().findViewById(R.id.popup_query_balance).performClick();
        TestServer.await(() -> rows.getChildCount() == 2);
        // The header shows the phone, the balance and a validity of one year from today.
        assertEquals("13800000001 20元 " + java.time.LocalDate.now().plusYears(1),
                text(a, R.id.phone_name, R.id.total_money, R.id.period_of_validity));
        assertEquals("包月不限时 不限 300分钟", text(rows.getChildAt(0), R.id.current_package, R.id.surplus_time)
                + " " + text(rows.getChildAt(1), R.id.surplus_time));
        a.findViewById(R.id.immediately_money).performClick();
        assertEquals(RechargeableCardActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        ServerConfig.setCurrentApn("http://127.0.0.1:9/");
        open(QueryBalanceActivity.class);
        TestServer.await(() -> a.getString(R.string.error_server).equals(getTextOfLatestToast()));
    }

    @Test
    public void cardRechargeKeepsTheScreenOnRefusalAndClosesOnSuccess() throws Exception {
        stub = TestServer.signedIn("13800000002");
        Activity a = open(RechargeableCardActivity.class);
        enter(a, "1234567", "1234567");
        // A seven-digit card number is refused before any request.
        assertEquals(a.getString(R.string.charge_user_pwd_null), getTextOfLatestToast());
        enter(a, "12345678", "1234567");
        // A card unknown to the stub brings error_card and keeps the screen open.
        answer(a, R.string.error_card, false);
        stub.addCard("12345678", "1234567", 30);
        enter(a, "12345678", "1234567");
        answer(a, R.string.charge_success, true);
        // Only the charged card's 30 is left in the balance.
        BalanceProvider.query((code, data) -> assertEquals("30", data.getTotalMoney()));
    }

    @Test
    public void monthlyPurchaseGoesThroughTheChargingCenterAndPaysForItsMonths() throws Exception {
        stub = TestServer.signedIn("13800000003");
        Activity m = open(RechargeMonthlyActivity.class, "recharge_name", "包月", "goods_id", 1, "price", 30,
                "unit", "yuan");
        m.findViewById(R.id.jia_image).performClick();
        m.findViewById(R.id.jia_image).performClick();
        // Each plus adds a month at the price of 30, so two presses give 3 months and 90元.
        assertEquals("3个月 90元", text(m, R.id.package_count, R.id.package_money));
        for (int i = 0; i < 3; i++) m.findViewById(R.id.jian_image).performClick();
        // Three minus presses from 3 months stop at 1, not 0, so the count never drops below one
        // month.
        assertEquals("1个月 30元", text(m, R.id.package_count, R.id.package_money));
        m.findViewById(R.id.jia_image).performClick();
        m.findViewById(R.id.jia_image).performClick();
        m.findViewById(R.id.immediately_recharge).performClick();
        Activity c = Robolectric.buildActivity(ChargingCenterActivity.class,
                shadowOf(m).getNextStartedActivity()).setup().get();
        assertEquals("包月 3个月", text(c, R.id.content_id));
        // The payment option tagged "2" opens the external recharge screen with recharge_type 2
        // and goods_id 1, which concatenate to the class name followed by "21".
        c.getWindow().getDecorView().findViewWithTag("2").performClick();
        Intent ext = shadowOf(c).getNextStartedActivity();
        assertEquals(ExternalRechargeableActivity.class.getName() + 21, ext.getComponent().getClassName()
                + ext.getIntExtra("recharge_type", 0) + ext.getIntExtra("goods_id", 0));

        Activity a = Robolectric.buildActivity(ExternalRechargeableActivity.class, ext).setup().get();
        // The counter shows the typed length out of 15, starting at 0.
        assertEquals("(0/15)", text(a, R.id.account_text_gs));
        enter(a, "123-", "");
        assertEquals(a.getString(R.string.charge_user_pwd_null), getTextOfLatestToast());
        // The trailing dash of "123-" is dropped from the card field, and the empty password
        // leaves only "123" in the joined text.
        assertEquals("123", text(a, R.id.edit_user, R.id.edit_pwd));
        stub.addCard("123456789012345", "1234567890123456789", 100);
        enter(a, "123456789012345", "1234567890123456789");
        // The fields regroup digits with dashes: a fifteen-digit card as 3-4-4-4 and a
        // nineteen-digit password as 3-4-4-4-4.
        assertEquals("123-4567-8901-2345 123-4567-8901-2345-6789", text(a, R.id.edit_user, R.id.edit_pwd));
        // The click raises a dialog that is answered with its negative button, and after that the
        // charge goes through and closes the screen.
        getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleMainLooper();
        answer(a, R.string.charge_success, true);
        // The card worth 100 pays for 3 months at 30, leaving 10.
        BalanceProvider.query((code, data) -> assertEquals("10", data.getTotalMoney()));
        PackageTime p = BalanceManager.getPackages().get(0);
        // The monthly package ends 90 days from today, 30 days for each month bought.
        assertEquals("包月不限时 " + java.time.LocalDate.now().plusDays(90), p.getPackageName() + " " + p.getEndTime());
    }
}
