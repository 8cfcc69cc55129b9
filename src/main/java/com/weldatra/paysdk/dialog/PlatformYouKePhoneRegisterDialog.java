/*
 * Collects a phone number, a code requested through getYzm, and a password, then passes the three
 * trimmed values to the YouKePhoneRegisterCallback when btnRegister is tapped. While building its
 * view the dialog registers itself as a SecondsObserver with TimeFactory.creator(1). Each
 * updateSeconds value is posted to secondsHandler, which shows the countdown on getYzm and
 * re-enables the button at "0"; onDestroy cancels that same timer. An agreement check box, shown
 * only when SdkConfig's agreement switch is "1", turns btnRegister on and off. Its text view
 * forwards taps to the listener set with setXieYiCallback.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.activity.MCPersonalInfoActivity;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.observer.SecondsObserver;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.view.util.TimeFactory;

/**
 * 手机游客升级账号页面
 */
@SuppressLint("ValidFragment")
public class PlatformYouKePhoneRegisterDialog extends DialogFragment implements SecondsObserver {

    private ImageView back;
    private TextView title;

    private EditText edtPhone;
    private EditText edtYzm;
    private EditText edtPwd;
    private CheckBox eye;
    private Button getYzm;
    private Button btnRegister;
    private Context context;
    private CheckBox xieyi;

    /**
     * Must be set before getYzm or btnRegister is tapped; both handlers call it without a null
     * check.
     */
    private MCPersonalInfoActivity.YouKePhoneRegisterCallback youKePhoneRegisterCallback;

    private View.OnClickListener xieYiCallback;

    private TextView tvXieyi;

    /**
     * Forwards taps on the agreement text to xieYiCallback, which must therefore be set before the
     * view is shown.
     */
    View.OnClickListener xyOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            xieYiCallback.onClick(v);
        }
    };


    /**
     * Keeps btnRegister's enabled state equal to the box's checked state. It only fires on changes
     * made after it is attached, so the initial setChecked(true) in initView does not trigger it.
     */
    CompoundButton.OnCheckedChangeListener checkOnclick = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                btnRegister.setEnabled(true);
            }else{
                btnRegister.setEnabled(false);
            }
        }
    };

    public MCPersonalInfoActivity.YouKePhoneRegisterCallback getYouKePhoneRegisterCallback() {
        return youKePhoneRegisterCallback;
    }


    public void setYouKePhoneRegisterCallback(MCPersonalInfoActivity.YouKePhoneRegisterCallback youKePhoneRegisterCallback) {
        this.youKePhoneRegisterCallback = youKePhoneRegisterCallback;
    }

    public void setXieYiCallback(View.OnClickListener xieYiCallback) {
        this.xieYiCallback = xieYiCallback;

    }

    public PlatformYouKePhoneRegisterDialog(Context context) {
        this.context = context;
    }

    /** Used by the system to re-create the dialog, which then closes in onCreate. */
    public PlatformYouKePhoneRegisterDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            // Re-created by the system (rotation, restore) without its context and listeners.
            dismiss();
            return;
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(context, "style", "qw_activity_style"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(MCHInflaterUtils.getLayout(context, "dialog_mch_youke_phone_register"), container, false);
        initView(v);
        // Not cancelable, so back and outside touches are ignored; the back view's click handler
        // is the shown way to close the dialog.
        setCancelable(false);
        return v;
    }

    private void initView(View v) {
        back = (ImageView) v.findViewById(DialogUtil.getIdByName(context, "id",
                "qw_youke_phone_register_close"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        edtPhone = (EditText) v.findViewById(DialogUtil.getIdByName(context, "id",
                "qw_youke_phone_rg_et_phone"));

        edtYzm = (EditText) v.findViewById(DialogUtil.getIdByName(context, "id",
                "qw_youke_phone_rg_et_yzm"));

        edtPwd = (EditText) v.findViewById(DialogUtil.getIdByName(context, "id",
                "qw_youke_phone_rg_et_pw"));

        eye = (CheckBox) v.findViewById(DialogUtil.getIdByName(context, "id",
                "qw_youke_show_password_register_phone"));

        title = (TextView) v.findViewById(DialogUtil.getIdByName(context, "id",
                "qw_youke_phone_register_title"));
        // The title text is set in code, so it replaces any title the layout defines.
        title.setText("手机升级注册");

        xieyi = (CheckBox) v.findViewById(MCHInflaterUtils.getControl(context, "mch_xieyi_check"));
        // Checked before the change listener is attached, so btnRegister keeps the enabled state
        // defined in the layout until the user changes the box.
        xieyi.setChecked(true);
        tvXieyi = (TextView) v.findViewById(MCHInflaterUtils.getControl(context, "mch_xieyi_tv"));
        tvXieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        xieyi.setOnCheckedChangeListener(checkOnclick);

        // Runs after both agreement views are found, because it sets the visibility of both. When
        // they are hidden the box stays checked.
        initXieyi();

        tvXieyi.setOnClickListener(xyOnclick);



        // A click listener reads isChecked after the toggle, so a checked box switches to plain
        // text and an unchecked box masks the password again.
        eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eye.isChecked()) {
                    edtPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    edtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        getYzm = (Button) v.findViewById(DialogUtil.getIdByName(context, "id",
                "qw_youke_phone_rg_get_yzm"));

        btnRegister = (Button) v.findViewById(DialogUtil.getIdByName(context, "id",
                "qw_youke_register_zc"));

        getYzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus moves to the code field only when a phone number was typed, but the
                // callback runs either way, with an empty string for a blank field.
                if (!TextUtils.isEmpty(edtPhone.getText())) {
                    edtYzm.requestFocus();
                }
                youKePhoneRegisterCallback.getPhoneYzm(edtPhone.getText().toString().trim());
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks phone, then code, then password, and shows a toast only for the first
                // empty one. A complete form calls startRegister and leaves the dialog open.
                if (edtPhone.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (edtYzm.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                } else if (edtPwd.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "密码不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // All three values are trimmed, so leading and trailing spaces in the password
                    // are not sent.
                    youKePhoneRegisterCallback.startRegister(edtPhone.getText().toString().trim(), edtYzm.getText().toString().trim(), edtPwd.getText().toString().trim());
                }
            }
        });

        //添加倒计时监听
        TimeFactory.creator(1).getTimeChange().addObserver(this);
    }

    @Override
    public void updateSeconds(String second) {
        // Posts the value instead of touching the button here, so getYzm is changed in
        // handleMessage on the Looper of the thread that constructed the dialog.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = second;
        secondsHandler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
	public Handler secondsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Ticks that arrive before initView has found getYzm are dropped.
                    if (null != getYzm) {
                        String seconds = (String) msg.obj;
                        // The values are compared as strings. For example, "59" disables the
                        // button and shows 59 with the disabled background, while "0" restores the
                        // label, re-enables the button and resets the background.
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

    @Override
    public void onDestroy() {
        // Cancels the countdown obtained with the same creator(1) key that initView observed.
        TimeFactory.creator(1).cancel();
        super.onDestroy();
    }
    //是否显示协议勾选按钮
    private void initXieyi(){
        // Only the exact value "1" shows the agreement views; any other value hides both.
        if(SdkConfig.getInstance().getAgreementSwitch().equals("1")){
            xieyi.setVisibility(View.VISIBLE);
            tvXieyi.setVisibility(View.VISIBLE);
        }else{
            xieyi.setVisibility(View.GONE);
            tvXieyi.setVisibility(View.GONE);
        }
    }
}
