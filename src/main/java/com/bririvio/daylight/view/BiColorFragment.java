/*
 * Drives the bi-colour page, where the user sets a stick light's colour-temperature step and its
 * brightness, and each change is pushed to the light. onCreateView takes the shared selected light
 * from ApplicationData and wires three groups of controls. All three follow one pattern: a change
 * updates a field on the light, refreshes the label and seek bar, and calls sendBiColor. Step and
 * preset buttons send once per tap, while a seek-bar drag runs a repeating LightTimer that resends
 * every Light.CommandInterval until release, then sends once more. refreshFragment lets a host
 * resync the brightness controls after the light's brightness changes elsewhere.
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

public class BiColorFragment extends BaseFragment {

    private TextView cctValueTV,brightnessValuesTV;
    private SeekBar cctSkBar,brightnessSkBar;

    /**
     * Replaced in onCreateView by the shared selected light, so every handler reads and writes
     * that same object rather than a copy.
     */
    private StickLight adjustStickLight = new StickLight(0);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_bi_color, container, false);
        // The cast throws ClassCastException if the selected light is not a StickLight, so this
        // page can only be shown for stick lights.
        adjustStickLight = (StickLight)ApplicationData.getSingleton().selectLight;

        // adjustStickLight must already be assigned here, since each init call reads the light's
        // current values to fill its controls.
        initCct(root);
        initCctMode(root);
        initBrightness(root);
        return root;
    }

    private void initCct(View root){
        cctValueTV = root.findViewById(R.id.fbc_cct_tv);
        cctValueTV.setText(getShowCctValue());

        ImageButton cctDownBtn = root.findViewById(R.id.fbc_cctDown_ib);
        cctDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step buttons move the warm value by one within minWarmValue..maxWarmValue
                // inclusive; at either limit a tap changes nothing and sends nothing.
                if (adjustStickLight.currentWarmValue > adjustStickLight.minWarmValue){
                    adjustStickLight.currentWarmValue -= 1;
                    cctValueTV.setText(getShowCctValue());
                    // The seek bar is zero-based, so its progress is the offset from minWarmValue;
                    // setting it fires onProgressChanged, which writes back the same warm value.
                    cctSkBar.setProgress(adjustStickLight.currentWarmValue - adjustStickLight.minWarmValue);
                    adjustStickLight.sendBiColor();
                }
            }
        });
        ImageButton cctUpBtn = root.findViewById(R.id.fbc_cctUp_ib);
        cctUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adjustStickLight.currentWarmValue < adjustStickLight.maxWarmValue){
                    adjustStickLight.currentWarmValue += 1;
                    cctValueTV.setText(getShowCctValue());
                    cctSkBar.setProgress(adjustStickLight.currentWarmValue - adjustStickLight.minWarmValue);
                    adjustStickLight.sendBiColor();
                }
            }
        });
        // The bar is looked up after the button listeners are created; this works because those
        // listeners only read cctSkBar when tapped, after this method has returned.
        cctSkBar = root.findViewById(R.id.fbc_cct_sk);
        // For example, with minWarmValue 2 and maxWarmValue 12 the bar runs 0 to 10, and progress
        // 3 maps back to warm value 5.
        int skMax = adjustStickLight.maxWarmValue - adjustStickLight.minWarmValue;
        cctSkBar.setMax(skMax);
        // The initial progress is set before the listener is attached, so it triggers no callback.
        cctSkBar.setProgress(adjustStickLight.currentWarmValue - adjustStickLight.minWarmValue);
        cctSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the light and label are updated here; fromUser is not checked, so
                // programmatic setProgress calls also land here, and sending during a drag is left
                // to the timer.
                adjustStickLight.currentWarmValue = adjustStickLight.minWarmValue + progress;
                cctValueTV.setText(getShowCctValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts repeated sending for the length of the drag so the light follows the
                // finger without a send per progress event.
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The repeat is stopped first and then one send is made, so the final position
                // reaches the light even if it changed after the last timer tick.
                LightTimer.getSingleton().stopTimer();
                adjustStickLight.sendBiColor();
            }
        });
    }


    /**
     * Converts the step index to kelvin as step × WarmIntervalValue + BaseWarmValue, prefixed with
     * the R.string.cct label; for example, step 5 with an interval of 100 and a base of 2700 shows
     * 3200K.
     */
    private String getShowCctValue(){
        int cctValue = adjustStickLight.currentWarmValue * adjustStickLight.WarmIntervalValue + adjustStickLight.BaseWarmValue;
        return getString(R.string.cct) + ": " + cctValue + "K";
    }



    /**
     * Six preset buttons, each labelled by getCctModeDescription for its index 0 to 5 and routed
     * through cctModeAction with that same index.
     */
    private void initCctMode(View root){
        Button cctFirstModeBtn = root.findViewById(R.id.fbc_cctFirstMode_btn);
        cctFirstModeBtn.setText(adjustStickLight.getCctModeDescription(0));
        cctFirstModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(0);
            }
        });
        Button cctSecondModeBtn = root.findViewById(R.id.fbc_cctSecondMode_btn);
        cctSecondModeBtn.setText(adjustStickLight.getCctModeDescription(1));
        cctSecondModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(1);
            }
        });
        Button cctThirdModeBtn = root.findViewById(R.id.fbc_cctThirdMode_btn);
        cctThirdModeBtn.setText(adjustStickLight.getCctModeDescription(2));
        cctThirdModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(2);
            }
        });
        Button cctFourthModeBtn = root.findViewById(R.id.fbc_cctFourthMode_btn);
        cctFourthModeBtn.setText(adjustStickLight.getCctModeDescription(3));
        cctFourthModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(3);
            }
        });
        Button cctFifthModeBtn = root.findViewById(R.id.fbc_cctFifthMode_btn);
        cctFifthModeBtn.setText(adjustStickLight.getCctModeDescription(4));
        cctFifthModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(4);
            }
        });
        Button cctSixthModeBtn = root.findViewById(R.id.fbc_cctSixthMode_btn);
        cctSixthModeBtn.setText(adjustStickLight.getCctModeDescription(5));
        cctSixthModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cctModeAction(5);
            }
        });
    }

    /**
     * Applies a preset: the light takes the mode and is sent, then the label and bar are reread
     * from currentWarmValue so they show whatever value the light holds once the mode is applied.
     */
    private void cctModeAction(int mode){
        adjustStickLight.setCctMode(mode);
        adjustStickLight.sendBiColor();

        cctValueTV.setText(getShowCctValue());
        cctSkBar.setProgress(adjustStickLight.currentWarmValue - adjustStickLight.minWarmValue);
    }



    /**
     * Brightness uses the light's range 0..Light.MaxBrightness directly as seek-bar progress with
     * no offset, and the light itself formats the label text.
     */
    private void initBrightness(View root){
        brightnessValuesTV = root.findViewById(R.id.fbc_brightness_tv);
        brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));

        ImageButton brightnessDownBtn = root.findViewById(R.id.fbc_brightnessDown_ib);
        brightnessDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped at 0 here and at Light.MaxBrightness below; a tap at a limit changes
                // nothing and sends nothing.
                if (adjustStickLight.brightness > 0){
                    adjustStickLight.brightness -= 1;
                    brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
                    brightnessSkBar.setProgress(adjustStickLight.brightness);
                    adjustStickLight.sendBiColor();
                }
            }
        });
        ImageButton brightnessUpBtn = root.findViewById(R.id.fbc_brightnessUp_ib);
        brightnessUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adjustStickLight.brightness < Light.MaxBrightness){
                    adjustStickLight.brightness += 1;
                    brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
                    brightnessSkBar.setProgress(adjustStickLight.brightness);
                    adjustStickLight.sendBiColor();
                }
            }
        });
        brightnessSkBar = root.findViewById(R.id.fbc_brightness_sk);
        brightnessSkBar.setMax(Light.MaxBrightness);
        brightnessSkBar.setProgress(adjustStickLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustStickLight.brightness = progress;
                brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Same drag pattern as the colour-temperature bar: repeat while held, then stop
                // and send a final value on release.
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustStickLight.sendBiColor();
            }
        });
    }


    /**
     * Each tick sends the light's values as they stand at that moment, so the newest drag position
     * is what goes out.
     */
    private void startSendCommand(){
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustStickLight.sendBiColor();
            }
        });
    }


    /**
     * Resyncs only the brightness controls from the light and uses views found in onCreateView, so
     * that method must already have run; setting the progress also fires the bar's listener, which
     * rewrites the same brightness.
     */
    @Override
    public void refreshFragment() {
        brightnessSkBar.setProgress(adjustStickLight.brightness);
        brightnessValuesTV.setText(adjustStickLight.getShowBrightnessValue(getContext()));
    }
}
