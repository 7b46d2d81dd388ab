/*
 * Shows the selected light's name above a tabbed pager of three mode pages, and closes the screen
 * when the back area is tapped. onCreate loads the layout, wires the back click and the name, then
 * calls initMagicIndicator. That method reads the mode names and gives them to two adapters: one
 * supplies the pages and the other draws one tab title per name plus an underline. Both adapters
 * count from the same lightModes array, so tabs and pages always match. ViewPagerHelper makes the
 * highlight follow swipes, and tab clicks move the pager.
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

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SunAdjustActivity extends AppCompatActivity {
    /**
     * Starts empty so both adapters report zero items until initMagicIndicator replaces it with
     * the string array resource.
     */
    private String[] lightModes = new String[0];
    private ViewPager viewPager;
    /**
     * The pages are created once with the activity, and getItem hands back these same instances
     * each time the pager asks.
     */
    private SunlightModeFragment sunlightModeFragment = new SunlightModeFragment();
    private SpecialEffectModeFragment specialEffectModeFragment = new SpecialEffectModeFragment();
    private SunSetFragment sunSetFragment = new SunSetFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sun_adjust);
        ConstraintLayout backCl = findViewById(R.id.asa_back_cl);
        backCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView deviceNameTv = findViewById(R.id.asa_deviceName_tv);
        // Requires ApplicationData's selectLight to be set before this screen opens; a null
        // selectLight throws a NullPointerException here and onCreate fails.
        deviceNameTv.setText(ApplicationData.getSingleton().selectLight.name);
        initMagicIndicator();

    }

    private void initMagicIndicator() {
        // Must be assigned before either adapter is attached, because both getCount methods read
        // this array; a three-entry array gives three pages and three tabs.
        lightModes = getResources().getStringArray(R.array.SunLightMode);
        viewPager = findViewById(R.id.asa_lightMode_vp);
        viewPager.setAdapter(new LightModeManagerFragmentPagerAdapter(getSupportFragmentManager()));
        MagicIndicator magicIndicator = findViewById(R.id.asa_lightMode_mi);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode lays the titles out side by side across the navigator's width rather than in
        // a scrolling strip.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new LightModeManagerMagicIndicatorAdapter());
        magicIndicator.setNavigator(commonNavigator);
        // Binding after the navigator and pager adapters are set lets swipes move the selected
        // title and the underline.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private class LightModeManagerFragmentPagerAdapter extends FragmentPagerAdapter {
        LightModeManagerFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Indices 0 and 1 map to fixed fragments and every other index returns sunSetFragment,
            // so the SunLightMode strings must be listed in this page order.
            switch (i) {
                case 0:
                    return sunlightModeFragment;
                case 1:
                    return specialEffectModeFragment;
                default:
                    return sunSetFragment;
            }
        }

        @Override
        public int getCount() {
            return lightModes.length;
        }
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
            simplePagerTitleView.setTextSize(12);
            simplePagerTitleView.setPadding(5, 0, 5, 0);
            simplePagerTitleView.setSelectedColor(getColor(R.color.colorAppBlue));

            simplePagerTitleView.setText(lightModes[index]);
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // Sizes are given in dp and converted to pixels for the current screen density.
            indicator.setLineHeight(CameraLightApplication.dpToPx(context, 2));
            indicator.setLineWidth(CameraLightApplication.dpToPx(context, 25));
            // MODE_EXACTLY draws the line at the fixed 25 dp width instead of matching the title's
            // width.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setColors(getColor(R.color.colorAppBlue));
            return indicator;
        }
    }
}
