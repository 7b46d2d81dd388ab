/*
 * Provides a settings screen for the selected light: a speaker switch, a channel entry field and a
 * DMX value stepper. The speaker switch calls sendFlashMode and records isSpeakerOpen on the
 * shared light object. The channel button validates the typed number against a range that depends
 * on isPanelLight, and shows a TipDialog when the number is out of range or not a number. The DMX
 * buttons use touch events: pressing starts a LightTimer cycle that steps currentDmxValue and
 * speeds up after a long hold, and releasing stops the timer and calls sendDmx once.
 */
package com.bririvio.daylight.view;

import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bririvio.daylight.ApplicationData;
import com.bririvio.daylight.Light;
import com.bririvio.daylight.LightTimer;
import com.bririvio.daylight.R;
import com.bririvio.daylight.StickLight;
import com.bririvio.daylight.TipDialog;
import com.suke.widget.SwitchButton;

import java.util.regex.Pattern;

public class SetFragment extends BaseFragment {

    /**
     * Placeholder so the field is never null; onCreateView swaps in the selected light, and every
     * listener then edits that same object.
     */
    private StickLight adjustStickLight = new StickLight(0);

    private TextView dmxValueTV;
    private EditText channelET;
    private ConstraintLayout channelCL;
    private TextView channelTV;
    private Button channelBtn;

    private long longPressTimeStamp;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set, container, false);
        // The cast keeps the shared reference, not a copy, and throws ClassCastException if
        // selectLight is not a StickLight.
        adjustStickLight = (StickLight)ApplicationData.getSingleton().selectLight;
        initSpeaker(view);
        initChannel(view);
        initDmx(view);
        return view;
    }

    /**
     * 扬声器开关
     */
    private void initSpeaker(View view) {
        SwitchButton speakerSwitchButton = view.findViewById(R.id.fs_speakerSwitch_sb);
        // The state is set before the listener is attached, so showing the screen does not trigger
        // speakerAction.
        speakerSwitchButton.setChecked(adjustStickLight.isSpeakerOpen);
        speakerSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                speakerAction(isChecked);
            }
        });
    }

    private void speakerAction(boolean isChecked) {
        if (isChecked) {
            // Sends the Speaker mode with the open value, then records the state on the light so
            // it is restored the next time this screen opens.
            adjustStickLight.sendFlashMode(adjustStickLight.Speaker, adjustStickLight.SpeakerOpenValue);
            adjustStickLight.isSpeakerOpen = true;
        } else {
            adjustStickLight.sendFlashMode(adjustStickLight.Speaker, adjustStickLight.SpeakerCloseValue);
            adjustStickLight.isSpeakerOpen = false;
        }
    }

    /**
     * 通道
     */
    private void initChannel(View view) {

        channelTV = view.findViewById(R.id.fs_channel_tv);

        channelCL = view.findViewById(R.id.fs_channel_cl);

        channelET = view.findViewById(R.id.fs_channel_et);
        // Starts with the current meshAddress so an unchanged value can be recognised by the check
        // below.
        channelET.setText(String.valueOf(adjustStickLight.meshAddress));

        channelBtn = view.findViewById(R.id.fs_channel_btn);
        channelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 是否为整数
                if (isIntegerStr(channelET.getText().toString())) {

                    // 值与当前channel一致，无需修改
                    if (Integer.parseInt(channelET.getText().toString()) != adjustStickLight.meshAddress) {
                        // The check above passes only for digits with an optional sign, so the
                        // parseInt calls below cannot throw. If the number equals meshAddress,
                        // nothing happens.
                        if (adjustStickLight.isPanelLight()) {

                            // 柔光灯channel范围：000---099
                            if (Integer.parseInt(channelET.getText().toString()) > 99) {
                                TipDialog tipDialog = new TipDialog(getContext());
                                tipDialog.setTip(getString(R.string.panel_light_channel_range));
                                tipDialog.show();
                            }
                        } else {

                            // 环形灯channel范围：101---199
                            if (Integer.parseInt(channelET.getText().toString()) < 101
                                    || Integer.parseInt(channelET.getText().toString()) > 199) {
                                TipDialog tipDialog = new TipDialog(getContext());
                                tipDialog.setTip(getString(R.string.ring_light_channel_range));
                                tipDialog.show();
                            }
                        }
                    }
                } else {
                    // Reached for input such as an empty field or "1.5".
                    TipDialog tipDialog = new TipDialog(getContext());
                    tipDialog.setTip(getString(R.string.channel_not_number));
                    tipDialog.show();
                }
            }
        });

        // The channel row is removed from the layout when isAllLight is true and shown otherwise.
        if (adjustStickLight.isAllLight()) {
            hideChannel();
        } else {
            showChannel();
        }
    }

    private void hideChannel() {
        // GONE takes the views out of the layout entirely, so the items below move up into their
        // space.
        channelTV.setVisibility(View.GONE);
        channelCL.setVisibility(View.GONE);
        channelBtn.setVisibility(View.GONE);
    }

    private void showChannel() {
        channelTV.setVisibility(View.VISIBLE);
        channelCL.setVisibility(View.VISIBLE);
        channelBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 判断一个字符串是否都为整数
     */
    private boolean isIntegerStr(String str) {
        // This accepts an optional sign followed by one to nine digits, so parseInt never
        // overflows. An empty string, spaces or decimals fail. "+5" and "-3" match.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]{1,9}$");
        return pattern.matcher(str).matches();
    }

    /**
     * dmx
     */
    private void initDmx(View view) {

        // 控制当前dmx值
        dmxValueTV = view.findViewById(R.id.fs_dmxValue_tv);
        // Shows the raw currentDmxValue with no prefix.
        dmxValueTV.setText(String.valueOf(adjustStickLight.currentDmxValue));

        // 减小当前dmx值
        ImageButton dmxDownIB = view.findViewById(R.id.fs_dmxDown_ib);
        // A touch listener is used rather than a click listener, so holding the button keeps
        // stepping the value until the finger lifts.
        dmxDownIB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // 记录按下时的时间值，用于实现长按拖动的效果
                    longPressTimeStamp = System.currentTimeMillis();

                    // 周期触发dmx减小命令
                    startDmxDown();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {

                    LightTimer.getSingleton().stopTimer();
                    // The timer only changes the value and the label; this is the single send at
                    // release or cancel.
                    adjustStickLight.sendDmx();
                }
                // Returning true consumes ACTION_DOWN, which is what lets this view receive the
                // later UP or CANCEL that stops the timer.
                return true;
            }
        });

        // 增大当前dmx值
        ImageButton dmxUpIB = view.findViewById(R.id.fs_dmxUp_ib);
        dmxUpIB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Same press and release handling as the down button, stepping the value
                    // upward instead.
                    longPressTimeStamp = System.currentTimeMillis();
                    startDmxUp();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    LightTimer.getSingleton().stopTimer();
                    adjustStickLight.sendDmx();
                }
                return true;
            }
        });
    }

    /**
     * 周期性的降低dmx value
     */
    private void startDmxDown() {
        // Each tick lowers the value by one step. Once the press has lasted longer than
        // LongPressFastChangeInterval, each tick takes up to FastChangeTimes steps. The bound is
        // checked on every step, so if the value is one above DmxMinValue, a fast tick stops at
        // DmxMinValue and the remaining loop passes do nothing.
        LightTimer.getSingleton().cycleTimer(Light.LongPressInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {

                // 判断按下的时长
                if ((System.currentTimeMillis() - longPressTimeStamp) > Light.LongPressFastChangeInterval) {
                    for (int index = 0; index < Light.FastChangeTimes; index++) {
                        if (adjustStickLight.currentDmxValue > adjustStickLight.DmxMinValue) {
                            adjustStickLight.currentDmxValue--;
                        }
                    }
                } else {
                    if (adjustStickLight.currentDmxValue > adjustStickLight.DmxMinValue) {
                        adjustStickLight.currentDmxValue--;
                    }
                }
                // post queues the label update on the view's UI thread, so it runs there whichever
                // thread the timer callback uses.
                dmxValueTV.post(new Runnable() {
                    @Override
                    public void run() {
                        dmxValueTV.setText(String.valueOf(adjustStickLight.currentDmxValue));
                    }
                });
            }
        });
    }

    /**
     * 周期性的增大dmx value
     */
    private void startDmxUp() {
        // Mirror of startDmxDown, stepping upward and capped at DmxMaxValue on every step.
        LightTimer.getSingleton().cycleTimer(Light.LongPressInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {

                // 判断按下的时长
                if ((System.currentTimeMillis() - longPressTimeStamp) > Light.LongPressFastChangeInterval) {
                    for (int index = 0; index < Light.FastChangeTimes; index++) {
                        if (adjustStickLight.currentDmxValue < adjustStickLight.DmxMaxValue) {
                            adjustStickLight.currentDmxValue++;
                        }
                    }
                } else {
                    if (adjustStickLight.currentDmxValue < adjustStickLight.DmxMaxValue) {
                        adjustStickLight.currentDmxValue++;
                    }
                }
                dmxValueTV.post(new Runnable() {
                    @Override
                    public void run() {
                        dmxValueTV.setText(String.valueOf(adjustStickLight.currentDmxValue));
                    }
                });
            }
        });
    }
}
