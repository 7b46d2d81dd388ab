/*
 * Drives the flash-effect screen of an RGB light. It edits the effect settings held on the
 * application-wide selected NewStickLight and sends them through that object's send methods.
 * onCreateView binds one container of controls per effect, then shows only the container for the
 * light's current effect, then wires brightness and the on/off switch; that order matters because
 * each step uses views bound by an earlier one. Taps on mode buttons and plus/minus image buttons
 * change one field and send the active effect's command at once. Dragging a seek bar only updates
 * the field and its label, and sending is left to a repeating LightTimer until the finger lifts.
 * The on/off switch stores isEffectOn, enables or disables every editing control, and then either
 * re-sends the current effect or sends a stop command.
 */
package com.bririvio.daylight.rgbview;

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
import com.bririvio.daylight.ApplicationData;
import com.bririvio.daylight.Light;
import com.bririvio.daylight.LightTimer;
import com.bririvio.daylight.NewStickLight;
import com.bririvio.daylight.R;
import com.bririvio.daylight.view.BaseFragment;
import com.suke.widget.SwitchButton;

import java.util.Arrays;

/**
 * All editable state lives on adjustLight, and the view fields only mirror it. Each handler writes
 * the light field first and then refreshes the label and seek bar from that field, so the light
 * object stays the single source of the values that get sent.
 */
public class RGBFlashFragment extends BaseFragment {

    /**
     * Reassigned in onCreateView to the selected light from ApplicationData, so every change made
     * on this screen edits that shared object by reference rather than a private copy.
     */
    private NewStickLight adjustLight = new NewStickLight(0);

    /**
     * Labels for the effect picker, loaded in initEffectModes. Entry 0 matches no effect, so entry
     * i + 1 labels the EffectMode whose ordinal is i.
     */
    private String[] effectModes = new String[0];

    /**
     * Label for the current effect and the button that opens the picker. Neither enableModeView
     * nor disEnableModeView touches this button, so the effect can still be changed while the
     * switch is off.
     */
    private TextView effectModeTV;
    private Button effectModeBtn;

    /**
     * Candle controls. Here the seek bar progress equals candleSpd directly, from 0 up to
     * CandleSpdMaxValue, with no base offset.
     */
    private ConstraintLayout candleCL;
    private TextView candleModeTV;
    private Button warmreLBtn;
    private Button warmreNBtn;
    private Button warmreHBtn;
    private TextView candleSpdTV;
    private ImageButton candleSpdDownIB;
    private ImageButton candleSpdUpIB;
    private SeekBar candleSpdSkBar;

    /**
     * Cop-car controls: six mode buttons that each pick one CopCarMode value, and no speed
     * control.
     */
    private ConstraintLayout copCarCL;
    private TextView copCarTV;
    private Button singleModeBtn;
    private Button doubleModeBtn;
    private Button quintAllModeBtn;
    private Button quintModeBtn;
    private Button quadModeBtn;
    private Button cycleModeBtn;

    /**
     * Fire controls. They use the same layout and the same direct progress mapping as the candle
     * group, but they read and write the fire fields and limits.
     */
    private ConstraintLayout fireCL;
    private TextView fireModeTV;
    private Button warmreLoBtn;
    private Button warmreNeBtn;
    private Button warmreHiBtn;
    private TextView fireSpdTV;
    private ImageButton fireSpdDownIB;
    private ImageButton fireSpdUpIB;
    private SeekBar fireSpdSkBar;

    /**
     * Fireworks controls. The speed seek bar is offset by FireworksSpdBaseValue, so its progress
     * is not the stored speed.
     */
    private ConstraintLayout fireworksCL;
    private TextView fireworksModeTV;
    private Button colorsBtn;
    private Button whiteBtn;
    private Button colorsAndWhiteBtn;
    private TextView fireworksSpdTV;
    private ImageButton fireworksSpdDownIB;
    private ImageButton fireworksSpdUpIB;
    private SeekBar fireworksSpdSkBar;

    /**
     * KTV controls with two sliders: colour variety, offset by KtvCVarietyBaseValue, and speed,
     * mapped directly from 0.
     */
    private ConstraintLayout ktvCL;
    private TextView cVarietyTV;
    private ImageButton cVarietyDownIB;
    private ImageButton cVarietyUpIB;
    private SeekBar cVarietySkBar;
    private TextView ktvSpdTV;
    private ImageButton ktvSpdDownIB;
    private ImageButton ktvSpdUpIB;
    private SeekBar ktvSpdSkBar;

    /**
     * Lighting controls. lightingIB repeats the lighting command with the current mode, and the
     * two buttons choose the double or triple mode.
     */
    private ConstraintLayout lightingCL;
    private ImageButton lightingIB;
    private TextView lightingModeTV;
    private Button lightingDoubleModeBtn;
    private Button lightingTripleModeBtn;

    /**
     * SOS has no adjustable settings, so only its container is kept, for visibility switching.
     */
    private ConstraintLayout sosCL;

    /**
     * Strobe speed controls. The seek bar is offset by StrobeSpdBaseValue, and the label uses its
     * own unit string.
     */
    private ConstraintLayout strobeCL;
    private TextView strobeSpdTV;
    private ImageButton strobeSpdDownIB;
    private ImageButton strobeSpdUpIB;
    private SeekBar strobeSpdSkBar;

    /**
     * TV controls: three colour-temperature mode buttons and a speed seek bar offset by
     * TVSpdBaseValue.
     */
    private ConstraintLayout tvCL;
    private TextView tvModeTV;
    private Button warmreModeBtn;
    private Button neutralModeBtn;
    private Button coolerModeBtn;
    private TextView tvSpdTV;
    private ImageButton tvSpdDownIB;
    private ImageButton tvSpdUpIB;
    private SeekBar tvSpdSkBar;

    /**
     * Brightness controls, shown under every effect. They range from 0 to Light.MaxBrightness, and
     * changes are delivered by re-sending the active effect's command.
     */
    private TextView brightnessTV;
    private ImageButton brightnessDownIB;
    private ImageButton brightnessUpIB;
    private SeekBar brightnessSkBar;

    /**
     * adjustLight must be set before any init call, because each init reads its current values to
     * fill labels and seek bars. All nine containers must be bound before showSelectEffectMode,
     * which sets the visibility of every one of them. The brightness views must also exist before
     * initOnOffView enables or disables them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rgb_flash, container, false);

        // The cast requires selectLight to be a NewStickLight; any other runtime type throws
        // ClassCastException here, before any view is filled.
        adjustLight = (NewStickLight) ApplicationData.getSingleton().selectLight;
        // Must run before initEffectModeButton, whose label looks up effectModes by index and
        // would fail on the initial empty array.
        initEffectModes();
        initEffectModeButton(view);
        initCandleModeView(view);
        initCopCarModeView(view);
        initFireModeView(view);
        initFireworksModeView(view);
        initKtvModeView(view);
        initLightingModeView(view);
        initSosModeView(view);
        initStrobeModeView(view);
        initTVModeView(view);

        // Re-applies the stored effect through the same path the picker uses. It shows the
        // matching container and, when isEffectOn is already true, sends that effect's command
        // once as the screen opens.
        showSelectEffectMode(adjustLight.effectMode.ordinal());
        initBrightnessView(view);
        // Runs last because its enable/disable pass reaches controls created by every earlier
        // init, including the brightness group.
        initOnOffView(view);

        return view;
    }

    /**********************************************
    *@Description  初始化闪光特效mode arr
    **********************************************/
    private void initEffectModes() {
        // The array needs at least one more entry than EffectMode has values, because labels are
        // read at ordinal + 1; a shorter array makes getShowEffectModeView throw
        // ArrayIndexOutOfBoundsException.
        effectModes = getResources().getStringArray(R.array.EffectMode);
    }

    /**********************************************
    *@Description  初始化闪光特效值
    **********************************************/
    private void initEffectModeButton(View view) {
        effectModeTV = view.findViewById(R.id.frf_effectMode_tv);
        // Shows the effect already stored on the light, so the label is correct before the picker
        // is ever opened.
        effectModeTV.setText(getShowEffectModeView());
        effectModeBtn = view.findViewById(R.id.frf_effectMode_btn);
        effectModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEffectModePickerView();
            }
        });
    }

    /**********************************************
    *@Description  显示选择闪光特效列表选择视图
    **********************************************/
    private void showEffectModePickerView() {
        // A new picker is built on each tap. Only the first column is filled, so options1 is the
        // chosen row and the other two indexes are ignored.
        OptionsPickerView effectModePickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                // Row 0 stands for no effect, so choosing it leaves the effect unchanged. For
                // example, choosing row 3 calls showSelectEffectMode(2), which selects the third
                // EffectMode value.
                if (options1 != 0) {
                    showSelectEffectMode(options1 - 1);
                }
            }
        }).setTitleText(getString(R.string.effect_mode)).setContentTextSize(18).setDividerColor(
                getContext().getColor(R.color.colorLine)).setCancelText(getString(R.string.cancel)).setCancelColor(
                getContext().getColor(R.color.colorTitleFont)).setSubmitText(getString(R.string.confirm)).setSubmitColor(
                getContext().getColor(R.color.colorTitleFont)).build();
        // The whole array, row 0 included, is passed so that picker rows line up with array
        // indexes and the minus one in the listener holds.
        effectModePickerView.setPicker(Arrays.asList(effectModes));
        effectModePickerView.show();
    }

    /**********************************************
    *@Description  显示选择某种特效模式视图
    **********************************************/
    private void showSelectEffectMode(int index) {
        // index must be a valid EffectMode ordinal, from 0 to values().length - 1, or
        // values()[index] throws. The mode is stored before the label refresh because
        // getShowEffectModeView reads it back from the light.
        adjustLight.effectMode = NewStickLight.EffectMode.values()[index];
        effectModeTV.setText(getShowEffectModeView());
        // Any value not matched by a case, TV included, falls to the default branch and shows the
        // TV view.
        switch (NewStickLight.EffectMode.values()[index]) {
            case Candle:
                showCandleModeView();
                break;
            case CopCar:
                showCopCarModeView();
                break;
            case Fire:
                showFireModeView();
                break;
            case Fireworks:
                showFireworksModeView();
                break;
            case KTV:
                showKtvModeView();
                break;
            case Lighting:
                showLightingModeView();
                break;
            case SOS:
                showSosModeView();
                break;
            case Strobe:
                showStrobeModeView();
                break;
            default:
                showTVModeView();
        }
    }

    /**********************************************
    *@Description  显示特效模式中烛光视图
    **********************************************/
    private void showCandleModeView() {
        // Each show method makes its own container VISIBLE and the other eight INVISIBLE.
        // INVISIBLE keeps the hidden containers' space in the layout, unlike GONE.
        candleCL.setVisibility(View.VISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        fireCL.setVisibility(View.INVISIBLE);
        fireworksCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);

        // Sends only while the switch is on. The picker button stays enabled when the switch is
        // off, and picking an effect then must not start the light. The switch listener sends the
        // stored effect when it is turned back on.
        if (adjustLight.isEffectOn) {
            adjustLight.sendCandleMode();
        }
    }

    /**********************************************
    *@Description  显示特效模式中闪烁视图
    **********************************************/
    private void showCopCarModeView() {
        candleCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.VISIBLE);
        fireCL.setVisibility(View.INVISIBLE);
        fireworksCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);

        // The same isEffectOn guard as the candle view: choosing cop car while off only changes
        // the stored mode and the visible panel.
        if (adjustLight.isEffectOn) {
            adjustLight.sendCopCarMode();
        }
    }

    /**********************************************
    *@Description  显示特效模式中烈焰视图
    **********************************************/
    private void showFireModeView() {
        candleCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        fireCL.setVisibility(View.VISIBLE);
        fireworksCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);

        // With the effect on, choosing fire sends the already stored fire mode and speed right
        // away, without waiting for a button tap.
        if (adjustLight.isEffectOn) {
            adjustLight.sendFireMode();
        }
    }

    /**********************************************
    *@Description  显示特效模式中烟花视图
    **********************************************/
    private void showFireworksModeView() {
        candleCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        fireCL.setVisibility(View.INVISIBLE);
        fireworksCL.setVisibility(View.VISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);

        // As with the other effects, the current fireworks settings go out at once only when the
        // switch is on.
        if (adjustLight.isEffectOn) {
            adjustLight.sendFireworksMode();
        }
    }

    /**********************************************
    *@Description  显示特效模式中KTV视图
    **********************************************/
    private void showKtvModeView() {
        candleCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        fireCL.setVisibility(View.INVISIBLE);
        fireworksCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.VISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);

        // Sends the stored variety and speed for KTV immediately when the effect is on.
        if (adjustLight.isEffectOn) {
            adjustLight.sendKtvMode();
        }
    }

    /**********************************************
    *@Description  显示特效模式中闪电视图
    **********************************************/
    private void showLightingModeView() {
        candleCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        fireCL.setVisibility(View.INVISIBLE);
        fireworksCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.VISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);

        // Choosing lighting while on sends the stored lighting mode once; lightingIB can repeat it
        // afterwards.
        if (adjustLight.isEffectOn) {
            adjustLight.sendLightingMode();
        }
    }

    /**********************************************
    *@Description  显示特效模式中SOS视图
    **********************************************/
    private void showSosModeView() {
        candleCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        fireCL.setVisibility(View.INVISIBLE);
        fireworksCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.VISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.INVISIBLE);

        // SOS has nothing to set first, so while the effect is on, choosing it in the picker is
        // the only step before its command goes out.
        if (adjustLight.isEffectOn) {
            adjustLight.sendSosMode();
        }
    }

    /**********************************************
    *@Description  显示特效模式中频闪视图
    **********************************************/
    private void showStrobeModeView() {
        candleCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        fireCL.setVisibility(View.INVISIBLE);
        fireworksCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.VISIBLE);
        tvCL.setVisibility(View.INVISIBLE);

        // Sends the stored strobe speed when the switch is on; otherwise it only shows the strobe
        // panel.
        if (adjustLight.isEffectOn) {
            adjustLight.sendStrobeMode();
        }
    }

    /**********************************************
    *@Description  显示特效模式中电视视图
    **********************************************/
    private void showTVModeView() {
        candleCL.setVisibility(View.INVISIBLE);
        copCarCL.setVisibility(View.INVISIBLE);
        fireCL.setVisibility(View.INVISIBLE);
        fireworksCL.setVisibility(View.INVISIBLE);
        ktvCL.setVisibility(View.INVISIBLE);
        lightingCL.setVisibility(View.INVISIBLE);
        sosCL.setVisibility(View.INVISIBLE);
        strobeCL.setVisibility(View.INVISIBLE);
        tvCL.setVisibility(View.VISIBLE);

        // This view is also reached for any unmatched mode through the default branch, so that
        // case sends the TV command too.
        if (adjustLight.isEffectOn) {
            adjustLight.sendTVMode();
        }
    }

    /**********************************************
    *@Description  获取显示闪光特效mode
    **********************************************/
    private String getShowEffectModeView() {
        // Adds 1 to the ordinal to skip entry 0. For ordinal 0 the label is the effect string, a
        // colon and a space, then effectModes[1].
        return getString(R.string.effect) + ": " + effectModes[adjustLight.effectMode.ordinal() + 1];
    }

    /**********************************************
    *@Description  初始化烛光视图
    **********************************************/
    private void initCandleModeView(View view) {
        // Fills the candle views from the light's current candle fields, so reopening the screen
        // shows the saved mode and speed.
        candleCL = view.findViewById(R.id.frf_candle_cl);
        candleModeTV = view.findViewById(R.id.frf_candleMode_tv);
        candleModeTV.setText(getShowCandleModeValue());
        warmreLBtn = view.findViewById(R.id.frf_warmreL_btn);
        warmreLBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warmreLAction();
            }
        });
        warmreNBtn = view.findViewById(R.id.frf_warmreN_btn);
        warmreNBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warmreNAction();
            }
        });
        warmreHBtn = view.findViewById(R.id.frf_warmreH_btn);
        warmreHBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warmreHAction();
            }
        });
        candleSpdTV = view.findViewById(R.id.frf_candleSpd_tv);
        candleSpdTV.setText(getShowSpdValue(adjustLight.candleSpd));
        candleSpdDownIB = view.findViewById(R.id.frf_candleSpdDown_ib);
        candleSpdDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                candleSpdDownAction();
            }
        });
        candleSpdUpIB = view.findViewById(R.id.frf_candleSpdUp_ib);
        candleSpdUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                candleSpdUpAction();
            }
        });
        candleSpdSkBar = view.findViewById(R.id.frf_candleSpd_sk);
        // setMax runs before setProgress so that a stored speed above the seek bar's default
        // maximum is not clamped when it is restored.
        candleSpdSkBar.setMax(adjustLight.CandleSpdMaxValue);
        candleSpdSkBar.setProgress(adjustLight.candleSpd);
        candleSpdSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Called for user drags and also for setProgress from the plus/minus handlers; the
                // boolean telling the two apart is ignored. Writing back the same number is
                // harmless because the mapping is direct.
                adjustLight.candleSpd = i;
                candleSpdTV.setText(getShowSpdValue(adjustLight.candleSpd));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts the repeating send while the finger is down, so the light follows the
                // drag without one command per progress step.
                startSendCandleSpdCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stops the repeating send first and then sends once more, so the value at release
                // is the last one delivered.
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendCandleMode();
            }
        });
    }

    /**********************************************
    *@Description  低暖光选择事件
    **********************************************/
    private void warmreLAction() {
        // Mode buttons send without checking isEffectOn. disEnableModeView disables them while the
        // switch is off, so in practice they fire only when the effect is on.
        adjustLight.candleMode = NewStickLight.CandleMode.WarmreL;
        candleModeTV.setText(getShowCandleModeValue());

        adjustLight.sendCandleMode();
    }

    /**********************************************
    *@Description  中暖光选择事件
    **********************************************/
    private void warmreNAction() {
        adjustLight.candleMode = NewStickLight.CandleMode.WarmreN;
        candleModeTV.setText(getShowCandleModeValue());

        adjustLight.sendCandleMode();
    }

    /**********************************************
    *@Description  高暖光选择事件
    **********************************************/
    private void warmreHAction() {
        adjustLight.candleMode = NewStickLight.CandleMode.WarmreH;
        candleModeTV.setText(getShowCandleModeValue());

        adjustLight.sendCandleMode();
    }

    /**********************************************
    *@Description  获取显示烛光模式内容
    **********************************************/
    private String getShowCandleModeValue() {
        String candleModeValue;
        // WarmreH, and any value not matched above, take the default warmre_h label.
        switch (adjustLight.candleMode) {
            case WarmreL:
                candleModeValue = getString(R.string.mode) + ": " + getString(R.string.warmre_l);
                break;
            case WarmreN:
                candleModeValue = getString(R.string.mode) + ": " + getString(R.string.warmre_n);
                break;
            default:
                candleModeValue = getString(R.string.mode) + ": " + getString(R.string.warmre_h);

        }
        return candleModeValue;
    }

    /**********************************************
    *@Description  烛光速度减少 事件
    **********************************************/
    private void candleSpdDownAction() {
        // The lower bound 0 matches the seek bar minimum. A tap at 0 changes nothing and sends
        // nothing.
        if (adjustLight.candleSpd > 0) {
            adjustLight.candleSpd--;
            candleSpdTV.setText(getShowSpdValue(adjustLight.candleSpd));
            // setProgress triggers onProgressChanged, which writes the same speed back and sets
            // the label a second time.
            candleSpdSkBar.setProgress(adjustLight.candleSpd);

            adjustLight.sendCandleMode();
        }
    }

    /**********************************************
    *@Description  烛光速度增加 事件
    **********************************************/
    private void candleSpdUpAction() {
        // The upper bound is CandleSpdMaxValue, the same value given to setMax, so the button
        // range and the bar range agree.
        if (adjustLight.candleSpd < adjustLight.CandleSpdMaxValue) {
            adjustLight.candleSpd++;
            candleSpdTV.setText(getShowSpdValue(adjustLight.candleSpd));
            candleSpdSkBar.setProgress(adjustLight.candleSpd);

            adjustLight.sendCandleMode();
        }
    }

    /**********************************************
    *@Description  开始发送烛光速度
    **********************************************/
    private void startSendCandleSpdCommand() {
        // Uses the LightTimer singleton with Light.CommandInterval as the period. The callback
        // reads candleSpd at each tick, so it always sends the latest dragged value.
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendCandleMode();
            }
        });
    }

    /**********************************************
    *@Description  初始化闪烁视图
    **********************************************/
    private void initCopCarModeView(View view) {
        // Binds the six cop-car mode buttons and shows the stored mode with its number.
        copCarCL = view.findViewById(R.id.frf_copCar_cl);
        copCarTV = view.findViewById(R.id.frf_copCarMode_tv);
        copCarTV.setText(getShowCopCarValue());

        singleModeBtn = view.findViewById(R.id.frf_single_btn);
        singleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All six buttons go through copCarModeAction with their own enum value, so the
                // store, refresh and send steps are written once.
                copCarModeAction(NewStickLight.CopCarMode.Single);
            }
        });
        doubleModeBtn = view.findViewById(R.id.frf_double_btn);
        doubleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copCarModeAction(NewStickLight.CopCarMode.Double);
            }
        });
        quintAllModeBtn = view.findViewById(R.id.frf_quintAll_btn);
        quintAllModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copCarModeAction(NewStickLight.CopCarMode.QuintAll);
            }
        });
        quintModeBtn = view.findViewById(R.id.frf_quint_btn);
        quintModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copCarModeAction(NewStickLight.CopCarMode.Quint);
            }
        });
        quadModeBtn = view.findViewById(R.id.frf_quad_btn);
        quadModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copCarModeAction(NewStickLight.CopCarMode.Quad);
            }
        });
        cycleModeBtn = view.findViewById(R.id.frf_cycle_btn);
        cycleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copCarModeAction(NewStickLight.CopCarMode.Cycle);
            }
        });
    }

    /**********************************************
    *@Description  闪烁选择事件
    **********************************************/
    private void copCarModeAction(NewStickLight.CopCarMode copCarMode) {
        // The mode is stored before the label refresh because getShowCopCarValue reads it back
        // from the light; the send follows, as with the other mode buttons.
        adjustLight.copCarMode = copCarMode;
        copCarTV.setText(getShowCopCarValue());

        adjustLight.sendCopCarMode();
    }

    /**********************************************
    *@Description  获取显示闪烁模式内容
    **********************************************/
    private String getShowCopCarValue() {
        String copCarValue;
        // The prefixes 1 to 6 follow this case order. Cycle, and any unmatched value, take the
        // default label, numbered 6.
        switch (adjustLight.copCarMode) {
            case Single:
                copCarValue = getString(R.string.mode) + ": 1." + getString(R.string.single);
                break;
            case Double:
                copCarValue = getString(R.string.mode) + ": 2." + getString(R.string.cop_car_double);
                break;
            case QuintAll:
                copCarValue = getString(R.string.mode) + ": 3." + getString(R.string.qunit_all);
                break;
            case Quint:
                copCarValue = getString(R.string.mode) + ": 4." + getString(R.string.quint);
                break;
            case Quad:
                copCarValue = getString(R.string.mode) + ": 5." + getString(R.string.quad);
                break;
            default:
                copCarValue = getString(R.string.mode) + ": 6." + getString(R.string.cycle);

        }
        return copCarValue;
    }

    /**********************************************
    *@Description  初始化烈焰视图
    **********************************************/
    private void initFireModeView(View view) {
        // Binds the fire views from the light's fire fields. Apart from those fields, the wiring
        // is the same as in initCandleModeView.
        fireCL = view.findViewById(R.id.frf_fire_cl);
        fireModeTV = view.findViewById(R.id.frf_fireMode_tv);
        fireModeTV.setText(getShowFireModeValue());
        warmreLoBtn = view.findViewById(R.id.frf_warmreLo_btn);
        warmreLoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warmreLoAction();
            }
        });
        warmreNeBtn = view.findViewById(R.id.frf_warmreNe_btn);
        warmreNeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warmreNeAction();
            }
        });
        warmreHiBtn = view.findViewById(R.id.frf_warmreHi_btn);
        warmreHiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warmreHiAction();
            }
        });
        fireSpdTV = view.findViewById(R.id.frf_fireSpd_tv);
        fireSpdTV.setText(getShowSpdValue(adjustLight.fireSpd));
        fireSpdDownIB = view.findViewById(R.id.frf_fireSpdDown_ib);
        fireSpdDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireSpdDownAction();
            }
        });
        fireSpdUpIB = view.findViewById(R.id.frf_fireSpdUp_ib);
        fireSpdUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireSpdUpAction();
            }
        });
        fireSpdSkBar = view.findViewById(R.id.frf_fireSpd_sk);
        // As with the candle bar, the maximum is set first so a restored fireSpd up to
        // FireSpdMaxValue is not clamped.
        fireSpdSkBar.setMax(adjustLight.FireSpdMaxValue);
        fireSpdSkBar.setProgress(adjustLight.fireSpd);
        fireSpdSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Direct mapping: progress is the fire speed itself, from 0 to FireSpdMaxValue.
                adjustLight.fireSpd = i;
                fireSpdTV.setText(getShowSpdValue(adjustLight.fireSpd));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendFireSpdCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                // Sends once after stopping the timer, so the released value is the final fire
                // command.
                adjustLight.sendFireMode();
            }
        });
    }

    /**********************************************
    *@Description  低温度选择事件
    **********************************************/
    private void warmreLoAction() {
        // Stores the low fire mode, refreshes the label from the light, then sends.
        adjustLight.fireMode = NewStickLight.FireMode.WarmreLo;
        fireModeTV.setText(getShowFireModeValue());

        adjustLight.sendFireMode();
    }

    /**********************************************
    *@Description  中温度选择事件
    **********************************************/
    private void warmreNeAction() {
        adjustLight.fireMode = NewStickLight.FireMode.WarmreNe;
        fireModeTV.setText(getShowFireModeValue());

        adjustLight.sendFireMode();
    }

    /**********************************************
    *@Description  高温度选择事件
    **********************************************/
    private void warmreHiAction() {
        adjustLight.fireMode = NewStickLight.FireMode.WarmreHi;
        fireModeTV.setText(getShowFireModeValue());

        adjustLight.sendFireMode();
    }

    /**********************************************
    *@Description  获取显示烈焰模式内容
    **********************************************/
    private String getShowFireModeValue() {
        String fireModeValue;
        // WarmreHi, and any unmatched value, take the default warmre_hi label.
        switch (adjustLight.fireMode) {
            case WarmreLo:
                fireModeValue = getString(R.string.mode) + ": " + getString(R.string.warmre_lo);
                break;
            case WarmreNe:
                fireModeValue = getString(R.string.mode) + ": " + getString(R.string.warmre_ne);
                break;
            default:
                fireModeValue = getString(R.string.mode) + ": " + getString(R.string.warmre_hi);
        }
        return fireModeValue;
    }

    /**********************************************
    *@Description  烈焰速度减少 事件
    **********************************************/
    private void fireSpdDownAction() {
        // A tap at 0 does nothing, which keeps the speed inside the seek bar's range.
        if (adjustLight.fireSpd > 0) {
            adjustLight.fireSpd--;
            fireSpdTV.setText(getShowSpdValue(adjustLight.fireSpd));
            fireSpdSkBar.setProgress(adjustLight.fireSpd);

            adjustLight.sendFireMode();
        }
    }

    /**********************************************
    *@Description  烈焰速度增加 事件
    **********************************************/
    private void fireSpdUpAction() {
        // Stops at FireSpdMaxValue, the bar's maximum, so the bar and the stored speed stay equal.
        if (adjustLight.fireSpd < adjustLight.FireSpdMaxValue) {
            adjustLight.fireSpd++;
            fireSpdTV.setText(getShowSpdValue(adjustLight.fireSpd));
            fireSpdSkBar.setProgress(adjustLight.fireSpd);

            adjustLight.sendFireMode();
        }
    }

    /**********************************************
    *@Description  开始发送烈焰速度
    **********************************************/
    private void startSendFireSpdCommand() {
        // The same periodic sender as the candle one, but it sends the fire mode with the current
        // fireSpd.
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendFireMode();
            }
        });
    }

    /**********************************************
    *@Description  初始化烟花视图
    **********************************************/
    private void initFireworksModeView(View view) {
        // Binds the fireworks views. Unlike candle and fire, its speed label has a dedicated
        // formatter that shows seconds.
        fireworksCL = view.findViewById(R.id.frf_fireworks_cl);
        fireworksModeTV = view.findViewById(R.id.frf_fireworksMode_tv);
        fireworksModeTV.setText(getShowFireworksModeValue());
        colorsBtn = view.findViewById(R.id.frf_colors_btn);
        colorsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorsAction();
            }
        });
        whiteBtn = view.findViewById(R.id.frf_white_btn);
        whiteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whiteAction();
            }
        });
        colorsAndWhiteBtn = view.findViewById(R.id.frf_colorAndWhite_btn);
        colorsAndWhiteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorsAndWhiteAction();
            }
        });
        fireworksSpdTV = view.findViewById(R.id.frf_fireworksSpd_tv);
        fireworksSpdTV.setText(getShowFireworksSpdValue());
        fireworksSpdDownIB = view.findViewById(R.id.frf_fireworksSpdDown_ib);
        fireworksSpdDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireworksDownAction();
            }
        });
        fireworksSpdUpIB = view.findViewById(R.id.frf_fireworksSpdUp_ib);
        fireworksSpdUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireworksUpAction();
            }
        });
        fireworksSpdSkBar = view.findViewById(R.id.frf_fireworksSpd_sk);
        // 进度条从 0 开始，速度最小值为 5，进度 = 速度 - 5
        fireworksSpdSkBar.setMax(adjustLight.FireworksSpdMaxValue - adjustLight.FireworksSpdBaseValue);
        // Progress is the stored speed minus the base. For example, if the base is 5 and
        // fireworksSpd is 12, the bar sits at 7, and onProgressChanged maps 7 back to 12.
        fireworksSpdSkBar.setProgress(adjustLight.fireworksSpd - adjustLight.FireworksSpdBaseValue);
        fireworksSpdSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Adds the base back so the light field stays in speed units: progress 0 gives
                // FireworksSpdBaseValue, the lowest speed.
                adjustLight.fireworksSpd = i + adjustLight.FireworksSpdBaseValue;
                fireworksSpdTV.setText(getShowFireworksSpdValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
               // Dragging either direction starts the fireworks sender, which reads fireworksSpd
               // on each tick.
               startSendFireworksSpdCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendFireworksMode();
            }
        });
    }

    /**********************************************
    *@Description  彩色选择事件
    **********************************************/
    private void colorsAction() {
        // Colour-set buttons share this pattern: store the FireworksMode, refresh the combination
        // label, send.
        adjustLight.fireworksMode = NewStickLight.FireworksMode.Colors;
        fireworksModeTV.setText(getShowFireworksModeValue());

        adjustLight.sendFireworksMode();
    }

    /**********************************************
    *@Description  白色选择事件
    **********************************************/
    private void whiteAction() {
        adjustLight.fireworksMode = NewStickLight.FireworksMode.White;
        fireworksModeTV.setText(getShowFireworksModeValue());

        adjustLight.sendFireworksMode();
    }

    /**********************************************
    *@Description  彩色白色混合选择事件
    **********************************************/
    private void colorsAndWhiteAction() {
        adjustLight.fireworksMode = NewStickLight.FireworksMode.ColorsAndWhite;
        fireworksModeTV.setText(getShowFireworksModeValue());

        adjustLight.sendFireworksMode();
    }

    /**********************************************
    *@Description  获取显示烟花模式内容
    **********************************************/
    private String getShowFireworksModeValue() {
        String fireworksModeValue;
        // ColorsAndWhite, and any unmatched value, get the colors_white label.
        switch (adjustLight.fireworksMode) {
            case Colors:
                fireworksModeValue = getString(R.string.c_combination) + ": " + getString(R.string.colors);
                break;
            case White:
                fireworksModeValue = getString(R.string.c_combination) + ": " + getString(R.string.white);
                break;
            default:
                fireworksModeValue = getString(R.string.c_combination) + ": " + getString(R.string.colors_white);
        }
        return fireworksModeValue;
    }

    /**********************************************
    *@Description  烟花速度减少 事件
    **********************************************/
    private void fireworksDownAction() {
        // The lower bound is the base, not 0, because the base maps to progress 0. A tap at the
        // base does nothing.
        if (adjustLight.fireworksSpd > adjustLight.FireworksSpdBaseValue) {
            adjustLight.fireworksSpd--;
            fireworksSpdTV.setText(getShowFireworksSpdValue());
            // The progress must be offset by the base here too, or the bar would drift from the
            // stored speed.
            fireworksSpdSkBar.setProgress(adjustLight.fireworksSpd - adjustLight.FireworksSpdBaseValue);

            adjustLight.sendFireworksMode();
        }
    }

    /**********************************************
    *@Description  烟花速度增加 事件
    **********************************************/
    private void fireworksUpAction() {
        // The upper bound is FireworksSpdMaxValue, whose progress equals the bar's maximum of
        // FireworksSpdMaxValue - FireworksSpdBaseValue.
        if (adjustLight.fireworksSpd < adjustLight.FireworksSpdMaxValue) {
            adjustLight.fireworksSpd++;
            fireworksSpdTV.setText(getShowFireworksSpdValue());
            fireworksSpdSkBar.setProgress(adjustLight.fireworksSpd - adjustLight.FireworksSpdBaseValue);

            adjustLight.sendFireworksMode();
        }
    }

    /**********************************************
    *@Description  获取显示烟花速度内容
    **********************************************/
    private String getShowFireworksSpdValue() {
        // The value is shown as tenths: fireworksSpd 12 prints 1.2 with one decimal. String.format
        // uses the default locale, so the decimal separator may be a comma.
        return String.format("%s: %.1f%s", getString(R.string.spd), adjustLight.fireworksSpd * 0.1, getString(R.string.s));
    }

    /**********************************************
    *@Description  开始发送烟花速度
    **********************************************/
    private void startSendFireworksSpdCommand() {
        // Repeats sendFireworksMode at Light.CommandInterval until onStopTrackingTouch stops the
        // shared timer.
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendFireworksMode();
            }
        });
    }

    /**********************************************
    *@Description  初始化KTV视图
    **********************************************/
    private void initKtvModeView(View view) {
        // Binds both KTV sliders. Each slider has its own plus/minus buttons, but both send
        // through sendKtvMode.
        ktvCL = view.findViewById(R.id.frf_ktv_cl);
        cVarietyTV = view.findViewById(R.id.frf_cVariety_tv);
        cVarietyTV.setText(getShowCVarietyValue());
        cVarietyDownIB = view.findViewById(R.id.frf_cVarietyDown_ib);
        cVarietyDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cVarietyDownAction();
            }
        });
        cVarietyUpIB = view.findViewById(R.id.frf_cVarietyUp_ib);
        cVarietyUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cVarietyUpAction();
            }
        });
        cVarietySkBar = view.findViewById(R.id.frf_cVariety_sk);
        // 进度条从 0 开始，色差最小值为 1，进度 = 色差 - 1
        cVarietySkBar.setMax(adjustLight.KtvCVarietyMaxValue - adjustLight.KtvCVarietyBaseValue);
        // Offset like the fireworks bar. For example, if the base is 1 and cVariety is 4, the bar
        // shows progress 3.
        cVarietySkBar.setProgress(adjustLight.cVariety - adjustLight.KtvCVarietyBaseValue);
        cVarietySkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Adds the base back, so progress 0 stores KtvCVarietyBaseValue, the smallest
                // variety.
                adjustLight.cVariety = i + adjustLight.KtvCVarietyBaseValue;
                cVarietyTV.setText(getShowCVarietyValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Both KTV sliders start the same sendKtvMode sender, so dragging either one sends
                // the whole KTV command.
                startSendKtvModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendKtvMode();
            }
        });

        ktvSpdTV = view.findViewById(R.id.frf_ktvSpd_tv);
        ktvSpdTV.setText(getShowSpdValue(adjustLight.ktvSpd));
        ktvSpdDownIB = view.findViewById(R.id.frf_ktvSpdDown_ib);
        ktvSpdDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ktvSpdDownAction();
            }
        });
        ktvSpdUpIB = view.findViewById(R.id.frf_ktvSpdUp_ib);
        ktvSpdUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ktvSpdUpAction();
            }
        });
        ktvSpdSkBar = view.findViewById(R.id.frf_ktvSpd_sk);
        ktvSpdSkBar.setMax(adjustLight.KtvSpdMaxValue);
        // Unlike variety, KTV speed is mapped directly: progress equals ktvSpd.
        ktvSpdSkBar.setProgress(adjustLight.ktvSpd);
        ktvSpdSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                adjustLight.ktvSpd = i;
                ktvSpdTV.setText(getShowSpdValue(adjustLight.ktvSpd));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendKtvModeCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendKtvMode();
            }
        });
    }

    /**********************************************
    *@Description  色差减少 事件
    **********************************************/
    private void cVarietyDownAction() {
        // The lower bound is the base, matching progress 0 of the variety bar.
        if (adjustLight.cVariety > adjustLight.KtvCVarietyBaseValue) {
            adjustLight.cVariety--;
            cVarietyTV.setText(getShowCVarietyValue());
            cVarietySkBar.setProgress(adjustLight.cVariety - adjustLight.KtvCVarietyBaseValue);

            adjustLight.sendKtvMode();
        }
    }

    /**********************************************
    *@Description  色差增加 事件
    **********************************************/
    private void cVarietyUpAction() {
        // The upper bound KtvCVarietyMaxValue corresponds to the bar's maximum after the base is
        // subtracted.
        if (adjustLight.cVariety < adjustLight.KtvCVarietyMaxValue) {
            adjustLight.cVariety++;
            cVarietyTV.setText(getShowCVarietyValue());
            cVarietySkBar.setProgress(adjustLight.cVariety - adjustLight.KtvCVarietyBaseValue);

            adjustLight.sendKtvMode();
        }
    }

    /**********************************************
    *@Description  获取显示色差模式内容
    **********************************************/
    private String getShowCVarietyValue() {
        // Displays three times the stored variety: cVariety 4 shows 12, followed by the ktv_colors
        // string.
        return getString(R.string.c_variety) + ": " + adjustLight.cVariety * 3 + " " + getString(R.string.ktv_colors);
    }

    /**********************************************
    *@Description  KTV灯速度减少 事件
    **********************************************/
    private void ktvSpdDownAction() {
        // A tap at 0 stops here, the same minimum the speed bar has.
        if (adjustLight.ktvSpd > 0) {
            adjustLight.ktvSpd--;
            ktvSpdTV.setText(getShowSpdValue(adjustLight.ktvSpd));
            ktvSpdSkBar.setProgress(adjustLight.ktvSpd);

            adjustLight.sendKtvMode();
        }
    }

    /**********************************************
    *@Description  KTV灯速度增加 事件
    **********************************************/
    private void ktvSpdUpAction() {
        // Stops at KtvSpdMaxValue, the value passed to setMax for the speed bar.
        if (adjustLight.ktvSpd < adjustLight.KtvSpdMaxValue) {
            adjustLight.ktvSpd++;
            ktvSpdTV.setText(getShowSpdValue(adjustLight.ktvSpd));
            ktvSpdSkBar.setProgress(adjustLight.ktvSpd);

            adjustLight.sendKtvMode();
        }
    }

    /**********************************************
    *@Description  开始发送KTV速度
    **********************************************/
    private void startSendKtvModeCommand() {
        // Shared by both KTV seek bars; whichever is dragged, the tick sends the current variety
        // and speed together.
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendKtvMode();
            }
        });
    }

    /**********************************************
    *@Description  初始化闪电视图
    **********************************************/
    private void initLightingModeView(View view) {
        // Binds the lighting panel, which has no seek bar, so it needs no timer.
        lightingCL = view.findViewById(R.id.frf_lighting_cl);
        lightingIB = view.findViewById(R.id.frf_lighting_ib);
        lightingIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightingAction();
            }
        });
        lightingModeTV = view.findViewById(R.id.frf_lightingMode_tv);
        lightingModeTV.setText(getShowLightingModeValue());
        lightingDoubleModeBtn = view.findViewById(R.id.frf_lightingDouble_btn);
        lightingDoubleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightingDoubleAction();
            }
        });
        lightingTripleModeBtn = view.findViewById(R.id.frf_lightingTriple_btn);
        lightingTripleModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightingTripleAction();
            }
        });
    }

    /**********************************************
    *@Description  闪电极限 事件
    **********************************************/
    private void lightingAction() {
        // Changes no field; it repeats the lighting command with the current lightingMode each
        // time it is tapped.
        adjustLight.sendLightingMode();
    }

    /**********************************************
    *@Description  闪电双再 事件
    **********************************************/
    private void lightingDoubleAction() {
        // Stores the double mode, updates the label, and sends immediately.
        adjustLight.lightingMode = NewStickLight.LightingMode.LightingDouble;
        lightingModeTV.setText(getShowLightingModeValue());

        adjustLight.sendLightingMode();
    }

    /**********************************************
    *@Description  闪电三再 事件
    **********************************************/
    private void lightingTripleAction() {
        adjustLight.lightingMode = NewStickLight.LightingMode.LightingTriple;
        lightingModeTV.setText(getShowLightingModeValue());

        adjustLight.sendLightingMode();
    }

    /**********************************************
    *@Description  获取显示闪电模式内容
    **********************************************/
    private String getShowLightingModeValue() {
        String lightingModeValue;
        // Only LightingDouble gets the double label; LightingTriple, and any other value, get the
        // triple label.
        if (adjustLight.lightingMode == NewStickLight.LightingMode.LightingDouble) {
            lightingModeValue = getString(R.string.mode) + ": " + getString(R.string.lighting_double);
        } else {
            lightingModeValue = getString(R.string.mode) + ": " + getString(R.string.lighting_triple);
        }
        return lightingModeValue;
    }

    /**********************************************
    *@Description  初始化SOS视图
    **********************************************/
    private void initSosModeView(View view) {
        // No controls exist for SOS, so no enable method covers it and only visibility changes.
        sosCL = view.findViewById(R.id.frf_sos_cl);
    }

    /**********************************************
    *@Description  初始化频闪视图
    **********************************************/
    private void initStrobeModeView(View view) {
        // Binds the strobe views. Its label shows the stored speed with the changes_s unit.
        strobeCL = view.findViewById(R.id.frf_strobe_cl);
        strobeSpdTV = view.findViewById(R.id.frf_strobeSpd_tv);
        strobeSpdTV.setText(getShowStrobeSpdValue());
        strobeSpdDownIB = view.findViewById(R.id.frf_strobeSpdDown_ib);
        strobeSpdDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strobeSpdDownAction();
            }
        });
        strobeSpdUpIB = view.findViewById(R.id.frf_strobeSpdUp_ib);
        strobeSpdUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strobeSpdUpAction();
            }
        });
        strobeSpdSkBar = view.findViewById(R.id.frf_strobeSpd_sk);
        // 进度条从 0 开始，速度最小值为 1，进度 = 速度 - 1
        strobeSpdSkBar.setMax(adjustLight.StrobeSpdMaxValue - adjustLight.StrobeSpdBaseValue);
        // Offset by StrobeSpdBaseValue, as for fireworks, so the lowest speed sits at progress 0.
        strobeSpdSkBar.setProgress(adjustLight.strobeSpd - adjustLight.StrobeSpdBaseValue);
        strobeSpdSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Adds the base back. Progress 0 therefore stores StrobeSpdBaseValue rather than
                // 0.
                adjustLight.strobeSpd = i + adjustLight.StrobeSpdBaseValue;
                strobeSpdTV.setText(getShowStrobeSpdValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendStrobeSpdCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendStrobeMode();
            }
        });
    }

    /**********************************************
    *@Description  频闪速度减少 事件
    **********************************************/
    private void strobeSpdDownAction() {
        // Stops at the base, the speed that maps to progress 0.
        if (adjustLight.strobeSpd > adjustLight.StrobeSpdBaseValue) {
            adjustLight.strobeSpd--;
            strobeSpdTV.setText(getShowStrobeSpdValue());
            strobeSpdSkBar.setProgress(adjustLight.strobeSpd - adjustLight.StrobeSpdBaseValue);

            adjustLight.sendStrobeMode();
        }
    }

    /**********************************************
    *@Description  频闪速度增加 事件
    **********************************************/
    private void strobeSpdUpAction() {
        // Stops at StrobeSpdMaxValue, which the offset setMax makes the bar's last position.
        if (adjustLight.strobeSpd < adjustLight.StrobeSpdMaxValue) {
            adjustLight.strobeSpd++;
            strobeSpdTV.setText(getShowStrobeSpdValue());
            strobeSpdSkBar.setProgress(adjustLight.strobeSpd - adjustLight.StrobeSpdBaseValue);

            adjustLight.sendStrobeMode();
        }
    }

    /**********************************************
    *@Description  获取显示频闪速度内容
    **********************************************/
    private String getShowStrobeSpdValue() {
        // Prints strobeSpd as stored, base included, with the changes_s unit, unlike the changes_m
        // unit in getShowSpdValue.
        return getString(R.string.spd) + ": " + adjustLight.strobeSpd + " " + getString(R.string.changes_s);
    }

    /**********************************************
    *@Description  开始发送频闪速度
    **********************************************/
    private void startSendStrobeSpdCommand() {
        // Repeats sendStrobeMode at Light.CommandInterval while the strobe bar is held.
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendStrobeMode();
            }
        });
    }

    /**********************************************
    *@Description  初始化电视视图
    **********************************************/
    private void initTVModeView(View view) {
        // Binds the TV views. Its speed uses the shared getShowSpdValue label but an offset seek
        // bar.
        tvCL = view.findViewById(R.id.frf_tv_cl);
        tvModeTV = view.findViewById(R.id.frf_tvMode_tv);
        tvModeTV.setText(getShowTVModeValue());
        warmreModeBtn = view.findViewById(R.id.frf_warmre_btn);
        warmreModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warmreModeAction();
            }
        });
        neutralModeBtn = view.findViewById(R.id.frf_neutral_btn);
        neutralModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neutralModeAction();
            }
        });
        coolerModeBtn = view.findViewById(R.id.frf_cooler_btn);
        coolerModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coolerModeAction();
            }
        });
        tvSpdTV = view.findViewById(R.id.frf_tvSpd_tv);
        tvSpdTV.setText(getShowSpdValue(adjustLight.tvSpd));
        tvSpdDownIB = view.findViewById(R.id.frf_tvSpdDown_ib);
        tvSpdDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSpdDownAction();
            }
        });
        tvSpdUpIB = view.findViewById(R.id.frf_tvSpdUp_ib);
        tvSpdUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSpdUpAction();
            }
        });
        tvSpdSkBar = view.findViewById(R.id.frf_tvSpd_sk);
        // 进度条从 0 开始，速度最小值为 4，进度 = 速度 - 4
        tvSpdSkBar.setMax(adjustLight.TVSpdMaxValue - adjustLight.TVSpdBaseValue);
        // Progress is tvSpd minus TVSpdBaseValue. For example, if the base is 4 and tvSpd is 10,
        // the bar sits at 6.
        tvSpdSkBar.setProgress(adjustLight.tvSpd - adjustLight.TVSpdBaseValue);
        tvSpdSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Adds the base back before storing; the label shows the stored speed, base
                // included.
                adjustLight.tvSpd = i + adjustLight.TVSpdBaseValue;
                tvSpdTV.setText(getShowSpdValue(adjustLight.tvSpd));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendTVSpdCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendTVMode();
            }
        });
    }

    /**********************************************
    *@Description  暖白 事件
    **********************************************/
    private void warmreModeAction() {
        // The three TV buttons each store a TVMode, refresh the label, and send at once.
        adjustLight.tvMode = NewStickLight.TVMode.Warmre;
        tvModeTV.setText(getShowTVModeValue());

        adjustLight.sendTVMode();
    }

    /**********************************************
    *@Description  中性白 事件
    **********************************************/
    private void neutralModeAction() {
        adjustLight.tvMode = NewStickLight.TVMode.Neutral;
        tvModeTV.setText(getShowTVModeValue());

        adjustLight.sendTVMode();
    }

    /**********************************************
    *@Description  清凉白 事件
    **********************************************/
    private void coolerModeAction() {
        adjustLight.tvMode = NewStickLight.TVMode.Cooler;
        tvModeTV.setText(getShowTVModeValue());

        adjustLight.sendTVMode();
    }

    /**********************************************
    *@Description  获取显示电视模式内容
    **********************************************/
    private String getShowTVModeValue() {
        String tvModeValue;
        // Cooler, and any unmatched value, take the default cooler label.
        switch (adjustLight.tvMode) {
            case Warmre:
                tvModeValue = getString(R.string.mode) + ": " + getString(R.string.warmre);
                break;
            case Neutral:
                tvModeValue = getString(R.string.mode) + ": " + getString(R.string.neutral);
                break;
            default:
                tvModeValue = getString(R.string.mode) + ": " + getString(R.string.cooler);
        }
        return tvModeValue;
    }

    /**********************************************
    *@Description  电视速度减少 事件
    **********************************************/
    private void tvSpdDownAction() {
        // The lower bound is TVSpdBaseValue, matching bar position 0.
        if (adjustLight.tvSpd > adjustLight.TVSpdBaseValue) {
            adjustLight.tvSpd--;
            tvSpdTV.setText(getShowSpdValue(adjustLight.tvSpd));
            tvSpdSkBar.setProgress(adjustLight.tvSpd - adjustLight.TVSpdBaseValue);

            adjustLight.sendTVMode();
        }
    }

    /**********************************************
    *@Description  电视速度增加 事件
    **********************************************/
    private void tvSpdUpAction() {
        // The upper bound is TVSpdMaxValue, matching the bar's maximum after the offset.
        if (adjustLight.tvSpd < adjustLight.TVSpdMaxValue) {
            adjustLight.tvSpd++;
            tvSpdTV.setText(getShowSpdValue(adjustLight.tvSpd));
            tvSpdSkBar.setProgress(adjustLight.tvSpd - adjustLight.TVSpdBaseValue);

            adjustLight.sendTVMode();
        }
    }

    /**********************************************
    *@Description  开始发送电视模式速度
    **********************************************/
    private void startSendTVSpdCommand() {
        // Repeats sendTVMode at Light.CommandInterval while the TV speed bar is held.
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendTVMode();
            }
        });
    }

    /**********************************************
    *@Description  显示模式速度信息
    *@param        value 速度值
    **********************************************/
    private String getShowSpdValue(int value) {
        // Shared label for the candle, fire, KTV and TV speeds. It prints the value it is given,
        // unscaled, with the changes_m unit.
        return getString(R.string.spd) + ": " + value + " " + getString(R.string.changes_m);
    }

    /**********************************************
    *@Description  显示亮度调节
    **********************************************/
    private void initBrightnessView(View view) {
        // The label text comes from the light's getShowBrightnessValue, so its format is decided
        // there, not here.
        brightnessTV = view.findViewById(R.id.frf_brightness_tv);
        brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
        brightnessDownIB = view.findViewById(R.id.frf_brightnessDown_ib);
        brightnessDownIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessDownAction();
            }
        });
        brightnessUpIB = view.findViewById(R.id.frf_brightnessUp_ib);
        brightnessUpIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessUpAction();
            }
        });
        brightnessSkBar = view.findViewById(R.id.frf_brightness_sk);
        // The range is 0 to Light.MaxBrightness for every effect, because brightness is one field
        // on the light.
        brightnessSkBar.setMax(Light.MaxBrightness);
        brightnessSkBar.setProgress(adjustLight.brightness);
        brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Stores the raw progress as brightness; the programmatic setProgress calls from
                // the plus/minus handlers pass through here too.
                adjustLight.brightness = i;
                brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts a periodic sender that reuses adjustBrightnessSendCommand, so the active
                // effect's command carries each dragged brightness.
                startSendBrightnessCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                // Stops the timer, then sends once more so the brightness at release is delivered
                // last.
                adjustBrightnessSendCommand();
            }
        });
    }

    /**********************************************
    *@Description  亮度减事件
    **********************************************/
    private void brightnessDownAction() {
        // A tap at 0 does nothing, matching the bar's minimum.
        if (adjustLight.brightness > 0) {
            adjustLight.brightness--;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);

            adjustBrightnessSendCommand();
        }
    }

    /**********************************************
    *@Description  亮度加事件
    **********************************************/
    private void brightnessUpAction() {
        // Stops at Light.MaxBrightness, the same bound given to setMax.
        if (adjustLight.brightness < Light.MaxBrightness) {
            adjustLight.brightness++;
            brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
            brightnessSkBar.setProgress(adjustLight.brightness);

            adjustBrightnessSendCommand();
        }
    }

    /**********************************************
    *@Description  开始发送亮度
    **********************************************/
    private void startSendBrightnessCommand() {
        // The callback picks the effect at each tick, so it follows effectMode if that changes
        // during a drag.
        LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustBrightnessSendCommand();
            }
        });
    }

    /**********************************************
    *@Description  调节亮度后发送命令
    **********************************************/
    private void adjustBrightnessSendCommand() {
        // Brightness has no command of its own here; the active effect's command is sent again,
        // chosen by effectMode, and TV or any unmatched mode takes the default branch. The on/off
        // listener also calls this to restart the current effect.
        switch (adjustLight.effectMode) {
            case Candle:
                adjustLight.sendCandleMode();
                break;
            case CopCar:
                adjustLight.sendCopCarMode();
                break;
            case Fire:
                adjustLight.sendFireMode();
                break;
            case Fireworks:
                adjustLight.sendFireworksMode();
                break;
            case KTV:
                adjustLight.sendKtvMode();
                break;
            case Lighting:
                adjustLight.sendLightingMode();
                break;
            case SOS:
                adjustLight.sendSosMode();
                break;
            case Strobe:
                adjustLight.sendStrobeMode();
                break;
            default:
                adjustLight.sendTVMode();
        }
    }

    /**********************************************
    *@Description  初始化开关按钮
    **********************************************/
    private void initOnOffView(View view) {
        // The switch state is set before the listener is attached, so showing the saved state
        // fires no callback and sends no command.
        SwitchButton onOffSb = view.findViewById(R.id.frf_onOffSwitch_sb);
        onOffSb.setChecked(adjustLight.isEffectOn);
        // Brings the controls into line with the stored state, so a light that was off opens with
        // its editing controls disabled.
        if (adjustLight.isEffectOn) {
            enableModeView();
        } else {
            disEnableModeView();
        }
        onOffSb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // isEffectOn is stored first, so later picker choices and show methods follow the
                // new state.
                adjustLight.isEffectOn = isChecked;

                if (isChecked) {
                    enableModeView();
                    // Turning the switch on re-sends the current effect with all its stored
                    // settings, including brightness.
                    adjustBrightnessSendCommand();
                } else {
                    disEnableModeView();
                    // Turning the switch off sends a stop command. The stored settings stay on the
                    // light for the next time it is turned on.
                    adjustLight.sendStopFlash();
                }
            }
        });
    }

    /**
     * Enables the brightness controls and every effect's editing controls. The effect picker
     * button and the switch are not touched, so both stay usable in either state.
     */
    private void enableModeView() {
        brightnessDownIB.setEnabled(true);
        brightnessSkBar.setEnabled(true);
        brightnessUpIB.setEnabled(true);
        setCandleModeEnableStatus(true);
        setCopCarModeEnableStatus(true);
        setFireModeEnableStatus(true);
        setFireworksModeEnableStatus(true);
        setKtvModeEnableStatus(true);
        setLightingModeEnableStatus(true);
        setStrobeModeEnableStatus(true);
        setTVModeEnableStatus(true);
    }

    /**
     * Mirror of enableModeView. A disabled seek bar takes no touches, so its drag timer cannot
     * start while the effect is off.
     */
    private void disEnableModeView() {
        brightnessDownIB.setEnabled(false);
        brightnessSkBar.setEnabled(false);
        brightnessUpIB.setEnabled(false);
        setCandleModeEnableStatus(false);
        setCopCarModeEnableStatus(false);
        setFireModeEnableStatus(false);
        setFireworksModeEnableStatus(false);
        setKtvModeEnableStatus(false);
        setLightingModeEnableStatus(false);
        setStrobeModeEnableStatus(false);
        setTVModeEnableStatus(false);
    }

    /**
     * Covers the three candle mode buttons, both speed image buttons and the seek bar; the labels
     * are left enabled.
     */
    private void setCandleModeEnableStatus(boolean isEnable) {
        warmreLBtn.setEnabled(isEnable);
        warmreNBtn.setEnabled(isEnable);
        warmreHBtn.setEnabled(isEnable);
        candleSpdDownIB.setEnabled(isEnable);
        candleSpdUpIB.setEnabled(isEnable);
        candleSpdSkBar.setEnabled(isEnable);
    }

    /**
     * Cop car has only mode buttons, so only those six are switched.
     */
    private void setCopCarModeEnableStatus(boolean isEnable) {
        singleModeBtn.setEnabled(isEnable);
        doubleModeBtn.setEnabled(isEnable);
        quintAllModeBtn.setEnabled(isEnable);
        quintModeBtn.setEnabled(isEnable);
        quadModeBtn.setEnabled(isEnable);
        cycleModeBtn.setEnabled(isEnable);
    }

    /**
     * Same set as the candle group, for the fire buttons, speed image buttons and seek bar.
     */
    private void setFireModeEnableStatus(boolean isEnable) {
        warmreLoBtn.setEnabled(isEnable);
        warmreNeBtn.setEnabled(isEnable);
        warmreHiBtn.setEnabled(isEnable);
        fireSpdDownIB.setEnabled(isEnable);
        fireSpdSkBar.setEnabled(isEnable);
        fireSpdUpIB.setEnabled(isEnable);
    }

    /**
     * The colour-set buttons plus the fireworks speed image buttons and seek bar.
     */
    private void setFireworksModeEnableStatus(boolean isEnable) {
        colorsBtn.setEnabled(isEnable);
        whiteBtn.setEnabled(isEnable);
        colorsAndWhiteBtn.setEnabled(isEnable);
        fireworksSpdDownIB.setEnabled(isEnable);
        fireworksSpdSkBar.setEnabled(isEnable);
        fireworksSpdUpIB.setEnabled(isEnable);
    }

    /**
     * Both KTV sliders and their plus/minus buttons are switched together.
     */
    private void setKtvModeEnableStatus(boolean isEnable) {
        cVarietyDownIB.setEnabled(isEnable);
        cVarietyUpIB.setEnabled(isEnable);
        cVarietySkBar.setEnabled(isEnable);
        ktvSpdDownIB.setEnabled(isEnable);
        ktvSpdUpIB.setEnabled(isEnable);
        ktvSpdSkBar.setEnabled(isEnable);
    }

    /**
     * Includes lightingIB, so the repeat-command button is also disabled while the effect is off.
     */
    private void setLightingModeEnableStatus(boolean isEnable) {
        lightingDoubleModeBtn.setEnabled(isEnable);
        lightingTripleModeBtn.setEnabled(isEnable);
        lightingIB.setEnabled(isEnable);
    }

    /**
     * Strobe has no mode buttons, so only its speed controls are switched.
     */
    private void setStrobeModeEnableStatus(boolean isEnable) {
        strobeSpdDownIB.setEnabled(isEnable);
        strobeSpdUpIB.setEnabled(isEnable);
        strobeSpdSkBar.setEnabled(isEnable);
    }

    /**
     * The three TV mode buttons and the TV speed controls. This is the last group that
     * enableModeView and disEnableModeView switch.
     */
    private void setTVModeEnableStatus(boolean isEnable) {
        warmreModeBtn.setEnabled(isEnable);
        neutralModeBtn.setEnabled(isEnable);
        coolerModeBtn.setEnabled(isEnable);
        tvSpdDownIB.setEnabled(isEnable);
        tvSpdUpIB.setEnabled(isEnable);
        tvSpdSkBar.setEnabled(isEnable);
    }
}
