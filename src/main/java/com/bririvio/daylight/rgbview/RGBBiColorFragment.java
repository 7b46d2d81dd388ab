/*
 * Edits the selected light's bi-color output: colour temperature (a warm value), a GM value and
 * brightness, each with a seek bar and step buttons, plus six preset buttons for colour
 * temperature. onCreateView replaces adjustLight with the shared selected light, so every control
 * writes straight into that object's fields and then calls sendBiColor to push the whole state.
 * While a bar is being dragged, LightTimer repeats sendBiColor every Light.CommandInterval;
 * releasing the bar stops the timer and sends once more. Step buttons update the label and bar
 * themselves and send once per click.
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

public class RGBBiColorFragment extends BaseFragment {

    private TextView cctValueTV;
    private SeekBar cctSkBar;

    private TextView gmTV;
    private SeekBar gmSkBar;

    private TextView brightnessTV;
    private SeekBar brightnessSkBar;

    /**
     * Holds a placeholder only until onCreateView assigns the selected light; the listeners all
     * read this field, so they act on that shared object and not on a copy.
     */
    private NewStickLight adjustLight = new NewStickLight(0);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rgb_bi_color, container, false);

        // The cast needs the selected light to be a NewStickLight; any other Light subtype throws
        // ClassCastException here and the view is never built.
        adjustLight = (NewStickLight) ApplicationData.getSingleton().selectLight;

        // 色温
        initCct(rootView);

        // 色温预览设置
        initCctMode(rootView);

        // GM
        initGM(rootView);

        // 亮度
        initBrightness(rootView);

        return rootView;
    }

    private void initCct(View rootView) {
        // 色温

        cctValueTV = rootView.findViewById(R.id.frbc_cct_tv);
        cctValueTV.setText(getShowCctValue());

        ImageButton cctDownIB = rootView.findViewById(R.id.frbc_cctDown_ib);
        cctDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctDownAction();
            }
        });

        ImageButton cctUpIB = rootView.findViewById(R.id.frbc_cctUp_ib);
        cctUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctUpAction();
            }
        });

        cctSkBar = rootView.findViewById(R.id.frbc_cct_sk);
        // The bar cannot start at minWarmValue, so it runs from 0 to the span and progress is
        // offset by the minimum; with min 100, max 400 and current 220, the bar gets max 300 and
        // progress 120.
        int maxValue = adjustLight.maxWarmValue - adjustLight.minWarmValue;
        cctSkBar.setMax(maxValue);
        cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
        cctSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Reverses the offset from initCct, so progress 120 with min 100 stores 220; this
                // also runs when the step buttons or presets call setProgress, writing back the
                // value they already stored.
                adjustLight.currentWarmValue = adjustLight.minWarmValue + i;
                cctValueTV.setText(getShowCctValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts the repeating send, so the light follows the finger during the drag
                // instead of only at the end.
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The timer is stopped before the last send so no further tick fires after
                // release; the explicit send covers a final value that changed after the most
                // recent tick.
                LightTimer.getSingleton().stopTimer();

                adjustLight.sendBiColor();
            }
        });
    }

    private void cctDownAction() {
        // At minWarmValue the click does nothing and sends nothing, which keeps currentWarmValue
        // within the bar's range.
        if (adjustLight.currentWarmValue > adjustLight.minWarmValue) {
            adjustLight.currentWarmValue -= 1;

            cctValueTV.setText(getShowCctValue());
            cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);

            adjustLight.sendBiColor();
        }
    }

    private void cctUpAction() {
        // At maxWarmValue the click is ignored, mirroring cctDownAction, so the bar never receives
        // progress beyond its max.
        if (adjustLight.currentWarmValue < adjustLight.maxWarmValue) {
            adjustLight.currentWarmValue += 1;

            cctValueTV.setText(getShowCctValue());
            cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);

            adjustLight.sendBiColor();
        }
    }

    /**
     * The six buttons pass preset indexes 0 to 5 in layout order; the index meaning is decided by
     * NewStickLight.setCctMode.
     */
    private void initCctMode(View rootView) {
        Button firstBtn = rootView.findViewById(R.id.frbc_cctFirstMode_btn);
        firstBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(0);
            }
        });

        Button secondBtn = rootView.findViewById(R.id.frbc_cctSecondMode_btn);
        secondBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(1);
            }
        });

        Button thirdBtn = rootView.findViewById(R.id.frbc_cctThirdMode_btn);
        thirdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(2);
            }
        });

        Button fourthBtn = rootView.findViewById(R.id.frbc_cctFourthMode_btn);
        fourthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(3);
            }
        });

        Button fifthBtn = rootView.findViewById(R.id.frbc_cctFifthMode_btn);
        fifthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(4);
            }
        });

        Button sixthBtn = rootView.findViewById(R.id.frbc_cctSixthMode_btn);
        sixthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(5);
            }
        });
    }

    /**
     * setCctMode is applied and sent before the label and bar are refreshed, and the refresh reads
     * currentWarmValue afterwards, so the controls show whatever warm value the preset leaves.
     */
    private void cctModeAction(int mode) {
        adjustLight.setCctMode(mode);
        adjustLight.sendBiColor();

        cctValueTV.setText(getShowCctValue());
        cctSkBar.setProgress(adjustLight.currentWarmValue - adjustLight.minWarmValue);
    }

    /**
     * A stored warm value of 220 is shown as "220 * 25 = 5500K", prefixed by the localized cct
     * label.
     */
    private String getShowCctValue() {
        // each warm step is 25K
        return getString(R.string.cct) + ": " + (adjustLight.currentWarmValue * 25) + "K";
    }

    private void initGM(View rootView) {
        gmTV = rootView.findViewById(R.id.frbc_gm_tv);
        gmTV.setText(getShowGMValue());

        ImageButton gmDownIB = rootView.findViewById(R.id.frbc_gmDown_ib);
        gmDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gmDownAction();
            }
        });

        ImageButton gmUpIB = rootView.findViewById(R.id.frbc_gmUp_ib);
        gmUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gmUpAction();
            }
        });

        gmSkBar = rootView.findViewById(R.id.frbc_gm_sk);
        // Unlike colour temperature, GM progress equals gmValue directly, so the bar runs 0 to
        // MaxGMValue with no offset.
        gmSkBar.setMax(adjustLight.MaxGMValue);
        gmSkBar.setProgress(adjustLight.gmValue);
        gmSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Stores progress unchanged; the signed display value is derived only in
                // getShowGMValue.
                adjustLight.gmValue = i;
                gmTV.setText(getShowGMValue());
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

    private void gmDownAction() {
        // Stops at 0 so gmValue never goes negative; the click then sends nothing.
        if (adjustLight.gmValue > 0) {
            adjustLight.gmValue -= 1;

            gmTV.setText(getShowGMValue());
            gmSkBar.setProgress(adjustLight.gmValue);

            adjustLight.sendBiColor();
        }
    }

    private void gmUpAction() {
        // Capped at MaxGMValue, the same bound the bar uses.
        if (adjustLight.gmValue < adjustLight.MaxGMValue) {
            adjustLight.gmValue += 1;

            gmTV.setText(getShowGMValue());
            gmSkBar.setProgress(adjustLight.gmValue);

            adjustLight.sendBiColor();
        }
    }

    /**
     * A gmValue of 150 is shown as 0.50 and 0 as -1.00; String.format uses the default locale, so
     * the decimal separator can be a comma.
     */
    private String getShowGMValue() {
        // progress 0..200 maps to -1.00..+1.00
        return String.format("%s: %.2f", getString(R.string.gm), adjustLight.gmValue * 0.01 - 1.0);
    }

    private void initBrightness(View rootView) {
        brightnessTV = rootView.findViewById(R.id.frbc_brightness_tv);
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));

        ImageButton brightnessDownIB = rootView.findViewById(R.id.frbc_brightnessDown_ib);
        brightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessDownAction();
            }
        });

        ImageButton brightnessUpIB = rootView.findViewById(R.id.frbc_brightnessUp_ib);
        brightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessUpAction();
            }
        });

        brightnessSkBar = rootView.findViewById(R.id.frbc_brightness_sk);
        // Brightness is bounded by the Light class constant, not by a per-light field as GM and
        // warm are.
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

                adjustLight.sendBiColor();
            }
        });
    }

    private void brightnessDownAction() {
        // Brightness 0 is the floor; clicks there are ignored and nothing is sent.
        if (adjustLight.brightness > 0) {
            adjustLight.brightness -= 1;

            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);

            adjustLight.sendBiColor();
        }
    }

    private void brightnessUpAction() {
        // Clicks at Light.MaxBrightness are ignored, keeping brightness within the bar's max.
        if (adjustLight.brightness < Light.MaxBrightness) {
            adjustLight.brightness += 1;

            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);

            adjustLight.sendBiColor();
        }
    }

    /**
     * Each tick reads the current fields, so the repeated command always carries the latest
     * dragged values; the cycle ends only through the stopTimer calls in the bars'
     * onStopTrackingTouch.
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
