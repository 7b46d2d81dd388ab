/*
 * Builds the special-effect screen for the light picked in ApplicationData. It loads that
 * SunLight's effect settings into labels, seek bars and up/down buttons, writes each change back
 * into the same object, and calls the SunLight send method that fits the stored effect mode and,
 * for Lighting, Explosion and Welding, its auto or manual start. onCreateView runs every init
 * method and then showSelectEffectMode, which shows one of twelve mode panels. Seek bars store
 * values as they move, start a LightTimer cycle with a send callback on touch, and stop it with
 * one last send on release; each button tap steps a value by one and sends at once. The master
 * brightness caps the IntCycle, TV, Candle_Fire and Welding brightnesses, and an on/off switch
 * enables or disables the brightness and mode controls while resending or stopping the effect.
 */
package com.bririvio.daylight;

import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bririvio.daylight.view.BaseFragment;
import com.suke.widget.SwitchButton;

import java.util.Arrays;

/**
 * Fragment holding one SunLight reference plus one field per widget. onCreateView fills every
 * widget field, so the action, show and enable methods below depend on it having run first.
 */
public class SpecialEffectModeFragment extends BaseFragment {
    /**
     * Placeholder that onCreateView replaces with the selected light. Every listener reads and
     * writes this reference, so changes land directly on the object that ApplicationData holds as
     * selectLight.
     */
    private SunLight adjustLight = new SunLight(0);
    /**
     * Mode display names from R.array.SunEffectMode. Entry 0 belongs to no mode, so mode ordinal n
     * is shown from entry n + 1, both in the label and in the picker. The array stays empty until
     * initEffectModes runs.
     */
    private String[] effectModes = new String[]{};

    /**
     * Background views drawn behind some seek bars. They are shown and hidden together with their
     * bars when a start mode switches between auto and manual.
     */
    private View explosionSpeedSeekBarBackground, lightingIntervalStartSeekBarBackground, lightingIntervalEndSeekBarBackground, weldingSpeedSeekBarBackground;

    /**
     * Labels. Each is rebuilt from a getShow...Value helper whenever its value changes. The four
     * capped brightness labels also show the master brightness as their upper end, so a master
     * change refreshes them too.
     */
    private TextView effectModeTV, intCycleBrightnessTV, intCycleSpeedTV, strobeIntervalTV, strobeIntRatioTV, pulseSpeedTV, lightingStartTV, lightingIntervalTV,
            tvBrightnessTV, tvSpeedTV, paparazziSpeedTV, candleFireBrightnessTV, candleFireSpeedTV, badBulbStrengthTV, badBulbSpeedTV, fireworkSpeedTV, fireworkDecayTV,
            explosionStartTV, explosionSpeedTV, explosionDecayTV, weldingStartTV, weldingBrightnessTV, weldingSpeedTV, brightnessTV;

    /**
     * The mode picker button, plus Auto/Manual start pairs for Lighting, Explosion and Welding.
     * Each start button stores the start mode, switches which controls are visible and sends the
     * matching variant.
     */
    private Button effectModeBtn, explosionStartAutoBtn, explosionStartManualBtn, weldingStartAutoBtn, weldingStartManualBtn, lightingStartAutoBtn, lightingStartManualBtn;

    /**
     * One container per effect mode. Each show...ModeView method makes exactly one of them
     * VISIBLE.
     */
    private ConstraintLayout intCycleCL, strobeCL, pulseCL, lightingCL, tvCL, paparazziCL, candleFireCL, badBulbCL, fireworkCL, explosionCL, weldingCL, sosCL;

    /**
     * Step-down buttons. Each one calls a ...DownAction that lowers its value by one (or to 0 for
     * a brightness at 15 or below), moves the seek bar, refreshes the label and sends without
     * waiting for the timer.
     */
    private ImageButton intCycleBrightnessDownIB, intCycleSpeedDownIB, strobeIntervalDownIB, strobeIntRatioDownIB, pulseSpeedDownIB, lightingIntervalStartDownIB, lightingIntervalEndDownIB,
            tvBrightnessDownIB, tvSpeedDownIB, paparazziSpeedDownIB, candleFireBrightnessDownIB, candleFireSpeedDownIB, badBulbStrengthDownIB, badBulbSpeedDownIB, fireworkSpeedDownIB, fireworkDecayDownIB,
            explosionDecayDownIB, explosionSpeedDownIB, weldingSpeedDownIB, weldingBrightnessDownIB, brightnessDownIB;
    /**
     * Step-up buttons, the mirror of the step-down buttons. Each stops at its maximum; for a
     * capped brightness, it stops at the master brightness.
     */
    private ImageButton intCycleBrightnessUpIB, intCycleSpeedUpIB, strobeIntervalUpIB, strobeIntRatioUpIB, pulseSpeedUpIB, lightingIntervalStartUpIB, lightingIntervalEndUpIB,
            tvBrightnessUpIB, tvSpeedUpIB, paparazziSpeedUpIB, candleFireBrightnessUpIB, candleFireSpeedUpIB, badBulbStrengthUpIB, badBulbSpeedUpIB, fireworkSpeedUpIB, fireworkDecayUpIB,
            explosionDecayUpIB, explosionSpeedUpIB, weldingSpeedUpIB, weldingBrightnessUpIB, brightnessUpIB;

    /**
     * Most bars run from 0 to (max - base) and store progress + base. The brightness bars instead
     * treat progress 0 as 0 and any other progress p as p + SunLightBaseBrightness. The strobe
     * ratio bar stores its progress as is.
     */
    private SeekBar intCycleBrightnessSeekBar, intCycleSpeedSeekBar, strobeIntervalSeekBar, strobeIntRatioSeekBar, pulseSpeedSeekBar, lightingIntervalStartSeekBar, lightingIntervalEndSeekBar,
            tvBrightnessSeekBar, tvSpeedSeekBar, paparazziSpeedSeekBar, candleFireBrightnessSeekBar, candleFireSpeedSeekBar, badBulbStrengthSeekBar, badBulbSpeedSeekBar, fireworkSpeedSeekBar, fireworkDecaySeekBar,
            explosionDecaySeekBar, explosionSpeedSeekBar, weldingSpeedSeekBar, weldingBrightnessSeekBar, brightnessSkBar;

    /**
     * The order matters. The selected light must be set before any init reads it. The names must
     * load before initEffectModeButton indexes them. Every panel must exist before
     * showSelectEffectMode toggles them, and the brightness listeners touch the mode bars.
     * initOnOffView runs last because enableModeView and disEnableModeView reach controls from
     * every init method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_special_effect_mode, container, false);
        // The cast throws ClassCastException if the selected light is not a SunLight. From here
        // on, the fragment edits that shared object rather than its own placeholder.
        adjustLight = (SunLight) ApplicationData.getSingleton().selectLight;
        initEffectModes();
        initEffectModeButton(view);

        initIntCycleModeView(view);
        initStrobeView(view);
        initPulseView(view);
        initLightingModeView(view);
        initTVModeView(view);
        initPaparazziModeView(view);
        initCandleFireModeView(view);
        initBadBulbModeView(view);
        initFireworkModeView(view);
        initExplosionModeView(view);
        initWeldingModeView(view);
        initSosModeView(view);
        initBrightnessView(view);
        initOnOffView(view);

        // This shows the stored mode's panel. showSelectEffectMode also sends when isEffectOn is
        // true, so opening the screen with the effect on resends the current mode once.
        showSelectEffectMode(adjustLight.effectMode.ordinal());
        return view;
    }

    // Init fun -------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private void initEffectModes() {
        // Loaded from resources on each view creation, so the names follow the current locale. The
        // entry count must be at least the number of modes plus one for the label indexing to stay
        // in range.
        effectModes = getResources().getStringArray(R.array.SunEffectMode);
    }

    private void initEffectModeButton(View view) {
        effectModeTV = view.findViewById(R.id.fsem_effectMode_tv);
        // This indexes effectModes with the stored ordinal + 1, so it throws if initEffectModes
        // has not filled the array first.
        effectModeTV.setText(getShowEffectModeView());

        effectModeBtn = view.findViewById(R.id.fsem_effectMode_btn);
        // The tap only opens the picker. The mode changes later, in the picker's select callback.
        effectModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEffectModePickerView();
            }
        });
    }

    /**
     * Builds a new single-column picker over all effectModes entries on every tap. options1 is the
     * chosen row, while options2 and options3 belong to unused columns.
     */
    private void showEffectModePickerView() {
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Row 0 is the entry that maps to no mode, so picking it changes nothing. Row n
                // selects mode ordinal n - 1; for example, row 3 selects ordinal 2, and the label
                // then reads entry 3 again.
                if(options1 != 0){
                    showSelectEffectMode(options1 - 1);
                }
            }
        }).setTitleText(getString(R.string.effect_mode)).setContentTextSize(18).setDividerColor(getContext().getColor(R.color.colorLine)).setCancelText(getString(R.string.cancel)).setCancelColor(getContext().getColor(R.color.colorTitleFont)).
                setSubmitText(getString(R.string.confirm)).setSubmitColor(getContext().getColor(R.color.colorTitleFont)).build();
        // Arrays.asList wraps the array as a fixed-size list view, so the picker rows follow
        // effectModes in order.
        pvNoLinkOptions.setPicker(Arrays.asList(effectModes));
        pvNoLinkOptions.show();
    }

    // Select effect mode
    private void showSelectEffectMode(int index) {
        // index must be a valid ordinal, or values()[index] throws ArrayIndexOutOfBoundsException.
        // The mode is stored before the label is rebuilt because getShowEffectModeView reads it.
        adjustLight.effectMode = SunLight.SunEffectMode.values()[index];
        effectModeTV.setText(getShowEffectModeView());
        // Each case first shows its panel and then sends only while isEffectOn is true. With the
        // switch off, picking a mode therefore updates the stored mode and the screen without
        // sending anything.
        switch (SunLight.SunEffectMode.values()[index]) {
            case IntCycle:
                showIntCycleModeView();
                if (adjustLight.isEffectOn) {
                    adjustLight.sendIntCycleMode();
                }
                break;
            case Strobe:
                showStrobeModeView();
                if (adjustLight.isEffectOn) {
                    adjustLight.sendStrobeMode();
                }
                break;
            case Pulse:
                showPulseModeView();
                if (adjustLight.isEffectOn) {
                    adjustLight.sendPulseMode();
                }
                break;
            case Lighting:
                showLightingModeView();
                if (adjustLight.isEffectOn) {
                    // Lighting, Explosion and Welding each have two send variants. The variant
                    // comes from the start mode stored on the light, which the start buttons set.
                    if (adjustLight.lightingStartMode == SunLight.LightingStartMode.Auto) {
                        adjustLight.sendLightingAutoMode();
                    } else {
                        adjustLight.sendLightingManualMode();
                    }
                }
                break;
            case TV:
                showTVModeView();
                if (adjustLight.isEffectOn) {
                    adjustLight.sendTVMode();
                }
                break;
            case Paparazzi:
                showPaparazziModeView();
                if (adjustLight.isEffectOn) {
                    adjustLight.sendPaparazziMode();
                }
                break;
            case Candle_Fire:
                showCandleFireModeView();
                if (adjustLight.isEffectOn) {
                    adjustLight.sendCandleFireMode();
                }
                break;
            case BadBulb:
                showBadBulbModeView();
                if (adjustLight.isEffectOn) {
                    adjustLight.sendBadBulbMode();
                }
                break;
            case Firework:
                showFireworkModeView();
                if (adjustLight.isEffectOn) {
                    adjustLight.sendFireworkMode();
                }
                break;
            case Explosion:
                showExplosionModeView();
                if (adjustLight.isEffectOn) {
                    if (adjustLight.explosionStartMode == SunLight.ExplosionStartMode.ExplosionAuto) {
                        adjustLight.sendExplosionAutoMode();
                    } else {
                        adjustLight.sendExplosionManualMode();
                    }
                }
                break;
            case Welding:
                showWeldingModeView();
                if (adjustLight.isEffectOn) {
                    if (adjustLight.weldingStartMode == SunLight.WeldingStartMode.WeldingAuto) {
                        adjustLight.sendWeldingAutoMode();
                    } else {
                        adjustLight.sendWeldingManualMode();
                    }
                }
                break;
            // default covers Sos and any ordinal not named above. It shows the SOS panel and, when
            // the effect is on, calls sendSosMode.
            default:
                showSosModeView();
                if (adjustLight.isEffectOn) {
                    adjustLight.sendSosMode();
                }
                break;
        }
    }

    // Show effect mode view
    private void showIntCycleModeView() {
        // Each show...ModeView method sets all twelve panels: one VISIBLE and the other eleven
        // INVISIBLE, which keeps their layout space. A new panel needs a line in every one of
        // these methods, or it stays on screen over the others.
        intCycleCL.setVisibility(View.VISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    private void showStrobeModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.VISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    private void showPulseModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.VISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    private void showLightingModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.VISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    private void showTVModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.VISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    private void showPaparazziModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.VISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    private void showCandleFireModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.VISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    private void showBadBulbModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.VISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    private void showFireworkModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.VISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    private void showExplosionModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.VISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    private void showWeldingModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.VISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
    }

    private void showSosModeView() {
        intCycleCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        pulseCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);
        paparazziCL.setVisibility(View.INVISIBLE);
        candleFireCL.setVisibility(View.INVISIBLE);
        badBulbCL.setVisibility(View.INVISIBLE);
        fireworkCL.setVisibility(View.INVISIBLE);
        explosionCL.setVisibility(View.INVISIBLE);
        weldingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.VISIBLE);
    }

    /**
     * Label for the stored mode. The + 1 skips entry 0 of effectModes, so ordinal 0 reads entry 1
     * and the last ordinal reads the last entry.
     */
    private String getShowEffectModeView() {
        return getString(R.string.sun_effect) + ": " + effectModes[adjustLight.effectMode.ordinal() + 1];
    }

    // Init effect mode view
    private void initIntCycleModeView(View view) {
        // Wires the IntCycle panel. It has a brightness control capped by the master brightness
        // and a speed control stored as a base offset, each with a label, down/up buttons and a
        // seek bar.
        intCycleCL = view.findViewById(R.id.fsem_intCycle_cl);

        intCycleBrightnessTV = view.findViewById(R.id.fsem_intCycleBrightness_tv);
        intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());

        intCycleBrightnessDownIB = view.findViewById(R.id.fsem_intCycleBrightnessDown_ib);
        intCycleBrightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intCycleBrightnessDownAction();
            }
        });

        intCycleBrightnessUpIB = view.findViewById(R.id.fsem_intCycleBrightnessUp_ib);
        intCycleBrightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intCycleBrightnessUpAction();
            }
        });

        intCycleBrightnessSeekBar = view.findViewById(R.id.fsem_intCycleBrightness_sk);
        // Bar positions cover the nonzero range above SunLightBaseBrightness. Position 0 stands
        // for 0, and position p stands for p + SunLightBaseBrightness, so the top position is
        // Light.MaxBrightness.
        intCycleBrightnessSeekBar.setMax(Light.MaxBrightness - SunLight.SunLightBaseBrightness);
        // Clamps the stored value to the master brightness before the bar is placed, so the bar
        // never starts above the cap. The listener is not attached yet, so neither this write nor
        // the setProgress below triggers it.
        if(adjustLight.intCycleBrightness > adjustLight.brightness) {
            adjustLight.intCycleBrightness = adjustLight.brightness;
        }
        // Zero gets its own branch because 0 - SunLightBaseBrightness would give a negative
        // progress.
        if (adjustLight.intCycleBrightness == 0) {
            intCycleBrightnessSeekBar.setProgress(0);
        } else {
            intCycleBrightnessSeekBar.setProgress(adjustLight.intCycleBrightness - SunLight.SunLightBaseBrightness);
        }
        intCycleBrightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A thumb position above the master brightness is pulled back. The value is set to
                // the master and the bar moved there, which fires this listener again with a
                // position that passes the check. For example, with the master at 60, a drag to
                // the spot for 70 leaves intCycleBrightness at 60. With the master at 0, the bar
                // snaps to 0.
                if (progress + SunLight.SunLightBaseBrightness > adjustLight.brightness) {
                    adjustLight.intCycleBrightness = adjustLight.brightness;
                    if (adjustLight.intCycleBrightness == 0) {
                        intCycleBrightnessSeekBar.setProgress(0);
                    } else {
                        intCycleBrightnessSeekBar.setProgress(adjustLight.intCycleBrightness - SunLight.SunLightBaseBrightness);
                    }
                } else {
                    // Progress 0 maps to 0, not to the base, so the lowest nonzero value is
                    // SunLightBaseBrightness + 1.
                    if (progress == 0) {
                        adjustLight.intCycleBrightness = 0;
                    } else {
                        adjustLight.intCycleBrightness = progress + SunLight.SunLightBaseBrightness;
                    }
                }
                intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());
            }

            // This listener never sends from onProgressChanged. Sends come from the timer callback
            // started here and from the single send on release.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendIntCycleModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stops the cycle, then sends once with the value where the thumb was released.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendIntCycleMode();
            }
        });

        intCycleSpeedTV = view.findViewById(R.id.fsem_intCycleSpeed_tv);
        intCycleSpeedTV.setText(getShowIntCycleSpeedValue());

        intCycleSpeedDownIB = view.findViewById(R.id.fsem_intCycleSpeedDown_ib);
        intCycleSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intCycleSpeedDownAction();
            }
        });

        intCycleSpeedUpIB = view.findViewById(R.id.fsem_intCycleSpeedUp_ib);
        intCycleSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intCycleSpeedUpAction();
            }
        });

        intCycleSpeedSeekBar = view.findViewById(R.id.fsem_intCycleSpeed_sk);
        // The range runs from IntCycleSpeedBaseValue to IntCycleSpeedMaxValue, and the value is
        // stored as progress + base. For example, with a base of 1 and a max of 60, the bar runs
        // 0..59 and progress 9 stores 10.
        intCycleSpeedSeekBar.setMax(adjustLight.IntCycleSpeedMaxValue - adjustLight.IntCycleSpeedBaseValue);
        intCycleSpeedSeekBar.setProgress(adjustLight.intCycleSpeed - adjustLight.IntCycleSpeedBaseValue);
        intCycleSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // No clamp is needed here: the bar's own range keeps the value between base and
                // max.
                adjustLight.intCycleSpeed = progress + adjustLight.IntCycleSpeedBaseValue;
                intCycleSpeedTV.setText(getShowIntCycleSpeedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendIntCycleModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendIntCycleMode();
            }
        });
    }

    /**
     * Steps the IntCycle brightness down. A value above the master is first clamped to it. A value
     * at or below 15 drops straight to 0. Anything else falls by 1. For example, 16 becomes 15 and
     * 15 becomes 0; with the master at 40 and a stored 50, one tap gives 40. At 0 the tap does
     * nothing and sends nothing.
     */
    private void intCycleBrightnessDownAction() {
        if (adjustLight.intCycleBrightness > 0) {
            if(adjustLight.intCycleBrightness > adjustLight.brightness) {
                adjustLight.intCycleBrightness = adjustLight.brightness;
            } else if (adjustLight.intCycleBrightness <= 15) {
                adjustLight.intCycleBrightness = 0;
            } else {
                adjustLight.intCycleBrightness -= 1;
            }
            // Moving the bar fires its listener, which recomputes the same value from the new
            // position. The label and send below read the stored field.
            if (adjustLight.intCycleBrightness == 0) {
                intCycleBrightnessSeekBar.setProgress(0);
            } else {
                intCycleBrightnessSeekBar.setProgress(adjustLight.intCycleBrightness - SunLight.SunLightBaseBrightness);
            }
            intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());
            adjustLight.sendIntCycleMode();
        }
    }

    /**
     * Steps up under the master cap. From 0 the value jumps to 15. Below the master it adds 1. At
     * or above the master it is set to the master, so repeated taps stop there; with the master at
     * 20, taps go 0, 15, 16 … 20, 20. Each tap that passes the MaxBrightness guard still sends,
     * even when the value is unchanged.
     */
    private void intCycleBrightnessUpAction() {
        if (adjustLight.intCycleBrightness < Light.MaxBrightness) {
            if(adjustLight.intCycleBrightness < adjustLight.brightness) {
                if (adjustLight.intCycleBrightness == 0) {
                    adjustLight.intCycleBrightness = 15;
                } else {
                    adjustLight.intCycleBrightness += 1;
                }
            } else {
                adjustLight.intCycleBrightness = adjustLight.brightness;
            }
            // Same zero special case as in init: 0 sits at position 0, and any other value sits at
            // value - SunLightBaseBrightness.
            if (adjustLight.intCycleBrightness == 0) {
                intCycleBrightnessSeekBar.setProgress(0);
            } else {
                intCycleBrightnessSeekBar.setProgress(adjustLight.intCycleBrightness - SunLight.SunLightBaseBrightness);
            }
            intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());
            adjustLight.sendIntCycleMode();
        }
    }

    private String getShowIntCycleBrightnessValue() {
        // Shows the span from this mode's brightness up to the master brightness, for example "…:
        // 20%-80%", so it must be rebuilt whenever either value changes.
        return getString(R.string.sun_intensity) + ": " + adjustLight.intCycleBrightness + "%-" + adjustLight.brightness + "%";
    }

    private String getShowIntCycleSpeedValue() {
        // Speed text followed by the R.string.seconds suffix, with no separator added between the
        // number and the suffix.
        return getString(R.string.speed) + ": " + adjustLight.intCycleSpeed + getString(R.string.seconds);
    }

    /**
     * Lowers the speed by one, stopping at IntCycleSpeedBaseValue so the bar progress never goes
     * negative. Then it moves the bar, refreshes the label and sends.
     */
    private void intCycleSpeedDownAction() {
        if (adjustLight.intCycleSpeed > adjustLight.IntCycleSpeedBaseValue) {
            adjustLight.intCycleSpeed -= 1;
            intCycleSpeedTV.setText(getShowIntCycleSpeedValue());
            intCycleSpeedSeekBar.setProgress(adjustLight.intCycleSpeed - adjustLight.IntCycleSpeedBaseValue);
            adjustLight.sendIntCycleMode();
        }
    }

    /**
     * Raises the speed by one, up to IntCycleSpeedMaxValue, which is the value at the bar's top
     * position.
     */
    private void intCycleSpeedUpAction() {
        if (adjustLight.intCycleSpeed < adjustLight.IntCycleSpeedMaxValue) {
            adjustLight.intCycleSpeed += 1;
            intCycleSpeedTV.setText(getShowIntCycleSpeedValue());
            intCycleSpeedSeekBar.setProgress(adjustLight.intCycleSpeed - adjustLight.IntCycleSpeedBaseValue);
            adjustLight.sendIntCycleMode();
        }
    }

    /**
     * Hands LightTimer.getSingleton() a callback that sends the IntCycle command, with
     * Light.CommandInterval as the interval. Both IntCycle bars start it on touch and call
     * stopTimer on release.
     */
    private void startSendIntCycleModeCommand() {
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendIntCycleMode();
            }
        });
    }

    /**
     * Wires the Strobe panel. The interval is stored as a base offset, like the speed bars. The
     * intensity ratio is stored directly as the bar progress.
     */
    private void initStrobeView(View view) {
        strobeCL = view.findViewById(R.id.fsem_strobe_cl);

        strobeIntervalTV = view.findViewById(R.id.fsem_strobeInterval_tv);
        strobeIntervalTV.setText(getShowStrobeIntervalValue());

        strobeIntervalDownIB = view.findViewById(R.id.fsem_strobeIntervalDown_ib);
        strobeIntervalDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strobeIntervalDownAction();
            }
        });

        strobeIntervalUpIB = view.findViewById(R.id.fsem_strobeIntervalUp_ib);
        strobeIntervalUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strobeIntervalUpAction();
            }
        });

        strobeIntervalSeekBar = view.findViewById(R.id.fsem_strobeInterval_sk);
        // The interval bar spans StrobeIntervalBaseValue to StrobeIntervalMaxValue, offset so that
        // progress 0 is the base.
        strobeIntervalSeekBar.setMax(adjustLight.StrobeIntervalMaxValue - adjustLight.StrobeIntervalBaseValue);
        strobeIntervalSeekBar.setProgress(adjustLight.strobeInterval - adjustLight.StrobeIntervalBaseValue);
        strobeIntervalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.strobeInterval = progress + adjustLight.StrobeIntervalBaseValue;
                strobeIntervalTV.setText(getShowStrobeIntervalValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendStrobeModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendStrobeMode();
            }
        });

        strobeIntRatioTV = view.findViewById(R.id.fsem_strobeIntRatio_tv);
        strobeIntRatioTV.setText(getShowStrobeIntRatioValue());

        strobeIntRatioDownIB = view.findViewById(R.id.fsem_strobeIntRatioDown_ib);
        strobeIntRatioDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strobeIntRatioDownAction();
            }
        });

        strobeIntRatioUpIB = view.findViewById(R.id.fsem_strobeIntRatioUp_ib);
        strobeIntRatioUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strobeIntRatioUpAction();
            }
        });

        strobeIntRatioSeekBar = view.findViewById(R.id.fsem_strobeIntRatio_sk);
        // No offset here: the progress equals strobeIntRatio, so the ratio can reach 0 and its top
        // is StrobeIntRatioMaxValue.
        strobeIntRatioSeekBar.setMax(adjustLight.StrobeIntRatioMaxValue);
        strobeIntRatioSeekBar.setProgress(adjustLight.strobeIntRatio);
        strobeIntRatioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.strobeIntRatio = progress;
                strobeIntRatioTV.setText(getShowStrobeIntRatioValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendStrobeModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendStrobeMode();
            }
        });
    }

    /**
     * Lowers the interval by one, stopping at the base so the bar progress stays at 0 or more.
     */
    private void strobeIntervalDownAction() {
        if (adjustLight.strobeInterval > adjustLight.StrobeIntervalBaseValue) {
            adjustLight.strobeInterval -= 1;
            strobeIntervalTV.setText(getShowStrobeIntervalValue());
            strobeIntervalSeekBar.setProgress(adjustLight.strobeInterval - adjustLight.StrobeIntervalBaseValue);
            adjustLight.sendStrobeMode();
        }
    }

    /**
     * Raises the interval by one, up to StrobeIntervalMaxValue.
     */
    private void strobeIntervalUpAction() {
        if (adjustLight.strobeInterval < adjustLight.StrobeIntervalMaxValue) {
            adjustLight.strobeInterval += 1;
            strobeIntervalTV.setText(getShowStrobeIntervalValue());
            strobeIntervalSeekBar.setProgress(adjustLight.strobeInterval - adjustLight.StrobeIntervalBaseValue);
            adjustLight.sendStrobeMode();
        }
    }

    private String getShowStrobeIntervalValue() {
        // The interval is stored in tenths: strobeInterval 15 is shown as 1.5. String.format uses
        // the default locale, so the decimal mark follows the device settings.
        double value = adjustLight.strobeInterval * 0.1;
        return String.format("%s: %.1f%s", getString(R.string.strobe_interval), value, getString(R.string.s));
    }

    /**
     * Lowers the ratio by one, down to 0. Because there is no base offset, the bar progress equals
     * the value.
     */
    private void strobeIntRatioDownAction() {
        if (adjustLight.strobeIntRatio > 0) {
            adjustLight.strobeIntRatio -= 1;
            strobeIntRatioTV.setText(getShowStrobeIntRatioValue());
            strobeIntRatioSeekBar.setProgress(adjustLight.strobeIntRatio);
            adjustLight.sendStrobeMode();
        }
    }

    /**
     * Raises the ratio by one, up to StrobeIntRatioMaxValue.
     */
    private void strobeIntRatioUpAction() {
        if (adjustLight.strobeIntRatio < adjustLight.StrobeIntRatioMaxValue) {
            adjustLight.strobeIntRatio += 1;
            strobeIntRatioTV.setText(getShowStrobeIntRatioValue());
            strobeIntRatioSeekBar.setProgress(adjustLight.strobeIntRatio);
            adjustLight.sendStrobeMode();
        }
    }

    private String getShowStrobeIntRatioValue() {
        // Ratio label with a percent sign, for example "…: 40%".
        return getString(R.string.int_ratio) + ": " + adjustLight.strobeIntRatio + "%";
    }

    /**
     * Timer callback for the Strobe bars, which sends the Strobe command. The interval bar and the
     * ratio bar share it.
     */
    private void startSendStrobeModeCommand() {
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendStrobeMode();
            }
        });
    }

    /**
     * Wires the Pulse panel. It has a single speed control, stored as a base offset.
     */
    private void initPulseView(View view) {
        pulseCL = view.findViewById(R.id.fsem_pulse_cl);

        pulseSpeedTV = view.findViewById(R.id.fsem_pulseSpeed_tv);
        pulseSpeedTV.setText(getShowPulseSpeedValue());

        pulseSpeedDownIB = view.findViewById(R.id.fsem_pulseSpeedDown_ib);
        pulseSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulseSpeedDownAction();
            }
        });

        pulseSpeedUpIB = view.findViewById(R.id.fsem_pulseSpeedUp_ib);
        pulseSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulseSpeedUpAction();
            }
        });

        pulseSpeedSeekBar = view.findViewById(R.id.fsem_pulseSpeed_sk);
        // The bar spans PulseSpeedBaseValue to PulseSpeedMaxValue, and progress + base gives
        // pulseSpeed.
        pulseSpeedSeekBar.setMax(adjustLight.PulseSpeedMaxValue - adjustLight.PulseSpeedBaseValue);
        pulseSpeedSeekBar.setProgress(adjustLight.pulseSpeed - adjustLight.PulseSpeedBaseValue);
        pulseSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.pulseSpeed = progress + adjustLight.PulseSpeedBaseValue;
                pulseSpeedTV.setText(getShowPulseSpeedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendPulseModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendPulseMode();
            }
        });
    }

    /**
     * Speed followed by the R.string.changes_m suffix.
     */
    private String getShowPulseSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.pulseSpeed + getString(R.string.changes_m);
    }

    /**
     * Lowers the pulse speed by one down to the base, then moves the bar, refreshes the label and
     * sends.
     */
    private void pulseSpeedDownAction() {
        if (adjustLight.pulseSpeed > adjustLight.PulseSpeedBaseValue) {
            adjustLight.pulseSpeed -= 1;
            pulseSpeedTV.setText(getShowPulseSpeedValue());
            pulseSpeedSeekBar.setProgress(adjustLight.pulseSpeed - adjustLight.PulseSpeedBaseValue);
            adjustLight.sendPulseMode();
        }
    }

    private void pulseSpeedUpAction() {
        if (adjustLight.pulseSpeed < adjustLight.PulseSpeedMaxValue) {
            adjustLight.pulseSpeed += 1;
            pulseSpeedTV.setText(getShowPulseSpeedValue());
            pulseSpeedSeekBar.setProgress(adjustLight.pulseSpeed - adjustLight.PulseSpeedBaseValue);
            adjustLight.sendPulseMode();
        }
    }

    /**
     * Timer callback for the Pulse speed bar, which sends the Pulse command.
     */
    private void startSendPulseModeCommand() {
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendPulseMode();
            }
        });
    }

    /**
     * Wires the Lighting panel, which keeps lightingIntervalStartTime at or below
     * lightingIntervalEndTime. The interval controls are shown only in Auto start and are hidden
     * in Manual start.
     */
    private void initLightingModeView(View view) {
        lightingCL = view.findViewById(R.id.fsem_lighting_cl);

        lightingStartTV = view.findViewById(R.id.fsem_lightingStart_tv);
        lightingStartAutoBtn = view.findViewById(R.id.fsem_lightingStartAuto_btn);
        lightingStartAutoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the panel, stores Auto, then sends the auto variant. These buttons are
                // disabled while the effect is off, so this send only happens with the effect on.
                showLightingStartAuto();
                adjustLight.lightingStartMode = SunLight.LightingStartMode.Auto;
                adjustLight.sendLightingAutoMode();
            }
        });
        lightingStartManualBtn = view.findViewById(R.id.fsem_lightingStartManual_btn);
        lightingStartManualBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps for Manual start. The interval values stay stored but are hidden
                // until Auto is picked again.
                showLightingStartManual();
                adjustLight.lightingStartMode = SunLight.LightingStartMode.Manual;
                adjustLight.sendLightingManualMode();
            }
        });

        lightingIntervalTV = view.findViewById(R.id.fsem_lightingInterval_tv);
        lightingIntervalTV.setText(getShowLightingIntervalValue());

        lightingIntervalStartDownIB = view.findViewById(R.id.fsem_lightingIntervalStartDown_ib);
        lightingIntervalStartDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightingIntervalStartDownAction();
            }
        });

        lightingIntervalStartUpIB = view.findViewById(R.id.fsem_lightingIntervalStartUp_ib);
        lightingIntervalStartUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightingIntervalStartUpAction();
            }
        });

        lightingIntervalStartSeekBar = view.findViewById(R.id.fsem_lightingIntervalStart_sk);
        // Both interval bars use the same range, LightingIntervalTimeBaseValue to
        // LightingIntervalTimeMaxValue, so one position means the same time on either bar.
        lightingIntervalStartSeekBar.setMax(adjustLight.LightingIntervalTimeMaxValue - adjustLight.LightingIntervalTimeBaseValue);
        lightingIntervalStartSeekBar.setProgress(adjustLight.lightingIntervalStartTime - adjustLight.LightingIntervalTimeBaseValue);
        lightingIntervalStartSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A start beyond the end is pulled back to the end. Moving the bar refires this
                // listener with a legal value. For example, with the end at 8, dragging the start
                // to 10 leaves the start at 8.
                int startTime = progress + adjustLight.LightingIntervalTimeBaseValue;
                if (startTime > adjustLight.lightingIntervalEndTime) {
                    lightingIntervalStartSeekBar.setProgress(adjustLight.lightingIntervalEndTime - adjustLight.LightingIntervalTimeBaseValue);
                    adjustLight.lightingIntervalStartTime = adjustLight.lightingIntervalEndTime;
                } else {
                    adjustLight.lightingIntervalStartTime = startTime;
                }
                lightingIntervalTV.setText(getShowLightingIntervalValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The interval bars are visible only in Auto start, so the timer and the release
                // send both use the auto variant.
                startSendLightingAutoModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendLightingAutoMode();
            }
        });
        // Kept so the auto/manual show methods can toggle it together with the start bar.
        lightingIntervalStartSeekBarBackground = view.findViewById(R.id.fsem_lightingIntervalStartSeekBarBackground_view);

        lightingIntervalEndDownIB = view.findViewById(R.id.fsem_lightingIntervalEndDown_ib);
        lightingIntervalEndDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightingIntervalEndDownAction();
            }
        });

        lightingIntervalEndUpIB = view.findViewById(R.id.fsem_lightingIntervalEndUp_ib);
        lightingIntervalEndUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightingIntervalEndUpAction();
            }
        });

        lightingIntervalEndSeekBar = view.findViewById(R.id.fsem_lightingIntervalEnd_sk);
        // The end bar is placed from the stored end before its listener is attached, so placing it
        // does not push the start.
        lightingIntervalEndSeekBar.setMax(adjustLight.LightingIntervalTimeMaxValue - adjustLight.LightingIntervalTimeBaseValue);
        lightingIntervalEndSeekBar.setProgress(adjustLight.lightingIntervalEndTime - adjustLight.LightingIntervalTimeBaseValue);
        lightingIntervalEndSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moving the end below the start drags the start down with it, keeping start at or
                // below end. The start bar's own listener then sees a start equal to the end and
                // leaves it there.
                adjustLight.lightingIntervalEndTime = progress + adjustLight.LightingIntervalTimeBaseValue;
                if (adjustLight.lightingIntervalEndTime < adjustLight.lightingIntervalStartTime) {
                    adjustLight.lightingIntervalStartTime = adjustLight.lightingIntervalEndTime;
                    lightingIntervalStartSeekBar.setProgress(adjustLight.lightingIntervalStartTime - adjustLight.LightingIntervalTimeBaseValue);
                }
                lightingIntervalTV.setText(getShowLightingIntervalValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendLightingAutoModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendLightingAutoMode();
            }
        });
        lightingIntervalEndSeekBarBackground = view.findViewById(R.id.fsem_lightingIntervalEndSeekBarBackground_view);

        // Sets the initial visibility from the stored start mode. It comes last because it needs
        // every interval view found first.
        if (adjustLight.lightingStartMode == SunLight.LightingStartMode.Auto) {
            showLightingStartAuto();
        } else {
            showLightingStartManual();
        }
    }

    /**
     * Shows the start label and all nine interval views.
     */
    private void showLightingStartAuto() {
        String text = getString(R.string.start) + ": " + getString(R.string.auto);
        lightingStartTV.setText(text);
        lightingIntervalTV.setVisibility(View.VISIBLE);
        lightingIntervalStartDownIB.setVisibility(View.VISIBLE);
        lightingIntervalStartUpIB.setVisibility(View.VISIBLE);
        lightingIntervalStartSeekBar.setVisibility(View.VISIBLE);
        lightingIntervalStartSeekBarBackground.setVisibility(View.VISIBLE);
        lightingIntervalEndDownIB.setVisibility(View.VISIBLE);
        lightingIntervalEndUpIB.setVisibility(View.VISIBLE);
        lightingIntervalEndSeekBar.setVisibility(View.VISIBLE);
        lightingIntervalEndSeekBarBackground.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the same nine views with INVISIBLE, which keeps their space in the layout so the panel
     * does not reflow.
     */
    private void showLightingStartManual() {
        String text = getString(R.string.start) + ": " + getString(R.string.manual);
        lightingStartTV.setText(text);
        lightingIntervalTV.setVisibility(View.INVISIBLE);
        lightingIntervalStartDownIB.setVisibility(View.INVISIBLE);
        lightingIntervalStartUpIB.setVisibility(View.INVISIBLE);
        lightingIntervalStartSeekBar.setVisibility(View.INVISIBLE);
        lightingIntervalStartSeekBarBackground.setVisibility(View.INVISIBLE);
        lightingIntervalEndDownIB.setVisibility(View.INVISIBLE);
        lightingIntervalEndUpIB.setVisibility(View.INVISIBLE);
        lightingIntervalEndSeekBar.setVisibility(View.INVISIBLE);
        lightingIntervalEndSeekBarBackground.setVisibility(View.INVISIBLE);
    }

    /**
     * Lowers the start by one, down to the base. A start already above the end is set to the end
     * instead. For example, start 9 with end 7 gives 7, and start 5 with end 7 gives 4.
     */
    private void lightingIntervalStartDownAction() {
        if (adjustLight.lightingIntervalStartTime > adjustLight.LightingIntervalTimeBaseValue) {
            if(adjustLight.lightingIntervalStartTime > adjustLight.lightingIntervalEndTime) {
                adjustLight.lightingIntervalStartTime = adjustLight.lightingIntervalEndTime;
            } else {
                adjustLight.lightingIntervalStartTime -= 1;
            }
            lightingIntervalTV.setText(getShowLightingIntervalValue());
            lightingIntervalStartSeekBar.setProgress(adjustLight.lightingIntervalStartTime - adjustLight.LightingIntervalTimeBaseValue);
            adjustLight.sendLightingAutoMode();
        }
    }

    /**
     * Raises the start by one while it is below the end. At or above the end, it is set to the
     * end, so with the end at 6, taps go 5, 6, 6. Every tap under the max guard sends, even when
     * nothing changed.
     */
    private void lightingIntervalStartUpAction() {
        if (adjustLight.lightingIntervalStartTime < adjustLight.LightingIntervalTimeMaxValue) {
            if(adjustLight.lightingIntervalStartTime < adjustLight.lightingIntervalEndTime) {
                adjustLight.lightingIntervalStartTime += 1;
            } else {
                adjustLight.lightingIntervalStartTime = adjustLight.lightingIntervalEndTime;
            }
            lightingIntervalTV.setText(getShowLightingIntervalValue());
            lightingIntervalStartSeekBar.setProgress(adjustLight.lightingIntervalStartTime - adjustLight.LightingIntervalTimeBaseValue);
            adjustLight.sendLightingAutoMode();
        }
    }

    /**
     * Lowers the end by one and, if that passes the start, moves the start along with it. For
     * example, start 5 with end 5 becomes 4 and 4 after one tap, and both bars move.
     */
    private void lightingIntervalEndDownAction() {
        if (adjustLight.lightingIntervalEndTime > adjustLight.LightingIntervalTimeBaseValue) {
            adjustLight.lightingIntervalEndTime -= 1;
            if(adjustLight.lightingIntervalStartTime > adjustLight.lightingIntervalEndTime) {
                adjustLight.lightingIntervalStartTime = adjustLight.lightingIntervalEndTime;
                lightingIntervalStartSeekBar.setProgress(adjustLight.lightingIntervalStartTime - adjustLight.LightingIntervalTimeBaseValue);
            }
            lightingIntervalTV.setText(getShowLightingIntervalValue());
            lightingIntervalEndSeekBar.setProgress(adjustLight.lightingIntervalEndTime - adjustLight.LightingIntervalTimeBaseValue);
            adjustLight.sendLightingAutoMode();
        }
    }

    /**
     * Raises the end by one, up to the max. The following start check pulls down a start that was
     * already above the end.
     */
    private void lightingIntervalEndUpAction() {
        if (adjustLight.lightingIntervalEndTime < adjustLight.LightingIntervalTimeMaxValue) {
            adjustLight.lightingIntervalEndTime += 1;
            if(adjustLight.lightingIntervalStartTime > adjustLight.lightingIntervalEndTime) {
                adjustLight.lightingIntervalStartTime = adjustLight.lightingIntervalEndTime;
                lightingIntervalStartSeekBar.setProgress(adjustLight.lightingIntervalStartTime - adjustLight.LightingIntervalTimeBaseValue);
            }
            lightingIntervalTV.setText(getShowLightingIntervalValue());
            lightingIntervalEndSeekBar.setProgress(adjustLight.lightingIntervalEndTime - adjustLight.LightingIntervalTimeBaseValue);
            adjustLight.sendLightingAutoMode();
        }
    }

    /**
     * Reads as "start s-end s" using the R.string.s suffix, for example "…: 3s-8s" if that suffix
     * is "s".
     */
    private String getShowLightingIntervalValue() {
        return getString(R.string.strobe_interval) + ": " + adjustLight.lightingIntervalStartTime + getString(R.string.s) + "-" + adjustLight.lightingIntervalEndTime + getString(R.string.s);
    }

    /**
     * Timer callback for both interval bars. It always sends the auto variant, because those bars
     * only show in Auto start.
     */
    private void startSendLightingAutoModeCommand() {
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendLightingAutoMode();
            }
        });
    }

    /**
     * Wires the TV panel, with the same structure as IntCycle: a brightness capped by the master
     * and a speed stored as a base offset.
     */
    private void initTVModeView(View view) {
        tvCL = view.findViewById(R.id.fsem_tv_cl);

        tvBrightnessTV = view.findViewById(R.id.fsem_tvBrightness_tv);
        tvBrightnessTV.setText(getShowTVBrightnessValue());

        tvBrightnessDownIB = view.findViewById(R.id.fsem_tvBrightnessDown_ib);
        tvBrightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvBrightnessDownAction();
            }
        });

        tvBrightnessUpIB = view.findViewById(R.id.fsem_tvBrightnessUp_ib);
        tvBrightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvBrightnessUpAction();
            }
        });

        tvBrightnessSeekBar = view.findViewById(R.id.fsem_tvBrightness_sk);
        tvBrightnessSeekBar.setMax(Light.MaxBrightness - SunLight.SunLightBaseBrightness);
        // Same clamp-before-placing step as the IntCycle bar. It happens before the listener is
        // attached, so it triggers nothing.
        if(adjustLight.tvBrightness > adjustLight.brightness) {
            adjustLight.tvBrightness = adjustLight.brightness;
        }
        if (adjustLight.tvBrightness == 0) {
            tvBrightnessSeekBar.setProgress(0);
        } else {
            tvBrightnessSeekBar.setProgress(adjustLight.tvBrightness - SunLight.SunLightBaseBrightness);
        }
        tvBrightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same snap-back as the IntCycle brightness listener: a position above the master
                // is moved back to the master's position, and the listener fires again with a
                // value it accepts.
                if (progress + SunLight.SunLightBaseBrightness > adjustLight.brightness) {
                    adjustLight.tvBrightness = adjustLight.brightness;
                    if (adjustLight.tvBrightness == 0) {
                        tvBrightnessSeekBar.setProgress(0);
                    } else {
                        tvBrightnessSeekBar.setProgress(adjustLight.tvBrightness - SunLight.SunLightBaseBrightness);
                    }
                } else {
                    if (progress == 0) {
                        adjustLight.tvBrightness = 0;
                    } else {
                        adjustLight.tvBrightness = progress + SunLight.SunLightBaseBrightness;
                    }
                }
                tvBrightnessTV.setText(getShowTVBrightnessValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendTVModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendTVMode();
            }
        });

        tvSpeedTV = view.findViewById(R.id.fsem_tvSpeed_tv);
        tvSpeedTV.setText(getShowTVSpeedValue());

        tvSpeedDownIB = view.findViewById(R.id.fsem_tvSpeedDown_ib);
        tvSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSpeedDownAction();
            }
        });

        tvSpeedUpIB = view.findViewById(R.id.fsem_tvSpeedUp_ib);
        tvSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSpeedUpAction();
            }
        });

        tvSpeedSeekBar = view.findViewById(R.id.fsem_tvSpeed_sk);
        // The bar spans TVSpeedBaseValue to TVSpeedMaxValue, and tvSpeed is progress + base.
        tvSpeedSeekBar.setMax(adjustLight.TVSpeedMaxValue - adjustLight.TVSpeedBaseValue);
        tvSpeedSeekBar.setProgress(adjustLight.tvSpeed - adjustLight.TVSpeedBaseValue);
        tvSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.tvSpeed = progress + adjustLight.TVSpeedBaseValue;
                tvSpeedTV.setText(getShowTVSpeedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendTVModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendTVMode();
            }
        });
    }

    /**
     * Same stepping as intCycleBrightnessDownAction, applied to tvBrightness. A value above the
     * master goes to the master, 15 or below goes to 0, and anything else loses 1. At 0 it does
     * nothing.
     */
    private void tvBrightnessDownAction() {
        if (adjustLight.tvBrightness > 0) {
            if (adjustLight.tvBrightness > adjustLight.brightness) {
                adjustLight.tvBrightness = adjustLight.brightness;
            } else if (adjustLight.tvBrightness <= 15) {
                adjustLight.tvBrightness = 0;
            } else {
                adjustLight.tvBrightness -= 1;
            }
            if (adjustLight.tvBrightness == 0) {
                tvBrightnessSeekBar.setProgress(0);
            } else {
                tvBrightnessSeekBar.setProgress(adjustLight.tvBrightness - SunLight.SunLightBaseBrightness);
            }
            tvBrightnessTV.setText(getShowTVBrightnessValue());
            adjustLight.sendTVMode();
        }
    }

    /**
     * Same stepping as intCycleBrightnessUpAction: 0 jumps to 15, below the master it adds 1, and
     * at or above the master it settles on the master.
     */
    private void tvBrightnessUpAction() {
        if (adjustLight.tvBrightness < Light.MaxBrightness) {
            if (adjustLight.tvBrightness < adjustLight.brightness) {
                if (adjustLight.tvBrightness == 0) {
                    adjustLight.tvBrightness = 15;
                } else {
                    adjustLight.tvBrightness += 1;
                }
            } else {
                adjustLight.tvBrightness = adjustLight.brightness;
            }
            if (adjustLight.tvBrightness == 0) {
                tvBrightnessSeekBar.setProgress(0);
            } else {
                tvBrightnessSeekBar.setProgress(adjustLight.tvBrightness - SunLight.SunLightBaseBrightness);
            }
            tvBrightnessTV.setText(getShowTVBrightnessValue());
            adjustLight.sendTVMode();
        }
    }

    /**
     * Lowers tvSpeed by one, down to TVSpeedBaseValue, then moves the bar, refreshes the label and
     * sends.
     */
    private void tvSpeedDownAction() {
        if (adjustLight.tvSpeed > adjustLight.TVSpeedBaseValue) {
            adjustLight.tvSpeed -= 1;
            tvSpeedTV.setText(getShowTVSpeedValue());
            tvSpeedSeekBar.setProgress(adjustLight.tvSpeed - adjustLight.TVSpeedBaseValue);
            adjustLight.sendTVMode();
        }
    }

    private void tvSpeedUpAction() {
        if (adjustLight.tvSpeed < adjustLight.TVSpeedMaxValue) {
            adjustLight.tvSpeed += 1;
            tvSpeedTV.setText(getShowTVSpeedValue());
            tvSpeedSeekBar.setProgress(adjustLight.tvSpeed - adjustLight.TVSpeedBaseValue);
            adjustLight.sendTVMode();
        }
    }

    /**
     * Span from tvBrightness up to the master brightness. The master listeners refresh it as well.
     */
    private String getShowTVBrightnessValue() {
        return getString(R.string.sun_intensity) + ": " + adjustLight.tvBrightness + "%-" + adjustLight.brightness + "%";
    }

    /**
     * Plain number with no unit suffix, unlike the IntCycle and Pulse speed labels.
     */
    private String getShowTVSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.tvSpeed;
    }

    /**
     * Timer callback shared by the TV brightness bar and the TV speed bar.
     */
    private void startSendTVModeCommand() {
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendTVMode();
            }
        });
    }

    /**
     * Wires the Paparazzi panel, which has a single speed control over
     * PaparazziBaseValue..PaparazziMaxValue.
     */
    private void initPaparazziModeView(View view) {
        paparazziCL = view.findViewById(R.id.fsem_paparazzi_cl);

        paparazziSpeedTV = view.findViewById(R.id.fsem_paparazziSpeed_tv);
        paparazziSpeedTV.setText(getShowPaparazziSpeedValue());

        paparazziSpeedDownIB = view.findViewById(R.id.fsem_paparazziSpeedDown_ib);
        paparazziSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paparazziSpeedDownAction();
            }
        });
        paparazziSpeedUpIB = view.findViewById(R.id.fsem_paparazziSpeedUp_ib);
        paparazziSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paparazziSpeedUpAction();
            }
        });
        paparazziSpeedSeekBar = view.findViewById(R.id.fsem_paparazziSpeed_sk);
        // Bar range is max - base, and progress + base gives paparazziSpeed.
        paparazziSpeedSeekBar.setMax(adjustLight.PaparazziMaxValue - adjustLight.PaparazziBaseValue);
        paparazziSpeedSeekBar.setProgress(adjustLight.paparazziSpeed - adjustLight.PaparazziBaseValue);
        paparazziSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.paparazziSpeed = progress + adjustLight.PaparazziBaseValue;
                paparazziSpeedTV.setText(getShowPaparazziSpeedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendPaparazziModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendPaparazziMode();
            }
        });
    }

    /**
     * Lowers the speed by one, down to the base; at the base the tap neither changes nor sends
     * anything.
     */
    private void paparazziSpeedDownAction() {
        if (adjustLight.paparazziSpeed > adjustLight.PaparazziBaseValue) {
            adjustLight.paparazziSpeed -= 1;
            paparazziSpeedTV.setText(getShowPaparazziSpeedValue());
            paparazziSpeedSeekBar.setProgress(adjustLight.paparazziSpeed - adjustLight.PaparazziBaseValue);
            adjustLight.sendPaparazziMode();
        }
    }

    private void paparazziSpeedUpAction() {
        if (adjustLight.paparazziSpeed < adjustLight.PaparazziMaxValue) {
            adjustLight.paparazziSpeed += 1;
            paparazziSpeedTV.setText(getShowPaparazziSpeedValue());
            paparazziSpeedSeekBar.setProgress(adjustLight.paparazziSpeed - adjustLight.PaparazziBaseValue);
            adjustLight.sendPaparazziMode();
        }
    }

    /**
     * Speed label with no unit suffix.
     */
    private String getShowPaparazziSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.paparazziSpeed;
    }

    /**
     * Timer callback for the Paparazzi speed bar.
     */
    private void startSendPaparazziModeCommand() {
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendPaparazziMode();
            }
        });
    }

    /**
     * Wires the Candle_Fire panel: a brightness capped by the master plus a speed stored as a base
     * offset, the same pattern as IntCycle and TV.
     */
    private void initCandleFireModeView(View view) {
        candleFireCL = view.findViewById(R.id.fsem_candleFire_cl);

        candleFireBrightnessTV = view.findViewById(R.id.fsem_candleFireBrightness_tv);
        candleFireBrightnessTV.setText(getShowCandleFireBrightnessValue());

        candleFireBrightnessDownIB = view.findViewById(R.id.fsem_candleFireBrightnessDown_ib);
        candleFireBrightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                candleFireBrightnessDownAction();
            }
        });

        candleFireBrightnessUpIB = view.findViewById(R.id.fsem_candleFireBrightnessUp_ib);
        candleFireBrightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                candleFireBrightnessUpAction();
            }
        });

        candleFireBrightnessSeekBar = view.findViewById(R.id.fsem_candleFireBrightness_sk);
        candleFireBrightnessSeekBar.setMax(Light.MaxBrightness - SunLight.SunLightBaseBrightness);
        // Clamps to the master before placing the bar, so the first position shown never exceeds
        // the cap.
        if (adjustLight.candleFireBrightness > adjustLight.brightness) {
            adjustLight.candleFireBrightness = adjustLight.brightness;
        }
        if (adjustLight.candleFireBrightness == 0) {
            candleFireBrightnessSeekBar.setProgress(0);
        } else {
            candleFireBrightnessSeekBar.setProgress(adjustLight.candleFireBrightness - SunLight.SunLightBaseBrightness);
        }
        candleFireBrightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Snaps positions above the master back to the master's position, using the same
                // refire pattern as the other capped brightness bars.
                if (progress + SunLight.SunLightBaseBrightness > adjustLight.brightness) {
                    adjustLight.candleFireBrightness = adjustLight.brightness;
                    if (adjustLight.candleFireBrightness == 0) {
                        candleFireBrightnessSeekBar.setProgress(0);
                    } else {
                        candleFireBrightnessSeekBar.setProgress(adjustLight.candleFireBrightness - SunLight.SunLightBaseBrightness);
                    }
                } else {
                    if (progress == 0) {
                        adjustLight.candleFireBrightness = 0;
                    } else {
                        adjustLight.candleFireBrightness = progress + SunLight.SunLightBaseBrightness;
                    }
                }
                candleFireBrightnessTV.setText(getShowCandleFireBrightnessValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCandleFireModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendCandleFireMode();
            }
        });

        candleFireSpeedTV = view.findViewById(R.id.fsem_candleFireSpeed_tv);
        candleFireSpeedTV.setText(getShowCandleFireSpeedValue());

        candleFireSpeedDownIB = view.findViewById(R.id.fsem_candleFireSpeedDown_ib);
        candleFireSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                candleFireSpeedDownAction();
            }
        });

        candleFireSpeedUpIB = view.findViewById(R.id.fsem_candleFireSpeedUp_ib);
        candleFireSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                candleFireSpeedUpAction();
            }
        });

        candleFireSpeedSeekBar = view.findViewById(R.id.fsem_candleFireSpeed_sk);
        // Bar spans CandleFireSpeedBaseValue to CandleFireSpeedMaxValue.
        candleFireSpeedSeekBar.setMax(adjustLight.CandleFireSpeedMaxValue - adjustLight.CandleFireSpeedBaseValue);
        candleFireSpeedSeekBar.setProgress(adjustLight.candleFireSpeed - adjustLight.CandleFireSpeedBaseValue);
        candleFireSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.candleFireSpeed = progress + adjustLight.CandleFireSpeedBaseValue;
                candleFireSpeedTV.setText(getShowCandleFireSpeedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCandleFireModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendCandleFireMode();
            }
        });
    }

    /**
     * Capped brightness step-down. A value above the master goes to the master, 15 or below goes
     * to 0, and anything else falls by 1. It sends after each change.
     */
    private void candleFireBrightnessDownAction() {
        if (adjustLight.candleFireBrightness > 0) {
            if (adjustLight.candleFireBrightness > adjustLight.brightness) {
                adjustLight.candleFireBrightness = adjustLight.brightness;
            } else if (adjustLight.candleFireBrightness <= 15) {
                adjustLight.candleFireBrightness = 0;
            } else {
                adjustLight.candleFireBrightness -= 1;
            }
            if (adjustLight.candleFireBrightness == 0) {
                candleFireBrightnessSeekBar.setProgress(0);
            } else {
                candleFireBrightnessSeekBar.setProgress(adjustLight.candleFireBrightness - SunLight.SunLightBaseBrightness);
            }
            candleFireBrightnessTV.setText(getShowCandleFireBrightnessValue());
            adjustLight.sendCandleFireMode();
        }
    }

    /**
     * Capped brightness step-up: 0 becomes 15, then +1 per tap until it reaches the master, where
     * it stays.
     */
    private void candleFireBrightnessUpAction() {
        if (adjustLight.candleFireBrightness < Light.MaxBrightness) {
            if (adjustLight.candleFireBrightness < adjustLight.brightness) {
                if (adjustLight.candleFireBrightness == 0) {
                    adjustLight.candleFireBrightness = 15;
                } else {
                    adjustLight.candleFireBrightness += 1;
                }
            } else {
                adjustLight.candleFireBrightness = adjustLight.brightness;
            }
            if (adjustLight.candleFireBrightness == 0) {
                candleFireBrightnessSeekBar.setProgress(0);
            } else {
                candleFireBrightnessSeekBar.setProgress(adjustLight.candleFireBrightness - SunLight.SunLightBaseBrightness);
            }
            candleFireBrightnessTV.setText(getShowCandleFireBrightnessValue());
            adjustLight.sendCandleFireMode();
        }
    }

    /**
     * Lowers candleFireSpeed by one, down to the base.
     */
    private void candleFireSpeedDownAction() {
        if (adjustLight.candleFireSpeed > adjustLight.CandleFireSpeedBaseValue) {
            adjustLight.candleFireSpeed -= 1;
            candleFireSpeedTV.setText(getShowCandleFireSpeedValue());
            candleFireSpeedSeekBar.setProgress(adjustLight.candleFireSpeed - adjustLight.CandleFireSpeedBaseValue);
            adjustLight.sendCandleFireMode();
        }
    }

    private void candleFireSpeedUpAction() {
        if (adjustLight.candleFireSpeed < adjustLight.CandleFireSpeedMaxValue) {
            adjustLight.candleFireSpeed += 1;
            candleFireSpeedTV.setText(getShowCandleFireSpeedValue());
            candleFireSpeedSeekBar.setProgress(adjustLight.candleFireSpeed - adjustLight.CandleFireSpeedBaseValue);
            adjustLight.sendCandleFireMode();
        }
    }

    /**
     * Span from candleFireBrightness up to the master brightness.
     */
    private String getShowCandleFireBrightnessValue() {
        return getString(R.string.sun_intensity) + ": " + adjustLight.candleFireBrightness + "%-" + adjustLight.brightness + "%";
    }

    private String getShowCandleFireSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.candleFireSpeed;
    }

    /**
     * Timer callback shared by both Candle_Fire bars.
     */
    private void startSendCandleFireModeCommand() {
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendCandleFireMode();
            }
        });
    }

    /**
     * Wires the Bad Bulb panel. Strength and speed are both stored as base offsets, and neither is
     * capped by the master brightness.
     */
    private void initBadBulbModeView(View view) {
        badBulbCL = view.findViewById(R.id.fsem_badBulb_cl);

        badBulbStrengthTV = view.findViewById(R.id.fsem_badBulbStrength_tv);
        badBulbStrengthTV.setText(getShowBadBulbStrengthValue());

        badBulbStrengthDownIB = view.findViewById(R.id.fsem_badBulbStrengthDown_ib);
        badBulbStrengthDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badBulbStrengthDownAction();
            }
        });

        badBulbStrengthUpIB = view.findViewById(R.id.fsem_badBulbStrengthUp_ib);
        badBulbStrengthUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badBulbStrengthUpAction();
            }
        });

        badBulbStrengthSeekBar = view.findViewById(R.id.fsem_badBulbStrength_sk);
        // The strength bar spans BadBulbStrengthBaseValue to BadBulbStrengthMaxValue.
        badBulbStrengthSeekBar.setMax(adjustLight.BadBulbStrengthMaxValue - adjustLight.BadBulbStrengthBaseValue);
        badBulbStrengthSeekBar.setProgress(adjustLight.badBulbStrength - adjustLight.BadBulbStrengthBaseValue);
        badBulbStrengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.badBulbStrength = progress + adjustLight.BadBulbStrengthBaseValue;
                badBulbStrengthTV.setText(getShowBadBulbStrengthValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendBadBulbModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendBadBulbMode();
            }
        });

        badBulbSpeedTV = view.findViewById(R.id.fsem_badBulbSpeed_tv);
        badBulbSpeedTV.setText(getShowBadBulbSpeedValue());

        badBulbSpeedDownIB = view.findViewById(R.id.fsem_badBulbSpeedDown_ib);
        badBulbSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badBulbSpeedDownAction();
            }
        });

        badBulbSpeedUpIB = view.findViewById(R.id.fsem_badBulbSpeedUp_ib);
        badBulbSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badBulbSpeedUpAction();
            }
        });

        badBulbSpeedSeekBar = view.findViewById(R.id.fsem_badBulbSpeed_sk);
        badBulbSpeedSeekBar.setMax(adjustLight.BadBulbSpeedMaxValue - adjustLight.BadBulbSpeedBaseValue);
        badBulbSpeedSeekBar.setProgress(adjustLight.badBulbSpeed - adjustLight.BadBulbSpeedBaseValue);
        badBulbSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.badBulbSpeed = progress + adjustLight.BadBulbSpeedBaseValue;
                badBulbSpeedTV.setText(getShowBadBulbSpeedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendBadBulbModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendBadBulbMode();
            }
        });
    }

    /**
     * Lowers the strength by one, down to the base, then moves the bar and sends.
     */
    private void badBulbStrengthDownAction() {
        if (adjustLight.badBulbStrength > adjustLight.BadBulbStrengthBaseValue) {
            adjustLight.badBulbStrength -= 1;
            badBulbStrengthTV.setText(getShowBadBulbStrengthValue());
            badBulbStrengthSeekBar.setProgress(adjustLight.badBulbStrength - adjustLight.BadBulbStrengthBaseValue);
            adjustLight.sendBadBulbMode();
        }
    }

    private void badBulbStrengthUpAction() {
        if (adjustLight.badBulbStrength < adjustLight.BadBulbStrengthMaxValue) {
            adjustLight.badBulbStrength += 1;
            badBulbStrengthTV.setText(getShowBadBulbStrengthValue());
            badBulbStrengthSeekBar.setProgress(adjustLight.badBulbStrength - adjustLight.BadBulbStrengthBaseValue);
            adjustLight.sendBadBulbMode();
        }
    }

    /**
     * Lowers the speed by one, down to the base, then moves the bar and sends.
     */
    private void badBulbSpeedDownAction() {
        if (adjustLight.badBulbSpeed > adjustLight.BadBulbSpeedBaseValue) {
            adjustLight.badBulbSpeed -= 1;
            badBulbSpeedTV.setText(getShowBadBulbSpeedValue());
            badBulbSpeedSeekBar.setProgress(adjustLight.badBulbSpeed - adjustLight.BadBulbSpeedBaseValue);
            adjustLight.sendBadBulbMode();
        }
    }

    private void badBulbSpeedUpAction() {
        if (adjustLight.badBulbSpeed < adjustLight.BadBulbSpeedMaxValue) {
            adjustLight.badBulbSpeed += 1;
            badBulbSpeedTV.setText(getShowBadBulbSpeedValue());
            badBulbSpeedSeekBar.setProgress(adjustLight.badBulbSpeed - adjustLight.BadBulbSpeedBaseValue);
            adjustLight.sendBadBulbMode();
        }
    }

    /**
     * Strength label with no unit suffix.
     */
    private String getShowBadBulbStrengthValue() {
        return getString(R.string.strength) + ": " + adjustLight.badBulbStrength;
    }

    private String getShowBadBulbSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.badBulbSpeed;
    }

    /**
     * Timer callback shared by the strength bar and the speed bar.
     */
    private void startSendBadBulbModeCommand() {
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendBadBulbMode();
            }
        });
    }

    /**
     * Wires the Firework panel, with speed and decay controls, both stored as base offsets.
     */
    private void initFireworkModeView(View view) {
        fireworkCL = view.findViewById(R.id.fsem_firework_cl);

        fireworkSpeedTV = view.findViewById(R.id.fsem_fireworkSpeed_tv);
        fireworkSpeedTV.setText(getShowFireworkSpeedValue());

        fireworkSpeedDownIB = view.findViewById(R.id.fsem_fireworkSpeedDown_ib);
        fireworkSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireworkSpeedDownAction();
            }
        });

        fireworkSpeedUpIB = view.findViewById(R.id.fsem_fireworkSpeedUp_ib);
        fireworkSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireworkSpeedUpAction();
            }
        });

        fireworkSpeedSeekBar = view.findViewById(R.id.fsem_fireworkSpeed_sk);
        fireworkSpeedSeekBar.setMax(adjustLight.FireworkSpeedMaxValue - adjustLight.FireworkSpeedBaseValue);
        fireworkSpeedSeekBar.setProgress(adjustLight.fireworkSpeed - adjustLight.FireworkSpeedBaseValue);
        fireworkSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.fireworkSpeed = progress + adjustLight.FireworkSpeedBaseValue;
                fireworkSpeedTV.setText(getShowFireworkSpeedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendFireworkModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendFireworkMode();
            }
        });

        fireworkDecayTV = view.findViewById(R.id.fsem_fireworkDecay_tv);
        fireworkDecayTV.setText(getShowFireworkDecayValue());

        fireworkDecayDownIB = view.findViewById(R.id.fsem_fireworkDecayDown_ib);
        fireworkDecayDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireworkDecayDownAction();
            }
        });

        fireworkDecayUpIB = view.findViewById(R.id.fsem_fireworkDecayUp_ib);
        fireworkDecayUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireworkDecayUpAction();
            }
        });

        fireworkDecaySeekBar = view.findViewById(R.id.fsem_fireworkDecay_sk);
        // The decay bar spans FireworkDecayBaseValue to FireworkDecayMaxValue.
        fireworkDecaySeekBar.setMax(adjustLight.FireworkDecayMaxValue - adjustLight.FireworkDecayBaseValue);
        fireworkDecaySeekBar.setProgress(adjustLight.fireworkDecay - adjustLight.FireworkDecayBaseValue);
        fireworkDecaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.fireworkDecay = progress + adjustLight.FireworkDecayBaseValue;
                fireworkDecayTV.setText(getShowFireworkDecayValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendFireworkModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendFireworkMode();
            }
        });


    }

    /**
     * Lowers the decay by one, down to the base. Firework has a single send variant, so no
     * start-mode check is needed.
     */
    private void fireworkDecayDownAction() {
        if (adjustLight.fireworkDecay > adjustLight.FireworkDecayBaseValue) {
            adjustLight.fireworkDecay -= 1;
            fireworkDecayTV.setText(getShowFireworkDecayValue());
            fireworkDecaySeekBar.setProgress(adjustLight.fireworkDecay - adjustLight.FireworkDecayBaseValue);
            adjustLight.sendFireworkMode();
        }
    }

    private void fireworkDecayUpAction() {
        if (adjustLight.fireworkDecay < adjustLight.FireworkDecayMaxValue) {
            adjustLight.fireworkDecay += 1;
            fireworkDecayTV.setText(getShowFireworkDecayValue());
            fireworkDecaySeekBar.setProgress(adjustLight.fireworkDecay - adjustLight.FireworkDecayBaseValue);
            adjustLight.sendFireworkMode();
        }
    }

    /**
     * Lowers the speed by one, down to the base.
     */
    private void fireworkSpeedDownAction() {
        if (adjustLight.fireworkSpeed > adjustLight.FireworkSpeedBaseValue) {
            adjustLight.fireworkSpeed -= 1;
            fireworkSpeedTV.setText(getShowFireworkSpeedValue());
            fireworkSpeedSeekBar.setProgress(adjustLight.fireworkSpeed - adjustLight.FireworkSpeedBaseValue);
            adjustLight.sendFireworkMode();
        }
    }

    private void fireworkSpeedUpAction() {
        if (adjustLight.fireworkSpeed < adjustLight.FireworkSpeedMaxValue) {
            adjustLight.fireworkSpeed += 1;
            fireworkSpeedTV.setText(getShowFireworkSpeedValue());
            fireworkSpeedSeekBar.setProgress(adjustLight.fireworkSpeed - adjustLight.FireworkSpeedBaseValue);
            adjustLight.sendFireworkMode();
        }
    }

    /**
     * Decay label with no unit suffix.
     */
    private String getShowFireworkDecayValue() {
        return getString(R.string.decay) + ": " + adjustLight.fireworkDecay;
    }

    private String getShowFireworkSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.fireworkSpeed;
    }

    /**
     * Timer callback shared by the speed bar and the decay bar.
     */
    private void startSendFireworkModeCommand() {
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendFireworkMode();
            }
        });
    }

    /**
     * Wires the Explosion panel. Speed applies only in Auto start and is hidden with GONE in
     * Manual, while decay is used in both. So the decay controls pick the send variant from
     * explosionStartMode, and the speed controls always use the auto one.
     */
    private void initExplosionModeView(View view) {
        explosionCL = view.findViewById(R.id.fsem_explosion_cl);

        explosionStartTV = view.findViewById(R.id.fsem_explosionStart_tv);

        explosionStartAutoBtn = view.findViewById(R.id.fsem_explosionStartAuto_btn);
        explosionStartAutoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the visible controls, stores ExplosionAuto and sends the auto variant.
                // These buttons are disabled while the effect is off.
                showExplosionStartAuto();
                adjustLight.explosionStartMode = SunLight.ExplosionStartMode.ExplosionAuto;
                adjustLight.sendExplosionAutoMode();
            }
        });
        explosionStartManualBtn = view.findViewById(R.id.fsem_explosionStartManual_btn);
        explosionStartManualBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the speed controls and sends the manual variant. explosionSpeed keeps its
                // value for the next switch back to Auto.
                showExplosionStartManual();
                adjustLight.explosionStartMode = SunLight.ExplosionStartMode.ExplosionManual;
                adjustLight.sendExplosionManualMode();
            }
        });

        explosionSpeedTV = view.findViewById(R.id.fsem_explosionSpeed_tv);
        explosionSpeedTV.setText(getShowExplosionSpeedValue());

        explosionSpeedDownIB = view.findViewById(R.id.fsem_explosionSpeedDown_ib);
        explosionSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explosionSpeedDownAction();
            }
        });

        explosionSpeedUpIB = view.findViewById(R.id.fsem_explosionSpeedUp_ib);
        explosionSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explosionSpeedUpAction();
            }
        });

        // The background is fetched before the show methods below can toggle it.
        explosionSpeedSeekBarBackground = view.findViewById(R.id.fsem_explosionSpeedSeekBarBackground_view);
        explosionSpeedSeekBar = view.findViewById(R.id.fsem_explosionSpeed_sk);
        explosionSpeedSeekBar.setMax(adjustLight.ExplosionSpeedMaxValue - adjustLight.ExplosionSpeedBaseValue);
        explosionSpeedSeekBar.setProgress(adjustLight.explosionSpeed - adjustLight.ExplosionSpeedBaseValue);
        explosionSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.explosionSpeed = progress + adjustLight.ExplosionSpeedBaseValue;
                explosionSpeedTV.setText(getShowExplosionSpeedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The speed bar only shows in Auto start, so its timer and its release send use
                // the auto variant.
                startSendExplosionAutoModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                // Final send with the speed at release.
                adjustLight.sendExplosionAutoMode();
            }
        });

        explosionDecayTV = view.findViewById(R.id.fsem_explosionDecay_tv);
        explosionDecayTV.setText(getShowExplosionDecayValue());

        explosionDecayDownIB = view.findViewById(R.id.fsem_explosionDecayDown_ib);
        explosionDecayDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explosionDecayDownAction();
            }
        });

        explosionDecayUpIB = view.findViewById(R.id.fsem_explosionDecayUp_ib);
        explosionDecayUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explosionDecayUpAction();
            }
        });

        explosionDecaySeekBar = view.findViewById(R.id.fsem_explosionDecay_sk);
        explosionDecaySeekBar.setMax(adjustLight.ExplosionDecayMaxValue - adjustLight.ExplosionDecayBaseValue);
        explosionDecaySeekBar.setProgress(adjustLight.explosionDecay - adjustLight.ExplosionDecayBaseValue);
        explosionDecaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.explosionDecay = progress + adjustLight.ExplosionDecayBaseValue;
                explosionDecayTV.setText(getShowExplosionDecayValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The variant is read from the stored start mode at touch time, and read again on
                // release.
                if (adjustLight.explosionStartMode == SunLight.ExplosionStartMode.ExplosionAuto) {
                    startSendExplosionAutoModeCommand();
                } else {
                    startSendExplosionManualModeCommand();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                // Stops the cycle, then sends the variant that matches the current start mode.
                if (adjustLight.explosionStartMode == SunLight.ExplosionStartMode.ExplosionAuto) {
                    adjustLight.sendExplosionAutoMode();
                } else {
                    adjustLight.sendExplosionManualMode();
                }
            }
        });

        // Sets the initial visibility from the stored start mode, once all speed views are found.
        if (adjustLight.explosionStartMode == SunLight.ExplosionStartMode.ExplosionAuto) {
            showExplosionStartAuto();
        } else {
            showExplosionStartManual();
        }
    }

    /**
     * Shows the start label and the five speed views.
     */
    private void showExplosionStartAuto() {
        String text = getString(R.string.start) + ": " + getString(R.string.auto);
        explosionStartTV.setText(text);
        explosionSpeedTV.setVisibility(View.VISIBLE);
        explosionSpeedDownIB.setVisibility(View.VISIBLE);
        explosionSpeedUpIB.setVisibility(View.VISIBLE);
        explosionSpeedSeekBar.setVisibility(View.VISIBLE);
        explosionSpeedSeekBarBackground.setVisibility(View.VISIBLE);
    }

    /**
     * GONE takes the speed views out of the layout, unlike the INVISIBLE used for Lighting, which
     * keeps their space.
     */
    private void showExplosionStartManual() {
        String text = getString(R.string.start) + ": " + getString(R.string.manual);
        explosionStartTV.setText(text);
        explosionSpeedTV.setVisibility(View.GONE);
        explosionSpeedDownIB.setVisibility(View.GONE);
        explosionSpeedUpIB.setVisibility(View.GONE);
        explosionSpeedSeekBar.setVisibility(View.GONE);
        explosionSpeedSeekBarBackground.setVisibility(View.GONE);
    }

    /**
     * Lowers the decay by one, down to the base, then sends the auto or manual variant chosen by
     * explosionStartMode.
     */
    private void explosionDecayDownAction() {
        if (adjustLight.explosionDecay > adjustLight.ExplosionDecayBaseValue) {
            adjustLight.explosionDecay -= 1;
            explosionDecayTV.setText(getShowExplosionDecayValue());
            explosionDecaySeekBar.setProgress(adjustLight.explosionDecay - adjustLight.ExplosionDecayBaseValue);
            if (adjustLight.explosionStartMode == SunLight.ExplosionStartMode.ExplosionAuto) {
                adjustLight.sendExplosionAutoMode();
            } else {
                adjustLight.sendExplosionManualMode();
            }
        }
    }

    private void explosionDecayUpAction() {
        if (adjustLight.explosionDecay < adjustLight.ExplosionDecayMaxValue) {
            adjustLight.explosionDecay += 1;
            explosionDecayTV.setText(getShowExplosionDecayValue());
            explosionDecaySeekBar.setProgress(adjustLight.explosionDecay - adjustLight.ExplosionDecayBaseValue);
            if (adjustLight.explosionStartMode == SunLight.ExplosionStartMode.ExplosionAuto) {
                adjustLight.sendExplosionAutoMode();
            } else {
                adjustLight.sendExplosionManualMode();
            }
        }
    }

    /**
     * Lowers the speed by one, down to the base. It always sends the auto variant because these
     * buttons only show in Auto start.
     */
    private void explosionSpeedDownAction() {
        if (adjustLight.explosionSpeed > adjustLight.ExplosionSpeedBaseValue) {
            adjustLight.explosionSpeed -= 1;
            explosionSpeedTV.setText(getShowExplosionSpeedValue());
            explosionSpeedSeekBar.setProgress(adjustLight.explosionSpeed - adjustLight.ExplosionSpeedBaseValue);
            adjustLight.sendExplosionAutoMode();
        }
    }

    private void explosionSpeedUpAction() {
        if (adjustLight.explosionSpeed < adjustLight.ExplosionSpeedMaxValue) {
            adjustLight.explosionSpeed += 1;
            explosionSpeedTV.setText(getShowExplosionSpeedValue());
            explosionSpeedSeekBar.setProgress(adjustLight.explosionSpeed - adjustLight.ExplosionSpeedBaseValue);
            adjustLight.sendExplosionAutoMode();
        }
    }

    private String getShowExplosionSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.explosionSpeed;
    }

    private String getShowExplosionDecayValue() {
        return getString(R.string.decay) + ": " + adjustLight.explosionDecay;
    }

    /**
     * Timer callback that sends the Explosion auto variant. The speed bar and the decay bar (in
     * Auto start) use it.
     */
    private void startSendExplosionAutoModeCommand() {
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendExplosionAutoMode();
            }
        });
    }

    /**
     * Timer callback that sends the Explosion manual variant. Only the decay bar uses it, while
     * Manual start is stored.
     */
    private void startSendExplosionManualModeCommand() {
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendExplosionManualMode();
            }
        });
    }

    /**
     * Wires the Welding panel. Brightness is capped by the master and sent with the variant chosen
     * by the start mode. Speed applies only in Auto start and is hidden with GONE in Manual.
     */
    private void initWeldingModeView(View view) {
        weldingCL = view.findViewById(R.id.fsem_welding_cl);

        weldingStartTV = view.findViewById(R.id.fsem_weldingStart_tv);

        weldingStartAutoBtn = view.findViewById(R.id.fsem_weldingStartAuto_btn);
        weldingStartAutoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the speed controls, stores WeldingAuto and sends the auto variant. These
                // buttons are disabled while the effect is off.
                showWeldingStartAuto();
                adjustLight.weldingStartMode = SunLight.WeldingStartMode.WeldingAuto;
                adjustLight.sendWeldingAutoMode();
            }
        });
        weldingStartManualBtn = view.findViewById(R.id.fsem_weldingStartManual_btn);
        weldingStartManualBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeldingStartManual();
                adjustLight.weldingStartMode = SunLight.WeldingStartMode.WeldingManual;
                adjustLight.sendWeldingManualMode();
            }
        });

        weldingBrightnessTV = view.findViewById(R.id.fsem_weldingBrightness_tv);
        weldingBrightnessTV.setText(getShowWeldingBrightnessValue());

        weldingBrightnessDownIB = view.findViewById(R.id.fsem_weldingBrightnessDown_ib);
        weldingBrightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weldingBrightnessDownAction();
            }
        });

        weldingBrightnessUpIB = view.findViewById(R.id.fsem_weldingBrightnessUp_ib);
        weldingBrightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weldingBrightnessUpAction();
            }
        });

        weldingBrightnessSeekBar = view.findViewById(R.id.fsem_weldingBrightness_sk);
        weldingBrightnessSeekBar.setMax(Light.MaxBrightness - SunLight.SunLightBaseBrightness);
        // Clamps to the master before placing the bar, the same as the other capped brightnesses.
        if (adjustLight.weldingBrightness > adjustLight.brightness) {
            adjustLight.weldingBrightness = adjustLight.brightness;
        }
        if (adjustLight.weldingBrightness == 0) {
            weldingBrightnessSeekBar.setProgress(0);
        } else {
            weldingBrightnessSeekBar.setProgress(adjustLight.weldingBrightness - SunLight.SunLightBaseBrightness);
        }
        weldingBrightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Snaps positions above the master back to the master's position, and the listener
                // fires again with an accepted value.
                if (progress + SunLight.SunLightBaseBrightness > adjustLight.brightness) {
                    adjustLight.weldingBrightness = adjustLight.brightness;
                    if (adjustLight.weldingBrightness == 0) {
                        weldingBrightnessSeekBar.setProgress(0);
                    } else {
                        weldingBrightnessSeekBar.setProgress(adjustLight.weldingBrightness - SunLight.SunLightBaseBrightness);
                    }
                } else {
                    if (progress == 0) {
                        adjustLight.weldingBrightness = 0;
                    } else {
                        adjustLight.weldingBrightness = progress + SunLight.SunLightBaseBrightness;
                    }
                }
                weldingBrightnessTV.setText(getShowWeldingBrightnessValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The timer variant follows the start mode stored when the touch begins.
                if (adjustLight.weldingStartMode == SunLight.WeldingStartMode.WeldingAuto) {
                    startSendWeldingAutoModeCommand();
                } else {
                    startSendWeldingManualModeCommand();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                if (adjustLight.weldingStartMode == SunLight.WeldingStartMode.WeldingAuto) {
                    adjustLight.sendWeldingAutoMode();
                } else {
                    adjustLight.sendWeldingManualMode();
                }
            }
        });

        weldingSpeedTV = view.findViewById(R.id.fsem_weldingSpeed_tv);
        weldingSpeedTV.setText(getShowWeldingSpeedValue());

        weldingSpeedDownIB = view.findViewById(R.id.fsem_weldingSpeedDown_ib);
        weldingSpeedDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weldingSpeedDownAction();
            }
        });

        weldingSpeedUpIB = view.findViewById(R.id.fsem_weldingSpeedUp_ib);
        weldingSpeedUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weldingSpeedUpAction();
            }
        });

        // The background is fetched so the start-mode show methods can toggle it with the speed
        // bar.
        weldingSpeedSeekBarBackground = view.findViewById(R.id.fsem_weldingSpeedSeekBarBackground_view);
        weldingSpeedSeekBar = view.findViewById(R.id.fsem_weldingSpeed_sk);
        weldingSpeedSeekBar.setMax(adjustLight.WeldingSpeedMaxValue - adjustLight.WeldingSpeedBaseValue);
        weldingSpeedSeekBar.setProgress(adjustLight.weldingSpeed - adjustLight.WeldingSpeedBaseValue);
        weldingSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                adjustLight.weldingSpeed = progress + adjustLight.WeldingSpeedBaseValue;
                weldingSpeedTV.setText(getShowWeldingSpeedValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The speed bar only shows in Auto start, so it always uses the auto timer and the
                // auto release send.
                startSendWeldingAutoModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendWeldingAutoMode();
            }
        });

        // Sets the initial speed visibility from the stored start mode, after all speed views
        // exist.
        if (adjustLight.weldingStartMode == SunLight.WeldingStartMode.WeldingAuto) {
            showWeldingStartAuto();
        } else {
            showWeldingStartManual();
        }
    }

    /**
     * Capped brightness step-down. A value above the master goes to the master, 15 or below goes
     * to 0, and anything else falls by 1. It then sends the auto or manual variant.
     */
    private void weldingBrightnessDownAction() {
        if (adjustLight.weldingBrightness > 0) {
            if (adjustLight.weldingBrightness > adjustLight.brightness) {
                adjustLight.weldingBrightness = adjustLight.brightness;
            } else if (adjustLight.weldingBrightness <= 15) {
                adjustLight.weldingBrightness = 0;
            } else {
                adjustLight.weldingBrightness -= 1;
            }
            if (adjustLight.weldingBrightness == 0) {
                weldingBrightnessSeekBar.setProgress(0);
            } else {
                weldingBrightnessSeekBar.setProgress(adjustLight.weldingBrightness - SunLight.SunLightBaseBrightness);
            }
            weldingBrightnessTV.setText(getShowWeldingBrightnessValue());
            // Brightness applies in both start modes, so the send variant follows
            // weldingStartMode.
            if (adjustLight.weldingStartMode == SunLight.WeldingStartMode.WeldingAuto) {
                adjustLight.sendWeldingAutoMode();
            } else {
                adjustLight.sendWeldingManualMode();
            }
        }
    }

    /**
     * Capped brightness step-up: 0 becomes 15, then +1 per tap until it reaches the master. It
     * sends the variant for the stored start mode.
     */
    private void weldingBrightnessUpAction() {
        if (adjustLight.weldingBrightness < Light.MaxBrightness) {
            if (adjustLight.weldingBrightness < adjustLight.brightness) {
                if (adjustLight.weldingBrightness == 0) {
                    adjustLight.weldingBrightness = 15;
                } else {
                    adjustLight.weldingBrightness += 1;
                }
            } else {
                adjustLight.weldingBrightness = adjustLight.brightness;
            }
            if (adjustLight.weldingBrightness == 0) {
                weldingBrightnessSeekBar.setProgress(0);
            } else {
                weldingBrightnessSeekBar.setProgress(adjustLight.weldingBrightness - SunLight.SunLightBaseBrightness);
            }
            weldingBrightnessTV.setText(getShowWeldingBrightnessValue());
            if (adjustLight.weldingStartMode == SunLight.WeldingStartMode.WeldingAuto) {
                adjustLight.sendWeldingAutoMode();
            } else {
                adjustLight.sendWeldingManualMode();
            }
        }
    }

    /**
     * Lowers the speed by one, down to the base, and sends the auto variant, because these buttons
     * only show in Auto start.
     */
    private void weldingSpeedDownAction() {
        if (adjustLight.weldingSpeed > adjustLight.WeldingSpeedBaseValue) {
            adjustLight.weldingSpeed -= 1;
            weldingSpeedTV.setText(getShowWeldingSpeedValue());
            weldingSpeedSeekBar.setProgress(adjustLight.weldingSpeed - adjustLight.WeldingSpeedBaseValue);
            adjustLight.sendWeldingAutoMode();
        }
    }

    private void weldingSpeedUpAction() {
        if (adjustLight.weldingSpeed < adjustLight.WeldingSpeedMaxValue) {
            adjustLight.weldingSpeed += 1;
            weldingSpeedTV.setText(getShowWeldingSpeedValue());
            weldingSpeedSeekBar.setProgress(adjustLight.weldingSpeed - adjustLight.WeldingSpeedBaseValue);
            adjustLight.sendWeldingAutoMode();
        }
    }

    /**
     * Removes the five speed views from the layout with GONE and labels the start as manual.
     */
    private void showWeldingStartManual() {
        String text = getString(R.string.start) + ": " + getString(R.string.manual);
        weldingStartTV.setText(text);
        weldingSpeedTV.setVisibility(View.GONE);
        weldingSpeedDownIB.setVisibility(View.GONE);
        weldingSpeedUpIB.setVisibility(View.GONE);
        weldingSpeedSeekBar.setVisibility(View.GONE);
        weldingSpeedSeekBarBackground.setVisibility(View.GONE);
    }

    /**
     * Brings the five speed views back and labels the start as auto.
     */
    private void showWeldingStartAuto() {
        String text = getString(R.string.start) + ": " + getString(R.string.auto);
        weldingStartTV.setText(text);
        weldingSpeedTV.setVisibility(View.VISIBLE);
        weldingSpeedDownIB.setVisibility(View.VISIBLE);
        weldingSpeedUpIB.setVisibility(View.VISIBLE);
        weldingSpeedSeekBar.setVisibility(View.VISIBLE);
        weldingSpeedSeekBarBackground.setVisibility(View.VISIBLE);
    }

    /**
     * Span from weldingBrightness up to the master brightness.
     */
    private String getShowWeldingBrightnessValue() {
        return getString(R.string.sun_intensity) + ": " + adjustLight.weldingBrightness + "%-" + adjustLight.brightness + "%";
    }

    private String getShowWeldingSpeedValue() {
        return getString(R.string.speed) + ": " + adjustLight.weldingSpeed;
    }

    /**
     * Timer callback that sends the Welding auto variant. The speed bar and the brightness bar (in
     * Auto start) use it.
     */
    private void startSendWeldingAutoModeCommand() {
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendWeldingAutoMode();
            }
        });
    }

    /**
     * Timer callback that sends the Welding manual variant. Only the brightness bar uses it, while
     * Manual start is stored.
     */
    private void startSendWeldingManualModeCommand() {
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendWeldingManualMode();
            }
        });
    }

    /**
     * The SOS panel has no controls here. Only its container is needed, so the show methods can
     * toggle it.
     */
    private void initSosModeView(View view) {
        sosCL = view.findViewById(R.id.fsem_sos_cl);
    }

    /**
     * Master brightness. Every change clamps the IntCycle, TV, Candle_Fire and Welding
     * brightnesses and refreshes their labels, which show the master as their upper end. The
     * change then goes out through the current mode's send method.
     */
    private void initBrightnessView(View view) {
        brightnessTV = view.findViewById(R.id.fsem_brightness_tv);
        // The label text comes from SunLight.getShowBrightnessValue, with the fragment's context
        // passed in.
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));

        brightnessDownIB = view.findViewById(R.id.fsem_brightnessDown_ib);
        brightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessDownAction();
            }
        });

        brightnessUpIB = view.findViewById(R.id.fsem_brightnessUp_ib);
        brightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessUpAction();
            }
        });

        // Progress 0 is off, otherwise brightness = progress + 14 (15-100)
        brightnessSkBar = view.findViewById(R.id.fsem_brightness_sk);
        // Placed before the listener is attached, so this first position neither runs the clamping
        // nor changes brightness.
        brightnessSkBar.setMax(Light.MaxBrightness - SunLight.SunLightBaseBrightness);
        if (adjustLight.brightness == 0) {
            brightnessSkBar.setProgress(0);
        } else {
            brightnessSkBar.setProgress(adjustLight.brightness - SunLight.SunLightBaseBrightness);
        }
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 turns brightness off (0). Any other position adds
                // SunLightBaseBrightness.
                if (progress == 0) {
                    adjustLight.brightness = 0;
                } else {
                    adjustLight.brightness = progress + SunLight.SunLightBaseBrightness;
                }
                brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
                // Clamping only ever lowers a mode brightness; raising the master leaves it alone.
                // For example, dragging the master from 80 to 50 with intCycleBrightness at 70
                // gives 50, and dragging back to 80 leaves it at 50. The bar move fires the
                // IntCycle listener, which accepts it because it equals the master.
                if (adjustLight.intCycleBrightness > adjustLight.brightness) {
                    adjustLight.intCycleBrightness = adjustLight.brightness;
                    if (adjustLight.brightness == 0) {
                        intCycleBrightnessSeekBar.setProgress(0);
                    } else {
                        intCycleBrightnessSeekBar.setProgress(adjustLight.brightness - SunLight.SunLightBaseBrightness);
                    }
                }
                // Refreshed on every change, even without a clamp, because the upper end in this
                // label is the master.
                intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());

                if (adjustLight.tvBrightness > adjustLight.brightness) {
                    adjustLight.tvBrightness = adjustLight.brightness;
                    if (adjustLight.brightness == 0) {
                        tvBrightnessSeekBar.setProgress(0);
                    } else {
                        tvBrightnessSeekBar.setProgress(adjustLight.brightness - SunLight.SunLightBaseBrightness);
                    }
                }
                tvBrightnessTV.setText(getShowTVBrightnessValue());

                if (adjustLight.candleFireBrightness > adjustLight.brightness) {
                    adjustLight.candleFireBrightness = adjustLight.brightness;
                    if (adjustLight.brightness == 0) {
                        candleFireBrightnessSeekBar.setProgress(0);
                    } else {
                        candleFireBrightnessSeekBar.setProgress(adjustLight.brightness - SunLight.SunLightBaseBrightness);
                    }
                }
                candleFireBrightnessTV.setText(getShowCandleFireBrightnessValue());

                if (adjustLight.weldingBrightness > adjustLight.brightness) {
                    adjustLight.weldingBrightness = adjustLight.brightness;
                    if (adjustLight.brightness == 0) {
                        weldingBrightnessSeekBar.setProgress(0);
                    } else {
                        weldingBrightnessSeekBar.setProgress(adjustLight.brightness - SunLight.SunLightBaseBrightness);
                    }
                }
                weldingBrightnessTV.setText(getShowWeldingBrightnessValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Brightness changes go out through the current mode's send method, which
                // adjustBrightnessSendCommand picks. The timer callback calls it.
                startSendBrightnessCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                // Stops the cycle, then sends once more through the current mode with the
                // brightness at release.
                adjustBrightnessSendCommand();
            }
        });
    }

    /**
     * Lowers the master by one. At 15 or below it drops to 0, so 16 becomes 15 and 15 becomes 0.
     * It then clamps the four capped mode brightnesses, refreshes their labels and resends the
     * current mode. At 0 it does nothing.
     */
    private void brightnessDownAction() {
        if (adjustLight.brightness > 0) {
            if (adjustLight.brightness <= 15) {
                adjustLight.brightness = 0;
                // Moving this bar also fires the master listener, which performs the same clamps.
                // The explicit clamps below give the same result, since clamping twice changes
                // nothing.
                brightnessSkBar.setProgress(0);
            } else {
                adjustLight.brightness -= 1;
                brightnessSkBar.setProgress(adjustLight.brightness - SunLight.SunLightBaseBrightness);
            }
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));

            // Each capped mode brightness is lowered to the new master if it is above it, and its
            // bar moves to match. Position 0 is used when the master reaches 0.
            if (adjustLight.intCycleBrightness > adjustLight.brightness) {
                adjustLight.intCycleBrightness = adjustLight.brightness;
                if (adjustLight.brightness == 0) {
                    intCycleBrightnessSeekBar.setProgress(0);
                } else {
                    intCycleBrightnessSeekBar.setProgress(adjustLight.brightness - SunLight.SunLightBaseBrightness);
                }
            }
            if (adjustLight.tvBrightness > adjustLight.brightness) {
                adjustLight.tvBrightness = adjustLight.brightness;
                if (adjustLight.brightness == 0) {
                    tvBrightnessSeekBar.setProgress(0);
                } else {
                    tvBrightnessSeekBar.setProgress(adjustLight.brightness - SunLight.SunLightBaseBrightness);
                }
            }
            if (adjustLight.candleFireBrightness > adjustLight.brightness) {
                adjustLight.candleFireBrightness = adjustLight.brightness;
                if (adjustLight.brightness == 0) {
                    candleFireBrightnessSeekBar.setProgress(0);
                } else {
                    candleFireBrightnessSeekBar.setProgress(adjustLight.brightness - SunLight.SunLightBaseBrightness);
                }
            }
            if (adjustLight.weldingBrightness > adjustLight.brightness) {
                adjustLight.weldingBrightness = adjustLight.brightness;
                if (adjustLight.brightness == 0) {
                    weldingBrightnessSeekBar.setProgress(0);
                } else {
                    weldingBrightnessSeekBar.setProgress(adjustLight.brightness - SunLight.SunLightBaseBrightness);
                }
            }

            // All four labels are refreshed because their upper end, the master, changed even
            // where no clamp happened.
            intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());
            tvBrightnessTV.setText(getShowTVBrightnessValue());
            candleFireBrightnessTV.setText(getShowCandleFireBrightnessValue());
            weldingBrightnessTV.setText(getShowWeldingBrightnessValue());

            adjustBrightnessSendCommand();
        }
    }

    /**
     * Raises the master by one. From 0 it jumps to 15 at bar position 1. The clamps below only
     * matter for a mode brightness that was already above the master.
     */
    private void brightnessUpAction() {
        if (adjustLight.brightness < Light.MaxBrightness) {
            if (adjustLight.brightness == 0) {
                adjustLight.brightness = 15;
                // Position 1 is the bar position for 15 in the brightness mapping, so it is set
                // directly instead of computed.
                brightnessSkBar.setProgress(1);
            } else {
                adjustLight.brightness += 1;
                brightnessSkBar.setProgress(adjustLight.brightness - SunLight.SunLightBaseBrightness);
            }
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));

            // Same four clamps as the step-down action. They keep each capped mode brightness at
            // or below the master.
            if (adjustLight.intCycleBrightness > adjustLight.brightness) {
                adjustLight.intCycleBrightness = adjustLight.brightness;
                if (adjustLight.brightness == 0) {
                    intCycleBrightnessSeekBar.setProgress(0);
                } else {
                    intCycleBrightnessSeekBar.setProgress(adjustLight.brightness - SunLight.SunLightBaseBrightness);
                }
            }
            if (adjustLight.tvBrightness > adjustLight.brightness) {
                adjustLight.tvBrightness = adjustLight.brightness;
                if (adjustLight.brightness == 0) {
                    tvBrightnessSeekBar.setProgress(0);
                } else {
                    tvBrightnessSeekBar.setProgress(adjustLight.brightness - SunLight.SunLightBaseBrightness);
                }
            }
            if (adjustLight.candleFireBrightness > adjustLight.brightness) {
                adjustLight.candleFireBrightness = adjustLight.brightness;
                if (adjustLight.brightness == 0) {
                    candleFireBrightnessSeekBar.setProgress(0);
                } else {
                    candleFireBrightnessSeekBar.setProgress(adjustLight.brightness - SunLight.SunLightBaseBrightness);
                }
            }
            if (adjustLight.weldingBrightness > adjustLight.brightness) {
                adjustLight.weldingBrightness = adjustLight.brightness;
                if (adjustLight.brightness == 0) {
                    weldingBrightnessSeekBar.setProgress(0);
                } else {
                    weldingBrightnessSeekBar.setProgress(adjustLight.brightness - SunLight.SunLightBaseBrightness);
                }
            }

            intCycleBrightnessTV.setText(getShowIntCycleBrightnessValue());
            tvBrightnessTV.setText(getShowTVBrightnessValue());
            candleFireBrightnessTV.setText(getShowCandleFireBrightnessValue());
            weldingBrightnessTV.setText(getShowWeldingBrightnessValue());

            adjustBrightnessSendCommand();
        }
    }

    /**
     * Timer callback for the master bar. It calls adjustBrightnessSendCommand, so the command sent
     * follows whichever mode is stored at each run.
     */
    private void startSendBrightnessCommand() {
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustBrightnessSendCommand();
            }
        });
    }

    // Send command
    private void adjustBrightnessSendCommand() {
        // Calls the send method for the stored mode and start mode, the same choice
        // showSelectEffectMode makes but without the isEffectOn check. It is used for master
        // brightness changes and when the switch turns on.
        switch (adjustLight.effectMode) {
            case IntCycle:
                adjustLight.sendIntCycleMode();
                break;
            case Strobe:
                adjustLight.sendStrobeMode();
                break;
            case Pulse:
                adjustLight.sendPulseMode();
                break;
            case Lighting:
                // Picks the start-mode variant the same way showSelectEffectMode does, so a
                // brightness resend keeps the current start mode.
                if (adjustLight.lightingStartMode == SunLight.LightingStartMode.Auto) {
                    adjustLight.sendLightingAutoMode();
                } else {
                    adjustLight.sendLightingManualMode();
                }
                break;
            case TV:
                adjustLight.sendTVMode();
                break;
            case Paparazzi:
                adjustLight.sendPaparazziMode();
                break;
            case Candle_Fire:
                adjustLight.sendCandleFireMode();
                break;
            case BadBulb:
                adjustLight.sendBadBulbMode();
                break;
            case Firework:
                adjustLight.sendFireworkMode();
                break;
            case Explosion:
                if (adjustLight.explosionStartMode == SunLight.ExplosionStartMode.ExplosionAuto) {
                    adjustLight.sendExplosionAutoMode();
                } else {
                    adjustLight.sendExplosionManualMode();
                }
                break;
            case Welding:
                if (adjustLight.weldingStartMode == SunLight.WeldingStartMode.WeldingAuto) {
                    adjustLight.sendWeldingAutoMode();
                } else {
                    adjustLight.sendWeldingManualMode();
                }
                break;
            // default covers Sos and any mode not named above, and sends SOS. As the last branch,
            // it needs no break.
            default:
                adjustLight.sendSosMode();
        }
    }

    private void initOnOffView(View view) {
        SwitchButton switchButton = view.findViewById(R.id.fsem_onOffSwitch_sb);
        // Restores the switch state before the listener is attached, so restoring it neither sends
        // nor stops anything.
        switchButton.setChecked(adjustLight.isEffectOn);
        // The enabled state is set at start from the stored flag, after every control has been
        // found by the earlier init methods.
        if (adjustLight.isEffectOn) {
            enableModeView();
        } else {
            disEnableModeView();
        }
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The flag is stored first because showSelectEffectMode reads it to decide whether
                // picking a mode sends.
                adjustLight.isEffectOn = isChecked;
                if (isChecked) {
                    enableModeView();
                    // Turning on resends the current mode with all the values stored on the light.
                    adjustBrightnessSendCommand();
                } else {
                    disEnableModeView();
                    // Turning off disables the controls, then calls sendStopEffect.
                    adjustLight.sendStopEffect();
                }
            }
        });
    }

    /**
     * Enables the master brightness controls and eleven mode control groups; SOS has none.
     * effectModeBtn is not touched, so a mode can be picked while the effect is off, and
     * showSelectEffectMode then skips its send.
     */
    private void enableModeView() {
        brightnessDownIB.setEnabled(true);
        brightnessSkBar.setEnabled(true);
        brightnessUpIB.setEnabled(true);

        setIntCycleModeEnableStatus(true);
        setStrobeModeEnableStatus(true);
        setPulseModeEnableStatus(true);
        setLightingModeEnableStatus(true);
        setTVModeEnableStatus(true);
        setPaparazziModeEnableStatus(true);
        setCandleFireModeEnableStatus(true);
        setBadBulbModeEnableStatus(true);
        setFireworkModeEnableStatus(true);
        setExplosionModeEnableStatus(true);
        setWeldingModeEnableStatus(true);
    }

    /**
     * Disables the same controls that enableModeView enables. Hidden panels are included, so
     * switching panels while off still shows disabled controls.
     */
    private void disEnableModeView() {
        brightnessDownIB.setEnabled(false);
        brightnessSkBar.setEnabled(false);
        brightnessUpIB.setEnabled(false);

        setIntCycleModeEnableStatus(false);
        setStrobeModeEnableStatus(false);
        setPulseModeEnableStatus(false);
        setLightingModeEnableStatus(false);
        setTVModeEnableStatus(false);
        setPaparazziModeEnableStatus(false);
        setCandleFireModeEnableStatus(false);
        setBadBulbModeEnableStatus(false);
        setFireworkModeEnableStatus(false);
        setExplosionModeEnableStatus(false);
        setWeldingModeEnableStatus(false);
    }

    /**
     * Changes only the enabled state, never visibility, so controls hidden by a start mode keep
     * their visibility.
     */
    private void setIntCycleModeEnableStatus(boolean status) {
        intCycleSpeedDownIB.setEnabled(status);
        intCycleSpeedUpIB.setEnabled(status);
        intCycleSpeedSeekBar.setEnabled(status);
        intCycleBrightnessUpIB.setEnabled(status);
        intCycleBrightnessDownIB.setEnabled(status);
        intCycleBrightnessSeekBar.setEnabled(status);
    }

    private void setStrobeModeEnableStatus(boolean status) {
        strobeIntervalDownIB.setEnabled(status);
        strobeIntervalUpIB.setEnabled(status);
        strobeIntervalSeekBar.setEnabled(status);
        strobeIntRatioUpIB.setEnabled(status);
        strobeIntRatioDownIB.setEnabled(status);
        strobeIntRatioSeekBar.setEnabled(status);
    }

    private void setPulseModeEnableStatus(boolean status) {
        pulseSpeedDownIB.setEnabled(status);
        pulseSpeedUpIB.setEnabled(status);
        pulseSpeedSeekBar.setEnabled(status);
    }

    /**
     * Includes the Auto/Manual start buttons, so the start mode cannot be changed, or sent, while
     * the effect is off.
     */
    private void setLightingModeEnableStatus(boolean status) {
        lightingStartAutoBtn.setEnabled(status);
        lightingStartManualBtn.setEnabled(status);
        lightingIntervalStartDownIB.setEnabled(status);
        lightingIntervalStartUpIB.setEnabled(status);
        lightingIntervalStartSeekBar.setEnabled(status);
        lightingIntervalEndDownIB.setEnabled(status);
        lightingIntervalEndUpIB.setEnabled(status);
        lightingIntervalEndSeekBar.setEnabled(status);
    }

    private void setTVModeEnableStatus(boolean status) {
        tvBrightnessDownIB.setEnabled(status);
        tvBrightnessUpIB.setEnabled(status);
        tvBrightnessSeekBar.setEnabled(status);
        tvSpeedDownIB.setEnabled(status);
        tvSpeedUpIB.setEnabled(status);
        tvSpeedSeekBar.setEnabled(status);
    }

    private void setPaparazziModeEnableStatus(boolean status) {
        paparazziSpeedDownIB.setEnabled(status);
        paparazziSpeedUpIB.setEnabled(status);
        paparazziSpeedSeekBar.setEnabled(status);
    }

    private void setCandleFireModeEnableStatus(boolean status) {
        candleFireBrightnessDownIB.setEnabled(status);
        candleFireBrightnessUpIB.setEnabled(status);
        candleFireBrightnessSeekBar.setEnabled(status);
        candleFireSpeedDownIB.setEnabled(status);
        candleFireSpeedUpIB.setEnabled(status);
        candleFireSpeedSeekBar.setEnabled(status);
    }

    private void setBadBulbModeEnableStatus(boolean status) {
        badBulbStrengthDownIB.setEnabled(status);
        badBulbStrengthUpIB.setEnabled(status);
        badBulbStrengthSeekBar.setEnabled(status);
        badBulbSpeedDownIB.setEnabled(status);
        badBulbSpeedUpIB.setEnabled(status);
        badBulbSpeedSeekBar.setEnabled(status);
    }

    private void setFireworkModeEnableStatus(boolean status) {
        fireworkSpeedDownIB.setEnabled(status);
        fireworkSpeedUpIB.setEnabled(status);
        fireworkSpeedSeekBar.setEnabled(status);
        fireworkDecayDownIB.setEnabled(status);
        fireworkDecayUpIB.setEnabled(status);
        fireworkDecaySeekBar.setEnabled(status);
    }

    /**
     * Includes the start buttons and the speed controls, even when those speed controls are GONE
     * in Manual start.
     */
    private void setExplosionModeEnableStatus(boolean status) {
        explosionStartAutoBtn.setEnabled(status);
        explosionStartManualBtn.setEnabled(status);
        explosionSpeedDownIB.setEnabled(status);
        explosionSpeedUpIB.setEnabled(status);
        explosionSpeedSeekBar.setEnabled(status);
        explosionDecayDownIB.setEnabled(status);
        explosionDecayUpIB.setEnabled(status);
        explosionDecaySeekBar.setEnabled(status);
    }

    /**
     * Includes the start buttons, the speed controls (possibly GONE) and the capped brightness
     * controls.
     */
    private void setWeldingModeEnableStatus(boolean status) {
        weldingStartAutoBtn.setEnabled(status);
        weldingStartManualBtn.setEnabled(status);
        weldingSpeedDownIB.setEnabled(status);
        weldingSpeedUpIB.setEnabled(status);
        weldingSpeedSeekBar.setEnabled(status);
        weldingBrightnessDownIB.setEnabled(status);
        weldingBrightnessUpIB.setEnabled(status);
        weldingBrightnessSeekBar.setEnabled(status);
    }
}
