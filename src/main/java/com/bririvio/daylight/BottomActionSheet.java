/*
 * Builds a rounded white card listing a centered title row and then, for each action title, a 1 dp
 * divider followed by a 45 dp tappable row. A tap reports that row's zero-based position in the
 * given list to the listener set through setItemClickEvent. show and hide only play 200 ms slide
 * animations on the card; nothing here changes its visibility or content.
 */
package com.bririvio.daylight;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class BottomActionSheet extends CardView {
    private LinearLayout actionContainer;
    private BottomActionSheetOnClick clickEvent;

    public interface BottomActionSheetOnClick{
        void onClickItem(int itemIndex);
    }

    public BottomActionSheet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    /**
     * The constructor used for XML inflation passes a default style of 0, so both paths end in
     * initView and always have actionContainer ready.
     */
    public BottomActionSheet(@NonNull Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    private void initView(Context context){
        this.actionContainer = new LinearLayout(context);
        this.actionContainer.setOrientation(LinearLayout.VERTICAL);
        this.actionContainer.setBackgroundColor(Color.WHITE);
        this.addView(this.actionContainer);
        // Corner radius is 10 dp converted to pixels for the current screen density.
        this.setRadius(CameraLightApplication.dpToPx(getContext(), 10));
    }

    public void createAction(String title, ArrayList<String> actionTitles){
        // Clearing first makes each call replace the previous rows instead of appending to them;
        // an empty list leaves only the title row.
        this.actionContainer.removeAllViews();
        createTitle(title);
        createAction(actionTitles);
    }

    private void createTitle(String title){
        TextView titleTV = new TextView(getContext());
        titleTV.setText(title);
        titleTV.setTextColor(getContext().getColor(R.color.colorTitleFont));
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CameraLightApplication.dpToPx(getContext(), 35));
        titleTV.setLayoutParams(tvParams);
        titleTV.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        titleTV.setGravity(Gravity.CENTER);
        this.actionContainer.addView(titleTV);
    }

    private void createAction(ArrayList<String> actionTitles){
        for (int i = 0; i < actionTitles.size(); i++){
            View lineView = new View(getContext());
            lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CameraLightApplication.dpToPx(getContext(), 1)));
            lineView.setBackgroundColor(getContext().getColor(R.color.list_default_divider_line));
            this.actionContainer.addView(lineView);

            TextView actionTv = new TextView(getContext());
            actionTv.setText(actionTitles.get(i));
            actionTv.setTextColor(getContext().getColor(R.color.colorFont));
            actionTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            actionTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CameraLightApplication.dpToPx(getContext(),45)));
            actionTv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            actionTv.setGravity(Gravity.CENTER);
            // Copies the loop index into a final local so each row's listener keeps its own
            // position; rows 0, 1 and 2 report 0, 1 and 2.
            final int finalActionIndex = i;
            actionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clickEvent is read at tap time, so the listener may be set after the rows
                    // are built, but it must be set before any row is tapped.
                    clickEvent.onClickItem(finalActionIndex);
                }
            });
            this.actionContainer.addView(actionTv);
        }
    }

    /**
     * The 200 ms set here overrides the duration in the animation resource; the same holds for
     * show.
     */
    public void hide(){
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
        animation.setDuration(200);
        this.startAnimation(animation);
    }

    public void show(){
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
        animation.setDuration(200);
        this.startAnimation(animation);
    }

    public void setItemClickEvent(BottomActionSheetOnClick itemClickEvent){
        this.clickEvent = itemClickEvent;
    }
}
