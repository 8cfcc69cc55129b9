/*
 * Shows a registration dialog with two forms: phone (number, SMS code, password) and account
 * (username, password), with tabs to switch between them. The nested Builder gathers listeners and
 * callbacks, builds the dialog through the context-taking constructor, shows it and subscribes it
 * to the countdown timer from TimeFactory.creator(1). Each tick reaches updateSeconds, which posts
 * to secondsHandler so the code button shows the remaining time. Submitting sends phone-form
 * values to registerCallback, or account-form values plus the session's sysid and syspwd to
 * quickregisterCallback. The back button and onDestroy both cancel that shared timer.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.bean.VerifyCode;
import com.weldatra.paysdk.bean.UserSession;
import com.weldatra.paysdk.callback.PlatformRegisterCallback;
import com.weldatra.paysdk.callback.RefreshVerifyCode;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.observer.SecondsObserver;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.util.TimeFactory;

/**
 * Context, listeners and callbacks are kept only in plain fields, never in the arguments bundle,
 * so an instance the system rebuilds has none of them; the lint suppression allows the extra
 * non-default constructors.
 */
@SuppressLint("ValidFragment")
public class PlatformDoubleRegisterDialog extends DialogFragment implements SecondsObserver {

    /**
     * Log tag for the Builder's show messages.
     */
    private static final String TAG = "PlatformDoubleRegisterDialog";
    private View.OnClickListener backOnclick;
    private View.OnClickListener mXieyiClick;
    private View.OnClickListener phoneRsOnclick;
    private View.OnClickListener accountRsOnclick;
    private View.OnClickListener zcOnclick;
    private View.OnClickListener getYzmOnclick;
    /**
     * Handles both the phone form's code request and the phone form's submit.
     */
    private PlatformRegisterCallback registerCallback;
    /**
     * Handles only the account form's submit.
     */
    private PlatformRegisterCallback quickregisterCallback;
    PlatformIdcardDialog idcardDialog;

    /**
     * Picks which form showRsLayout makes visible and which callback the submit button calls; it
     * starts in phone mode, and Builder.create overwrites it before any view exists.
     */
    private boolean isPhoneRg = true;

    /**
     * Set only by the one-argument constructor; every resource lookup, toast and preference read
     * goes through it, and onCreate treats null as a rebuilt instance.
     */
    private Context context;
    private View.OnClickListener eyeOnclick_phone;
    private View.OnClickListener eyeOnclick_account;
    private ImageView back;
    private TextView title;
    private LinearLayout phoneRs;
    private LinearLayout accountRs;
    private View view1;
    private View view2;
    private TextView tv1, tv2;
    private LinearLayout phoneRsLayout;
    private EditText phoneEt;
    private EditText yzmEt;
    private Button getYzm;
    private EditText phonePwEt;
    private CheckBox eye_phone;
    private LinearLayout accountRsLayout;
    private EditText accountEt;
    private EditText accountPwEt;
    private CheckBox eye_account;
    private CheckBox checkBox;
    private TextView xieYi;
    private Button zc;

    public PlatformDoubleRegisterDialog(Context context, int StyleId) {

    }

    /** Used by the system to re-create the dialog, which then closes in onCreate. */
    public PlatformDoubleRegisterDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            // Re-created by the system (rotation, restore) without its context and listeners.
            dismiss();
        }
    }

    /**
     * Stores the context, then applies a frameless style whose resource id is looked up by name at
     * runtime.
     */
    public PlatformDoubleRegisterDialog(Context context) {
        this.context = context;
        setStyle(DialogFragment.STYLE_NO_FRAME, MCHInflaterUtils.getStyleId(context, "qw_activity_style"));
    }

    /**
     * These setters are called by Builder.create before the dialog is shown; the values are read
     * later, when views are built or clicked.
     */
    public void setIsPhoneRg(boolean isPhoneRg) {
        this.isPhoneRg = isPhoneRg;
    }

    public void setQuickregisterCallback(PlatformRegisterCallback quickregisterCallback) {
        this.quickregisterCallback = quickregisterCallback;
    }

    public void setRegisterCallback(PlatformRegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    public void setZcOnclick(View.OnClickListener zcOnclick) {
        this.zcOnclick = zcOnclick;
    }

    public void setBackOnclick(View.OnClickListener backOnclick) {
        this.backOnclick = backOnclick;
    }

    public void setmXieyiClick(View.OnClickListener xieyiClick) {
        this.mXieyiClick = xieyiClick;
    }

    public void setGetYzmOnclick(View.OnClickListener getYzmOnclick) {
        this.getYzmOnclick = getYzmOnclick;
    }

    /**
     * The timer may report from any thread, so the value is wrapped in a what=0 message and the
     * button is changed only inside secondsHandler, on the looper of the thread that created the
     * dialog.
     */
    @Override
    public void updateSeconds(String seconds) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = seconds;
        secondsHandler.sendMessage(msg);
    }

    /**
     * initView must run before initData, because showRsLayout in initData uses the views that
     * initView finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before any content is placed in the dialog window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(DialogUtil.getIdByName(context, "layout", "dialog_mch_platform_register_double"), container, false);

        initView(view);

        initData();
        return view;
    }

    /**
     * Makes the form match isPhoneRg, then makes the dialog non-cancelable, so the back key and
     * outside touches do not close it and only the back image can.
     */
    private void initData() {
        showRsLayout();

        setCancelable(false);
    }

    /**
     * Finds every widget by resource name, wires the click handlers and finally attaches the tab
     * and eye listeners.
     */
    private void initView(View view) {

        back = (ImageView) view.findViewById(MCHInflaterUtils.getControl(context, "qw_register_back"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a back listener the click does nothing; with one, the listener runs
                // first, then the shared countdown stops, and dismissAllowingStateLoss closes the
                // dialog even if state has already been saved.
                if (backOnclick != null) {
                    backOnclick.onClick(v);
                    TimeFactory.creator(1).cancel();
                    PlatformDoubleRegisterDialog.this.dismissAllowingStateLoss();
                }
            }
        });
        phoneRs = (LinearLayout) view.findViewById(MCHInflaterUtils.getControl(context, "qw_register_sjzc"));
        accountRs = (LinearLayout) view.findViewById(MCHInflaterUtils.getControl(context, "qw_register_zhzc"));
        view1 = view.findViewById(MCHInflaterUtils.getControl(context, "view1"));
        view2 = view.findViewById(MCHInflaterUtils.getControl(context, "view2"));
        title = (TextView) view.findViewById(MCHInflaterUtils.getControl(context, "qw_register_title"));
        tv1 = (TextView) view.findViewById(MCHInflaterUtils.getControl(context, "tv1"));
        tv2 = (TextView) view.findViewById(MCHInflaterUtils.getControl(context, "tv2"));
        phoneRsLayout = (LinearLayout) view.findViewById(MCHInflaterUtils.getControl(context, "qw_register_phone_rs"));
        phoneEt = (EditText) view.findViewById(MCHInflaterUtils.getControl(context, "qw_phone_rg_et_phone"));
        yzmEt = (EditText) view.findViewById(MCHInflaterUtils.getControl(context, "qw_phone_rg_et_yzm"));
        getYzm = (Button) view.findViewById(MCHInflaterUtils.getControl(context, "qw_phone_rg_get_yzm"));
        getYzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus moves to the code field only when a number was typed; the callback still
                // runs on empty input and gets the trimmed number (for example "  123 " becomes
                // "123"), the button itself and refreshCode.
                if (registerCallback != null) {
                    if (!TextUtils.isEmpty(phoneEt.getText())) {
                        yzmEt.requestFocus();
                    }
                    registerCallback.getPhoneValidateMessage(getYzm, phoneEt.getText().toString().trim(), refreshCode);
                }
            }
        });
        phonePwEt = (EditText) view.findViewById(MCHInflaterUtils.getControl(context, "qw_phone_rg_et_pw"));
        eye_phone = (CheckBox) view.findViewById(MCHInflaterUtils.getControl(context, "qw_show_password_register_phone"));
        accountRsLayout = (LinearLayout) view.findViewById(MCHInflaterUtils.getControl(context, "qw_register_account_rs"));
        accountEt = (EditText) view.findViewById(MCHInflaterUtils.getControl(context, "qw_account_rg_et_account"));
        accountPwEt = (EditText) view.findViewById(MCHInflaterUtils.getControl(context, "qw_account_rg_et_pw"));
        eye_account = (CheckBox) view.findViewById(MCHInflaterUtils.getControl(context, "qw_show_password_register_account"));
        checkBox = (CheckBox) view.findViewById(MCHInflaterUtils.getControl(context, "mch_xieyi_check_quick"));
        // The agreement box starts checked; because initXieyi only hides it, a hidden agreement
        // never blocks the submit check.
        checkBox.setChecked(true);
        xieYi = (TextView) view.findViewById(MCHInflaterUtils.getControl(context, "mch_xieyi_tv_quick"));
        initXieyi();
        xieYi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        xieYi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mXieyiClick != null) {
                    mXieyiClick.onClick(v);
                }
            }
        });
        zc = (Button) view.findViewById(MCHInflaterUtils.getControl(context, "qw_register_zc"));
        // Submit requires the agreement box to be checked; otherwise it only shows a toast and
        // sends nothing.
        zc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkBox.isChecked()) {
                    Toast.makeText(context, "请阅读并勾选用户协议！", Toast.LENGTH_SHORT).show();
                } else {
                    // Phone mode sends the trimmed number, password and SMS code with four empty
                    // strings and runs no local checks, so empty fields still reach
                    // registerCallback.
                    if (isPhoneRg) {
                        String userName = phoneEt.getText().toString().trim();
                        String password = phonePwEt.getText().toString().trim();
                        String msg = yzmEt.getText().toString().trim();
                        registerCallback.platformRegister(userName, password, msg, "", "", "", "");
                    } else {
                        String account = accountEt.getText().toString().trim();
                        String password = accountPwEt.getText().toString().trim();

                        // Account mode binds the new account to the current session's sysid.
                        // syspwd comes from the session when non-empty, otherwise from the stored
                        // "ykpassword" preference.
                        String sysid = UserSession.getInstance().userInfo.getSysid();
                        String syspwd = "";
                        if (!TextUtils.isEmpty(UserSession.getInstance().userInfo.getSyspwd())) {
                            syspwd = UserSession.getInstance().userInfo.getSyspwd();
                        } else {
                            syspwd = PreSharedManager.getString("ykpassword", context);
                        }
                        // Both fields are checked after trimming, so an account of "   " counts as
                        // empty and only the toast is shown.
                        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                            quickregisterCallback.platformRegister(account, password, sysid, syspwd, "", "", "");
                        } else {
                            ToastUtil.showToast(context, "用户名和密码不能为空");
                        }

                    }
                }

            }
        });
        initListener();
        setListener();
    }

    /**
     * Only an agreement switch of exactly "1" shows the agreement link and its checkbox; any other
     * value hides both.
     */
    private void initXieyi() {
        if (SdkConfig.getInstance().getAgreementSwitch().equals("1")) {
            xieYi.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.VISIBLE);
        } else {
            xieYi.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after initListener, which creates these four listener fields; with the order
     * reversed, every widget would get a null listener.
     */
    private void setListener() {
        phoneRs.setOnClickListener(phoneRsOnclick);
        accountRs.setOnClickListener(accountRsOnclick);
        eye_account.setOnClickListener(eyeOnclick_account);
        eye_phone.setOnClickListener(eyeOnclick_phone);
    }

    /**
     * The tab listeners set the mode and redraw the forms; the eye listeners switch their password
     * field between plain and masked input.
     */
    private void initListener() {
        phoneRsOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPhoneRg = true;
                showRsLayout();

            }
        };
        accountRsOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPhoneRg = false;
                showRsLayout();
            }
        };

        eyeOnclick_phone = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A checked eye shows the password as plain text; unchecked adds the password
                // variation, which masks it again.
                if (eye_phone.isChecked()) {
                    phonePwEt.setInputType(InputType.TYPE_CLASS_TEXT);// 显示密码
                } else {
                    phonePwEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        };
        eyeOnclick_account = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eye_account.isChecked()) {
                    accountPwEt.setInputType(InputType.TYPE_CLASS_TEXT);// 显示密码
                } else {
                    accountPwEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        };
    }

    /**
     * Each mode hides its own tab and shows the other one as the way to switch. It shows only the
     * matching form, sets the title, and unchecks the eye box of the form now shown.
     */
    private void showRsLayout() {
        if (isPhoneRg) {
            accountRs.setVisibility(View.VISIBLE);
            title.setText("手机号注册");
            phoneRs.setVisibility(View.GONE);
            phoneRsLayout.setVisibility(View.VISIBLE);
            accountRsLayout.setVisibility(View.GONE);
            eye_phone.setChecked(false);
        } else {
            accountRs.setVisibility(View.GONE);
            phoneRs.setVisibility(View.VISIBLE);
            title.setText("用户名注册");
            phoneRsLayout.setVisibility(View.GONE);
            accountRsLayout.setVisibility(View.VISIBLE);
            eye_account.setChecked(false);
        }

    }

    /**
     * Only what=0 is handled. "0" re-enables the code button with its normal label and background;
     * any other value, such as "59", disables it and shows that value as its text. getYzm can
     * still be null because the Builder subscribes the dialog right after show, before the view is
     * built.
     */
    @SuppressLint("HandlerLeak")
    public Handler secondsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (getYzm != null) {
                        String seconds = (String) msg.obj;
                        if ("0".equals(seconds)) {
                            getYzm.setText("获取验证码");
                            getYzm.setEnabled(true);
                            getYzm.setBackgroundResource(DialogUtil.getIdByName(context, "drawable", "mc_login_reg_phone_num"));
                        } else {
                            getYzm.setEnabled(false);
                            getYzm.setText(seconds);
                            getYzm.setBackgroundResource(DialogUtil.getIdByName(context, "drawable", "mc_login_reg_phone_num_disable"));
                        }
                    }
                    break;
            }
        }
    };

    RefreshVerifyCode refreshCode = new RefreshVerifyCode() {

        @Override
        public void showVerifyCode(VerifyCode verifyCode) {
        }


    };

    /**
     * Stops the shared countdown on every teardown, so the timer keeps no ticks flowing into a
     * destroyed dialog.
     */
    @Override
    public void onDestroy() {
        TimeFactory.creator(1).cancel();
        super.onDestroy();
    }

    /**
     * Width is half the screen when it is landscape or square and 80% in portrait; for example
     * 1920x1080 gives 960 px and 1080x1920 gives 864 px. Height wraps the content and the window
     * is centred.
     */
    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
        Point windowSize = new Point();
        wm.getDefaultDisplay().getSize(windowSize);
        float widthRatio;
        if (windowSize.x >= windowSize.y) {
            widthRatio = 0.5f;
        } else {
            widthRatio = 0.8f;
        }

        window.getAttributes().width = (int) (windowSize.x * widthRatio);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        // The size is set before super.onStart, which shows the dialog window, so the window
        // appears at that size.
        super.onStart();

    }

    /**
     * 建造者实现链式
     */
    public static class Builder {

        private View.OnClickListener backOnclick;
        private View.OnClickListener xieYiOnclick;
        /**
         * The dialog opens on the phone form unless setIsPhoneRegister(false) is called.
         */
        private boolean isPhoneRg = true;
        private View.OnClickListener zcOnclick;
        private View.OnClickListener yzmOnclick;
        /**
         * Nothing is ever put in this bundle, so the dialog's arguments are always empty.
         */
        private Bundle mmBundle;
        private PlatformRegisterCallback registerCallback;
        private PlatformRegisterCallback quickregisterCallback;

        public Builder() {
            mmBundle = new Bundle();
        }

        public Builder setBackClick(View.OnClickListener backOnclick) {
            this.backOnclick = backOnclick;
            return this;
        }

        public Builder setMmXieyiClick(View.OnClickListener xieYiClick) {
            this.xieYiOnclick = xieYiClick;
            return this;
        }

        public Builder setIsPhoneRegister(boolean isPhoneRg) {
            this.isPhoneRg = isPhoneRg;
            return this;
        }

        public Builder setZcOnClick(View.OnClickListener zcOnclick) {
            this.zcOnclick = zcOnclick;
            return this;
        }

        public Builder setYzmOnClick(View.OnClickListener yzmOnclick) {
            this.yzmOnclick = yzmOnclick;
            return this;
        }

        public Builder setPhoneZcCallBack(PlatformRegisterCallback callBack) {
            this.registerCallback = callBack;
            return this;
        }

        public Builder setAccountZcCallBack(PlatformRegisterCallback quickCallBack) {
            this.quickregisterCallback = quickCallBack;
            return this;
        }

        /**
         * Uses the context-taking constructor so onCreate does not dismiss the dialog. It copies
         * every collected value, and it is private, so dialogs are built only through show.
         */
        private PlatformDoubleRegisterDialog create(Context con) {

            PlatformDoubleRegisterDialog dialog = new PlatformDoubleRegisterDialog(con);

            dialog.setArguments(mmBundle);
            dialog.setBackOnclick(backOnclick);
            dialog.setmXieyiClick(xieYiOnclick);
            dialog.setZcOnclick(zcOnclick);
            dialog.setGetYzmOnclick(yzmOnclick);
            dialog.setRegisterCallback(registerCallback);
            dialog.setQuickregisterCallback(quickregisterCallback);
            dialog.setIsPhoneRg(isPhoneRg);

            return dialog;
        }

        /**
         * With a null FragmentManager this logs an error and returns null without building
         * anything, so callers must handle a null result. Otherwise it shows the dialog under a
         * fixed tag and subscribes it to the countdown.
         */
        public PlatformDoubleRegisterDialog show(Context con, FragmentManager fgManager) {
            PlatformDoubleRegisterDialog dialog = null;
            if (fgManager == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
            } else {
                dialog = create(con);
                MCLog.d(TAG, "show SelectPTBTypeDialog.");
                dialog.show(fgManager, "PlatformDoubleRegisterDialog");

                // The subscription is made after show, so ticks can arrive before the views exist;
                // the null guard in secondsHandler covers that.
                TimeFactory.creator(1).getTimeChange().addObserver(dialog);
            }

            return dialog;
        }

    }
}
