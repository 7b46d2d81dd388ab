/*
 * Shows a screen for the selected light where a tab strip and a swipeable pager present one
 * light-mode fragment per entry of the RGBLightMode string array. onCreate inflates the layout,
 * makes the back area finish the activity, shows the name of ApplicationData's selected light,
 * then calls initMagicIndicator. That method loads the tab titles into lightModes before it builds
 * either adapter, because both adapters take their count from that array's length. The strip and
 * pager are then bound so that swiping updates the indicator, while tapping a title moves the
 * pager.
 */
package com.bririvio.daylight;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.bririvio.daylight.rgbview.CIEFragment;
import com.bririvio.daylight.rgbview.GELFragment;
import com.bririvio.daylight.rgbview.RGBBiColorFragment;
import com.bririvio.daylight.rgbview.RGBFlashFragment;
import com.bririvio.daylight.rgbview.RGBHueFragment;
import com.bririvio.daylight.rgbview.RGBLoopFragment;
import com.bririvio.daylight.rgbview.RGBSetFragment;
import com.bririvio.daylight.rgbview.RGBWFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class RGBAdjustActivity extends AppCompatActivity {
    /**
     * Starts empty, so both adapters report zero pages until initMagicIndicator replaces it with
     * the resource array.
     */
    private String[] lightModes = {};
    private ViewPager viewPager;

    /**
     * The eight fragments are created once with the activity, and getItem hands back these same
     * instances rather than building new ones.
     */
    private RGBBiColorFragment rgbBiColorFragment = new RGBBiColorFragment();
    private RGBHueFragment rgbHueFragment = new RGBHueFragment();
    private RGBWFragment rgbwFragment = new RGBWFragment();
    private CIEFragment cieFragment = new CIEFragment();
    private GELFragment gelFragment = new GELFragment();
    private RGBFlashFragment rgbFlashFragment = new RGBFlashFragment();
    private RGBLoopFragment rgbLoopFragment = new RGBLoopFragment();
    private RGBSetFragment rgbSetFragment = new RGBSetFragment();

    private class LightModeManagerFragmentPagerAdapter extends FragmentPagerAdapter {
        LightModeManagerFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Maps a page position to a fragment. Position 7 and every higher position fall to
            // rgbSetFragment, so extra titles in the array would all show that page. For example,
            // with eight titles, position 7 shows rgbSetFragment.
            switch (position) {
                case 0:
                    return rgbBiColorFragment;
                case 1:
                    return rgbHueFragment;
                case 2:
                    return rgbwFragment;
                case 3:
                    return cieFragment;
                case 4:
                    return gelFragment;
                case 5:
                    return rgbFlashFragment;
                case 6:
                    return rgbLoopFragment;
                default:
                    return rgbSetFragment;
            }
        }

        @Override
        public int getCount() {
            // Reads the same array as the indicator adapter's getCount, so pages and titles stay
            // one to one.
            return lightModes.length;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust);

        ConstraintLayout backCL = findViewById(R.id.aa_back_cl);
        backCL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView deviceNameTV = findViewById(R.id.aa_deviceName_tv);
        deviceNameTV.setText(ApplicationData.getSingleton().selectLight.name);

        initMagicIndicator();
    }

    private void initMagicIndicator() {
        // This must run before either adapter is attached, since both read lightModes.length, and
        // with the initial empty array both would report no pages.
        lightModes = getResources().getStringArray(R.array.RGBLightMode);
        viewPager = findViewById(R.id.aa_lightMode_vp);
        FragmentPagerAdapter pagerAdapter = new LightModeManagerFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        MagicIndicator magicIndicator = findViewById(R.id.aa_lightMode_mi);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);

        CommonNavigatorAdapter commonNavigatorAdapter = new LightModeManagerMagicIndicatorAdapter();
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding carries pager scrolls and selections to the indicator, while taps on titles are
        // handled by the listener set in getTitleView.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private class LightModeManagerMagicIndicatorAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            return lightModes.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            simplePagerTitleView.setNormalColor(Color.LTGRAY);
            simplePagerTitleView.setTextSize(12f);
            simplePagerTitleView.setPadding(5, 0, 5, 0);
            // Unselected titles are light gray and the selected title uses the app blue color,
            // which getColor resolves from resources on the activity.
            simplePagerTitleView.setSelectedColor(getColor(R.color.colorAppBlue));
            simplePagerTitleView.setText(lightModes[index]);
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // Sizes are converted from dp through CameraLightApplication.dpToPx, giving a 2dp
            // line. MODE_EXACTLY draws it at the 25dp width set here.
            indicator.setLineHeight(CameraLightApplication.dpToPx(context, 2));
            indicator.setLineWidth(CameraLightApplication.dpToPx(context, 25));
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setColors(getColor(R.color.colorAppBlue));
            return indicator;
        }
    }
}
