/*
 * A fragment screen that edits the colour-loop settings of the currently selected light, which it
 * takes from the application singleton and writes to directly. Brightness, saturation and cycle
 * time each have a down button, an up button and a seek bar. All three change the same field on
 * that light and then push it with sendCycle. The three mode buttons set cycleMode and show or
 * hide the cycle-time row. An on/off switch starts or stops the loop on the light and enables or
 * disables the adjustment controls, while a shared LightTimer resends the settings repeatedly
 * during any seek-bar drag.
 */
package com.bririvio.daylight.rgbview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririvio.daylight.ApplicationData;
import com.bririvio.daylight.Light;
import com.bririvio.daylight.LightTimer;
import com.bririvio.daylight.NewStickLight;
import com.bririvio.daylight.R;
import com.bririvio.daylight.view.BaseFragment;
import com.suke.widget.SwitchButton;

public class RGBLoopFragment extends BaseFragment {

    //region ======================参数=====================
    private NewStickLight adjustLight = new NewStickLight(0);

    //亮度
    private TextView brightnessTV;
    private ImageButton brightnessDownIB;
    private SeekBar brightnessSkBar;
    private ImageButton brightnessUpIB;

    //饱和度
    private TextView satTV;
    private ImageButton satDownIB;
    private SeekBar satSkBar;
    private ImageButton satUpIB;

    //循环模式
    private TextView cycleModeTV;
    /**
     * Mode buttons send immediately on click, without the repeating timer that the seek bars use
     * while dragging.
     */
    private Button slowCycleModeBtn;
    private Button fastCycleModeBtn;
    private Button userDefineModeBtn;

    //循环时间
    private View cycleTimeSkBarBV;
    /**
     * Together with cycleTimeSkBarBV, these four views form the row that hideCycleTimeView and
     * showCycleTimeView toggle as one unit.
     */
    private TextView cycleTimeTV;
    private ImageButton cycleTimeDownIB;
    private SeekBar cycleTimeSkBar;
    private ImageButton cycleTimeUpIB;
    //endregion===================参数=====================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_rgb_loop, container, false);

        // The cast throws ClassCastException if the selected light is not a NewStickLight, so this
        // screen only works for that light type.
        adjustLight = (NewStickLight)ApplicationData.getSingleton().selectLight;

        // Switch setup comes first, yet its listener only fires on later user toggles, so it can
        // use controls that the following init calls assign.
        initCycleStatus(layout);
        initBrightness(layout);
        initSat(layout);
        initCycleMode(layout);
        initCycleTime(layout);
        // The layout starts the cycle-time row hidden; a light already in user-defined mode shows it.
        if (adjustLight.cycleMode == NewStickLight.CycleMode.UserDefine)
        {
            // Only the row's visibility changes here; nothing is sent to the light during setup.
            showCycleTimeView();
        }
        // Must run after every init method because it touches the fields they assign; the switch
        // is set unchecked, so the controls start disabled to match it.
        disabledCycle();
        return layout;
    }

    //region ===========================初始化【开关】==========================
    private void initCycleStatus(View layout)
    {
        //region ===========================开关==========================
        SwitchButton loopOnOffSwitchSB = layout.findViewById(R.id.frl_loopOnOffSwitch_sb);
        //// 初始化状态
        loopOnOffSwitchSB.setChecked(false);
        //// 监听开关变化
        loopOnOffSwitchSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Turning on sends the current settings to start the loop before unlocking the
                // controls; turning off stops the loop and locks them, so edits are possible only
                // while the switch is on.
                if(isChecked)
                {
                    adjustLight.sendCycle();
                    enableCycle();
                }
                else
                {
                    adjustLight.sendStopCycle();
                    disabledCycle();
                }
            }
        });
        //endregion===========================开关==========================
    }

    /**
     * Enables all twelve adjustment controls but not the switch; visibility is left alone, so the
     * cycle-time controls become enabled even while their row is hidden.
     */
    private void enableCycle()
    {
        brightnessDownIB.setEnabled(true);
        brightnessSkBar.setEnabled(true);
        brightnessUpIB.setEnabled(true);

        satDownIB.setEnabled(true);
        satSkBar.setEnabled(true);
        satUpIB.setEnabled(true);

        slowCycleModeBtn.setEnabled(true);
        fastCycleModeBtn.setEnabled(true);
        userDefineModeBtn.setEnabled(true);

        cycleTimeDownIB.setEnabled(true);
        cycleTimeSkBar.setEnabled(true);
        cycleTimeUpIB.setEnabled(true);
    }

    /**
     * Mirror of enableCycle; the mode buttons are included, so cycleMode cannot change while the
     * switch is off.
     */
    private void disabledCycle()
    {
        brightnessDownIB.setEnabled(false);
        brightnessSkBar.setEnabled(false);
        brightnessUpIB.setEnabled(false);

        satDownIB.setEnabled(false);
        satSkBar.setEnabled(false);
        satUpIB.setEnabled(false);

        slowCycleModeBtn.setEnabled(false);
        fastCycleModeBtn.setEnabled(false);
        userDefineModeBtn.setEnabled(false);

        cycleTimeDownIB.setEnabled(false);
        cycleTimeSkBar.setEnabled(false);
        cycleTimeUpIB.setEnabled(false);
    }

    //endregion===========================初始化【开关】==========================

    //region ===================初始化【亮度】==========================
    private void initBrightness(View layout)
    {
        brightnessTV = layout.findViewById(R.id.frl_brightness_tv);
        // The label is formatted by the light itself, so its wording and units come from there
        // rather than from this class.
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));

        brightnessDownIB = layout.findViewById(R.id.frl_brightnessDown_ib);
        brightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessDownAction();
            }
        });

        brightnessUpIB = layout.findViewById(R.id.frl_brightnessUp_ib);
        brightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessUpAction();
            }
        });

        brightnessSkBar = layout.findViewById(R.id.frl_brightness_sk);
        // The bar range 0..Light.MaxBrightness matches the bounds the two button actions enforce;
        // setProgress runs before the listener is attached, so the initial value writes nothing
        // back.
        brightnessSkBar.setMax(Light.MaxBrightness);
        brightnessSkBar.setProgress(adjustLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so the programmatic setProgress calls in the button actions
                // also arrive here and simply rewrite the same value.
                adjustLight.brightness = progress;
                brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging only updates the field; this timer is what carries those updates to the
                // light while the finger is down.
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stop the repeating sends first, then send once more so the value at release
                // reaches the light even if it changed after the last timer tick.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendCycle();
            }
        });
    }

    private void brightnessDownAction()
    {
        // At 0 the click does nothing and sends nothing; otherwise the bar is moved too, so label,
        // bar and light stay in step.
        if(adjustLight.brightness > 0)
        {
            adjustLight.brightness--;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);
            adjustLight.sendCycle();
        }
    }

    private void brightnessUpAction()
    {
        // Example: at MaxBrightness - 1 one click reaches the maximum and sends, and the next
        // click is ignored.
        if (adjustLight.brightness < Light.MaxBrightness)
        {
            adjustLight.brightness ++;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);
            adjustLight.sendCycle();
        }
    }
    //endregion===================初始化【亮度】==========================

    //region ===================初始化【饱和度】==========================
    private void initSat(View layout)
    {
        satTV = layout.findViewById(R.id.frl_sat_tv);
        satTV.setText(getShowSatValue());

        satDownIB = layout.findViewById(R.id.frl_satDown_ib);
        satDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                satDownAction();
            }
        });

        satUpIB = layout.findViewById(R.id.frl_satUp_ib);
        satUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                satUpAction();
            }
        });

        satSkBar = layout.findViewById(R.id.frl_sat_sk);
        // MaxSatValue is read through the light instance, and the same value bounds satUpAction,
        // keeping bar and buttons on one range.
        satSkBar.setMax(adjustLight.MaxSatValue);
        satSkBar.setProgress(adjustLight.satValue);
        satSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.satValue = progress;
                satTV.setText(getShowSatValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same stop-then-send order as the brightness bar, so the released value is always
                // the last one sent.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendCycle();
            }
        });
    }

    private void satDownAction()
    {
        // Saturation stays within 0..MaxSatValue; at either bound the matching button does
        // nothing.
        if(adjustLight.satValue > 0)
        {
            adjustLight.satValue --;
            satTV.setText(getShowSatValue());
            satSkBar.setProgress(adjustLight.satValue);
            adjustLight.sendCycle();
        }
    }

    private void satUpAction()
    {
        if(adjustLight.satValue < adjustLight.MaxSatValue)
        {
            adjustLight.satValue ++;
            satTV.setText(getShowSatValue());
            satSkBar.setProgress(adjustLight.satValue);
            adjustLight.sendCycle();
        }
    }

    private String getShowSatValue()
    {
        // Shows the raw satValue followed by a percent sign, e.g. 40 gives the localised label
        // then ": 40%"; no scaling against MaxSatValue is applied.
        return getString(R.string.sat) + ": " + adjustLight.satValue + "%";
    }
    //endregion===================初始化【饱和度】==========================

    //region ===================初始化【循环模式】==========================
    private void initCycleMode(View layout)
    {
        cycleModeTV = layout.findViewById(R.id.frl_cycle_tv);
        cycleModeTV.setText(getShowCycleView());

        slowCycleModeBtn = layout.findViewById(R.id.frl_slowCycleMode_btn);
        slowCycleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slowCycleModeAction();
            }
        });

        fastCycleModeBtn = layout.findViewById(R.id.frl_fastCycleMode_btn);
        fastCycleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fastCycleModeAction();
            }
        });

        userDefineModeBtn = layout.findViewById(R.id.frl_userDefineMode_btn);
        userDefineModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userDefineModeAction();
            }
        });
    }

    private String getShowCycleView()
    {
        // Any mode other than SlowCycle or FastCycle, including UserDefine, falls to the
        // user-defined label.
        switch (adjustLight.cycleMode)
        {
            case SlowCycle:
                return getString(R.string.loop_cycle) + ": " + getString(R.string.slow_cycle);
            case FastCycle:
                return getString(R.string.loop_cycle) + ": " + getString(R.string.fast_cycle);
            default:
                return getString(R.string.loop_cycle) + ": " + getString(R.string.user_define);
        }
    }

    private void slowCycleModeAction()
    {
        // Slow and fast modes use no custom time, so the cycle-time row is hidden; the stored
        // cycleTime is left as it was.
        hideCycleTimeView();
        adjustLight.cycleMode = NewStickLight.CycleMode.SlowCycle;
        cycleModeTV.setText(getShowCycleView());
        adjustLight.sendCycle();
    }

    private void fastCycleModeAction()
    {
        hideCycleTimeView();
        adjustLight.cycleMode = NewStickLight.CycleMode.FastCycle;
        cycleModeTV.setText(getShowCycleView());
        adjustLight.sendCycle();
    }

    private void hideCycleTimeView()
    {
        // INVISIBLE keeps the row's space in the layout, so the views below do not move when it is
        // hidden or shown again.
        cycleTimeTV.setVisibility(View.INVISIBLE);
        cycleTimeDownIB.setVisibility(View.INVISIBLE);
        cycleTimeSkBar.setVisibility(View.INVISIBLE);
        cycleTimeUpIB.setVisibility(View.INVISIBLE);
        cycleTimeSkBarBV.setVisibility(View.INVISIBLE);
    }

    private void userDefineModeAction()
    {
        // The cycle time is editable only in this mode, so its row is shown here and hidden by the
        // other two mode actions.
        showCycleTimeView();
        adjustLight.cycleMode = NewStickLight.CycleMode.UserDefine;
        cycleModeTV.setText(getShowCycleView());
        adjustLight.sendCycle();
    }

    private void showCycleTimeView()
    {
        cycleTimeTV.setVisibility(View.VISIBLE);
        cycleTimeDownIB.setVisibility(View.VISIBLE);
        cycleTimeSkBar.setVisibility(View.VISIBLE);
        cycleTimeUpIB.setVisibility(View.VISIBLE);
        cycleTimeSkBarBV.setVisibility(View.VISIBLE);
    }
    //endregion===================初始化【循环模式】==========================

    //region ==================初始化【循环时间】=======================
    private void initCycleTime(View layout)
    {
        // Looked up with the rest of the row because hideCycleTimeView and showCycleTimeView
        // toggle it alongside the bar.
        cycleTimeSkBarBV = layout.findViewById(R.id.frl_cycleTimeSeekBarBackground_view);

        cycleTimeTV = layout.findViewById(R.id.frl_cycleTime_tv);
        cycleTimeTV.setText(getShowCycleTime());

        cycleTimeDownIB = layout.findViewById(R.id.frl_cycleTimeDown_ib);
        cycleTimeDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cycleTimeDownAction();
            }
        });

        cycleTimeUpIB = layout.findViewById(R.id.frl_cycleTimeUp_ib);
        cycleTimeUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cycleTimeUpAction();
            }
        });

        // 循环时间范围 20..160，进度条从 0 开始
        cycleTimeSkBar = layout.findViewById(R.id.frl_cycleTime_sk);
        // Progress is an offset from CycleTimeBaseValue: with a base of 20, a cycleTime of 35 sits
        // at progress 15.
        cycleTimeSkBar.setMax(adjustLight.CycleTimeMaxValue - adjustLight.CycleTimeBaseValue);
        cycleTimeSkBar.setProgress(adjustLight.cycleTime - adjustLight.CycleTimeBaseValue);
        cycleTimeSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adds the base back, so progress 0 means CycleTimeBaseValue and full progress
                // means CycleTimeMaxValue.
                adjustLight.cycleTime = progress + adjustLight.CycleTimeBaseValue;
                cycleTimeTV.setText(getShowCycleTime());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendCycle();
            }
        });
    }

    private void cycleTimeDownAction()
    {
        // Bounds are checked on cycleTime itself, not on progress, keeping it within
        // CycleTimeBaseValue..CycleTimeMaxValue.
        if(adjustLight.cycleTime > adjustLight.CycleTimeBaseValue)
        {
            adjustLight.cycleTime --;
            cycleTimeTV.setText(getShowCycleTime());
            cycleTimeSkBar.setProgress(adjustLight.cycleTime - adjustLight.CycleTimeBaseValue);
            adjustLight.sendCycle();
        }
    }

    private void cycleTimeUpAction()
    {
        // At CycleTimeMaxValue the click is ignored; otherwise the bar is set to the matching
        // offset so it follows the button.
        if(adjustLight.cycleTime < adjustLight.CycleTimeMaxValue)
        {
            adjustLight.cycleTime ++;
            cycleTimeTV.setText(getShowCycleTime());
            cycleTimeSkBar.setProgress(adjustLight.cycleTime - adjustLight.CycleTimeBaseValue);
            adjustLight.sendCycle();
        }
    }

    private String getShowCycleTime()
    {
        // cycleTime is in tenths of a second: 35 is shown as 3.5 followed by the seconds label.
        return String.format("%s: %.1f %s", getString(R.string.cycle_time), adjustLight.cycleTime / 10.0, getString(R.string.seconds));
    }
    //endregion==================初始化【循环时间】=======================

    //region ===================初始化【开始持续发送】======================
    private void startSendCommand()
    {
        // Starts a repeating send every Light.CommandInterval on the LightTimer singleton; each
        // tick sends whatever the drag has set so far, and every onStopTrackingTouch here stops
        // it.
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendCycle();
            }
        });
    }
    //endregion=================初始化【开始持续发送】======================
}
