/*
 * Two-tab form for setting a security question or an email or, when opened with entrance "pwd",
 * for recovering a password with phone number, question answer and new password. onClick validates
 * the fields of the active mode and copies them into package-visible fields. It then shows the
 * progress dialog and starts VerifyTask for recovery or SaveSecurityTask otherwise, each on a new
 * thread with this activity. entrance and emailMode are static, so every instance shares them;
 * onCreate resets both, and onClick reads them. onCreate's setup order matters: setupViewPager
 * builds tabViews, which initViews and updateTipVisibility then search.
 */
package com.ot.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ot.R;
import com.ot.defaults.NetworkUtils;
import com.ot.view.PromptDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.PhoneValidator;
import unnamed.ServerConfig;

public class SettingMibaoActivity extends BaseActivity implements View.OnClickListener {
    ViewPager viewPager;
    private List<View> tabViews;
    ImageView cursor;
    TextView tab1Text;
    TextView tab2Text;

    /**
     * cursorOffset is computed by setupCursor; see the worked example there.
     */
    int cursorOffset = 0;
    int pageOffset = 0;
    int cursorWidth;
    PromptDialog toast;
    private TextView titleView;
    private TextView rightText;
    private ProgressDialog progressDialog;
    private EditText emailEdit;

    /**
     * Filled by onClick from validated input just before a task starts; a field whose mode is not
     * in use keeps its old value.
     */
    String email;
    String question;
    String answer;
    String phone;
    String newPwd;

    private EditText phoneEdit;
    private EditText pwdEdit;
    private EditText selectEdit;
    TextView selectText;
    private RelativeLayout selectLayout;
    private LinearLayout newPwdLayout;
    private LinearLayout customLayout;
    /**
     * Set to this in onCreate; the network check in onClick and showConfirm use it, so both need
     * onCreate to have run.
     */
    SettingMibaoActivity activity;
    /**
     * Static and shared by all instances; onCreate overwrites it from the intent, and it becomes
     * null when the extra is missing, which is why every use checks for null.
     */
    static String entrance = "";
    /**
     * Static as well; onCreate sets it back to false and onClick reads it to choose between the
     * email and question checks.
     */
    static boolean emailMode = false;

    /**
     * Message whats for the two handlers; onCreate posts msgNoneSet to sendHandler.
     */
    private final int msgSuccess = 1;
    private final int msgMailSent = 2;
    private final int msgNoneSet = 3;
    private final int msgPwdReset = 4;

    /**
     * Both handlers are built during field initialization with this activity passed in.
     */
    Handler sendHandler = new SetupHandler(this);
    Handler verifyHandler = new VerifyHandler(this);

    /**
     * Creates one ProgressDialog lazily and reuses it; a null message is shown as empty text.
     */
    final void showDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(message == null ? "" : message);
        progressDialog.show();
    }

    /**
     * Searches the two inflated tab pages, so it must run after setupViewPager. The first page
     * holds the question, answer and new-password views and the second the email field; phone_edit
     * is looked up on the activity's own layout.
     */
    private void initViews() {
        if (tabViews != null && tabViews.size() > 0) {
            View questionTab = tabViews.get(0);
            if (questionTab != null) {
                selectLayout = (RelativeLayout) questionTab
                        .findViewById(R.id.select_relative);
                selectLayout.setOnClickListener(this);
                selectText = (TextView) questionTab.findViewById(R.id.select_text);
                selectEdit = (EditText) questionTab.findViewById(R.id.select_edit);
                pwdEdit = (EditText) questionTab.findViewById(R.id.pwd_edit);
                newPwdLayout = (LinearLayout) questionTab
                        .findViewById(R.id.layout_newpwd);
                customLayout = (LinearLayout) questionTab
                        .findViewById(R.id.customer_layou);
            }
            View emailTab = tabViews.get(1);
            if (emailTab != null) {
                emailEdit = (EditText) emailTab.findViewById(R.id.input_edit);
            }
        }
        titleView = (TextView) findViewById(R.id.content_id);
        findViewById(R.id.set_back_fh).setVisibility(View.VISIBLE);
        findViewById(R.id.set_back_fh).setOnClickListener(this);

        findViewById(R.id.set_right_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.right_icon).setVisibility(View.GONE);
        findViewById(R.id.set_right_btn).setOnClickListener(this);
        rightText = (TextView) findViewById(R.id.right_text);
        rightText.setText("确定");
        rightText.setVisibility(View.VISIBLE);

        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        // For entrance "pwd" it reveals the recovery-only parts: the new-password block, the phone
        // label and the custom layout. Any other value, including null, only sets the plain title.
        if (entrance != null && entrance.equals("pwd")) {
            newPwdLayout.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.setting_findpwd));
            findViewById(R.id.phone_text).setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(getString(R.string.mibao_title));
        }
    }

    /**
     * Runs VerifyTask on a new thread, given this activity.
     */
    private void startVerify() {
        new Thread(new VerifyTask(this)).start();
    }

    /**
     * Runs SubmitTask on a new thread, given this activity.
     */
    final void startSubmit() {
        new Thread(new SubmitTask(this)).start();
    }

    /**
     * Does nothing when showDialog has never run.
     */
    final void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The indices 0 and 1 given to TabClickListener match the page order in tabViews.
     */
    private void bindTabClicks() {
        tab1Text = (TextView) findViewById(R.id.text1);
        tab2Text = (TextView) findViewById(R.id.text2);
        tab1Text.setOnClickListener(new TabClickListener(this, 0));
        tab2Text.setOnClickListener(new TabClickListener(this, 1));
    }

    /**
     * Page order is fixed: index 0 is mibao_tab1, the question page, and index 1 is mibao_tab2,
     * the email page. initViews and updateTipVisibility rely on that order.
     */
    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        tabViews = new ArrayList<View>();
        LayoutInflater inflater = this.getLayoutInflater();
        tabViews.add(inflater.inflate(R.layout.mibao_tab1, null));
        tabViews.add(inflater.inflate(R.layout.mibao_tab2, null));

        viewPager.setAdapter(new TabPagerAdapter(this, tabViews));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Centres the cursor in the left half of the screen using integer division. For example, a
     * 1080 px wide screen and a 200 px cursor bitmap give (1080 / 2 - 200) / 2 = 170 px, applied
     * as a matrix translation. The bitmap is decoded only to read its width.
     */
    private void setupCursor() {
        cursor = (ImageView) findViewById(R.id.cursor);
        cursorWidth = BitmapFactory.decodeResource(getResources(),
                R.drawable.select).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        cursorOffset = (screenW / 2 - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursor.setImageMatrix(matrix);
    }

    /**
     * Runs SaveSecurityTask on a new thread, given this activity.
     */
    public void startSaveSecurity() {
        new Thread(new SaveSecurityTask(this)).start();
    }

    /**
     * Shows a non-cancelable alert built on activity. The result and gorun flags go to
     * ConfirmClickListener, which is called when the positive button is pressed.
     */
    protected void showConfirm(String msg, boolean result, boolean gorun) {
        new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ensure),
                        new ConfirmClickListener(this, result, gorun)).create()
                .show();
    }

    /**
     * Requires both tab pages. For each item already set in ServerConfig it hides that tab's input
     * area and shows its mibaotips_id view. A set question also hides the confirm button for the
     * whole screen, while a set email does not.
     */
    public void updateTipVisibility() {
        if (tabViews != null && tabViews.size() > 1) {
            View questionTab = tabViews.get(0);
            if (questionTab != null && ServerConfig.isQuestionSet()) {
                questionTab.findViewById(R.id.linear_mibao).setVisibility(View.GONE);
                LinearLayout tipView = (LinearLayout) questionTab
                        .findViewById(R.id.mibaotips_id);
                tipView.setVisibility(View.VISIBLE);
                findViewById(R.id.set_right_btn).setVisibility(View.GONE);
            }
            View emailTab = tabViews.get(1);
            if (emailTab != null && ServerConfig.isEmailSet()) {
                emailTab.findViewById(R.id.email_relative).setVisibility(
                        View.GONE);
                LinearLayout tipView = (LinearLayout) emailTab
                        .findViewById(R.id.mibaotips_id);
                tipView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.set_back_fh:
            finish();
            break;
        case R.id.set_right_btn:
            if (!NetworkUtils.isConnected(activity)) {
                toast.show(getString(R.string.not_network_connon_msg),
                        Toast.LENGTH_SHORT);
                return;
            }
            // Recovery needs a phone number first; each failed check breaks out of the switch with
            // a prompt, so no dialog or task starts.
            if ((entrance != null) && entrance.equals("pwd")) {
                Editable enteredPhone = phoneEdit.getText();
                if (enteredPhone == null || enteredPhone.toString().length() < 1) {
                    toast.show(getString(R.string.findpwd_right_phonenumber),
                            Toast.LENGTH_SHORT);
                    break;
                } else if (!PhoneValidator.isPhoneNumber(enteredPhone
                        .toString().trim())) {
                    toast.show(getString(R.string.findpwd_right_phonenumber),
                            Toast.LENGTH_SHORT);
                    break;
                } else {
                    phone = enteredPhone.toString();
                }
            }
            // In question mode the chosen question's label text is the question, and the answer
            // must be non-empty. In recovery the new password must also be 6 to 12 characters: 7
            // passes, 13 shows rg_pwd_null.
            if (!emailMode) {
                question = selectText.getText().toString();
                Editable enteredAnswer = selectEdit.getText();
                if (question == null || question.length() < 1) {
                    toast.show(getString(R.string.select_title_no),
                            Toast.LENGTH_SHORT);
                    break;
                } else if (enteredAnswer == null || enteredAnswer.toString().length() < 1) {
                    toast.show(getString(R.string.select_content_no),
                            Toast.LENGTH_SHORT);
                    break;
                } else {
                    answer = selectEdit.getText().toString();
                    if ((entrance != null) && entrance.equals("pwd")) {
                        Editable enteredPwd = pwdEdit.getText();
                        if (enteredPwd == null || enteredPwd.toString().length() < 1
                                || enteredPwd.toString().length() < 6
                                || enteredPwd.toString().length() > 12) {
                            toast.show(getString(R.string.rg_pwd_null),
                                    Toast.LENGTH_SHORT);
                            break;
                        } else {
                            newPwd = enteredPwd.toString();
                        }
                    }
                }
            } else {
                // In email mode the field must be non-empty and then pass ServerConfig.isEmail.
                Editable enteredEmail = emailEdit.getText();
                if ((enteredEmail == null) || (enteredEmail.toString().length() < 1)) {
                    toast.show(getString(R.string.set_email_is),
                            Toast.LENGTH_SHORT);
                    break;
                } else {
                    email = enteredEmail.toString();
                }
                if (!ServerConfig.isEmail(email)) {
                    toast.show(getString(R.string.email_fail),
                            Toast.LENGTH_SHORT);
                    break;
                }
            }
            // Recovery verifies with VerifyTask; any other entrance, including null, saves with
            // SaveSecurityTask.
            if ((entrance != null) && entrance.equals("pwd")) {
                showDialog(getString(R.string.verification));
                startVerify();
            } else {
                showDialog(getString(R.string.set_mibao));
                startSaveSecurity();
            }
            break;
        case R.id.select_relative:
            // No picker is opened once the activity is finishing.
            if (isFinishing()) {
                return;
            } else {
                // Offers four question strings with the first preselected; QuestionPickListener
                // receives this activity and the chosen index.
                new AlertDialog.Builder(this)
                        .setTitle("请选择密保问题")
                        .setIcon(
                                android.R.drawable.ic_dialog_info)
                        .setSingleChoiceItems(
                                new String[] {
                                        getString(R.string.select_1),
                                        getString(R.string.select_2),
                                        getString(R.string.select_3),
                                        getString(R.string.select_4) }, 0,
                                new QuestionPickListener(this))
                        .setNegativeButton("取消", null).show();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mibaoset);
        activity = this;
        // Reset because the static flag may still hold the value left by an earlier instance.
        emailMode = false;
        toast = new PromptDialog(this);
        Intent intent = getIntent();
        entrance = intent.getStringExtra("entrance");
        // Keep this order: setupViewPager must fill tabViews before initViews looks up views
        // inside the pages.
        bindTabClicks();
        setupViewPager();
        setupCursor();
        initViews();
        if ((entrance != null) && entrance.equals("setting")) {
            // Sends msgNoneSet only when neither a question nor an email is set yet.
            if (!ServerConfig.isQuestionSet()
                    && !ServerConfig.isEmailSet()) {
                sendHandler.sendEmptyMessage(msgNoneSet);
            }
            // Runs after initViews, so the tab views it hides and shows already exist.
            updateTipVisibility();
        }
    }
}
