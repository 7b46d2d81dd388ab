/*
 * Lets the user set a stick light's red, green, blue and white levels on one screen. Each channel
 * has a labelled seek bar plus step-down and step-up buttons, and seven preset buttons apply fixed
 * colours. onCreateView takes the selected light from the application singleton and wires every
 * control. Every handler edits the channel fields on that one shared light object, refreshes the
 * matching label and bar, and calls sendRgb. A button press sends once per step, while a drag
 * sends repeatedly through LightTimer from touch start to touch end and then sends the final
 * value.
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

public class RGBWFragment extends BaseFragment {
	/**
	 * Starts as a light built with 0, but onCreateView replaces it before any control is wired.
	 * Every listener reads and writes this same object, so the levels live on the selected light,
	 * not in the fragment.
	 */
	private NewStickLight adjustLight = new NewStickLight(0);

	/**
	 * Set by the init methods and refreshed by every handler, so the init methods must run before
	 * any handler can fire.
	 */
	private TextView redTV, greenTV, blueTV, whiteTV;
	private SeekBar redSkBar, greenSkBar, blueSkBar, whiteSkBar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_rgbw, container, false);
		// The cast throws ClassCastException if the selected light is not a NewStickLight. It must
		// come before the init calls, which read the light's Max values and current levels.
		adjustLight = (NewStickLight) ApplicationData.getSingleton().selectLight;
		
		initRed(view);
		initGreen(view);
		initBlue(view);
		initWhite(view);
		initRgbStableMode(view);
		return view;
	}

	private void initRed(View view) {
		redTV = view.findViewById(R.id.fr_red_tv);
		// Shows the light's stored level before any interaction, so reopening the screen reflects
		// earlier changes.
		redTV.setText(getShowRedValue());

		ImageButton imgBtn = view.findViewById(R.id.fr_redDown_ib);
		imgBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				redDownAction();
			}
		});

		imgBtn = view.findViewById(R.id.fr_redUp_ib);
		imgBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				redUpAction();
			}
		});

		redSkBar = view.findViewById(R.id.fr_red_sk);
		// The max is set before the progress because SeekBar clamps progress to its current max. A
		// stored level above the default max would be cut down if the order were swapped.
		redSkBar.setMax(adjustLight.MaxRedValue);
		redSkBar.setProgress(adjustLight.redValue);
		redSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// This fires for user drags and also for setProgress calls made in code. It only
			// stores and shows the value and never sends; sending during a drag is left to the
			// timer and the final send at touch end.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				adjustLight.redValue = progress;
				redTV.setText(getShowRedValue());
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				// Begins the repeating send as soon as the user touches the bar, so the light
				// follows the drag live.
				startSendCommand();
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				// The timer is stopped before the last send so no tick fires afterwards. The final
				// send delivers the resting position even if it moved after the last tick.
				LightTimer.getSingleton().stopTimer();
				adjustLight.sendRgb();
			}
		});
	}

	private void redDownAction() {
		// Keeps the level at 0 or above. At 0 the press does nothing and no command is sent.
		if (adjustLight.redValue > 0) {
			adjustLight.redValue --;
			redTV.setText(getShowRedValue());
			// setProgress triggers onProgressChanged, which writes the same value back and sets
			// the label again. Keeping the field and bar equal is what makes that harmless.
			redSkBar.setProgress(adjustLight.redValue);
			// Each press sends at once, with no timer, since it changes the level by exactly one
			// step.
			adjustLight.sendRgb();
		}
	}

	private void redUpAction() {
		// Keeps the level at MaxRedValue or below. For example, with a max of 10 and a level of
		// 10, the press is ignored.
		if (adjustLight.redValue < adjustLight.MaxRedValue) {
			adjustLight.redValue ++;
			redTV.setText(getShowRedValue());
			redSkBar.setProgress(adjustLight.redValue);
			adjustLight.sendRgb();
		}
	}

	private String getShowRedValue() {
		// Builds the label from the string resource, then ": " and the level. A level of 12 ends
		// in ": 12".
		return getString(R.string.r) + ": " + adjustLight.redValue;
	}

	/**
	 * Same wiring as initRed, applied to greenValue and bounded by MaxGreenValue.
	 */
	private void initGreen(View view) {
		greenTV = view.findViewById(R.id.fr_green_tv);
		greenTV.setText(getShowGreenValue());

		ImageButton imgBtn = view.findViewById(R.id.fr_greenDown_ib);
		imgBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				greenDownAction();
			}
		});

		imgBtn = view.findViewById(R.id.fr_greenUp_ib);
		imgBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				greenUpAction();
			}
		});

		greenSkBar = view.findViewById(R.id.fr_green_sk);
		greenSkBar.setMax(adjustLight.MaxGreenValue);
		greenSkBar.setProgress(adjustLight.greenValue);
		greenSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				adjustLight.greenValue = progress;
				greenTV.setText(getShowGreenValue());
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				startSendCommand();
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				LightTimer.getSingleton().stopTimer();
				adjustLight.sendRgb();
			}
		});
	}

	private void greenDownAction() {
		// Same bounds and steps as the red handlers: it stops at 0 and sends once per press.
		if (adjustLight.greenValue > 0) {
			adjustLight.greenValue --;
			greenTV.setText(getShowGreenValue());
			greenSkBar.setProgress(adjustLight.greenValue);
			adjustLight.sendRgb();
		}
	}

	private void greenUpAction() {
		if (adjustLight.greenValue < adjustLight.MaxGreenValue) {
			adjustLight.greenValue ++;
			greenTV.setText(getShowGreenValue());
			greenSkBar.setProgress(adjustLight.greenValue);
			adjustLight.sendRgb();
		}
	}

	private String getShowGreenValue() {
		return getString(R.string.g) + ": " + adjustLight.greenValue;
	}

	/**
	 * Same wiring as initRed, applied to blueValue and bounded by MaxBlueValue.
	 */
	private void initBlue(View view) {
		blueTV = view.findViewById(R.id.fr_blue_tv);
		blueTV.setText(getShowBlueValue());

		ImageButton imgBtn = view.findViewById(R.id.fr_blueDown_ib);
		imgBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				blueDownAction();
			}
		});

		imgBtn = view.findViewById(R.id.fr_blueUp_ib);
		imgBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				blueUpAction();
			}
		});

		blueSkBar = view.findViewById(R.id.fr_blue_sk);
		blueSkBar.setMax(adjustLight.MaxBlueValue);
		blueSkBar.setProgress(adjustLight.blueValue);
		blueSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				adjustLight.blueValue = progress;
				blueTV.setText(getShowBlueValue());
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				startSendCommand();
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				LightTimer.getSingleton().stopTimer();
				adjustLight.sendRgb();
			}
		});
	}

	private void blueDownAction() {
		// Stops at 0; otherwise it steps down by one, syncs the label and bar, and sends.
		if (adjustLight.blueValue > 0) {
			adjustLight.blueValue --;
			blueTV.setText(getShowBlueValue());
			blueSkBar.setProgress(adjustLight.blueValue);
			adjustLight.sendRgb();
		}
	}

	private void blueUpAction() {
		if (adjustLight.blueValue < adjustLight.MaxBlueValue) {
			adjustLight.blueValue ++;
			blueTV.setText(getShowBlueValue());
			blueSkBar.setProgress(adjustLight.blueValue);
			adjustLight.sendRgb();
		}
	}

	private String getShowBlueValue() {
		return getString(R.string.b) + ": " + adjustLight.blueValue;
	}

	/**
	 * Same wiring as initRed, applied to whiteValue and bounded by MaxWhiteValue.
	 */
	private void initWhite(View view) {
		whiteTV = view.findViewById(R.id.fr_white_tv);
		whiteTV.setText(getShowWhiteValue());

		ImageButton imgBtn = view.findViewById(R.id.fr_whiteDown_ib);
		imgBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				whiteDownAction();
			}
		});

		imgBtn = view.findViewById(R.id.fr_whiteUp_ib);
		imgBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				whiteUpAction();
			}
		});

		whiteSkBar = view.findViewById(R.id.fr_white_sk);
		whiteSkBar.setMax(adjustLight.MaxWhiteValue);
		whiteSkBar.setProgress(adjustLight.whiteValue);
		whiteSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				adjustLight.whiteValue = progress;
				whiteTV.setText(getShowWhiteValue());
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				startSendCommand();
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				LightTimer.getSingleton().stopTimer();
				adjustLight.sendRgb();
			}
		});
	}

	private void whiteDownAction() {
		// Stops at 0; otherwise it steps down by one, syncs the label and bar, and sends.
		if (adjustLight.whiteValue > 0) {
			adjustLight.whiteValue --;
			whiteTV.setText(getShowWhiteValue());
			whiteSkBar.setProgress(adjustLight.whiteValue);
			adjustLight.sendRgb();
		}
	}

	private void whiteUpAction() {
		// Stops at MaxWhiteValue; otherwise it steps up by one, syncs the label and bar, and
		// sends.
		if (adjustLight.whiteValue < adjustLight.MaxWhiteValue) {
			adjustLight.whiteValue ++;
			whiteTV.setText(getShowWhiteValue());
			whiteSkBar.setProgress(adjustLight.whiteValue);
			adjustLight.sendRgb();
		}
	}

	private String getShowWhiteValue() {
		return getString(R.string.w) + ": " + adjustLight.whiteValue;
	}
	
	/**
	 * The seven preset buttons pass indexes 0 to 6 in order, so the first button gives 0 and the
	 * seventh gives 6.
	 */
	private void initRgbStableMode(View view) {
		Button btn = view.findViewById(R.id.fr_firstStableColor_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rgbStableModeAction(0);
			}
		});
		
		btn = view.findViewById(R.id.fr_secondStableColor_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rgbStableModeAction(1);
			}
		});
		
		btn = view.findViewById(R.id.fr_thirdStableColor_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rgbStableModeAction(2);
			}
		});
		
		btn = view.findViewById(R.id.fr_fourthStableColor_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rgbStableModeAction(3);
			}
		});
		
		btn = view.findViewById(R.id.fr_fifthStableColor_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rgbStableModeAction(4);
			}
		});
		
		btn = view.findViewById(R.id.fr_sixthStableColor_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rgbStableModeAction(5);
			}
		});
		
		btn = view.findViewById(R.id.fr_seventhStableColor_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rgbStableModeAction(6);
			}
		});
	}

	/**
	 * setRgbStableMode writes new channel values into the light. The red, green and blue labels
	 * and bars are then refreshed from those values, and one send pushes the result.
	 */
	private void rgbStableModeAction(int stableNumber) {
		adjustLight.setRgbStableMode(stableNumber);
		
		redTV.setText(getShowRedValue());
		// As with the step buttons, setProgress re-enters onProgressChanged, which stores the
		// value it was given.
		redSkBar.setProgress(adjustLight.redValue);
		
		greenTV.setText(getShowGreenValue());
		greenSkBar.setProgress(adjustLight.greenValue);
		
		blueTV.setText(getShowBlueValue());
		blueSkBar.setProgress(adjustLight.blueValue);
		
		// Sends only after every refresh, so the light receives the fields as setRgbStableMode
		// left them.
		adjustLight.sendRgb();
	}

	// Resends the current colour every 0.3 while a seek bar is being dragged
	private void startSendCommand() {
		// Light.CommandInterval sets the period. The callback reads adjustLight at each tick, so
		// it sends whatever levels the drag has set by then.
		LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
			public void run() {
				adjustLight.sendRgb();
			}
		});
	}
}
