/*
 * Non-cancellable dialog with a message and no button, so back presses and outside taps leave it
 * open and the code that shows it must call dismiss; setTip can change the message before or while
 * it is showing.
 */
package com.bririvio.daylight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class WaitDialog extends Dialog {
    private TextView tipTV;

    public WaitDialog(Context context) {
        super(context, R.style.DialogNoTitleStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wait, null);

        initComponent(view);

        setCancelable(false);
        super.setContentView(view);
    }

    private void initComponent(View view) {

        tipTV = view.findViewById(R.id.dw_tip_tv);
    }

    public void setTip(String tip) {
        tipTV.setText(tip);
    }
}
