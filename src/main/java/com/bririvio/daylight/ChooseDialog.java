/*
 * Modal yes/no dialog built from dialog_choose: the cancel button dismisses it, and the caller
 * supplies the tip text and the confirm button's listener. Confirm does not dismiss by itself, so
 * the caller's listener must do so if needed.
 */
package com.bririvio.daylight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ChooseDialog extends Dialog {
    private TextView tipTV;
    private Button confirmBtn;

    public ChooseDialog(Context context){
        super(context, R.style.DialogNoTitleStyle);
        View layoutView = LayoutInflater.from(context).inflate(R.layout.dialog_choose, null);
        this.initComponent(layoutView);
        // Back press and outside touches cannot close it; only the buttons can.
        this.setCancelable(false);
        super.setContentView(layoutView);
    }

    private void initComponent(View layoutView){
        tipTV = layoutView.findViewById(R.id.dc_tip_tv);
        confirmBtn = layoutView.findViewById(R.id.dc_confirm_btn);
        Button cancelBtn = layoutView.findViewById(R.id.dc_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTip(String tip){
        this.tipTV.setText(tip);
    }

    public void setConfirmListener(View.OnClickListener listener){
        this.confirmBtn.setOnClickListener(listener);
    }
}
