/*
 * Settings screen for the currently selected SunLight, covering rotate screen, buzzer, fan mode,
 * the DMX Add D value, display auto-lock and factory reset. onCreateView swaps the placeholder
 * light for ApplicationData's selectLight and then wires each control group. Every listener reads
 * and writes fields on that one shared object and calls its send methods. The D value is kept in
 * step across a label, a seek bar, two step buttons and an on/off switch. Seek-bar drags send
 * commands repeatedly through the LightTimer singleton until the finger lifts, while button
 * presses send once immediately.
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
import com.suke.widget.SwitchButton;

public class SunSetFragment extends BaseFragment {

    /**
     * Placeholder so the field is never null before onCreateView replaces it with the selected
     * light; listeners read the field only when they fire, so they always act on the replaced
     * object.
     */
    private SunLight adjustLight = new SunLight(0);//代表选中的灯

    /**
     * Kept as fields because the step actions and enable/disable methods update or toggle these
     * views after onCreateView has returned.
     */
    private ImageButton dmxAddDDownIB;
    private ImageButton dmxAddDUpIB;
    private TextView dmxAddDTV;
    private SeekBar dmxAddDSkBar;

    /**
     * Rewritten by showFanTitle after each fan button press.
     */
    private TextView fanTV;

    private TextView displayAutoLockTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sun_set, container, false);

        // The cast requires selectLight to be a SunLight, otherwise a ClassCastException is thrown
        // here; it must run before the init calls, which read their starting state from
        // adjustLight.
        adjustLight = (SunLight)ApplicationData.getSingleton().selectLight;

        initRotateScreen(view);
        initDmxAddD(view);
        initFan(view);
        initBuzzer(view);
        initDisplayAutoLock(view);
        initFactoryReset(view);

        return view;
    }

    //Rotate Screen
    private void initRotateScreen(View parentView) {

        SwitchButton rotateScreenSb = parentView.findViewById(R.id.fss_rotateScreenSwitch_sb);
        // Sends on each toggle only; the switch's starting position is neither read from nor
        // written to the light.
        rotateScreenSb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                adjustLight.sendRotateScreen(isChecked);
            }
        });
    }

    //DMX Add D
    private void initDmxAddD(View view) {

        dmxAddDTV = view.findViewById(R.id.fss_dmxAddD_tv);
        // In the off state the label shows the fixed "D: OFF" text instead of a number.
        if (adjustLight.isDmxAddDOff()) {//关闭分组
            dmxAddDTV.setText(getShowDmxAddDOffValue());
        } else {
            dmxAddDTV.setText(getShowDmxAddDValue());
        }

        dmxAddDDownIB = view.findViewById(R.id.fss_dmxAddDDown_ib);
        dmxAddDDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dmxAddDDownAction();
            }
        });

        dmxAddDUpIB = view.findViewById(R.id.fss_dmxAddDUp_ib);
        dmxAddDUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dmxAddDUpAction();
            }
        });

        // The bar starts at 0, so D is stored offset by DmxAddDBaseValue: every setProgress here
        // subtracts the base and onProgressChanged adds it back.
        dmxAddDSkBar = view.findViewById(R.id.fss_dmxAddD_sk);
        dmxAddDSkBar.setMax(adjustLight.DmxAddDMaxValue - adjustLight.DmxAddDBaseValue);//D: 1-512, progress = D - 1
        if (adjustLight.isDmxAddDOff()) {//关闭分组
            // When off, the bar parks at 0 and is disabled below, so its position means nothing
            // until the switch turns D back on.
            dmxAddDSkBar.setProgress(0);
        } else {
            dmxAddDSkBar.setProgress(adjustLight.dmxAddD - adjustLight.DmxAddDBaseValue);
        }

        // Attached after the initial setProgress so that setting the starting position cannot
        // write progress plus base into dmxAddD and wipe out the off state.
        dmxAddDSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for the setProgress calls in the step and enable actions
                // alike; it only updates the model and label, and sending is left to the timer and
                // onStopTrackingTouch.
                adjustLight.dmxAddD = progress + adjustLight.DmxAddDBaseValue;
                dmxAddDTV.setText(getShowDmxAddDValue());
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts repeated sends of the current dmxAddD while the finger is down, so the
                // light follows the drag.
                startSendDmxAddDCommand();
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The repeat is stopped first and one final send follows, so the last position
                // reaches the light even if the last timer tick ran before the last move.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendDmxAddD();
            }
        });

        SwitchButton dmxAddDSb = view.findViewById(R.id.fss_dmxAddDSwitch_sb);
        // Set before the listener is attached, so restoring the switch position does not run
        // enableDmxAddD or disableDmxAddD and send a command.
        dmxAddDSb.setChecked(!adjustLight.isDmxAddDOff());
        if (adjustLight.isDmxAddDOff()) {
            disableDmxAddDView();
        } else {
            enableDmxAddDView();
        }
        dmxAddDSb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Turning on always restarts D at 1 rather than restoring an earlier value;
                // turning off stores 0.
                if (isChecked) {
                    enableDmxAddD();
                } else {
                    disableDmxAddD();
                }
            }
        });
    }
    private void dmxAddDDownAction() {
        // At DmxAddDBaseValue the press does nothing and sends nothing; while D is off the buttons
        // are disabled, so this never runs from the 0 state.
        if (adjustLight.dmxAddD > adjustLight.DmxAddDBaseValue) {

            adjustLight.dmxAddD--;
            dmxAddDTV.setText(getShowDmxAddDValue());

            // setProgress re-enters onProgressChanged, which recomputes dmxAddD as progress plus
            // base, giving the same value, and rewrites the label.
            dmxAddDSkBar.setProgress(adjustLight.dmxAddD - adjustLight.DmxAddDBaseValue);

            adjustLight.sendDmxAddD();
        }
    }
    private void dmxAddDUpAction() {
        // Upper bound is DmxAddDMaxValue; each accepted press sends at once instead of going
        // through the timer.
        if (adjustLight.dmxAddD < adjustLight.DmxAddDMaxValue) {

            adjustLight.dmxAddD++;
            dmxAddDTV.setText(getShowDmxAddDValue());

            dmxAddDSkBar.setProgress(adjustLight.dmxAddD - adjustLight.DmxAddDBaseValue);

            adjustLight.sendDmxAddD();
        }
    }
    private void enableDmxAddD() {
        // The bar position is derived from this 1 with the same base offset used everywhere else.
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
    private void disableDmxAddD() {
        // Only the model and label change; the seek bar keeps its old position but is disabled,
        // and the next enableDmxAddD moves it again.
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
     * For example, dmxAddD 37 gives "D: 37".
     */
    private String getShowDmxAddDValue() {
        return "D: " + adjustLight.dmxAddD;
    }
    private String getShowDmxAddDOffValue() {
        return "D: OFF";
    }
    private void startSendDmxAddDCommand() {
        // Schedules a repeating callback on the LightTimer singleton, the same one
        // SunlightModeFragment obtains; each tick reads adjustLight.dmxAddD, so it sends whatever
        // the drag has written by then.
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendDmxAddD();
            }
        });
    }


    //Fan
    private void initFan(View view) {

        fanTV = view.findViewById(R.id.fss_fan_tv);
        // The starting label reflects isFanAlwaysOpen as it stands on the selected light.
        showFanTitle(view);

        Button fanAlwaysOpenBtn = view.findViewById(R.id.fss_fanAlwaysOpen_btn);
        fanAlwaysOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before sending and before showFanTitle, which reads it to choose
                // the label; the auto button does the same with false.
                adjustLight.isFanAlwaysOpen = true;
                adjustLight.sendFan(true);
                showFanTitle(view);
            }
        });
        Button fanAutoBtn = view.findViewById(R.id.fss_fanAuto_btn);
        fanAutoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustLight.isFanAlwaysOpen = false;
                adjustLight.sendFan(false);
                showFanTitle(view);
            }
        });
    }
    /**
     * The label is the fan string followed by either the always-open string or the auto string.
     */
    private void showFanTitle(View view) {
        if (adjustLight.isFanAlwaysOpen) {
            fanTV.setText(getString(R.string.fan) + getString(R.string.fan_always_open));
        } else {
            fanTV.setText(getString(R.string.fan) + getString(R.string.fan_auto));
        }
    }


    //Buzzer
    private void initBuzzer(View parentView) {

        SwitchButton buzzerSb = parentView.findViewById(R.id.fss_buzzerSwitch_sb);
        buzzerSb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                adjustLight.sendBuzzer(isChecked);
            }
        });
    }


    //Display Auto Lock
    private void initDisplayAutoLock(View view) {

        displayAutoLockTV = view.findViewById(R.id.fss_displayAutoLock_tv);
        // Shows the lock mode already stored on the light before any button is pressed.
        displayAutoLockTV.setText(getShowDisplayAutoLockValue());

        Button thirtySecondsBtn = view.findViewById(R.id.fss_thirtySeconds_btn);
        thirtySecondsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button passes an integer to setDisplayAutoLockMode; the label is then read
                // back from displayAutoLockMode, so it shows what SunLight stored rather than the
                // integer itself.
                displayAutoLockAction(0);
            }
        });
        Button oneMinuteBtn = view.findViewById(R.id.fss_oneMinute_btn);
        oneMinuteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAutoLockAction(1);
            }
        });
        Button twoMinutesBtn = view.findViewById(R.id.fss_twoMinutes_btn);
        twoMinutesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAutoLockAction(2);
            }
        });
        Button threeMinutesBtn = view.findViewById(R.id.fss_threeMinutes_btn);
        threeMinutesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAutoLockAction(3);
            }
        });
        Button fiveMinutesBtn = view.findViewById(R.id.fss_fiveMinutes_btn);
        fiveMinutesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAutoLockAction(5);
            }
        });
        Button neverBtn = view.findViewById(R.id.fss_never_btn);
        neverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAutoLockAction(6);
            }
        });
    }
    private void displayAutoLockAction(int which) {

        // The mode is stored first so that both the label and sendDisplayAutoLock use the new
        // value.
        adjustLight.setDisplayAutoLockMode(which);
        displayAutoLockTV.setText(getShowDisplayAutoLockValue());
        adjustLight.sendDisplayAutoLock();
    }
    private String getShowDisplayAutoLockValue() {
        switch (adjustLight.displayAutoLockMode) {
            case SunThirtySeconds: {
                return getString(R.string.lock) + ": " + getString(R.string.thirty_second);
            }
            case SunOneMinute: {
                return getString(R.string.lock) + ": " + getString(R.string.one_minute);
            }
            case SunTwoMinutes: {
                return getString(R.string.lock) + ": " + getString(R.string.two_minute);
            }
            case SunThreeMinutes: {
                return getString(R.string.lock) + ": " + getString(R.string.three_minute);
            }
            case SunFiveMinutes: {
                return getString(R.string.lock) + ": " + getString(R.string.five_minute);
            }
            // Any mode not listed above, not only the never mode, falls here and shows the never
            // label.
            default: {//默认never
                return getString(R.string.lock) + ": " + getString(R.string.never);
            }
        }
    }

    //Factory Reset
    private void initFactoryReset(View view) {

        Button factoryResetBtn = view.findViewById(R.id.fss_factoryReset_btn);
        factoryResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                factoryResetAction();
            }
        });
    }
    private void factoryResetAction() {
        // Nothing is sent until the user confirms; the confirm listener sends the reset and then
        // closes the dialog itself.
        final ChooseDialog chooseDialog = new ChooseDialog(getContext());
        chooseDialog.setTip(getString(R.string.reset_confirm));
        chooseDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustLight.sendFactoryReset();
                chooseDialog.dismiss();
            }
        });
        chooseDialog.show();
    }
}
