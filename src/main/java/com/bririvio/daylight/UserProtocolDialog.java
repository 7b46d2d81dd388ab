/*
 * Non-cancellable dialog showing a title and a block of text, closed by its confirm button or by
 * the caller calling dismiss. The two text views are public fields assigned during construction,
 * so callers set their text directly after creating the dialog rather than through setters.
 */
package com.bririvio.daylight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class UserProtocolDialog extends Dialog {

    public TextView titleTV;
    public TextView tipTV;

    public UserProtocolDialog(Context context) {
        super(context, R.style.DialogNoTitleStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_protocol, null);

        initComponent(view);

        setCancelable(false);
        super.setContentView(view);
    }

    private void initComponent(View view) {

        Button confirmBtn = view.findViewById(R.id.dup_confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserProtocolDialog.this.dismiss();
            }
        });

        titleTV = view.findViewById(R.id.dup_title_tv);
        tipTV = view.findViewById(R.id.dup_userProtocolContent_tv);
    }
}
