/*
 * Shows a prompt with two buttons. queDin runs the caller's listener from setQueDinOnClick and
 * then closes the dialog, while cancel only closes it. The layout id comes from
 * MCHInflaterUtils.getLayout, while the style and view ids come from DialogUtil.getIdByName. All
 * of these lookups use the constructor's Context, so an instance made without one dismisses itself
 * in onCreate.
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
import android.widget.TextView;

import com.weldatra.paysdk.utils.MCHInflaterUtils;

@SuppressLint("ValidFragment")
public class PlatformWbzfAppDownloadDialog extends DialogFragment {

    private Button cancel;
    private Button queDin;
    
    private TextView content;
    /**
     * Default prompt text, replaced by setContent.
     */
    private String contentString = "是否下载示例应用？";

    private View.OnClickListener cancelOnClick;
    private View.OnClickListener queDinOnClick;

    private Context context;

    public PlatformWbzfAppDownloadDialog(Context context){
        this.context = context;
    }

    /** Used by the system to re-create the dialog, which then closes in onCreate. */
    public PlatformWbzfAppDownloadDialog() {
    }

    /**
     * Only stores the text, which initView reads when the view is built, so a call after the
     * dialog is shown does not change what is displayed.
     */
    public void setContent(String content) {
        contentString = content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(MCHInflaterUtils.getLayout(context, "dialog_mch_wbzf_app_download_tishi"), container, false);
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
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(context, "style", "MCCustomDialog"));
    }


    private void initData(){
    }

    public View.OnClickListener getQueDinOnClick() {
        return queDinOnClick;
    }

    public void setQueDinOnClick(View.OnClickListener queDinOnClick) {
        // Must be set before queDin is tapped, since its click handler calls this listener without
        // a null check.
        this.queDinOnClick = queDinOnClick;
    }

    private void initView(View v) {

        queDin = (Button) v.findViewById(DialogUtil.getIdByName(context,
                "id", "qw_app_download_qd"));
        queDin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's listener runs first and dismiss second; if the listener throws, the
                // dismiss on the next line is not reached.
                queDinOnClick.onClick(view);
                dismiss();
            }
        });

        cancel = (Button) v.findViewById(DialogUtil.getIdByName(context, "id",
                "qw_app_download_cancel"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        content = (TextView) v.findViewById(DialogUtil.getIdByName(context,
                "id", "qw_app_download_content"));
        // Shows the text from setContent, or the default if it was never set.
        content.setText(contentString);

    }
}
