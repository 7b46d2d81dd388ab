/*
 * Modal dialog built from dialog_edit_name for entering or editing a name: the caller sets the
 * title, an optional starting name and the confirm listener, then reads the field back with
 * getName. Cancel dismisses it, while confirm only runs the caller's listener and leaves
 * dismissing to it.
 */
package com.bririvio.daylight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class EditNameDialog extends Dialog {
    private TextView titleTV;
    private Button confirmBtn;
    private EditText nameET;

    public EditNameDialog(Context context){
        super(context, R.style.DialogNoTitleStyle);
        View layoutView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_name, null);
        this.initComponent(layoutView);
        // Not cancelable, so back press and outside touches leave it open.
        this.setCancelable(false);
        super.setContentView(layoutView);
    }

    private void initComponent(View layoutView){
        this.titleTV = layoutView.findViewById(R.id.den_title_tv);
        this.confirmBtn = layoutView.findViewById(R.id.den_confirm_btn);
        Button cancelBtn = layoutView.findViewById(R.id.den_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.nameET = layoutView.findViewById(R.id.den_name_et);
    }

    public void setConfirmClickEvent(View.OnClickListener event){
        this.confirmBtn.setOnClickListener(event);
    }

    public void showTitle(String title){
        this.titleTV.setText(title);
    }

    /**
     * Returns the field's current text exactly as typed, with no trimming; it can be empty.
     */
    public String getName(){
        return this.nameET.getText().toString();
    }

    public void setName(String name){this.nameET.setText(name);}
}
