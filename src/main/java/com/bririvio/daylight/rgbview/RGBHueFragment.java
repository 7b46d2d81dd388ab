/*
 * Edits the selected light's hue-mode output: hue on a circular wheel (1 to 360), seven preset
 * colours, saturation and brightness, each change sent with sendHue. The fragment uses the same
 * shared NewStickLight from ApplicationData and the same pattern as the bi-color screen: bars
 * start a repeating LightTimer send when touched, then stop it and send once on release, while
 * step buttons send once per click. The wheel listener here reports only value changes, with no
 * touch start or end, so isAdjustHue and adjustHueLastTimestamp stand in for that: the first
 * change starts the timer, each change refreshes the timestamp, and the timer callback stops
 * itself after a short idle period.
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

import io.feeeei.circleseekbar.CircleSeekBar;

public class RGBHueFragment extends BaseFragment {

    private CircleSeekBar hueSkBar;
    private TextView hueTV;

    private SeekBar satSkBar;
    private TextView satTV;

    private TextView brightnessTV;
    private SeekBar brightnessSkBar;

    /**
     * Placeholder until onCreateView assigns the selected light; the listeners read this field, so
     * they modify that shared object.
     */
    private NewStickLight adjustLight = new NewStickLight(0);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rgb_hue, container, false);

        // Throws ClassCastException if the selected light is not a NewStickLight.
        adjustLight = (NewStickLight) ApplicationData.getSingleton().selectLight;

        // Hue
        initHue(rootView);

        // Stable Color
        initStableColor(rootView);

        // SAT
        initSat(rootView);

        // Brightness
        initBrightness(rootView);

        return rootView;
    }

    private void initHue(View rootView) {
        // Hue

        hueTV = rootView.findViewById(R.id.frh_hue_tv);
        hueTV.setText(getShowHueValue());

        ImageButton hueDownIB = rootView.findViewById(R.id.frh_hueDown_ib);
        hueDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hue wraps instead of clamping: stepping down from 1 goes to 360, so the down
                // button never stops.
                if (adjustLight.hueValue == 1) {
                    adjustLight.hueValue = 360;
                } else {
                    adjustLight.hueValue -= 1;
                }

                hueTV.setText(getShowHueValue());
                // The wheel's process is hue minus one, so hue 360 puts the wheel at 359, its
                // maximum.
                hueSkBar.setCurProcess(adjustLight.hueValue - 1);

                adjustLight.sendHue();
            }
        });

        ImageButton hueUpIB = rootView.findViewById(R.id.frh_hueUp_ib);
        hueUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping up from 360 wraps to 1, the counterpart of the down button.
                if (adjustLight.hueValue == 360) {
                    adjustLight.hueValue = 1;
                } else {
                    adjustLight.hueValue += 1;
                }

                hueTV.setText(getShowHueValue());
                hueSkBar.setCurProcess(adjustLight.hueValue - 1);

                adjustLight.sendHue();
            }
        });

        hueSkBar = rootView.findViewById(R.id.frh_hue_cs);
        // hue 1..360 maps to process 0..359
        hueSkBar.setMaxProcess(359);
        hueSkBar.setCurProcess(adjustLight.hueValue - 1);
        hueSkBar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onChanged(CircleSeekBar seekbar, int curValue) {
                // Converts process back to hue: process 0 becomes hue 1, and 359 becomes 360.
                int newHueValue = curValue + 1;
                // Reports equal to the stored hue are ignored, so they neither refresh the
                // timestamp nor start a send cycle; this covers the wheel being moved by the
                // buttons or presets after they have already stored the hue.
                if (adjustLight.hueValue != newHueValue) {
                    // The timestamp records the last real change; the timer callback compares
                    // against it to tell when the wheel has gone idle.
                    adjustHueLastTimestamp = System.currentTimeMillis();

                    adjustLight.hueValue = newHueValue;
                    hueTV.setText(getShowHueValue());

                    // Only the first change of a burst starts the timer; later changes just
                    // refresh the timestamp, so repeated events do not start new cycles.
                    if (!isAdjustHue) {
                        isAdjustHue = true;
                        startSendCommand();
                    }
                }
            }
        });
    }

    /**
     * Seven buttons pass indexes 0 to 6 in layout order to setHueStableColor.
     */
    private void initStableColor(View rootView) {
        Button firstBtn = rootView.findViewById(R.id.frh_firstStableColor_btn);
        firstBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stableColorAction(0);
            }
        });

        Button secondBtn = rootView.findViewById(R.id.frh_secondStableColor_btn);
        secondBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stableColorAction(1);
            }
        });

        Button thirdBtn = rootView.findViewById(R.id.frh_thirdStableColor_btn);
        thirdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stableColorAction(2);
            }
        });

        Button fourthBtn = rootView.findViewById(R.id.frh_fourthStableColor_btn);
        fourthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stableColorAction(3);
            }
        });

        Button fifthBtn = rootView.findViewById(R.id.frh_fifthStableColor_btn);
        fifthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stableColorAction(4);
            }
        });

        Button sixthBtn = rootView.findViewById(R.id.frh_sixthStableColor_btn);
        sixthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stableColorAction(5);
            }
        });

        Button seventhBtn = rootView.findViewById(R.id.frh_seventhStableColor_btn);
        seventhBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stableColorAction(6);
            }
        });
    }

    /**
     * The label and wheel are refreshed from hueValue after setHueStableColor, so they show
     * whatever hue that preset leaves, and the command is sent last.
     */
    private void stableColorAction(int index) {
        adjustLight.setHueStableColor(index);

        hueTV.setText(getShowHueValue());
        hueSkBar.setCurProcess(adjustLight.hueValue - 1);

        adjustLight.sendHue();
    }

    private String getShowHueValue() {
        // Shows the stored hue as a plain number in the range 1 to 360, with no degree sign.
        return getString(R.string.hue) + ": " + adjustLight.hueValue;
    }

    private void initSat(View rootView) {
        // Saturation

        satTV = rootView.findViewById(R.id.frh_sat_tv);
        satTV.setText(getShowSatValue());

        ImageButton satDownIB = rootView.findViewById(R.id.frh_satDown_ib);
        satDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                satDownAction();
            }
        });

        ImageButton satUpIB = rootView.findViewById(R.id.frh_satUp_ib);
        satUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                satUpAction();
            }
        });

        satSkBar = rootView.findViewById(R.id.frh_sat_sk);
        // Saturation progress equals satValue directly, from 0 to MaxSatValue.
        satSkBar.setMax(adjustLight.MaxSatValue);
        satSkBar.setProgress(adjustLight.satValue);
        satSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only stores and shows the value; sending is left to the timer during the drag
                // and to the release handler.
                adjustLight.satValue = i;
                satTV.setText(getShowSatValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stops the repeating send, then sends the final saturation together with the
                // current hue and brightness.
                LightTimer.getSingleton().stopTimer();

                adjustLight.sendHue();
            }
        });
    }

    private void satDownAction() {
        // Saturation floors at 0; clicks there are ignored and nothing is sent.
        if (adjustLight.satValue > 0) {
            adjustLight.satValue -= 1;

            satTV.setText(getShowSatValue());
            satSkBar.setProgress(adjustLight.satValue);

            adjustLight.sendHue();
        }
    }

    private void satUpAction() {
        // Capped at MaxSatValue so the field never goes past the bar's max.
        if (adjustLight.satValue < adjustLight.MaxSatValue) {
            adjustLight.satValue += 1;

            satTV.setText(getShowSatValue());
            satSkBar.setProgress(adjustLight.satValue);

            adjustLight.sendHue();
        }
    }

    private String getShowSatValue() {
        // The raw satValue is shown with a percent sign, so 75 is shown as "75%" whatever
        // MaxSatValue is.
        return getString(R.string.sat) + ": " + adjustLight.satValue + "%";
    }

    private void initBrightness(View rootView) {
        // Brightness

        brightnessTV = rootView.findViewById(R.id.frh_brightness_tv);
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));

        ImageButton brightnessDownIB = rootView.findViewById(R.id.frh_brightnessDown_ib);
        brightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessDownAction();
            }
        });

        ImageButton brightnessUpIB = rootView.findViewById(R.id.frh_brightnessUp_ib);
        brightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessUpAction();
            }
        });

        brightnessSkBar = rootView.findViewById(R.id.frh_brightness_sk);
        // Brightness uses the same Light.MaxBrightness bound as the bi-color screen, but release
        // and step clicks send through sendHue.
        brightnessSkBar.setMax(Light.MaxBrightness);
        brightnessSkBar.setProgress(adjustLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                adjustLight.brightness = i;
                brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();

                adjustLight.sendHue();
            }
        });
    }

    private void brightnessDownAction() {
        // Brightness 0 is the floor; the click is ignored there.
        if (adjustLight.brightness > 0) {
            adjustLight.brightness -= 1;

            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);

            adjustLight.sendHue();
        }
    }

    private void brightnessUpAction() {
        // Clicks at Light.MaxBrightness are ignored, matching the bar's max.
        if (adjustLight.brightness < Light.MaxBrightness) {
            adjustLight.brightness += 1;

            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);

            adjustLight.sendHue();
        }
    }

    /**
     * isAdjustHue is set only by the wheel listener and cleared only by the timer callback; it is
     * false during saturation and brightness drags, so those cycles end only on release.
     */
    private boolean isAdjustHue = false;
    private long adjustHueLastTimestamp = 0;

    private void startSendCommand() {
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                // stop the cycle once the hue wheel has been idle for over 100ms
                if (isAdjustHue) {
                    long currentTimestamp = System.currentTimeMillis();
                    // If the last wheel change was at time t, a tick at t + 150 ms ends the cycle,
                    // but a tick at t + 80 ms keeps it going.
                    if (currentTimestamp - adjustHueLastTimestamp > 100) {
                        isAdjustHue = false;
                        LightTimer.getSingleton().stopTimer();
                    }
                }

                // The send runs on every tick, including the one that stops the timer, so the hue
                // last set on the wheel still reaches the light.
                adjustLight.sendHue();
            }
        });
    }

}
