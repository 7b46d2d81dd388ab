/*
 * Modal message dialog: the constructor inflates the tip layout, wires its confirm button to
 * dismiss, and turns off cancelling, so back presses and outside taps leave it open and confirm is
 * the built-in way to close it. setTip can be called any time after construction, because tipTV is
 * found in the constructor.
 */
package com.bririvio.daylight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class TipDialog extends Dialog {
    private TextView tipTV;

    public TipDialog(Context context) {
        super(context, R.style.DialogNoTitleStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);

        initComponent(view);

        setCancelable(false);
        super.setContentView(view);
    }

    private void initComponent(View view) {

        tipTV = view.findViewById(R.id.dt_tip_tv);

        Button confirmBtn = view.findViewById(R.id.dt_confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialog.this.dismiss();
            }
        });
    }

    public void setTip(String tip) {
        tipTV.setText(tip);
    }
}
