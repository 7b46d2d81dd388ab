/*
 * Modal dialog built from the privacy layout, with confirm and cancel buttons and a public text
 * view for the message. Back and outside touches do not close it, so the attached listeners must
 * dismiss it.
 */
package com.bririvio.daylight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PrivacyDialog extends Dialog {
    private Button confirmBtn, cancelBtn;
    public TextView tipTV;

    public PrivacyDialog(Context context) {
        super(context, R.style.DialogNoTitleStyle);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.dialog_privacy, null);
        initComponent(view);
        setCancelable(false);
        super.setContentView(view);
    }

    private void initComponent(View view) {
        confirmBtn = view.findViewById(R.id.dp_confirm_btn);
        cancelBtn = view.findViewById(R.id.dp_cancel_btn);
        tipTV = view.findViewById(R.id.dp_privacyContent_tv);
    }

    /**
     * Only works after construction, because the buttons are looked up in the constructor. Setting
     * a listener again replaces the previous one.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmBtn.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }
}
