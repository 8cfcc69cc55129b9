/*
 * Asks for a custom recharge amount and passes it as an int to the CZInfoCallBack set with
 * setcInfo. The caller's cancel listener is attached by setListener at view creation, while the
 * queDin listener is built here and checks the text before calling czZdy. dismiss is overridden to
 * hide the soft keyboard first, which needs both the Context and the inflated edit field. This
 * class extends the support-library DialogFragment.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.activity.MCAddPtbMoneyActivity;

@SuppressLint("ValidFragment")
public class PlatformPTBEditDialog extends DialogFragment {

    private TextView cancel;
    private TextView queDin;
    private EditText numEditText;

    /**
     * Must be set before queDin is tapped with a valid amount; czZdy is called without a null
     * check.
     */
    private MCAddPtbMoneyActivity.CZInfoCallBack cInfo;

    /**
     * Attached exactly as stored when the view is built; if it was never set, null is attached and
     * tapping cancel runs nothing.
     */
    private View.OnClickListener cancelonClick;
    private View.OnClickListener queDinOnClick;

    private Context context;

    public MCAddPtbMoneyActivity.CZInfoCallBack getcInfo() {
        return cInfo;
    }

    public void setcInfo(MCAddPtbMoneyActivity.CZInfoCallBack cInfo) {
        this.cInfo = cInfo;
    }

    public PlatformPTBEditDialog(Context context) {
        this.context = context;
    }

    /** Used by the system to re-create the dialog, which then closes in onCreate. */
    public PlatformPTBEditDialog() {
    }

    /**
     * Only takes effect if called before onCreateView, because setListener reads the field once
     * when the view is built.
     */
    public void setCancelonClick(View.OnClickListener cancelonClick) {
        this.cancelonClick = cancelonClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(DialogUtil.getIdByName(context, "layout",
                "dialog_mch_wbcz_edit"), container, false);
        initView(v);
        // Not cancelable, so back and outside touches are ignored and closing goes through the two
        // buttons' handlers.
        setCancelable(false);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            // Re-created by the system (rotation, restore) without its context and listeners. The
            // view is still made before the removal runs, so it gets the activity to build it on.
            context = getActivity();
            // The parent's dismiss is called directly because the overridden dismiss reads
            // numEditText's window token, and that field is not set until initView runs.
            super.dismiss();
            return;
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(context, "style", "MCCustomDialog"));
    }

    private void initView(View v) {
        cancel = (TextView) v.findViewById(DialogUtil.getIdByName(context, "id",
                "qw_wbcz_edit_cancel"));

        queDin = (TextView) v.findViewById(DialogUtil.getIdByName(context, "id",
                "qw_wbcz_edit_quedin"));

        numEditText = (EditText) v.findViewById(DialogUtil.getIdByName(context, "id",
                "qw_wbcz_edit"));

        setListener();
    }

    private void setListener() {

        cancel.setOnClickListener(cancelonClick);
        queDinOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The input is trimmed before the checks, so for example "  25 " becomes 25 when
                // it is passed to czZdy.
                String num = numEditText.getText().toString().trim();
                if(TextUtils.isEmpty(num)){
                    Toast.makeText(context,"请填写充值数量",Toast.LENGTH_SHORT).show();
                }else{
                    // Any text that parses to zero, such as "0" or "000", shows the zero-amount
                    // toast and keeps the dialog open.
                    if(Integer.parseInt(num) == 0){
                        Toast.makeText(context,"充值数量不能为0",Toast.LENGTH_SHORT).show();
                    }else{
                        cInfo.czZdy(Integer.parseInt(num));
                        // Goes through the overridden dismiss, so the keyboard is hidden before
                        // the dialog closes.
                        dismiss();
                    }
                }
            }
        };
        queDin.setOnClickListener(queDinOnClick);
    }

    /**
     * Dismissing hides the keyboard first, using the edit field's window token. This relies
     * on initView having run so numEditText is set.
     */
    @Override
    public void dismiss() {
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(numEditText.getWindowToken(), 0); //强制隐藏键盘
        super.dismiss();
    }
}
