/*
 * Provides a screen for adjusting the red, green and blue values of the currently selected light,
 * plus seven preset colour buttons. Each colour has a down button, an up button and a seek bar,
 * all of which edit the same selected-light object held in adjustStickLight. The label and bar for
 * each colour are kept in step with that object. Clicks and presets call sendRgb once. Dragging a
 * bar starts a LightTimer cycle that repeats sendRgb, then stops it and sends one last time on
 * release. refreshFragment redraws the controls from the object without sending.
 */
package com.bririvio.daylight.view;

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
import com.bririvio.daylight.R;
import com.bririvio.daylight.StickLight;

public class RgbFragment extends BaseFragment {

    /**
     * Starts as a placeholder StickLight(0) so the field is never null. onCreateView replaces it
     * with the selected light, and every listener below reads and writes that object's fields.
     */
    private StickLight adjustStickLight = new StickLight(0);

    private TextView redValueTV;
    private TextView greenValueTV;
    private TextView blueValueTV;
    private SeekBar redSkBar;
    private SeekBar greenSkBar;
    private SeekBar blueSkBar;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rgb, container, false);
        // The cast keeps the same reference, so edits here change the shared selected light
        // itself. It throws ClassCastException if selectLight is not a StickLight.
        adjustStickLight = (StickLight)ApplicationData.getSingleton().selectLight;
        initRed(view);
        initGreen(view);
        initBlue(view);
        initStableColor(view);
        return view;
    }

    /**
     * 初始化红色参数
     */
    private void initRed(View view) {
        redValueTV = view.findViewById(R.id.fr_red_tv);
        redValueTV.setText(getShowRedValue());

        // 减小当前红色值
        ImageButton redDownIB = view.findViewById(R.id.fr_redDown_ib);
        // The listener uses redSkBar, which is only assigned further down in this method. That
        // works because clicks can arrive only after onCreateView has returned.
        redDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 0 the click does nothing, not even a send, so the value never goes negative.
                if (adjustStickLight.currentRedValue > 0) {
                    adjustStickLight.currentRedValue--;
                    redValueTV.setText(getShowRedValue());
                    // setProgress fires onProgressChanged, which writes the same value back and
                    // sets the label again, so the field and bar stay equal.
                    redSkBar.setProgress(adjustStickLight.currentRedValue);
                    // A click sends at once. Only dragging relies on the repeating timer.
                    adjustStickLight.sendRgb();
                }
            }
        });

        // 增大当前红色值
        ImageButton redUpIB = view.findViewById(R.id.fr_redUp_ib);
        redUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound matches the seek bar maximum set below.
                if (adjustStickLight.currentRedValue < adjustStickLight.RedMaxValue) {
                    adjustStickLight.currentRedValue++;
                    redValueTV.setText(getShowRedValue());
                    redSkBar.setProgress(adjustStickLight.currentRedValue);
                    adjustStickLight.sendRgb();
                }
            }
        });

        // 拖动红色当前值
        redSkBar = view.findViewById(R.id.fr_red_sk);
        // The bar runs from 0 to RedMaxValue, so its progress is the red value itself with no
        // scaling.
        redSkBar.setMax(adjustStickLight.RedMaxValue);
        redSkBar.setProgress(adjustStickLight.currentRedValue);
        redSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for setProgress calls alike, because fromUser is
                // ignored. It only updates the field and label; while dragging, the repeating
                // timer does the sending.
                adjustStickLight.currentRedValue = progress;
                redValueTV.setText(getShowRedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts repeating sends so the light follows the drag instead of only changing
                // when the finger lifts.
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The timer is stopped first, then one send follows, so the value at release is
                // always sent even if it changed after the last tick.
                LightTimer.getSingleton().stopTimer();
                adjustStickLight.sendRgb();
            }
        });
    }

    private String getShowRedValue() {
        // For example, a red value of 37 shows as the R string resource followed by ": 37".
        return getString(R.string.r) + ": " + String.valueOf(adjustStickLight.currentRedValue);
    }

    /**
     * 控制当前绿色值
     */
    private void initGreen(View view) {
        // Same flow as initRed for the green value, bounded by 0 and GreenMaxValue.
        greenValueTV = view.findViewById(R.id.fr_green_tv);
        greenValueTV.setText(getShowGreenValue());

        // 减小当前绿色值
        ImageButton greenDownIB = view.findViewById(R.id.fr_greenDown_ib);
        greenDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adjustStickLight.currentGreenValue > 0) {
                    adjustStickLight.currentGreenValue--;
                    greenValueTV.setText(getShowGreenValue());
                    greenSkBar.setProgress(adjustStickLight.currentGreenValue);
                    adjustStickLight.sendRgb();
                }
            }
        });

        // 增大当前绿色值
        ImageButton greenUpIB = view.findViewById(R.id.fr_greenUp_ib);
        greenUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adjustStickLight.currentGreenValue < adjustStickLight.GreenMaxValue) {
                    adjustStickLight.currentGreenValue++;
                    greenValueTV.setText(getShowGreenValue());
                    greenSkBar.setProgress(adjustStickLight.currentGreenValue);
                    adjustStickLight.sendRgb();
                }
            }
        });

        // 拖动绿色当前值
        greenSkBar = view.findViewById(R.id.fr_green_sk);
        greenSkBar.setMax(adjustStickLight.GreenMaxValue);
        greenSkBar.setProgress(adjustStickLight.currentGreenValue);
        greenSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // As for red, this only stores the value and updates the label; sends come from
                // the timer or from onStopTrackingTouch.
                adjustStickLight.currentGreenValue = progress;
                greenValueTV.setText(getShowGreenValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustStickLight.sendRgb();
            }
        });
    }

    private String getShowGreenValue() {
        return getString(R.string.g) + ": " + String.valueOf(adjustStickLight.currentGreenValue);
    }

    /**
     * 控制当前蓝色值
     */
    private void initBlue(final View view) {
        // Same flow as initRed for the blue value, bounded by 0 and BlueMaxValue.
        blueValueTV = view.findViewById(R.id.fr_blue_tv);
        blueValueTV.setText(getShowBlueValue());

        // 减小当前蓝色值
        ImageButton blueDownIB = view.findViewById(R.id.fr_blueDown_ib);
        blueDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adjustStickLight.currentBlueValue > 0) {
                    adjustStickLight.currentBlueValue--;
                    blueValueTV.setText(getShowBlueValue());
                    blueSkBar.setProgress(adjustStickLight.currentBlueValue);
                    adjustStickLight.sendRgb();
                }
            }
        });

        // 增大当前蓝色值
        ImageButton blueUpIB = view.findViewById(R.id.fr_blueUp_ib);
        blueUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adjustStickLight.currentBlueValue < adjustStickLight.BlueMaxValue) {
                    adjustStickLight.currentBlueValue++;
                    blueValueTV.setText(getShowBlueValue());
                    blueSkBar.setProgress(adjustStickLight.currentBlueValue);
                    adjustStickLight.sendRgb();
                }
            }
        });

        // 拖动蓝色当前值
        blueSkBar = view.findViewById(R.id.fr_blue_sk);
        blueSkBar.setMax(adjustStickLight.BlueMaxValue);
        blueSkBar.setProgress(adjustStickLight.currentBlueValue);
        blueSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // As for red, this only stores the value and updates the label; sends come from
                // the timer or from onStopTrackingTouch.
                adjustStickLight.currentBlueValue = progress;
                blueValueTV.setText(getShowBlueValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustStickLight.sendRgb();
            }
        });
    }

    /**
     * Shared by all three bars. Each tick calls sendRgb with whatever values the object holds at
     * that moment, so changes made by onProgressChanged between ticks go out on the next tick.
     */
    private void startSendCommand() {
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustStickLight.sendRgb();
            }
        });
    }

    private String getShowBlueValue() {
        return getString(R.string.b) + ": " + String.valueOf(adjustStickLight.currentBlueValue);
    }

    private void initStableColor(View view) {

        // The seven buttons pass indexes 0 to 6 in order to rgbStableModeAction.
        Button firstButton = view.findViewById(R.id.fr_firstStableColor_btn);
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgbStableModeAction(0);
            }
        });

        Button secondButton = view.findViewById(R.id.fr_secondStableColor_btn);
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgbStableModeAction(1);
            }
        });

        Button thirdButton = view.findViewById(R.id.fr_thirdStableColor_btn);
        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgbStableModeAction(2);
            }
        });

        Button fourthButton = view.findViewById(R.id.fr_fourthStableColor_btn);
        fourthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgbStableModeAction(3);
            }
        });

        Button fifthButton = view.findViewById(R.id.fr_fifthStableColor_btn);
        fifthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgbStableModeAction(4);
            }
        });

        Button sixthButton = view.findViewById(R.id.fr_sixthStableColor_btn);
        sixthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgbStableModeAction(5);
            }
        });

        Button seventhButton = view.findViewById(R.id.fr_seventhStableColor_btn);
        seventhButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgbStableModeAction(6);
            }
        });
    }

    private void rgbStableModeAction(int index) {
        // setRgbStableMode changes the light's colour values. The lines after it bring the labels
        // and bars in line with those values before the single send.
        adjustStickLight.setRgbStableMode(index);
        redValueTV.setText(getShowRedValue());
        // If the preset value is above the bar's maximum, SeekBar clamps the progress, and
        // onProgressChanged writes the clamped value back into the light.
        redSkBar.setProgress(adjustStickLight.currentRedValue);
        greenValueTV.setText(getShowGreenValue());
        greenSkBar.setProgress(adjustStickLight.currentGreenValue);
        blueValueTV.setText(getShowBlueValue());
        blueSkBar.setProgress(adjustStickLight.currentBlueValue);
        // Sending after the bars are updated means any clamped value is what gets sent.
        adjustStickLight.sendRgb();
    }

    @Override
    public void refreshFragment() {
        redSkBar.setProgress(adjustStickLight.currentRedValue);
        redValueTV.setText(getShowRedValue());
        greenSkBar.setProgress(adjustStickLight.currentGreenValue);
        greenValueTV.setText(getShowGreenValue());
        blueSkBar.setProgress(adjustStickLight.currentBlueValue);
        blueValueTV.setText(getShowBlueValue());
    }
}
