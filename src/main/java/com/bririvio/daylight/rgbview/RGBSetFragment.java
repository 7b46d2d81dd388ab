/*
 * Settings screen for the light currently selected in the ApplicationData singleton. It inflates
 * the layout, takes that light object and connects each control group to it. Every handler changes
 * a field or setter on the shared light, refreshes the matching label, then calls the light's send
 * method for that setting. Seek bars hold the setting minus a base value as progress. While a bar
 * is dragged, a repeating LightTimer resends the value, and releasing the bar stops the timer and
 * sends once more. Dimming curve changes and factory reset wait for confirmation in a
 * ChooseDialog.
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
import com.bririvio.daylight.ChooseDialog;
import com.bririvio.daylight.Light;
import com.bririvio.daylight.LightTimer;
import com.bririvio.daylight.NewStickLight;
import com.bririvio.daylight.R;
import com.bririvio.daylight.view.BaseFragment;
import com.suke.widget.SwitchButton;

/**
 * Settings state lives in adjustLight, not in the fragment. The widget fields exist so that
 * handlers created in the init methods can update the same views later, long after onCreateView
 * has returned.
 */
public class RGBSetFragment extends BaseFragment{

    /**
     * Starts as a fresh NewStickLight(0), but onCreateView overwrites it with the shared selected
     * light before any view is set up. From then on every handler and label helper reads and
     * writes the object held by ApplicationData.
     */
    private NewStickLight adjustLight = new NewStickLight(0);

    private TextView masterSlaveModeTV;
    /**
     * Rewritten by showDmxMode after each mode button press and once during initDmxAddD.
     */
    private TextView dmxModeTV;
    /**
     * The eight mode buttons are kept as fields so disableDmxModeBtn and enableDmxModeBtn can
     * toggle them all together when the DMX address switch changes.
     */
    private Button dmxCctModeBtn;
    private Button dmxHsiModeBtn;
    private Button dmxRgbwModeBtn;
    private Button dmxCieModeBtn;
    private Button dmxGelModeBtn;
    private Button dmxAllSmallModeBtn;
    private Button dmxEffModeBtn;
    private Button dmxAllBigModeBtn;

    /**
     * Shows either the numeric address or the OFF text. The seek bar listener, the step buttons
     * and both switch branches all rewrite it.
     */
    private TextView dmxAddDTV;
    private ImageButton dmxAddDDownIB;
    private SeekBar dmxAddDSkBar;
    private ImageButton dmxAddDUpIB;

    /**
     * Kept as fields because frequencyFDownAction and frequencyFUpAction must relabel and move the
     * bar after each step.
     */
    private TextView frequencyFTV;
    private SeekBar frequencyFSkBar;

    /**
     * Kept as fields for the same reason: the fade time step buttons relabel and move the bar.
     */
    private TextView fadeTimeTV;
    private SeekBar fadeTimeSkBar;

    /**
     * Refreshed only inside the confirm listener of dimmingCurveModeAction, so the label changes
     * only after the user confirms.
     */
    private TextView dimmingCurveModeTV;

    /**
     * Refreshed by displayAutoLockAction after each lock button press.
     */
    private TextView displayAutoLockTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_rgb_set, container, false);

        // Must run before the init calls below, since each one reads the light's current values to
        // set its starting label, switch or bar position. The cast throws ClassCastException if
        // selectLight holds an object of any other class, so this screen expects a NewStickLight
        // there.
        adjustLight = (NewStickLight) ApplicationData.getSingleton().selectLight;

        initMasterSlaveMode(rootView);
        initDmxAddD(rootView);
        initFrequencyF(rootView);
        initDimmingCurveMode(rootView);
        initFadeTime(rootView);
        initBuzzer(rootView);
        initDisplayAutoLock(rootView);
        initFactoryReset(rootView);

        return rootView;
    }

    private void initMasterSlaveMode(View rootView) {
        masterSlaveModeTV = rootView.findViewById(R.id.frs_masterSlaveMode_tv);
        // Starting label comes from the light's stored mode, not from the layout.
        masterSlaveModeTV.setText(getShowMasterSlaveModeValue());

        Button masterModeBtn = rootView.findViewById(R.id.frs_masterMode_btn);
        masterModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                masterModeAction();
            }
        });
        Button slaveModeBtn = rootView.findViewById(R.id.frs_slaveMode_btn);
        slaveModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slaveModeAction();
            }
        });
    }

    /**
     * Sets the model first so getShowMasterSlaveModeValue reads the new value, then sends the
     * master/slave command. slaveModeAction below mirrors this order.
     */
    private void masterModeAction() {
        adjustLight.masterSlaveMode = NewStickLight.MasterSlaveMode.Master;
        masterSlaveModeTV.setText(getShowMasterSlaveModeValue());

        adjustLight.sendMasterSlave();
    }

    private void slaveModeAction() {
        adjustLight.masterSlaveMode = NewStickLight.MasterSlaveMode.Slave;
        masterSlaveModeTV.setText(getShowMasterSlaveModeValue());

        adjustLight.sendMasterSlave();
    }

    /**
     * Only Slave yields the slave text. Any other value, null included, falls to the master text.
     */
    private String getShowMasterSlaveModeValue() {
        if (adjustLight.masterSlaveMode == NewStickLight.MasterSlaveMode.Slave) {
            return getString(R.string.mode) + ": " + getString(R.string.slave);
        } else {
            return getString(R.string.mode) + ": " + getString(R.string.master);
        }
    }

    private void initDmxAddD(View rootView) {
        dmxModeTV = rootView.findViewById(R.id.frs_dmxMode_tv);
        // Needs dmxModeTV, which is assigned on the line above.
        showDmxMode();

        dmxCctModeBtn = rootView.findViewById(R.id.frs_dmxCctMode_btn);
        dmxCctModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each mode button stores its index 0 to 7 in dmxMode and pushes it with
                // sendDmxAddD, the same call used for the address. It then relabels, and
                // showDmxMode maps the same indices back to text.
                adjustLight.dmxMode = 0;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });
        dmxHsiModeBtn = rootView.findViewById(R.id.frs_dmxHsiMode_btn);
        dmxHsiModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.dmxMode = 1;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });
        dmxRgbwModeBtn = rootView.findViewById(R.id.frs_dmxRgbwMode_btn);
        dmxRgbwModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.dmxMode = 2;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });
        dmxCieModeBtn = rootView.findViewById(R.id.frs_dmxCieMode_btn);
        dmxCieModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.dmxMode = 3;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });
        dmxGelModeBtn = rootView.findViewById(R.id.frs_dmxGelMode_btn);
        dmxGelModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.dmxMode = 4;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });
        dmxAllSmallModeBtn = rootView.findViewById(R.id.frs_dmxAllSmallMode_btn);
        dmxAllSmallModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.dmxMode = 5;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });
        dmxEffModeBtn = rootView.findViewById(R.id.frs_dmxEffMode_btn);
        dmxEffModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.dmxMode = 6;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });
        dmxAllBigModeBtn = rootView.findViewById(R.id.frs_dmxAllBigMode_btn);
        dmxAllBigModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.dmxMode = 7;
                adjustLight.sendDmxAddD();
                showDmxMode();
            }
        });

        dmxAddDTV = rootView.findViewById(R.id.frs_dmxAddD_tv);

        // Starting text is the OFF label when the light reports its address as off, otherwise the
        // current number.
        if (adjustLight.isDmxAddDOff()) {
            dmxAddDTV.setText(getShowDmxAddDOffValue());
        } else {
            dmxAddDTV.setText(getShowDmxAddDValue());
        }

        dmxAddDDownIB = rootView.findViewById(R.id.frs_dmxAddDDown_ib);
        dmxAddDDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dmxAddDDownAction();
            }
        });
        dmxAddDUpIB = rootView.findViewById(R.id.frs_dmxAddDUp_ib);
        dmxAddDUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dmxAddDUpAction();
            }
        });

        // Seek bar progress 0 corresponds to DMX address 1
        dmxAddDSkBar = rootView.findViewById(R.id.frs_dmxAddD_sk);
        // The bar spans MaxValue minus BaseValue steps, and progress is the address minus the
        // base. For example, with a base of 1 and a maximum of 10, the bar runs 0 to 9 and address
        // 4 sits at progress 3.
        dmxAddDSkBar.setMax(adjustLight.DmxAddDMaxValue - adjustLight.DmxAddDBaseValue);
        // Progress is set before the listener is attached a few lines below. Because of that,
        // these calls cannot reach onProgressChanged and overwrite dmxAddD, or replace the OFF
        // text with a number.
        if (adjustLight.isDmxAddDOff()) {
            dmxAddDSkBar.setProgress(0);

            // Mode buttons stay disabled while the address is off. All eight fields were found
            // above, so they are set by this point.
            disableDmxModeBtn();
        } else {
            dmxAddDSkBar.setProgress(adjustLight.dmxAddD - adjustLight.DmxAddDBaseValue);

            enableDmxModeBtn();
        }
        dmxAddDSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for drags and for setProgress calls alike, since fromUser is ignored. The
                // step buttons therefore pass through here too, but the value written equals what
                // they already stored. Nothing is sent here; sending is left to the timer and to
                // onStopTrackingTouch.
                adjustLight.dmxAddD = progress + adjustLight.DmxAddDBaseValue;
                dmxAddDTV.setText(getShowDmxAddDValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts a repeating LightTimer that resends the current dmxAddD every
                // Light.CommandInterval while the finger is on the bar. This lets the light follow
                // the drag without one send per progress event.
                startSendDmxAddDCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stops the repeating send first, then sends once, so the final position reaches
                // the light even if it moved after the last timer tick.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendDmxAddD();
            }
        });
        SwitchButton dmxAddDSwitchSB = rootView.findViewById(R.id.frs_dmxAddDSwitch_sb);
        // Checked means the address is on. This is set before the listener below is attached, so
        // the initial state does not fire onCheckedChanged, which would send commands and reset
        // the address to 1.
        dmxAddDSwitchSB.setChecked(!adjustLight.isDmxAddDOff());
        if (adjustLight.isDmxAddDOff()) {
            // Disables the step buttons and the bar to match the switch. The step buttons and bar
            // fields were assigned above.
            disableDmxAddDView();
        } else {
            enableDmxAddDView();
        }
        dmxAddDSwitchSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Turning the switch on restarts at address 1 rather than restoring an earlier
                // address, and turning it off writes 0. Both paths send at once and toggle the
                // mode buttons along with the address controls.
                if (isChecked) {
                    enableDmxAddD();
                    enableDmxModeBtn();
                } else {
                    disableDmxAddD();
                    disableDmxModeBtn();
                }
            }
        });
    }

    /**
     * Indices 0 to 7 match the values written by the mode buttons. Any other value also shows the
     * all-big label, so the text is never left blank.
     */
    private void showDmxMode() {
        switch (adjustLight.dmxMode) {
            case 0:
                dmxModeTV.setText(getString(R.string.dmx_mode) + getString(R.string.dmx_mode_cct));
                break;
            case 1:
                dmxModeTV.setText(getString(R.string.dmx_mode) + getString(R.string.dmx_mode_hsi));
                break;
            case 2:
                dmxModeTV.setText(getString(R.string.dmx_mode) + getString(R.string.dmx_mode_rgbw));
                break;
            case 3:
                dmxModeTV.setText(getString(R.string.dmx_mode) + getString(R.string.dmx_mode_cie));
                break;
            case 4:
                dmxModeTV.setText(getString(R.string.dmx_mode) + getString(R.string.dmx_mode_gel));
                break;
            case 5:
                dmxModeTV.setText(getString(R.string.dmx_mode) + getString(R.string.dmx_mode_all_small));
                break;
            case 6:
                dmxModeTV.setText(getString(R.string.dmx_mode) + getString(R.string.dmx_mode_eff));
                break;
            case 7:
                dmxModeTV.setText(getString(R.string.dmx_mode) + getString(R.string.dmx_mode_all_big));
                break;
            default:
                dmxModeTV.setText(getString(R.string.dmx_mode) + getString(R.string.dmx_mode_all_big));
                break;
        }
    }

    /**
     * Called when the address is switched off, both at startup and from the switch handler.
     */
    private void disableDmxModeBtn() {
        dmxCctModeBtn.setEnabled(false);
        dmxHsiModeBtn.setEnabled(false);
        dmxRgbwModeBtn.setEnabled(false);
        dmxCieModeBtn.setEnabled(false);
        dmxGelModeBtn.setEnabled(false);
        dmxAllSmallModeBtn.setEnabled(false);
        dmxEffModeBtn.setEnabled(false);
        dmxAllBigModeBtn.setEnabled(false);
    }

    private void enableDmxModeBtn() {
        dmxCctModeBtn.setEnabled(true);
        dmxHsiModeBtn.setEnabled(true);
        dmxRgbwModeBtn.setEnabled(true);
        dmxCieModeBtn.setEnabled(true);
        dmxGelModeBtn.setEnabled(true);
        dmxAllSmallModeBtn.setEnabled(true);
        dmxEffModeBtn.setEnabled(true);
        dmxAllBigModeBtn.setEnabled(true);
    }

    /**
     * Steps one lower, stopping at DmxAddDBaseValue. It then updates the label, the bar and the
     * light; one command is sent per tap. setProgress also fires the bar listener, which
     * recomputes the same dmxAddD.
     */
    private void dmxAddDDownAction() {
        if (adjustLight.dmxAddD > adjustLight.DmxAddDBaseValue) {
            adjustLight.dmxAddD--;
            dmxAddDTV.setText(getShowDmxAddDValue());

            dmxAddDSkBar.setProgress(adjustLight.dmxAddD - adjustLight.DmxAddDBaseValue);
            adjustLight.sendDmxAddD();
        }
    }

    /**
     * Same as dmxAddDDownAction but upward, stopping at DmxAddDMaxValue.
     */
    private void dmxAddDUpAction() {
        if (adjustLight.dmxAddD < adjustLight.DmxAddDMaxValue) {
            adjustLight.dmxAddD++;
            dmxAddDTV.setText(getShowDmxAddDValue());

            dmxAddDSkBar.setProgress(adjustLight.dmxAddD - adjustLight.DmxAddDBaseValue);
            adjustLight.sendDmxAddD();
        }
    }

    /**
     * Always restarts at address 1. The bar is placed at 1 minus the base, the command is sent,
     * and then the controls are re-enabled.
     */
    private void enableDmxAddD() {
        adjustLight.dmxAddD = 1;
        dmxAddDTV.setText(getShowDmxAddDValue());

        dmxAddDSkBar.setProgress(adjustLight.dmxAddD - adjustLight.DmxAddDBaseValue);
        adjustLight.sendDmxAddD();
        enableDmxAddDView();
    }

    private void enableDmxAddDView() {
        dmxAddDDownIB.setEnabled(true);
        dmxAddDUpIB.setEnabled(true);
        dmxAddDSkBar.setEnabled(true);
    }

    /**
     * Writes 0 as the off value, shows OFF and sends. The bar is not moved, so it keeps its last
     * position while disabled.
     */
    private void disableDmxAddD() {
        adjustLight.dmxAddD = 0;
        dmxAddDTV.setText(getShowDmxAddDOffValue());
        adjustLight.sendDmxAddD();
        disableDmxAddDView();
    }

    private void disableDmxAddDView() {
        dmxAddDDownIB.setEnabled(false);
        dmxAddDUpIB.setEnabled(false);
        dmxAddDSkBar.setEnabled(false);
    }

    /**
     * Built from a fixed literal rather than a string resource, unlike the other labels on this
     * screen.
     */
    private String getShowDmxAddDValue() {
        return "DMX Add: " + adjustLight.dmxAddD;
    }

    private String getShowDmxAddDOffValue() {
        return "DMX Add: OFF";
    }

    /**
     * Uses the shared LightTimer singleton, as do the frequency and fade time drags. Any
     * onStopTrackingTouch's stopTimer call ends the repeating send that this method started.
     */
    private void startSendDmxAddDCommand() {
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendDmxAddD();
            }
        });
    }

    /**
     * Same pattern as the DMX address controls: label, step buttons, and a base-offset seek bar,
     * but with no on/off switch.
     */
    private void initFrequencyF(View rootView) {
        frequencyFTV = rootView.findViewById(R.id.frs_frequencyF_tv);
        frequencyFTV.setText(getShowFrequencyFValue());

        ImageButton frequencyFDownIB = rootView.findViewById(R.id.frs_frequencyFDown_ib);
        frequencyFDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frequencyFDownAction();
            }
        });
        ImageButton frequencyFUpIB = rootView.findViewById(R.id.frs_frequencyFUp_ib);
        frequencyFUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frequencyFUpAction();
            }
        });

        frequencyFSkBar = rootView.findViewById(R.id.frs_frequencyF_sk);
        frequencyFSkBar.setMax(adjustLight.FrequencyFMaxValue - adjustLight.FrequencyFBaseValue);
        // Progress is frequencyF minus the base. For example, with a base of 10, a value of 25
        // sits at progress 15.
        frequencyFSkBar.setProgress(adjustLight.frequencyF - adjustLight.FrequencyFBaseValue);
        frequencyFSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes the model and label only. Sends come from the drag timer, from the
                // release, or from the step buttons.
                adjustLight.frequencyF = progress + adjustLight.FrequencyFBaseValue;
                frequencyFTV.setText(getShowFrequencyFValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendFrequencyFCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendFrequencyF();
            }
        });
    }

    private void frequencyFDownAction() {
        // Lower bound is FrequencyFBaseValue; at the bound a tap does nothing and sends nothing.
        if (adjustLight.frequencyF > adjustLight.FrequencyFBaseValue) {
            adjustLight.frequencyF--;
            frequencyFTV.setText(getShowFrequencyFValue());

            frequencyFSkBar.setProgress(adjustLight.frequencyF - adjustLight.FrequencyFBaseValue);
            adjustLight.sendFrequencyF();
        }
    }

    private void frequencyFUpAction() {
        // Upper bound is FrequencyFMaxValue.
        if (adjustLight.frequencyF < adjustLight.FrequencyFMaxValue) {
            adjustLight.frequencyF++;
            frequencyFTV.setText(getShowFrequencyFValue());

            frequencyFSkBar.setProgress(adjustLight.frequencyF - adjustLight.FrequencyFBaseValue);
            adjustLight.sendFrequencyF();
        }
    }

    private String getShowFrequencyFValue() {
        // The stored value is shown as-is with a KHz suffix, so a frequencyF of 20 reads as the
        // frequency text followed by ": 20 KHz".
        return getString(R.string.frequency) + ": " + adjustLight.frequencyF + " KHz";
    }

    /**
     * Repeats sendFrequencyF every Light.CommandInterval until onStopTrackingTouch stops the
     * timer.
     */
    private void startSendFrequencyFCommand() {
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendFrequencyF();
            }
        });
    }

    private void initDimmingCurveMode(View rootView) {
        dimmingCurveModeTV = rootView.findViewById(R.id.frs_dimmingCurveMode_tv);
        dimmingCurveModeTV.setText(getDimmingCurveModeValue());

        Button transientModeBtn = rootView.findViewById(R.id.frs_transientMode_btn);
        transientModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons pass indices 0 to 4; turning the index into a curve mode is left to
                // setDimmingCurveMode.
                dimmingCurveModeAction(0);
            }
        });
        Button linearModeBtn = rootView.findViewById(R.id.frs_linearMode_btn);
        linearModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimmingCurveModeAction(1);
            }
        });
        Button exponentialModeBtn = rootView.findViewById(R.id.frs_exponentialMode_btn);
        exponentialModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimmingCurveModeAction(2);
            }
        });
        Button logarithmicModeBtn = rootView.findViewById(R.id.frs_logarithmicMode_btn);
        logarithmicModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimmingCurveModeAction(3);
            }
        });
        Button sCurveModeBtn = rootView.findViewById(R.id.frs_sCurveMode_btn);
        sCurveModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimmingCurveModeAction(4);
            }
        });
    }

    /**
     * Nothing changes until the user confirms. The confirm listener then applies the mode, sends
     * the curve command, relabels and closes the dialog. mode is final because the anonymous
     * listener captures it.
     */
    private void dimmingCurveModeAction(final int mode) {
        final ChooseDialog chooseDialog = new ChooseDialog(getContext());
        chooseDialog.setTip(getString(R.string.change_dimming_curve_mode_confirm));
        chooseDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.setDimmingCurveMode(mode);
                adjustLight.sendDimmingCurve();

                dimmingCurveModeTV.setText(getDimmingCurveModeValue());

                chooseDialog.dismiss();
            }
        });
        chooseDialog.show();
    }

    /**
     * Labels number the modes 1 to 5. Every value other than the first four named constants,
     * S-curve included, falls to label 5.
     */
    private String getDimmingCurveModeValue() {
        switch (adjustLight.dimmingCurveMode) {
            case Transient :
                return getString(R.string.curve) + ": 1. " + getString(R.string.curve_transient);

            case Linear :
                return getString(R.string.curve) + ": 2. " + getString(R.string.linear);

            case Exponential :
                return getString(R.string.curve) + ": 3. " + getString(R.string.exponential);

            case Logarithmic :
                return getString(R.string.curve) + ": 4. " + getString(R.string.logarithmic);

            default:
                return getString(R.string.curve) + ": 5. " + getString(R.string.s_curve);
        }
    }

    private void initFadeTime(View rootView) {
        fadeTimeTV = rootView.findViewById(R.id.frs_fadetime_tv);
        fadeTimeTV.setText(getShowFadeTimeValue());

        ImageButton fadeTimeDownIB = rootView.findViewById(R.id.frs_fadetimeDown_ib);
        fadeTimeDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadeTimeDownAction();
            }
        });
        ImageButton fadeTimeUpIB = rootView.findViewById(R.id.frs_fadetimeUp_ib);
        fadeTimeUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadeTimeUpAction();
            }
        });

        fadeTimeSkBar = rootView.findViewById(R.id.frs_fadetime_sk);
        // Unlike the other bars there is no base offset: progress equals fadeTime directly, from 0
        // to FadeTimeMaxValue.
        fadeTimeSkBar.setMax(adjustLight.FadeTimeMaxValue);
        fadeTimeSkBar.setProgress(adjustLight.fadeTime);
        fadeTimeSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stores the raw step count; getShowFadeTimeValue converts it to seconds for
                // display.
                adjustLight.fadeTime = progress;
                fadeTimeTV.setText(getShowFadeTimeValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Fade time travels in the dimming curve command, so dragging repeats
                // sendDimmingCurve rather than a separate fade command.
                startSendDimmingCurveCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendDimmingCurve();
            }
        });
    }

    private void fadeTimeDownAction() {
        // Lower bound is 0; at 0 a tap does nothing and sends nothing.
        if (adjustLight.fadeTime > 0) {
            adjustLight.fadeTime--;
            fadeTimeTV.setText(getShowFadeTimeValue());

            fadeTimeSkBar.setProgress(adjustLight.fadeTime);
            adjustLight.sendDimmingCurve();
        }
    }

    private void fadeTimeUpAction() {
        // Upper bound is FadeTimeMaxValue. Each accepted tap sends the whole dimming curve
        // command.
        if (adjustLight.fadeTime < adjustLight.FadeTimeMaxValue) {
            adjustLight.fadeTime++;
            fadeTimeTV.setText(getShowFadeTimeValue());

            fadeTimeSkBar.setProgress(adjustLight.fadeTime);
            adjustLight.sendDimmingCurve();
        }
    }

    // Each fade time step is half a second
    private String getShowFadeTimeValue() {
        // Formats with one decimal in the default locale. For example, fadeTime 3 gives 1.5, shown
        // as 1,5 in locales that use a decimal comma.
        return String.format("%s: %.1f %s", getString(R.string.fade_time), 0.5 * adjustLight.fadeTime, getString(R.string.seconds));
    }

    private void startSendDimmingCurveCommand() {
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendDimmingCurve();
            }
        });
    }

    private void initBuzzer(View rootView) {
        SwitchButton buzzerSB = rootView.findViewById(R.id.frs_buzzerSwitch_sb);
        // Sends the buzzer state on every toggle. No starting state is read from the light here,
        // so the switch starts wherever the layout puts it.
        buzzerSB.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                adjustLight.sendBuzzer(isChecked);
            }
        });
    }

    private void initDisplayAutoLock(View rootView) {
        displayAutoLockTV = rootView.findViewById(R.id.frs_displayAutoLock_tv);
        displayAutoLockTV.setText(getShowDisplayAutoLockValue());

        Button thirtySecondsBtn = rootView.findViewById(R.id.frs_thirtySeconds_btn);
        thirtySecondsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons pass indices 0 to 6 in label order; turning the index into a lock mode
                // is left to setDisplayAutoLockMode.
                displayAutoLockAction(0);
            }
        });
        Button oneMinuteBtn = rootView.findViewById(R.id.frs_oneMinute_btn);
        oneMinuteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAutoLockAction(1);
            }
        });
        Button twoMinutesBtn = rootView.findViewById(R.id.frs_twoMinutes_btn);
        twoMinutesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAutoLockAction(2);
            }
        });
        Button threeMinutesBtn = rootView.findViewById(R.id.frs_threeMinutes_btn);
        threeMinutesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAutoLockAction(3);
            }
        });
        Button fourMinutesBtn = rootView.findViewById(R.id.frs_fourMinutes_btn);
        fourMinutesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAutoLockAction(4);
            }
        });
        Button fiveMinutesBtn = rootView.findViewById(R.id.frs_fiveMinutes_btn);
        fiveMinutesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAutoLockAction(5);
            }
        });
        Button neverBtn = rootView.findViewById(R.id.frs_never_btn);
        neverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAutoLockAction(6);
            }
        });
    }

    /**
     * Stores the mode before relabeling so the label reads the new value, then sends. No
     * confirmation is asked, unlike the dimming curve.
     */
    private void displayAutoLockAction(int mode) {
        adjustLight.setDisplayAutoLockMode(mode);

        displayAutoLockTV.setText(getShowDisplayAutoLockValue());
        adjustLight.sendDisplayAutoLock();
    }

    private String getShowDisplayAutoLockValue() {
        // Every value other than the six timed constants, including the one set by the never
        // button, shows the never text.
        switch (adjustLight.displayAutoLockMode) {
            case ThirtySeconds:
                return getString(R.string.lock) + ": " + getString(R.string.thirty_second);
            case OneMinute:
                return getString(R.string.lock) + ": " + getString(R.string.one_minute);
            case TwoMinutes:
                return getString(R.string.lock) + ": " + getString(R.string.two_minute);
            case ThreeMinutes:
                return getString(R.string.lock) + ": " + getString(R.string.three_minute);
            case FourMinutes:
                return getString(R.string.lock) + ": " + getString(R.string.four_minute);
            case FiveMinutes:
                return getString(R.string.lock) + ": " + getString(R.string.five_minute);
            default:
                return getString(R.string.lock) + ": " + getString(R.string.never);
        }
    }

    private void initFactoryReset(View rootView) {
        Button factoryResetBtn = rootView.findViewById(R.id.frs_factoryReset_btn);
        factoryResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                factoryResetAction();
            }
        });
    }

    /**
     * Only the confirm listener sends the reset. Labels and bars on this screen are not refreshed
     * afterwards, so they keep showing the values read before the reset.
     */
    private void factoryResetAction() {
        final ChooseDialog chooseDialog = new ChooseDialog(getContext());
        chooseDialog.setTip(getString(R.string.reset_confirm));
        chooseDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustLight.sendFactoryReset();
                chooseDialog.dismiss();
            }
        });
        chooseDialog.show();
    }
}
