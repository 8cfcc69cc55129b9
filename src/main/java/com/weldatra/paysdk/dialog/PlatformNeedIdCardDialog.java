/*
 * Collects a name and an ID number and then finishes registration through a
 * PlatformRegisterCallback. The caller stores account, password, message, res and inviter through
 * the setters. Both buttons pass these stored values unchanged to startRegister, adding either the
 * two typed fields or two empty strings. The isPhone flag from the constructor decides whether
 * shiWan also registers with blank fields or only closes. The dialog is not cancelable, so the
 * shown ways to close it are shiWan and a tiJiao tap with both fields filled.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.weldatra.paysdk.callback.PlatformRegisterCallback;

public class PlatformNeedIdCardDialog extends DialogFragment{

    private EditText name;
    private EditText idNum;
    private Button shiWan;
    private Button tiJiao;
    private String account;
    private String password;
    private String message;
    private String res;
    private String inviter;
    /**
     * Must be set before either button is tapped; when isPhone is false both click paths call it
     * without a null check.
     */
    private PlatformRegisterCallback platformRegisterCallback;
    /**
     * When true, shiWan skips the registration call and only closes the dialog.
     */
    private boolean isPhone = false;
    private Context context;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public PlatformNeedIdCardDialog(Context context, boolean isPhone) {
        this.context = context;
        this.isPhone = isPhone;
    }

    /** Used by the system to re-create the dialog, which then closes in onCreate. */
    public PlatformNeedIdCardDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            // Re-created by the system (rotation, restore) without its context and listeners.
            dismiss();
        }
    }

    public PlatformRegisterCallback getPlatformRegisterCallback() {
        return platformRegisterCallback;
    }

    public void setPlatformRegisterCallback(PlatformRegisterCallback platformRegisterCallback) {
        this.platformRegisterCallback = platformRegisterCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(DialogUtil.getIdByName(context, "layout", "dialog_mch_platform_idcard"), container, false);
        initView(view);
        // With this, the back key and outside touches no longer close the dialog, so the user must
        // pick one of the two buttons.
        setCancelable(false);
        return view;
    }

    private void initView(View view){
        name = (EditText) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_idcard_name"));
        idNum = (EditText) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_idcard_num"));
        shiWan = (Button) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_idcard_shiwan"));
        tiJiao = (Button) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_idcard_tijiao"));
        shiWan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, with isPhone false a tap calls startRegister(account, password,
                // message, res, inviter, "", "") and then dismisses. With isPhone true it only
                // dismisses.
                if(!isPhone) {
                    platformRegisterCallback.startRegister(account, password, message, res, inviter, "", "");
                }
                dismiss();
            }
        });
        tiJiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, so if both fields are blank only the name toast
                // appears. Because of trim, a field holding only spaces counts as empty.
                if(name.getText().toString().trim().equals("")){
                    Toast.makeText(context, "姓名不能为空！",Toast.LENGTH_SHORT).show();
                }else if(idNum.getText().toString().trim().equals("")){
                    Toast.makeText(context, "身份证号码不能为空！",Toast.LENGTH_SHORT).show();
                }else{
                    //调用注册回调
                    // The name is sent trimmed, but the ID number is sent as typed. Only its
                    // emptiness check was trimmed, so surrounding spaces reach the callback.
                    platformRegisterCallback.startRegister(account, password, message, res, inviter, name.getText().toString().trim(), idNum.getText().toString());
                    // Dismiss runs only after a successful call, so a failed check leaves the
                    // dialog open with the typed text intact.
                    dismiss();
                }
            }
        });
    }

}
