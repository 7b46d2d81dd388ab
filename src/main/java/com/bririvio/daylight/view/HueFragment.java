/*
 * Drives the hue page, where the user picks a stick light's hue on a circular seek bar or from
 * seven fixed hues and sets its brightness, with each change sent through sendHue. onCreateView
 * takes the selected light from ApplicationData, and every handler shares it. The light keeps hue
 * in 1..360 while the circle bar works in 0..359, so every read and write shifts by one. Hue
 * changes are sent at once on every change. Brightness follows the bi-colour page's pattern: one
 * send per button tap, a repeating LightTimer during a drag and a final send on release.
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

import io.feeeei.circleseekbar.CircleSeekBar;

/**
 * Hue light page view
 */

public class HueFragment extends BaseFragment {

    private TextView hueValueTV,brightnessValuesTV;
    private CircleSeekBar hueSkBar;
    private SeekBar brightnessSkBar;

    /**
     * Placeholder until onCreateView swaps in the shared selected light; every handler then
     * changes that shared object.
     */
    private StickLight adjustStickLight = new StickLight(0);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_hue, container, false);

        // Throws ClassCastException if the selected light is not a StickLight.
        adjustStickLight = (StickLight)ApplicationData.getSingleton().selectLight;

        initHue(root);
        initStableColor(root);
        initBrightness(root);

        return root;
    }


    private void initHue(View root){
        hueValueTV = root.findViewById(R.id.fh_hue_tv);
        hueValueTV.setText(getShowHueValue());

        hueSkBar = root.findViewById(R.id.fh_hue_cs);
        // The bar then spans 360 positions, 0 to 359, one for each hue value.
        hueSkBar.setMaxProcess(359);       // Hsv max value is 360;
        // Light hue 1..360 maps to bar 0..359; hue 360, for example, puts the bar at 359.
        hueSkBar.setCurProcess(adjustStickLight.currentHueValue - 1);

        hueSkBar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onChanged(CircleSeekBar seekbar, int curValue) {
                // This is the inverse of the mapping above: bar 0 becomes hue 1 and bar 359
                // becomes hue 360.
                adjustStickLight.currentHueValue = curValue + 1;    // Hsv min value is 1;
                // Sent on every change, with no timer or throttling, unlike the brightness drag.
                adjustStickLight.sendHue();
                hueValueTV.setText(getShowHueValue());
            }
        });
    }

    /**
     * The label is the R.string.h text, a colon and the raw 1..360 value, with no space between
     * them.
     */
    private String getShowHueValue() {
        return getString(R.string.h) + ":" + adjustStickLight.currentHueValue;
    }


    /**
     * Each of the seven preset buttons sets a fixed hue, moves the circle bar to hue − 1,
     * refreshes the label and sends; all the values lie within 1..360, so they map straight onto
     * the bar.
     */
    private void initStableColor(View root){
        Button firstStableColorBtn = root.findViewById(R.id.fh_firstStableColor_btn);
        firstStableColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustStickLight.currentHueValue = 360;
                hueSkBar.setCurProcess(adjustStickLight.currentHueValue - 1);
                hueValueTV.setText(getShowHueValue());
                adjustStickLight.sendHue();
            }
        });
        Button secondStableColorBtn = root.findViewById(R.id.fh_secondStableColor_btn);
        secondStableColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustStickLight.currentHueValue = 30;
                hueSkBar.setCurProcess(adjustStickLight.currentHueValue - 1);
                hueValueTV.setText(getShowHueValue());
                adjustStickLight.sendHue();
            }
        });
        Button thirdStableColorBtn = root.findViewById(R.id.fh_thirdStableColor_btn);
        thirdStableColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustStickLight.currentHueValue = 60;
                hueSkBar.setCurProcess(adjustStickLight.currentHueValue - 1);
                hueValueTV.setText(getShowHueValue());
                adjustStickLight.sendHue();
            }
        });
        Button fourthStableColorBtn = root.findViewById(R.id.fh_fourthStableColor_btn);
        fourthStableColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustStickLight.currentHueValue = 120;
                hueSkBar.setCurProcess(adjustStickLight.currentHueValue - 1);
                hueValueTV.setText(getShowHueValue());
                adjustStickLight.sendHue();
            }
        });
        Button fifthStableColorBtn = root.findViewById(R.id.fh_fifthStableColor_btn);
        fifthStableColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustStickLight.currentHueValue = 240;
                hueSkBar.setCurProcess(adjustStickLight.currentHueValue - 1);
                hueValueTV.setText(getShowHueValue());
                adjustStickLight.sendHue();
            }
        });
        Button sixthStableColorBtn = root.findViewById(R.id.fh_sixthStableColor_btn);
        sixthStableColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustStickLight.currentHueValue = 180;
                hueSkBar.setCurProcess(adjustStickLight.currentHueValue - 1);
                hueValueTV.setText(getShowHueValue());
                adjustStickLight.sendHue();
            }
        });
        Button seventhStableColorBtn = root.findViewById(R.id.fh_seventhStableColor_btn);
        seventhStableColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustStickLight.currentHueValue = 300;
                hueSkBar.setCurProcess(adjustStickLight.currentHueValue - 1);
                hueValueTV.setText(getShowHueValue());
                adjustStickLight.sendHue();
            }
        });
    }

    /**
     * Same clamp-and-send logic as the bi-colour page, but every send calls sendHue instead.
     */
    private void initBrightness(View root) {
        brightnessValuesTV = root.findViewById(R.id.fh_brightness_tv);
        // The initial text and the drag use this page's own formatter, while button taps and
        // refreshFragment use the light's getShowBrightnessValue.
        brightnessValuesTV.setText(getShowBrightnessValue());

        ImageButton brightnessDownBtn = root.findViewById(R.id.fh_brightnessDown_ib);
        brightnessDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped at 0 here and at Light.MaxBrightness below; a tap at a limit changes
                // nothing and sends nothing.
                if (adjustStickLight.brightness > 0){
                    adjustStickLight.brightness -= 1;
                    brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
                    brightnessSkBar.setProgress(adjustStickLight.brightness);
                    adjustStickLight.sendHue();
                }
            }
        });
        ImageButton brightnessUpBtn = root.findViewById(R.id.fh_brightnessUp_ib);
        brightnessUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adjustStickLight.brightness < Light.MaxBrightness){
                    adjustStickLight.brightness += 1;
                    brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
                    brightnessSkBar.setProgress(adjustStickLight.brightness);
                    adjustStickLight.sendHue();
                }
            }
        });
        brightnessSkBar = root.findViewById(R.id.fh_brightness_sk);
        brightnessSkBar.setMax(Light.MaxBrightness);
        brightnessSkBar.setProgress(adjustStickLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the light and label change here; sending during a drag is left to the
                // timer.
                adjustStickLight.brightness = progress;
                brightnessValuesTV.setText(getShowBrightnessValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts repeated sending for as long as the finger stays on the bar.
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The repeat is stopped before the final send, so the last position always goes
                // out once after the drag ends.
                LightTimer.getSingleton().stopTimer();
                adjustStickLight.sendHue();
            }
        });
    }

    /**
     * Shows 0% for any brightness below 5 and the raw value otherwise: brightness 4 reads 0% and
     * brightness 5 reads 5%. The value is printed as a percentage as it stands, with no scaling
     * against Light.MaxBrightness.
     */
    private String getShowBrightnessValue() {
        String brightnessValues = null;
        if (adjustStickLight.brightness < 5){
            brightnessValues = getString(R.string.brightness) + ": 0%";
        }else {
            brightnessValues = getString(R.string.brightness) + ": " + adjustStickLight.brightness + "%";
        }
        return brightnessValues;
    }

    /**
     * Each tick of the shared LightTimer calls sendHue with whatever brightness the drag has set
     * by then.
     */
    private void startSendCommand(){
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustStickLight.sendHue();
            }
        });
    }


    /**
     * Resyncs the brightness bar and label only and leaves the hue controls untouched; it uses
     * views found in onCreateView, so that method must already have run.
     */
    @Override
    public void refreshFragment() {
        brightnessSkBar.setProgress(adjustStickLight.brightness);
        brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
    }
}
