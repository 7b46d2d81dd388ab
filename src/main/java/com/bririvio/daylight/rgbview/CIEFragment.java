/*
 * Lets the user set the selected light's x and y chromaticity values and its brightness, each
 * through a label, down/up buttons and a seek bar, and sends the light's CIE command after each
 * change. onCreateView takes the shared selected light and then wires the three control groups,
 * and every control writes straight into that one light object. Buttons step one unit within
 * bounds and send once. Dragging a seek bar starts a repeating send on a timer, and releasing it
 * stops the timer and sends once more.
 */
package com.bririvio.daylight.rgbview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririvio.daylight.ApplicationData;
import com.bririvio.daylight.Light;
import com.bririvio.daylight.LightTimer;
import com.bririvio.daylight.NewStickLight;
import com.bririvio.daylight.R;
import com.bririvio.daylight.view.BaseFragment;

public class CIEFragment extends BaseFragment {
	/**
	 * Placeholder until onCreateView swaps in the shared selected light; the handlers read and
	 * write this reference.
	 */
	private NewStickLight adjustLight = new NewStickLight(0);

	private TextView xTV;
	private SeekBar xSkBar;
	private TextView yTV;
	private SeekBar ySkBar;
	private TextView brightnessTV;
	private SeekBar brightnessSkBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cie, container, false);

		// The cast requires the selected light to be a NewStickLight, otherwise a
		// ClassCastException is thrown here. Because only the reference is stored, every edit
		// below changes the shared selection itself.
		adjustLight = (NewStickLight) ApplicationData.getSingleton().selectLight;
		initX(view);
		initY(view);
		initBrightness(view);
		return view;
	}

	/*
	 * x
	 */
	private void initX(View view) {
		xTV = view.findViewById(R.id.fc_xValue_tv);
		xTV.setText(this.getShowXValue());

		ImageButton downBtn = view.findViewById(R.id.fc_xValueDown_ib);
		downBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xDownAction();
			}
		});

		ImageButton upBtn = view.findViewById(R.id.fc_xValueUp_ib);
		upBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xUpAction();
			}
		});

		xSkBar = view.findViewById(R.id.fc_xValue_sk);
		// The bar range is 0..MaxXValue, so one bar step equals one unit of xValue and the
		// progress can be copied directly.
		xSkBar.setMax(adjustLight.MaxXValue);
		xSkBar.setProgress(adjustLight.xValue);
		xSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Also fires for the programmatic setProgress calls in the step actions, so it may
				// rewrite the value it already holds and refresh the label a second time.
				adjustLight.xValue = progress;
				xTV.setText(getShowXValue());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// While the finger is down, the light is resent every Light.CommandInterval with
				// whatever xValue the drag has reached.
				startSendCommand();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The timer is stopped before the final send so that no periodic send follows the
				// one carrying the released position.
				LightTimer.getSingleton().stopTimer();
				adjustLight.sendCie();
			}
		});
	}

	private void xDownAction() {
		// The lower bound of 0 keeps the value inside the seek bar range; at 0 the press does
		// nothing and sends nothing.
		if (adjustLight.xValue > 0) {
			adjustLight.xValue--;
			xTV.setText(getShowXValue());
			// The bar is moved to match the button step, which keeps both controls showing the
			// same value.
			xSkBar.setProgress(adjustLight.xValue);
			adjustLight.sendCie();
		}
	}

	private void xUpAction() {
		// The upper bound mirrors the bar's maximum, so at MaxXValue the press is ignored.
		if (adjustLight.xValue < adjustLight.MaxXValue) {
			adjustLight.xValue++;

			xTV.setText(getShowXValue());
			xSkBar.setProgress(adjustLight.xValue);
			adjustLight.sendCie();
		}
	}

	@SuppressLint("DefaultLocale")
	private String getShowXValue() {
		// Shows the integer as thousandths, for example 312 becomes "x: 0.312" and 5 becomes "x:
		// 0.005".
		return String.format("x: 0.%03d", adjustLight.xValue);
	}

	/*
	 * y
	 */
	private void initY(View view) {
		yTV = view.findViewById(R.id.fc_yValue_tv);
		yTV.setText(this.getShowYValue());

		ImageButton downBtn = view.findViewById(R.id.fc_yValueDown_ib);
		downBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yDownAction();
			}
		});

		ImageButton upBtn = view.findViewById(R.id.fc_yValueUp_ib);
		upBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yUpAction();
			}
		});

		ySkBar = view.findViewById(R.id.fc_yValue_sk);
		ySkBar.setMax(adjustLight.MaxYValue);
		// Same wiring as x, with the range 0..MaxYValue.
		ySkBar.setProgress(adjustLight.yValue);
		ySkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				adjustLight.yValue = progress;
				yTV.setText(getShowYValue());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				startSendCommand();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				LightTimer.getSingleton().stopTimer();
				adjustLight.sendCie();
			}
		});
	}

	private void yDownAction() {
		if (adjustLight.yValue > 0) {
			adjustLight.yValue--;
			yTV.setText(getShowYValue());
			ySkBar.setProgress(adjustLight.yValue);
			adjustLight.sendCie();
		}
	}

	private void yUpAction() {
		if (adjustLight.yValue < adjustLight.MaxYValue) {
			adjustLight.yValue++;

			yTV.setText(getShowYValue());
			ySkBar.setProgress(adjustLight.yValue);
			adjustLight.sendCie();
		}
	}

	@SuppressLint("DefaultLocale")
	private String getShowYValue() {
		return String.format("y: 0.%03d", adjustLight.yValue);
	}

	/*
	 * 亮度
	 */
	private void initBrightness(View view) {
		brightnessTV = view.findViewById(R.id.fc_brightness_tv);
		// The brightness text comes from the light, which formats it using the fragment's context.
		brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));

		ImageButton downBtn = view.findViewById(R.id.fc_brightnessDown_ib);
		downBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				brightnessDownAction();
			}
		});

		ImageButton upBtn = view.findViewById(R.id.fc_brightnessUp_ib);
		upBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				brightnessUpAction();
			}
		});

		brightnessSkBar = view.findViewById(R.id.fc_brightness_sk);
		// Brightness uses the shared Light.MaxBrightness limit rather than a per-light maximum,
		// and the step buttons below check against the same limit.
		brightnessSkBar.setMax(Light.MaxBrightness);
		brightnessSkBar.setProgress(adjustLight.brightness);
		brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				adjustLight.brightness = progress;
				brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				startSendCommand();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				LightTimer.getSingleton().stopTimer();
				adjustLight.sendCie();
			}
		});
	}

	private void brightnessDownAction() {
		if (adjustLight.brightness > 0) {
			adjustLight.brightness--;
			brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
			brightnessSkBar.setProgress(adjustLight.brightness);
			adjustLight.sendCie();
		}
	}

	private void brightnessUpAction() {
		if (adjustLight.brightness < Light.MaxBrightness) {
			adjustLight.brightness++;

			brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
			brightnessSkBar.setProgress(adjustLight.brightness);
			adjustLight.sendCie();
		}
	}

	/*
	 * 定时发送多条指令
	 */
	private void startSendCommand() {
		// Every seek bar shares this single timer singleton, and onStopTrackingTouch is what ends
		// the repeating cycle.
		LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
			@Override
			public void run() {
				adjustLight.sendCie();
			}
		});
	}
}
