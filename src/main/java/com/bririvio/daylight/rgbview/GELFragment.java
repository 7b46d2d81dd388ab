/*
 * Lets the user pick a gel brand (Rosco or LEE filters) and one of its modes from a picker, and
 * adjust brightness, sending the light's gel command after changes. Mode names come from two
 * string-array resources, and these must be loaded before the labels are built because the mode
 * label indexes into them. Picker positions are offset by one: position 0 is ignored, and any
 * other position p is stored as gelBrand p - 1, which the label reads back as entry gelBrand + 1.
 * Brightness follows the same pattern: buttons send once, dragging resends on a timer, and
 * releasing stops the timer and sends once more.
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bririvio.daylight.ApplicationData;
import com.bririvio.daylight.Light;
import com.bririvio.daylight.LightTimer;
import com.bririvio.daylight.NewStickLight;
import com.bririvio.daylight.R;
import com.bririvio.daylight.view.BaseFragment;

import java.util.Arrays;

public class GELFragment extends BaseFragment {
	/**
	 * Placeholder until onCreateView assigns the shared selected light.
	 */
	private NewStickLight adjustLight = new NewStickLight(0);
	/**
	 * Empty until initRoscoAndLeeModes runs; building the mode label before then would index past
	 * the end of the array.
	 */
	private String[] roscoModes = new String[]{};
	private String[] leeModes = new String[]{};

	private TextView gelBrandTV;
	private TextView gelModeTV;
	private TextView brightnessTV;
	private SeekBar brightnessSkBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gel, container, false);

		// The cast requires the selected light to be a NewStickLight. Edits go straight into that
		// shared object.
		adjustLight = (NewStickLight) ApplicationData.getSingleton().selectLight;
		// Must run before initGelBrandMode, because getShowGelModeView reads these arrays.
		initRoscoAndLeeModes();
		initGelBrandMode(view);
		initBrightness(view);
		return view;
	}

	private void initRoscoAndLeeModes() {
		roscoModes = getResources().getStringArray(R.array.RoscoMode);
		leeModes = getResources().getStringArray(R.array.LeeMode);
	}

	/*
	 * Gel Brand & Mode
	 */
	private void initGelBrandMode(View view) {
		gelBrandTV = view.findViewById(R.id.fg_gel_tv);
		gelBrandTV.setText(getShowGelBrandView());

		gelModeTV = view.findViewById(R.id.fg_gelMode_tv);
		gelModeTV.setText(getShowGelModeView());

		Button roscoBtn = view.findViewById(R.id.fg_rosco_btn);
		roscoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				roscoAction();
			}
		});

		Button leeBtn = view.findViewById(R.id.fg_lee_btn);
		leeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leeAction();
			}
		});
	}

	private void roscoAction() {
		showGelBrandPickerView(NewStickLight.GelBrandMode.Rosco, "Rosco", roscoModes);
	}

	private void leeAction() {
		showGelBrandPickerView(NewStickLight.GelBrandMode.LeeFilters, "LEE filters", leeModes);
	}

	/*
	 * 选择GEL参数
	 */
	private void showGelBrandPickerView(final NewStickLight.GelBrandMode gelBrandMode, String title, String[] modes) {
		// Only the first picker column is used, so options1 is the row chosen in the mode list.
		OptionsPickerView pv = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				selectGelBrandModeFinish(gelBrandMode, options1);
			}
		}).setTitleText(title).setContentTextSize(18).setDividerColor(getContext().getColor(R.color.colorLine))
			.setCancelText(getString(R.string.cancel)).setCancelColor(getContext().getColor(R.color.colorTitleFont))
			.setSubmitText(getString(R.string.confirm)).setSubmitColor(getContext().getColor(R.color.colorTitleFont)).build();

		// The whole array is shown, including its entry 0, which a confirm ignores.
		pv.setPicker(Arrays.asList(modes));
		pv.show();
	}

	private void selectGelBrandModeFinish(final NewStickLight.GelBrandMode gelBrandMode, int options1) {
		// Picking row 0 leaves brand, mode and labels unchanged and sends nothing. Brand and mode
		// are only ever set together here, so the stored gelBrand always refers to the stored
		// brand's list.
		if (options1 != 0) {
			adjustLight.gelBrandMode = gelBrandMode;
			// The stored index is one below the picker row, for example row 3 is stored as
			// gelBrand 2.
			adjustLight.gelBrand = options1 - 1;

			gelBrandTV.setText(getShowGelBrandView());
			gelModeTV.setText(getShowGelModeView());
			adjustLight.sendGel();
		}
	}

	private String getShowGelBrandView() {
		// Any value other than Rosco is shown as LEE filters.
		if (adjustLight.gelBrandMode == NewStickLight.GelBrandMode.Rosco) {
			return getString(R.string.gel_brand) + ": Rosco";
		} else {
			return getString(R.string.gel_brand) + ": LEE filters";
		}
	}

	private String getShowGelModeView() {
		if (adjustLight.gelBrandMode == NewStickLight.GelBrandMode.Rosco) {
			// Adds back the offset removed on selection, for example gelBrand 2 shows
			// roscoModes[3].
			return getString(R.string.mode) + ": " + roscoModes[adjustLight.gelBrand + 1];
		} else {
			return getString(R.string.mode) + ": " + leeModes[adjustLight.gelBrand + 1];
		}
	}

	/*
	 * 亮度
	 */
	private void initBrightness(View view) {
		brightnessTV = view.findViewById(R.id.fg_brightness_tv);
		brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));

		ImageButton downBtn = view.findViewById(R.id.fg_brightnessDown_ib);
		downBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				brightnessDownAction();
			}
		});

		ImageButton upBtn = view.findViewById(R.id.fg_brightnessUp_ib);
		upBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				brightnessUpAction();
			}
		});

		brightnessSkBar = view.findViewById(R.id.fg_brightness_sk);
		// The range 0..Light.MaxBrightness matches the bounds checked by the step buttons.
		brightnessSkBar.setMax(Light.MaxBrightness);
		brightnessSkBar.setProgress(adjustLight.brightness);
		brightnessSkBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Also fires when the step buttons call setProgress, so the same value is written
				// back once more.
				adjustLight.brightness = progress;
				brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				startSendCommand();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The timer is stopped first, so the gel command sent on release is the last one.
				LightTimer.getSingleton().stopTimer();
				adjustLight.sendGel();
			}
		});
	}

	private void brightnessDownAction() {
		// At 0 the press is ignored and no command is sent.
		if (adjustLight.brightness > 0) {
			adjustLight.brightness--;
			brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
			brightnessSkBar.setProgress(adjustLight.brightness);
			adjustLight.sendGel();
		}
	}

	private void brightnessUpAction() {
		// At Light.MaxBrightness the press is ignored, which keeps the value inside the seek bar
		// range.
		if (adjustLight.brightness < Light.MaxBrightness) {
			adjustLight.brightness++;
			brightnessTV.setText(adjustLight.getShowBrightnessValue(getContext()));
			brightnessSkBar.setProgress(adjustLight.brightness);
			adjustLight.sendGel();
		}
	}

	/*
	 * 定时发送多条指令
	 */
	private void startSendCommand() {
		// This sends the gel command, not the CIE one, with the brightness the drag has reached so
		// far, once every Light.CommandInterval until the drag is released.
		LightTimer.getSingleton().cycleTimer(Light.CommandInterval, new LightTimer.TimerCallback() {
			@Override
			public void run() {
				adjustLight.sendGel();
			}
		});
	}
}
