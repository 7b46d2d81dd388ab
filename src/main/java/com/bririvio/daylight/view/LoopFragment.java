/*
 * Screen for choosing at most one of three loop modes on the currently selected stick light, and
 * for setting its brightness and a value used only by the third mode. onCreateView takes the light
 * from the application singleton, wires the brightness controls, then sets up the mode switches.
 * The light's currentLoopMode is the shared state: switch handlers write it, and the brightness
 * handlers read it to decide which command to resend. Every change ends in a sendFlashMode call on
 * the light. Long presses and seek bar drags use the LightTimer singleton to repeat a callback
 * until the touch ends, after which one final command is sent.
 */
package com.bririvio.daylight.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririvio.daylight.ApplicationData;
import com.bririvio.daylight.Light;
import com.bririvio.daylight.LightTimer;
import com.bririvio.daylight.R;
import com.bririvio.daylight.StickLight;
import com.suke.widget.SwitchButton;

public class LoopFragment extends BaseFragment
{
    /**
     * Placeholder so the field is never null before onCreateView; it is replaced there by the
     * application's selected light, which all handlers then read and mutate in place.
     */
    private StickLight adjustStickLight = new StickLight(0);

    private SwitchButton loopFirstModeSB; // 循环模式1
    private SwitchButton loopSecondModeSB; // 循环模式2
    private SwitchButton loopThirdModeSB; // 循环模式3

    /**
     * The third mode's minus and plus buttons; they are enabled only while the third mode is the
     * active loop mode.
     */
    private ImageButton loopThirdModeDownIB;
    private ImageButton loopThirdModeUpIB;
    private TextView loopThirdModeValueTV;

    // 亮度相关
    private View brightnessSkBarBkView;
    /**
     * The bar's max is Light.MaxBrightness, so its progress maps one to one onto the light's
     * brightness value.
     */
    private SeekBar brightnessSkBar;
    private TextView brightnessValuesTV;
    private ImageButton brightnessDownIB; // 亮度减
    private ImageButton brightnessUpIB; // 亮度加

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The selected light must really be a StickLight, or the cast throws ClassCastException.
        View rootView = inflater.inflate(R.layout.fragment_loop, container, false);
        adjustStickLight = (StickLight)ApplicationData.getSingleton().selectLight;

        // Must run before initLoopMode: that method calls showBrightness or hideBrightness, which
        // use the brightness views assigned here, and reversing the order would make them throw
        // NullPointerException.
        initBrightness(rootView);

        initLoopMode(rootView);

        return rootView;
    }

    private void initLoopMode(View rootView)
    {
        loopFirstModeSB = rootView.findViewById(R.id.fl_loopFirstModeSwitch_sb);
        loopSecondModeSB = rootView.findViewById(R.id.fl_loopSecondModeSwitch_sb);
        loopThirdModeSB = rootView.findViewById(R.id.fl_loopThirdModeSwitch_sb);
        loopThirdModeDownIB = rootView.findViewById(R.id.fl_loopThirdModeDown_ib);
        loopThirdModeUpIB = rootView.findViewById(R.id.fl_loopThirdModeUp_ib);

        // 根据设备的currentLoopMode自动设置switchButton的初始状态和对应模式的亮度调节
        // Loop模式: 17 = 第1个模式, 18 = 第2个模式, 19 = 第3个模式
        if (adjustStickLight.currentLoopMode == adjustStickLight.LoopFirstMode)
        {
            // The initial checked state is set before any change listener is attached, so
            // restoring the screen sends no command to the light.
            loopFirstModeSB.setChecked(true);
            showBrightness();
            loopThirdModeDownIB.setEnabled(false);
            loopThirdModeUpIB.setEnabled(false);
        }
        else if (adjustStickLight.currentLoopMode == adjustStickLight.LoopSecondMode)
        {
            loopSecondModeSB.setChecked(true);
            showBrightness();
            loopThirdModeDownIB.setEnabled(false);
            loopThirdModeUpIB.setEnabled(false);
        }
        else if (adjustStickLight.currentLoopMode == adjustStickLight.LoopThirdMode)
        {
            loopThirdModeSB.setChecked(true);
            showBrightness();
            loopThirdModeDownIB.setEnabled(true);
            loopThirdModeUpIB.setEnabled(true);
        }
        else
        {
            // Any other value, such as the close mode, leaves all switches off and hides the
            // brightness controls.
            hideBrightness();
            loopThirdModeDownIB.setEnabled(false);
            loopThirdModeUpIB.setEnabled(false);
        }

        // Loop第1个模式按钮事件
        loopFirstModeSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked)
            {
                // Turning a switch on makes its mode the active one and unchecks the other two
                // switches through loopFirstModeAction.
                if (isChecked)
                {
                    loopFirstModeAction(true);
                    showBrightness();
                }
                else
                {
                    // Unchecking only acts if this mode is still the active one. When another
                    // mode's action unchecks this switch, currentLoopMode already names the new
                    // mode, so no close command is sent and the brightness controls stay visible.
                    if (adjustStickLight.currentLoopMode == adjustStickLight.LoopFirstMode)
                    {
                        loopFirstModeAction(false);
                        hideBrightness();
                    }
                }
            }
        });

        // Loop第2个模式按钮事件
        loopSecondModeSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked)
            {
                if (isChecked)
                {
                    loopSecondModeAction(true);
                    showBrightness();
                }
                else
                {
                    if (adjustStickLight.currentLoopMode == adjustStickLight.LoopSecondMode)
                    {
                        loopSecondModeAction(false);
                        hideBrightness();
                    }
                }
            }
        });

        // 第3个模式
        loopThirdModeValueTV = rootView.findViewById(R.id.fl_loopThirdModeValue_tv);
        // Shows the stored third-mode value even while that mode is off, though it can only be
        // changed while the mode is on.
        loopThirdModeValueTV.setText(getShowLoopThirdModeValue());

        // Loop第3个模式按钮事件
        loopThirdModeSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked)
            {
                if (isChecked)
                {
                    loopThirdModeAction(true);
                    showBrightness();
                }
                else
                {
                    if (adjustStickLight.currentLoopMode == adjustStickLight.LoopThirdMode)
                    {
                        loopThirdModeAction(false);
                        hideBrightness();
                    }
                }
            }
        });

        // 第3个模式下的减
        loopThirdModeDownIB.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Press starts a repeating timer that steps the value; release or cancel stops it
                // and sends the third mode once with the final value, so the light gets one
                // command per long press rather than one per step.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    startLoopThirdModeDown();
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    // 关闭定时器
                    LightTimer.getSingleton().stopTimer();
                    // 发送第3个模式命令
                    adjustStickLight.sendFlashMode(adjustStickLight.LoopThirdMode, adjustStickLight.currentLoopThirdModeValue);
                }
                // Consuming every event keeps this view receiving the later ACTION_UP or
                // ACTION_CANCEL that stops the timer.
                return true;
            }
        });

        // 第3个模式下的加
        loopThirdModeUpIB.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    startLoopThirdModeUp();
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    // 关闭定时器
                    LightTimer.getSingleton().stopTimer();
                    // 发送第3个模式命令
                    adjustStickLight.sendFlashMode(adjustStickLight.LoopThirdMode, adjustStickLight.currentLoopThirdModeValue);
                }
                return true;
            }
        });
    }

    // 定时处理Loop第3个模式下的减
    private void startLoopThirdModeDown()
    {
        // Runs once every Light.LongPressInterval until stopTimer is called from the touch
        // listener; the value is only updated locally here and is sent on release.
        LightTimer.getSingleton().cycleTimer(Light.LongPressInterval, new LightTimer.TimerCallback()
        {
            @Override
            public void run()
            {
                // Clamps at LoopThirdModeMinValue: once the value reaches it, further ticks leave
                // it unchanged but still refresh the text.
                if (adjustStickLight.currentLoopThirdModeValue > adjustStickLight.LoopThirdModeMinValue)
                {
                    adjustStickLight.currentLoopThirdModeValue--;
                }
                // The change is posted to the view so the TextView is updated on its UI thread,
                // whatever thread runs the timer callback.
                loopThirdModeValueTV.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loopThirdModeValueTV.setText(getShowLoopThirdModeValue());
                    }
                });
            }
        });
    }

    // 定时处理Loop第3个模式下的加
    private void startLoopThirdModeUp()
    {
        LightTimer.getSingleton().cycleTimer(Light.LongPressInterval, new LightTimer.TimerCallback()
        {
            @Override
            public void run()
            {
                // Mirror of the minus path: the value stops at LoopThirdModeMaxValue, e.g. with a
                // max of 10, holding the button at 10 keeps showing 10.
                if (adjustStickLight.currentLoopThirdModeValue < adjustStickLight.LoopThirdModeMaxValue)
                {
                    adjustStickLight.currentLoopThirdModeValue++;
                }
                loopThirdModeValueTV.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loopThirdModeValueTV.setText(getShowLoopThirdModeValue());
                    }
                });
            }
        });
    }

    // Loop第1个模式
    private void loopFirstModeAction(boolean on)
    {
        // Sends the mode command and records the mode before unchecking the other switches; that
        // order makes their unchecked handlers see a different active mode and skip sending close
        // commands.
        if (on)
        {
            System.out.println("Loop1模式开");
            // 发送第1个模式命令
            adjustStickLight.sendFlashMode(adjustStickLight.LoopFirstMode, adjustStickLight.LoopFirstModeValue);
            // 记录当前的模式
            adjustStickLight.currentLoopMode = adjustStickLight.LoopFirstMode;
            // 关闭其它Loop模式
            loopSecondModeSB.setChecked(false);
            // Unchecking the third switch this way also leaves its minus and plus buttons as they
            // were, so they are disabled explicitly below.
            loopThirdModeSB.setChecked(false);
            // 禁用第3个模式加减按钮
            loopThirdModeDownIB.setEnabled(false);
            loopThirdModeUpIB.setEnabled(false);
        }
        else
        {
            // Closing sends this mode's id with LoopCloseModeValue and records LoopCloseMode,
            // after which handleLoopBrightness sends nothing.
            System.out.println("Loop1模式关");
            // 发送第1个模式关闭命令
            adjustStickLight.sendFlashMode(adjustStickLight.LoopFirstMode, adjustStickLight.LoopCloseModeValue);
            // 记录当前的模式
            adjustStickLight.currentLoopMode = adjustStickLight.LoopCloseMode;
        }
    }

    // Loop第2个模式
    private void loopSecondModeAction(boolean on)
    {
        // Same sequence as the first mode, with the second mode's id and fixed value.
        if (on)
        {
            System.out.println("Loop2模式开");
            // 发送第2个模式命令
            adjustStickLight.sendFlashMode(adjustStickLight.LoopSecondMode, adjustStickLight.LoopSecondModeValue);
            // 记录当前的模式
            adjustStickLight.currentLoopMode = adjustStickLight.LoopSecondMode;
            // 关闭其它Loop模式
            loopFirstModeSB.setChecked(false);
            loopThirdModeSB.setChecked(false);
            // 禁用第3个模式加减按钮
            loopThirdModeDownIB.setEnabled(false);
            loopThirdModeUpIB.setEnabled(false);
        }
        else
        {
            // The minus and plus buttons are not touched here because they are already disabled
            // whenever this mode is active.
            System.out.println("Loop2模式关");
            // 发送第2个模式关闭命令
            adjustStickLight.sendFlashMode(adjustStickLight.LoopSecondMode, adjustStickLight.LoopCloseModeValue);
            // 记录当前的模式
            adjustStickLight.currentLoopMode = adjustStickLight.LoopCloseMode;
        }
    }

    // Loop第3个模式
    private void loopThirdModeAction(boolean on)
    {
        // Unlike the other two modes, the third mode sends the adjustable
        // currentLoopThirdModeValue instead of a fixed mode value.
        if (on)
        {
            System.out.println("Loop3模式开");
            // 发送第3个模式命令
            adjustStickLight.sendFlashMode(adjustStickLight.LoopThirdMode, adjustStickLight.currentLoopThirdModeValue);
            // 记录当前的模式
            adjustStickLight.currentLoopMode = adjustStickLight.LoopThirdMode;
            // 关闭其它Loop模式
            loopFirstModeSB.setChecked(false);
            loopSecondModeSB.setChecked(false);
            // 启用第3个模式加减按钮
            loopThirdModeDownIB.setEnabled(true);
            loopThirdModeUpIB.setEnabled(true);
        }
        else
        {
            // Also disables the minus and plus buttons, since this is the only mode in which they
            // are enabled.
            System.out.println("Loop3模式关");
            // 发送第3个模式关闭命令
            adjustStickLight.sendFlashMode(adjustStickLight.LoopThirdMode, adjustStickLight.LoopCloseModeValue);
            // 记录当前的模式
            adjustStickLight.currentLoopMode = adjustStickLight.LoopCloseMode;
            // 禁用第3个模式加减按钮
            loopThirdModeDownIB.setEnabled(false);
            loopThirdModeUpIB.setEnabled(false);
        }
    }

    // 闪光灯模式亮度开启
    private void showBrightness()
    {
        // The brightness controls belong to whichever loop mode is active, so they are shown only
        // while one is on.
        brightnessSkBarBkView.setVisibility(View.VISIBLE);
        brightnessSkBar.setVisibility(View.VISIBLE);
        brightnessValuesTV.setVisibility(View.VISIBLE);
        brightnessDownIB.setVisibility(View.VISIBLE);
        brightnessUpIB.setVisibility(View.VISIBLE);
    }

    // 闪光灯模式亮度关闭
    private void hideBrightness()
    {
        // INVISIBLE hides the controls but keeps their layout space, so the rest of the screen
        // does not shift when a mode is toggled.
        brightnessSkBarBkView.setVisibility(View.INVISIBLE);
        brightnessSkBar.setVisibility(View.INVISIBLE);
        brightnessValuesTV.setVisibility(View.INVISIBLE);
        brightnessDownIB.setVisibility(View.INVISIBLE);
        brightnessUpIB.setVisibility(View.INVISIBLE);
    }

    // 获取第3个模式显示的数值
    private String getShowLoopThirdModeValue()
    {
        // Joins the number to the string resource R.string.s; for example, a value of 5 is shown
        // as "5" followed by that resource's text.
        return adjustStickLight.currentLoopThirdModeValue + getString(R.string.s);
    }

    // 亮度相关处理
    private void initBrightness(View rootView)
    {
        // 亮度SeekBar的背景View
        brightnessSkBarBkView = rootView.findViewById(R.id.fl_brightnessSeekBarBackground_view);

        // 使用TextView显示亮度值
        brightnessValuesTV = rootView.findViewById(R.id.fl_brightness_tv);
        brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));

        // 减按钮事件
        brightnessDownIB = rootView.findViewById(R.id.fl_brightnessDown_ib);
        // This listener uses brightnessSkBar, which is only assigned further down; clicks cannot
        // arrive before this method returns, so the field is set by then.
        brightnessDownIB.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Brightness stays at 0 or above; at 0 the click does nothing and sends nothing.
                if (adjustStickLight.brightness > 0)
                {
                    adjustStickLight.brightness--;
                    brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
                    // setProgress also fires onProgressChanged, which writes the same value back
                    // into brightness and sets the text again.
                    brightnessSkBar.setProgress(adjustStickLight.brightness);
                    // 根据Loop模式发送对应的消息
                    handleLoopBrightness();
                }
            }
        });

        // 加按钮事件
        brightnessUpIB = rootView.findViewById(R.id.fl_brightnessUp_ib);
        brightnessUpIB.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Upper bound matches the seek bar max, so a button step never moves the bar past
                // its end.
                if (adjustStickLight.brightness < Light.MaxBrightness)
                {
                    adjustStickLight.brightness++;
                    brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
                    brightnessSkBar.setProgress(adjustStickLight.brightness);
                    // 根据Loop模式发送对应的消息
                    handleLoopBrightness();
                }
            }
        });

        // 初始化SeekBar
        brightnessSkBar = rootView.findViewById(R.id.fl_brightness_sk);
        brightnessSkBar.setMax(Light.MaxBrightness);
        // Set before the change listener is attached, so this initial progress does not run
        // onProgressChanged.
        brightnessSkBar.setProgress(adjustStickLight.brightness);
        // SeekBar事件
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // The fromUser flag is ignored, so both drags and the buttons' setProgress calls
                // update the stored brightness. Sending is left to the touch callbacks, so a drag
                // does not send a command for every progress step.
                adjustStickLight.brightness = progress;
                brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                // While the bar is being dragged, the current brightness is resent at a fixed
                // interval through startSendCommand.
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // Stops the repeating send and sends once more so the value where the drag ended
                // reaches the light.
                LightTimer.getSingleton().stopTimer();
                // 发送数据到设备
                handleLoopBrightness();
            }
        });
    }

    // 开启定时器, 定时发送命令
    private void startSendCommand()
    {
        // Runs handleLoopBrightness every Light.CommandInterval until onStopTrackingTouch stops
        // it. This uses the same LightTimer singleton as the third-mode long press.
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback()
        {
            @Override
            public void run()
            {
                // 根据Loop模式发送对应的消息
                handleLoopBrightness();
            }
        });
    }

    // 根据Loop模式发送对应的消息
    private void handleLoopBrightness()
    {
        // 根据当前Loop模式发送对应消息
        if (adjustStickLight.currentLoopMode == adjustStickLight.LoopFirstMode)
        {
            // 第1个模式
            adjustStickLight.sendFlashMode(adjustStickLight.LoopFirstMode, adjustStickLight.LoopFirstModeValue);
        }
        else if (adjustStickLight.currentLoopMode == adjustStickLight.LoopSecondMode)
        {
            // 第2个模式
            adjustStickLight.sendFlashMode(adjustStickLight.LoopSecondMode, adjustStickLight.LoopSecondModeValue);
        }
        else if (adjustStickLight.currentLoopMode == adjustStickLight.LoopThirdMode)
        {
            // 第3个模式
            adjustStickLight.sendFlashMode(adjustStickLight.LoopThirdMode, adjustStickLight.currentLoopThirdModeValue);
        }
    }

}
