/*
 * Drives the flash-mode screen for the selected stick light, with a brightness control and six
 * mode switches where turning one on unchecks the other five. The fragment keeps no mode state of
 * its own: onCreateView reads the selected light from the application singleton, restores switch
 * and enable states from it, and only then attaches listeners. Each handler sends a mode command
 * through that shared StickLight and records the choice in its currentFlashMode. While a finger is
 * down, brightness drags and third-mode value changes run through the shared LightTimer, and one
 * last command is sent on release.
 */
package com.bririvio.daylight.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririvio.daylight.ApplicationData;
import com.bririvio.daylight.Light;
import com.bririvio.daylight.LightTimer;
import com.bririvio.daylight.R;
import com.bririvio.daylight.StickLight;
import com.suke.widget.SwitchButton;

import java.text.DecimalFormat;

public class FlashFragment extends BaseFragment {

    /**
     * Replaced in onCreateView by the application's selected light; every handler below reads and
     * writes brightness, mode and the third-mode value on that object.
     */
    private StickLight adjustStickLight = new StickLight(0);  //内存数据

    private View brightnessSkBarBkView;  //亮度背景
    private SeekBar brightnessSkBar;  //亮度拉条
    private TextView brightnessValuesTV;  //亮度值
    private ImageButton brightnessDownIB, brightnessUpIB;  //亮度大小
    private SwitchButton flashFirstModeSB, flashSecondModeSB;
    private SwitchButton flashThirdModeSB;
    private ImageButton flashThirdModeDownIB, flashThirdModeUpIB;
    private TextView flashThirdModeValueTV;
    private SwitchButton sosModeSB;  //求救模式
    private SwitchButton lmFirstModeSB, lmSecondModeSB;
    private Button lmFirstStartBtn, lmSecondStartBtn;  //开始开关

    /**
     * Time of the last ACTION_DOWN on either third-mode step button; timer ticks compare against
     * it to switch from single steps to fast steps.
     */
    private long longPressTimeStamp;  //长按时间戳


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView= inflater.inflate(R.layout.fragment_flash,container,false);

        // The cast requires the selected light to be a StickLight, otherwise a ClassCastException
        // is thrown; it must run before the init methods because they read its brightness and
        // mode.
        adjustStickLight = (StickLight) ApplicationData.getSingleton().selectLight;

        // initBrightness must run first, because initFlashMode calls showBrightness and
        // hideBrightness, which use the views found there.
        initBrightness(rootView);
        initFlashMode(rootView);

        return rootView;
    }


    /**
     * Finds the brightness views and wires three inputs, the two step buttons and the seek bar,
     * that all write adjustStickLight.brightness and refresh the value text.
     */
    private void initBrightness(View rootView){
        brightnessSkBarBkView = rootView.findViewById(R.id.ff_brightnessSeekBarBackground_view);
        brightnessValuesTV = rootView.findViewById(R.id.ff_brightness_tv);
        brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
        brightnessDownIB = rootView.findViewById(R.id.ff_brightnessDown_ib);
        brightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower bound is 0; a tap at 0 changes nothing and sends nothing.
                if (adjustStickLight.brightness > 0){
                    adjustStickLight.brightness--;

                    brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
                    // setProgress fires onProgressChanged, which writes the same value back and
                    // redraws the text, so the bar and label stay in step.
                    brightnessSkBar.setProgress(adjustStickLight.brightness);

                    // A tap sends at once, unlike a drag, which sends through the repeating timer.
                    handleFlashBrightness();
                }
            }
        });
        brightnessUpIB = rootView.findViewById(R.id.ff_brightnessUp_ib);
        brightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound Light.MaxBrightness matches the seek bar max set below, so all three
                // inputs share the range 0 to MaxBrightness.
                if (adjustStickLight.brightness < Light.MaxBrightness){
                    adjustStickLight.brightness++;

                    brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
                    brightnessSkBar.setProgress(adjustStickLight.brightness);

                    handleFlashBrightness();
                }
            }
        });
        // The seek bar is assigned after the button listeners are created but before they can be
        // clicked, so their brightnessSkBar reference is set by then.
        brightnessSkBar = rootView.findViewById(R.id.ff_brightness_sk);
        brightnessSkBar.setMax(Light.MaxBrightness);
        brightnessSkBar.setProgress(adjustStickLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {  //选择变化
                // Only updates memory and text, and also runs for programmatic setProgress calls;
                // during a drag the timer started on touch does the sending.
                adjustStickLight.brightness = progress;
                brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {  //开始滑动
                // Starts periodic sends so the light follows the drag at the Light.CommandInterval
                // pace.
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {  //停止滑动
                // Stops the repeat before one final send, so the last value reaches the light even
                // if it changed after the last tick.
                LightTimer.getSingleton().stopTimer();
                handleFlashBrightness();
            }
        });
    }
    /**
     * Uses the shared LightTimer singleton, the same one the third-mode step buttons use; a
     * stopTimer call from either side goes to that same object.
     */
    private void startSendCommand(){
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                handleFlashBrightness();
            }
        });
    }
    /**
     * Resends the command for whichever mode is active, chosen by comparing currentFlashMode with
     * each mode constant; when it matches none, as after a mode is switched off, nothing is sent.
     */
    private void handleFlashBrightness(){
        if (adjustStickLight.currentFlashMode == adjustStickLight.FlashFirstMode){
            adjustStickLight.sendFlashMode(adjustStickLight.FlashFirstMode, adjustStickLight.FlashFirstModeValue);
        }else if (adjustStickLight.currentFlashMode == adjustStickLight.FlashSecondMode){
            adjustStickLight.sendFlashMode(adjustStickLight.FlashSecondMode, adjustStickLight.FlashSecondModeValue);
        }else if (adjustStickLight.currentFlashMode == adjustStickLight.FlashThirdMode){
            //参数加上偏移后按高字节、低字节发送
            int paramCode = adjustStickLight.currentFlashThirdModeValue + adjustStickLight.FlashThirdModeBaseValue;
            // Example: a paramCode of 300 is sent as high byte 1 and low byte 44; any bits above
            // the low 16 are dropped by the masks.
            adjustStickLight.sendFlashMode((paramCode & 0xFF00) >> 8, paramCode & 0x00FF);
        }else if (adjustStickLight.currentFlashMode == adjustStickLight.SosMode){
            adjustStickLight.sendFlashMode(adjustStickLight.SosMode, adjustStickLight.SosModeValue);
        }else if (adjustStickLight.currentFlashMode == adjustStickLight.LmFirstMode){
            adjustStickLight.sendFlashMode(adjustStickLight.LmFirstMode, adjustStickLight.LmFirstModeValue);
        }else if (adjustStickLight.currentFlashMode == adjustStickLight.LmSecondMode){
            adjustStickLight.sendFlashMode(adjustStickLight.LmSecondMode, adjustStickLight.LmSecondModeValue);
        }
    }


    /**
     * Looks up every mode control first, because the restore block and each action method touch
     * views beyond their own switch.
     */
    private void initFlashMode(View rootView){
        flashFirstModeSB = rootView.findViewById(R.id.ff_flashFirstModeSwitch_sb);
        flashSecondModeSB = rootView.findViewById(R.id.ff_flashSecondModeSwitch_sb);
        flashThirdModeSB = rootView.findViewById(R.id.ff_flashThirdModeSwitch_sb);
        sosModeSB = rootView.findViewById(R.id.ff_sosModeSwitch_sb);
        lmFirstModeSB = rootView.findViewById(R.id.ff_lmFirstModeSwitch_sb);
        lmSecondModeSB = rootView.findViewById(R.id.ff_lmSecondModeSwitch_sb);
        flashThirdModeDownIB = rootView.findViewById(R.id.ff_flashThirdModeDown_ib);
        flashThirdModeUpIB = rootView.findViewById(R.id.ff_flashThirdModeUp_ib);
        lmFirstStartBtn = rootView.findViewById(R.id.ff_lmFirstModeStart_btn);
        lmSecondStartBtn = rootView.findViewById(R.id.ff_lmSecondModeStart_btn);
        // Restores switch and button states from memory before any listener is attached, so these
        // setChecked calls send no commands. Only the active mode's extra controls are enabled:
        // the step buttons for the third mode, and each LM start button for its own mode.
        if (adjustStickLight.currentFlashMode == adjustStickLight.FlashFirstMode){  //显示内存数据
            flashFirstModeSB.setChecked(true);
            showBrightness();
            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);
            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(false);
        }else if (adjustStickLight.currentFlashMode == adjustStickLight.FlashSecondMode){
            flashSecondModeSB.setChecked(true);
            showBrightness();
            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);
            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(false);
        }else if (adjustStickLight.currentFlashMode == adjustStickLight.FlashThirdMode){
            flashThirdModeSB.setChecked(true);
            showBrightness();
            flashThirdModeDownIB.setEnabled(true);
            flashThirdModeUpIB.setEnabled(true);
            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(false);
        }else if (adjustStickLight.currentFlashMode == adjustStickLight.SosMode){
            sosModeSB.setChecked(true);
            showBrightness();
            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);
            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(false);
        }else if (adjustStickLight.currentFlashMode == adjustStickLight.LmFirstMode){
            lmFirstModeSB.setChecked(true);
            showBrightness();
            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);
            lmFirstStartBtn.setEnabled(true);
            lmSecondStartBtn.setEnabled(false);
        }else if (adjustStickLight.currentFlashMode == adjustStickLight.LmSecondMode){
            lmSecondModeSB.setChecked(true);
            showBrightness();
            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);
            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(true);
        }else {
            // No known mode is active, so the brightness controls are hidden and every extra
            // control is disabled.
            hideBrightness();
            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);
            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(false);
        }
        // Every mode switch follows this pattern: on check, its action sends the mode, records it
        // as current and unchecks the others; on uncheck, the close command is sent only if this
        // switch's mode is still current. Because the action sets currentFlashMode before
        // unchecking the others, an uncheck caused by another switch turning on fails that guard
        // and sends no close.
        flashFirstModeSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    flashFirstModeAction(true);
                    showBrightness();
                }else if (adjustStickLight.currentFlashMode == adjustStickLight.FlashFirstMode){
                    flashFirstModeAction(false);
                    hideBrightness();
                }
            }
        });
        flashSecondModeSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    flashSecondModeAction(true);
                    showBrightness();
                }else if (adjustStickLight.currentFlashMode == adjustStickLight.FlashSecondMode){
                    flashSecondModeAction(false);
                    hideBrightness();
                }
            }
        });
        flashThirdModeValueTV = rootView.findViewById(R.id.ff_flashThirdModeValue_tv);
        // Shown once at creation from memory; later updates come from the step timers.
        flashThirdModeValueTV.setText(getShowFlashThirdModeValue());
        flashThirdModeSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    flashThirdModeAction(true);
                    showBrightness();
                }else if (adjustStickLight.currentFlashMode == adjustStickLight.FlashThirdMode){
                    flashThirdModeAction(false);
                    hideBrightness();
                }
            }
        });
        // Press-and-hold stepping: ACTION_DOWN records the time and starts a repeating timer that
        // changes the value in memory only. ACTION_UP or ACTION_CANCEL stops it and sends the
        // final value once, split into high and low bytes as in handleFlashBrightness. Returning
        // true consumes every event, so the button's own click handling never runs.
        flashThirdModeDownIB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    longPressTimeStamp = System.currentTimeMillis();
                    startFlashThirdModeDown();
                }else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    LightTimer.getSingleton().stopTimer();
                    int paramCode = adjustStickLight.currentFlashThirdModeValue + adjustStickLight.FlashThirdModeBaseValue;
                    adjustStickLight.sendFlashMode((paramCode & 0xFF00) >> 8, paramCode & 0x00FF);
                }
                return true;
            }
        });
        // Mirror of the down button, stepping toward FlashThirdModeMaxValue.
        flashThirdModeUpIB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    longPressTimeStamp = System.currentTimeMillis();
                    startFlashThirdModeUp();
                }else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    LightTimer.getSingleton().stopTimer();
                    int paramCode = adjustStickLight.currentFlashThirdModeValue + adjustStickLight.FlashThirdModeBaseValue;
                    adjustStickLight.sendFlashMode((paramCode & 0xFF00) >> 8, paramCode & 0x00FF);
                }
                return true;
            }
        });
        sosModeSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    sosModeAction(true);
                    showBrightness();
                }else if (adjustStickLight.currentFlashMode == adjustStickLight.SosMode){
                    sosModeAction(false);
                    hideBrightness();
                }
            }
        });  //求救
        // Turning on an LM mode also enables that mode's start button inside its action.
        lmFirstModeSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    lmFirstModeAction(true);
                    showBrightness();
                }else if (adjustStickLight.currentFlashMode == adjustStickLight.LmFirstMode){
                    lmFirstModeAction(false);
                    hideBrightness();
                }
            }
        });
        // Resends the first LM mode command on each tap; the button is enabled only while that
        // mode is current.
        lmFirstStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustStickLight.sendFlashMode(adjustStickLight.LmFirstMode, adjustStickLight.LmFirstModeValue);
            }
        });
        lmSecondModeSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    lmSecondModeAction(true);
                    showBrightness();
                }else if (adjustStickLight.currentFlashMode == adjustStickLight.LmSecondMode){
                    lmSecondModeAction(false);
                    hideBrightness();
                }
            }
        });
        // Resends the second LM mode command on each tap; enabled only while that mode is current.
        lmSecondStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustStickLight.sendFlashMode(adjustStickLight.LmSecondMode, adjustStickLight.LmSecondModeValue);
            }
        });
    }
    /**
     * Each tick steps the value down by one; once the press has lasted longer than
     * Light.LongPressFastChangeInterval, each tick instead takes up to Light.FastChangeTimes
     * steps. Every step is checked against FlashThirdModeMinValue, so a fast tick near the floor
     * stops exactly at it; for example, with FastChangeTimes 5 and the value at min plus 3, one
     * fast tick ends at min.
     */
    private void startFlashThirdModeDown(){
        LightTimer.getSingleton()
                .cycleTimer(Light.LongPressInterval,
                        new LightTimer.TimerCallback() {
            @Override
            public void run() {
                if ((System.currentTimeMillis() - longPressTimeStamp) > Light.LongPressFastChangeInterval){
                    for (int i=0;i<Light.FastChangeTimes;i++){
                        if (adjustStickLight.currentFlashThirdModeValue > adjustStickLight.FlashThirdModeMinValue){
                            adjustStickLight.currentFlashThirdModeValue--;
                        }
                    }
                }else {
                    if (adjustStickLight.currentFlashThirdModeValue > adjustStickLight.FlashThirdModeMinValue){
                        adjustStickLight.currentFlashThirdModeValue--;
                    }
                }
                // The text update is posted to the view's UI thread queue rather than set
                // directly; no command is sent until release.
                flashThirdModeValueTV.post(new Runnable() {
                    @Override
                    public void run() {
                        flashThirdModeValueTV.setText(getShowFlashThirdModeValue());
                    }
                });
            }
        });
    }
    private void startFlashThirdModeUp(){
        LightTimer.getSingleton()
                .cycleTimer(Light.LongPressInterval,
                        new LightTimer.TimerCallback() {
                    @Override
                    public void run() {
                        // Same timing rule as the down stepper, with each single step clamped at
                        // FlashThirdModeMaxValue.
                        if ((System.currentTimeMillis() - longPressTimeStamp) > Light.LongPressFastChangeInterval){
                            for (int i=0;i<Light.FastChangeTimes;i++){
                                if (adjustStickLight.currentFlashThirdModeValue < adjustStickLight.FlashThirdModeMaxValue){
                                    adjustStickLight.currentFlashThirdModeValue++;
                                }
                            }
                        }else {
                            if (adjustStickLight.currentFlashThirdModeValue < adjustStickLight.FlashThirdModeMaxValue){
                                adjustStickLight.currentFlashThirdModeValue++;
                            }
                        }
                        flashThirdModeValueTV.post(new Runnable() {
                            @Override
                            public void run() {
                                flashThirdModeValueTV.setText(getShowFlashThirdModeValue());
                            }
                        });
                    }
                });
    }
    /**
     * Order matters: the command is sent and currentFlashMode set before the other switches are
     * unchecked, which keeps their uncheck guards from sending close commands. The off branch
     * sends this mode with FlashModeCloseValue and marks the light closed; the listener then hides
     * the brightness controls.
     */
    private void flashFirstModeAction(boolean isOpen){
        if (isOpen){
            adjustStickLight.sendFlashMode(adjustStickLight.FlashFirstMode, adjustStickLight.FlashFirstModeValue);
            adjustStickLight.currentFlashMode = adjustStickLight.FlashFirstMode;

            flashSecondModeSB.setChecked(false);
            flashThirdModeSB.setChecked(false);
            sosModeSB.setChecked(false);
            lmFirstModeSB.setChecked(false);
            lmSecondModeSB.setChecked(false);

            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);

            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(false);
        }else {
            adjustStickLight.sendFlashMode(adjustStickLight.FlashFirstMode, adjustStickLight.FlashModeCloseValue);
            adjustStickLight.currentFlashMode = adjustStickLight.FlashCloseMode;
        }
    }
    /**
     * Same steps as flashFirstModeAction, for the second mode.
     */
    private void flashSecondModeAction(boolean isOpen){
        if (isOpen){
            adjustStickLight.sendFlashMode(adjustStickLight.FlashSecondMode, adjustStickLight.FlashSecondModeValue);
            adjustStickLight.currentFlashMode = adjustStickLight.FlashSecondMode;

            flashFirstModeSB.setChecked(false);
            flashThirdModeSB.setChecked(false);
            sosModeSB.setChecked(false);
            lmFirstModeSB.setChecked(false);
            lmSecondModeSB.setChecked(false);

            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);

            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(false);
        }else {
            adjustStickLight.sendFlashMode(adjustStickLight.FlashSecondMode, adjustStickLight.FlashModeCloseValue);
            adjustStickLight.currentFlashMode = adjustStickLight.FlashCloseMode;
        }
    }
    /**
     * On: sends the current adjustable value in the high and low byte form and enables the step
     * buttons. Off: sends the fixed pair 8 and 0, marks the light closed and disables the step
     * buttons.
     */
    private void flashThirdModeAction(boolean isOpen){
        if (isOpen){
            int paramCode = adjustStickLight.currentFlashThirdModeValue + adjustStickLight.FlashThirdModeBaseValue;
            adjustStickLight.sendFlashMode((paramCode & 0xFF00) >> 8, paramCode & 0x00FF);
            adjustStickLight.currentFlashMode = adjustStickLight.FlashThirdMode;

            flashFirstModeSB.setChecked(false);
            flashSecondModeSB.setChecked(false);
            sosModeSB.setChecked(false);
            lmFirstModeSB.setChecked(false);
            lmSecondModeSB.setChecked(false);

            flashThirdModeDownIB.setEnabled(true);
            flashThirdModeUpIB.setEnabled(true);

            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(false);

        }else {
            adjustStickLight.sendFlashMode(8, 0);
            adjustStickLight.currentFlashMode = adjustStickLight.FlashCloseMode;
            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);
        }
    }
    /**
     * Formats the stored value divided by 100 with at least one integer digit and exactly two
     * decimals, then appends the R.string.s text; for example 5 gives 0.05 and 150 gives 1.50
     * before the suffix.
     */
    private String getShowFlashThirdModeValue(){
        double seconds = adjustStickLight.currentFlashThirdModeValue / 100.0;
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(seconds) + getString(R.string.s);
    }
    /**
     * Same steps as the other actions, for SOS mode; all extra controls stay disabled while it is
     * on.
     */
    private void sosModeAction(boolean isOpen){
        if (isOpen){
            adjustStickLight.sendFlashMode(adjustStickLight.SosMode, adjustStickLight.SosModeValue);
            adjustStickLight.currentFlashMode = adjustStickLight.SosMode;

            flashFirstModeSB.setChecked(false);
            flashSecondModeSB.setChecked(false);
            flashThirdModeSB.setChecked(false);
            lmFirstModeSB.setChecked(false);
            lmSecondModeSB.setChecked(false);

            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);

            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(false);
        }else {
            adjustStickLight.sendFlashMode(adjustStickLight.SosMode, adjustStickLight.FlashModeCloseValue);
            adjustStickLight.currentFlashMode = adjustStickLight.FlashCloseMode;
        }
    }
    /**
     * Besides the shared steps, enables only the first LM start button; the off branch disables it
     * again so taps cannot resend the mode after it is closed.
     */
    private void lmFirstModeAction(boolean isOpen){
        if (isOpen){
            adjustStickLight.sendFlashMode(adjustStickLight.LmFirstMode, adjustStickLight.LmFirstModeValue);
            adjustStickLight.currentFlashMode = adjustStickLight.LmFirstMode;

            flashFirstModeSB.setChecked(false);
            flashSecondModeSB.setChecked(false);
            flashThirdModeSB.setChecked(false);
            sosModeSB.setChecked(false);
            lmSecondModeSB.setChecked(false);

            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);

            lmFirstStartBtn.setEnabled(true);
            lmSecondStartBtn.setEnabled(false);
        }else {
            adjustStickLight.sendFlashMode(adjustStickLight.LmFirstMode, adjustStickLight.FlashModeCloseValue);
            adjustStickLight.currentFlashMode = adjustStickLight.FlashCloseMode;
            lmFirstStartBtn.setEnabled(false);
        }
    }
    /**
     * Same as lmFirstModeAction, for the second LM mode and its own start button.
     */
    private void lmSecondModeAction(boolean isOpen){
        if (isOpen){
            adjustStickLight.sendFlashMode(adjustStickLight.LmSecondMode, adjustStickLight.LmSecondModeValue);
            adjustStickLight.currentFlashMode = adjustStickLight.LmSecondMode;

            flashFirstModeSB.setChecked(false);
            flashSecondModeSB.setChecked(false);
            flashThirdModeSB.setChecked(false);
            sosModeSB.setChecked(false);
            lmFirstModeSB.setChecked(false);

            flashThirdModeDownIB.setEnabled(false);
            flashThirdModeUpIB.setEnabled(false);

            lmFirstStartBtn.setEnabled(false);
            lmSecondStartBtn.setEnabled(true);
        }else {
            adjustStickLight.sendFlashMode(adjustStickLight.LmSecondMode, adjustStickLight.FlashModeCloseValue);
            adjustStickLight.currentFlashMode = adjustStickLight.FlashCloseMode;
            lmSecondStartBtn.setEnabled(false);
        }
    }



    /**
     * Called whenever any mode is switched on, and on restore when a mode is active.
     */
    private void showBrightness(){
        brightnessSkBarBkView.setVisibility(View.VISIBLE);
        brightnessSkBar.setVisibility(View.VISIBLE);
        brightnessValuesTV.setVisibility(View.VISIBLE);
        brightnessDownIB.setVisibility(View.VISIBLE);
        brightnessUpIB.setVisibility(View.VISIBLE);
    }
    /**
     * INVISIBLE rather than GONE keeps the controls' layout space, so the rest of the screen does
     * not shift when a mode is switched off.
     */
    private void hideBrightness(){
        brightnessSkBarBkView.setVisibility(View.INVISIBLE);
        brightnessSkBar.setVisibility(View.INVISIBLE);
        brightnessValuesTV.setVisibility(View.INVISIBLE);
        brightnessDownIB.setVisibility(View.INVISIBLE);
        brightnessUpIB.setVisibility(View.INVISIBLE);
    }


    /**
     * Resyncs only the brightness controls from the shared light; the mode switches and the
     * third-mode value text are not refreshed here. setProgress also fires onProgressChanged,
     * which rewrites the same brightness.
     */
    @Override
    public void refreshFragment() {
        brightnessSkBar.setProgress(adjustStickLight.brightness);
        brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
    }

}
