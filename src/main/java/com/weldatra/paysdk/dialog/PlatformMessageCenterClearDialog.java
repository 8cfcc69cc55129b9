/*
 * A confirmation dialog for clearing the message list. onCreate applies a frameless style,
 * onCreateView inflates a layout found by name, and initView wires the cancel, close and queDin
 * views to the MessageClearCallBack and fills the content text. No click handler here calls
 * dismiss, so closing the dialog after a tap is up to the callback. Every resource lookup needs
 * the Context passed to the constructor, so an instance made without one dismisses itself in
 * onCreate before any style or view is set up.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.activity.MCMessageCenterActivity;

@SuppressLint("ValidFragment")
public class PlatformMessageCenterClearDialog extends DialogFragment {
    private ImageView close;
    private Button cancel;

    private Button queDin;

    private TextView content;
    /**
     * Default prompt shown until setContent replaces it.
     */
    private String contentString = "确定要清空消息列表(不可恢复)吗?";

    /**
     * Must be set before any button is tapped, because all three click handlers call it without a
     * null check.
     */
    private MCMessageCenterActivity.MessageClearCallBack messageClearCallBack;

    private Context context;

    public PlatformMessageCenterClearDialog(Context context){
        this.context = context;
    }

    /** Used by the system to re-create the dialog, which then closes in onCreate. */
    public PlatformMessageCenterClearDialog() {
    }

    /**
     * Can be called before or after the view exists: the text is always stored, and the TextView
     * is only updated once initView has found it.
     */
    public void setContent(String conString){
        this.contentString = conString;
        if(content != null){
            content.setText(contentString);
        }
    }


    public void setMessageClearCallBack(MCMessageCenterActivity.MessageClearCallBack messageClearCallBack) {
        this.messageClearCallBack = messageClearCallBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        // The title is removed here because requestWindowFeature must run before the dialog window
        // gets its content, which DialogFragment sets after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(DialogUtil.getIdByName(context, "layout",
                "dialog_mch_message_clear_tishi"), container, false);
        initView(v);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            // Re-created by the system (rotation, restore) without its context and listeners.
            dismiss();
            return;
        }
        // setStyle has to run in onCreate, before DialogFragment builds the Dialog, or it has no
        // effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(context, "style", "MCCustomDialog"));
    }

    private void initView(View v) {
        cancel = (Button) v.findViewById(DialogUtil.getIdByName(context, "id",
                "qw_message_clear_cancel"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel and the close icon both call the same cancel method, so they behave the
                // same way.
                messageClearCallBack.cancel();
            }
        });

        queDin = (Button) v.findViewById(DialogUtil.getIdByName(context,
                "id", "qw_message_clear_qd"));

        queDin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageClearCallBack.clear();
            }
        });

        close = (ImageView) v.findViewById(DialogUtil.getIdByName(context, "id",
                "qw_message_clear_tishi_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageClearCallBack.cancel();
            }
        });

        content = (TextView) v.findViewById(DialogUtil.getIdByName(context,
                "id", "qw_message_clear_content"));
        // Applies whatever setContent stored before the view existed, or the default text.
        content.setText(contentString);

    }

}
