/*
 * Control screen for the selected SunLight's colour temperature (CCT) and brightness. onCreateView
 * takes ApplicationData's selectLight and wires a label, step buttons and seek bar for each value,
 * plus six preset CCT buttons. Every change writes currentWarmValue or brightness on that shared
 * light and ends in sendBiColor. Step and preset presses send once immediately, while seek-bar
 * drags send repeatedly through the LightTimer singleton until the touch ends.
 */
package com.bririvio.daylight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririvio.daylight.view.BaseFragment;

public class SunlightModeFragment extends BaseFragment {

    /**
     * Placeholder replaced in onCreateView; listeners read the field when they fire, so they use
     * the replaced light.
     */
    private SunLight adjustLight = new SunLight(0);//代表选中的灯

    private TextView cctValueTV;
    private SeekBar cctSkBar;

    private TextView brightnessTV;
    private SeekBar brightnessSkBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sunlight_mode, container, false);

        // The cast requires selectLight to be a SunLight, otherwise a ClassCastException is
        // thrown; it must run before the init calls, which read starting values from it.
        adjustLight = (SunLight)ApplicationData.getSingleton().selectLight;

        initCct(view);
        initCctMode(view);
        initBrightness(view);

        return view;
    }

    private void initCct(View view) {

        cctValueTV = view.findViewById(R.id.fsm_cct_tv);
        cctValueTV.setText(getShowCctValue());

        ImageButton cctDownIB = view.findViewById(R.id.fsm_cctDown_ib);
        cctDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctDownAction();
            }
        });

        ImageButton cctUpIB = view.findViewById(R.id.fsm_cctUp_ib);
        cctUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctUpAction();
            }
        });

        cctSkBar = view.findViewById(R.id.fsm_cct_sk);
        // The bar range is 0 to maxWarmValue minus minWarmValue, and progress p stands for
        // currentWarmValue = minWarmValue + p.
        cctSkBar.setMax(adjustLight.maxWarmValue - adjustLight.minWarmValue);
        cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);

        // Attached after the initial setProgress so that setup does not write back into
        // currentWarmValue.
        cctSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for the setProgress calls from the step and preset
                // actions; it only updates the model and label.
                adjustLight.currentWarmValue = adjustLight.minWarmValue + progress;
                cctValueTV.setText(getShowCctValue());
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While the finger is down, sendBiColor repeats on the shared timer with whatever
                // values the drag has written.
                startSendCommand();
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stop the repeat, then send once more so the final position always reaches the
                // light.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendBiColor();
            }
        });
    }
    /**
     * Kelvin is derived as currentWarmValue * 100 + 2800, so 0 shows 2800K and 12 shows 4000K;
     * minWarmValue plays no part in the label.
     */
    private String getShowCctValue() {
        return getString(R.string.cct) + ": " + (adjustLight.currentWarmValue * 100 + 2800) + "K";
    }
    private void cctDownAction() {
        // At minWarmValue the press is ignored and nothing is sent; the up action mirrors this at
        // maxWarmValue.
        if (adjustLight.currentWarmValue > adjustLight.minWarmValue) {
            adjustLight.currentWarmValue--;
            cctValueTV.setText(getShowCctValue());
            // setProgress re-enters onProgressChanged, which recomputes the same currentWarmValue
            // and rewrites the label.
            cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
            adjustLight.sendBiColor();
        }
    }
    private void cctUpAction() {
        if (adjustLight.currentWarmValue < adjustLight.maxWarmValue) {
            adjustLight.currentWarmValue++;
            cctValueTV.setText(getShowCctValue());
            cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
            adjustLight.sendBiColor();
        }
    }

    private void initCctMode(View view) {

        //First Mode
        Button firstModeBtn = view.findViewById(R.id.fsm_cctFirstMode_btn);
        firstModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The six buttons pass 0 to 5 to setCctMode unchanged.
                cctModeAction(0);
            }
        });

        //Second Mode
        Button secondModeBtn = view.findViewById(R.id.fsm_cctSecondMode_btn);
        secondModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(1);
            }
        });

        //Third Mode
        Button thirdModeBtn = view.findViewById(R.id.fsm_cctThirdMode_btn);
        thirdModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(2);
            }
        });

        //Fourth Mode
        Button fourthModeBtn = view.findViewById(R.id.fsm_cctFourthMode_btn);
        fourthModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(3);
            }
        });

        //Fifth Mode
        Button fifthModeBtn = view.findViewById(R.id.fsm_cctFifthMode_btn);
        fifthModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(4);
            }
        });

        //Sixth Mode
        Button sixthModeBtn = view.findViewById(R.id.fsm_cctSixthMode_btn);
        sixthModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cctModeAction(5);
            }
        });
    }
    /**
     * Sending happens first; the label and bar are then refreshed from currentWarmValue, so they
     * show whatever value setCctMode left there.
     */
    private void cctModeAction(int which) {
        adjustLight.setCctMode(which);
        adjustLight.sendBiColor();
        cctValueTV.setText(getShowCctValue());
        cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
    }

    private void initBrightness(View view) {

        brightnessTV = view.findViewById(R.id.fsm_brightness_tv);
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));

        ImageButton brightnessDownIB = view.findViewById(R.id.fsm_brightnessDown_ib);
        brightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessDownAction();
            }
        });
        ImageButton brightnessUpIB = view.findViewById(R.id.fsm_brightnessUp_ib);
        brightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessUpAction();
            }
        });

        brightnessSkBar = view.findViewById(R.id.fsm_brightness_sk);
        brightnessSkBar.setMax(Light.MaxBrightness - SunLight.SunLightBaseBrightness);//progress 0: brightness 0; progress 1-86: brightness 15-100
        // Brightness 0 is a separate off position at progress 0; every other value is offset by
        // SunLightBaseBrightness.
        if (adjustLight.brightness == 0) {
            brightnessSkBar.setProgress(0);
        } else {
            brightnessSkBar.setProgress(adjustLight.brightness - SunLight.SunLightBaseBrightness);
        }

        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 maps to 0 (off) and any other progress p maps to p +
                // SunLightBaseBrightness, so brightness values from 1 up to the base are never
                // produced by the bar.
                if (progress == 0) {
                    adjustLight.brightness = 0;
                } else {
                    adjustLight.brightness = progress + SunLight.SunLightBaseBrightness;
                }
                brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendBiColor();
            }
        });
    }
    private void brightnessDownAction() {
        // Sends immediately on each accepted press, unlike a drag, which goes through the timer.
        if (adjustLight.brightness > 0) {//brightness = 0时点击down不响应操作
            if (adjustLight.brightness <= 15) {//brightness没有1-14这个范围，直接变为OFF
                adjustLight.brightness = 0;
                // setProgress(0) also triggers onProgressChanged, which agrees by writing
                // brightness 0.
                brightnessSkBar.setProgress(0);
            } else {
                adjustLight.brightness--;
                // The bar moves by the same base offset used in onProgressChanged, so the callback
                // recomputes the same brightness.
                brightnessSkBar.setProgress(adjustLight.brightness - SunLight.SunLightBaseBrightness);
            }

            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            adjustLight.sendBiColor();//主动刷新灯光，而不是依赖SeekBar设定值后自动刷新灯光
        }
    }
    private void brightnessUpAction() {
        if (adjustLight.brightness < Light.MaxBrightness) {//当brightness=100时点击不响应操作
            if (adjustLight.brightness == 0) {//brightness = 0时点击up变为15,brightnessSkBar变为1
                adjustLight.brightness = 15;
                // setProgress(1) re-enters onProgressChanged, which rewrites brightness as 1 +
                // SunLightBaseBrightness before the label below reads it.
                brightnessSkBar.setProgress(1);
            } else {
                adjustLight.brightness++;
                brightnessSkBar.setProgress(adjustLight.brightness - SunLight.SunLightBaseBrightness);
            }

            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            adjustLight.sendBiColor();//主动刷新灯光，而不是依赖SeekBar设定值后自动刷新灯光
        }
    }

    /**
     * Shared by both seek bars; each tick sends whatever brightness and currentWarmValue hold at
     * that moment.
     */
    private void startSendCommand() {
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendBiColor();
            }
        });
    }

}
