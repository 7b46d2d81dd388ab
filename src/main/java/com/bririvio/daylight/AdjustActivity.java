/*
 * Shows the adjustment screen for the light held as selectLight in the shared ApplicationData: its
 * name goes in the title bar, and below it sit a swipeable ViewPager of mode fragments and a
 * MagicIndicator tab strip. The tab labels and the page count both come from the LightMode string
 * array, so the pager adapter and the tab adapter always report the same number of pages. Tapping
 * a tab and swiping both end in a ViewPager page change. The indicator follows that change, and
 * the newly selected fragment refreshes itself. The back area closes the activity.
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

import com.bririvio.daylight.view.BaseFragment;
import com.bririvio.daylight.view.BiColorFragment;
import com.bririvio.daylight.view.FlashFragment;
import com.bririvio.daylight.view.HueFragment;
import com.bririvio.daylight.view.LoopFragment;
import com.bririvio.daylight.view.RgbFragment;
import com.bririvio.daylight.view.SetFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class AdjustActivity extends AppCompatActivity{
    /**
     * Empty until initMagicIndicator fills it from resources; both adapters size themselves from
     * its length, so with this initial array they would report zero pages.
     */
    private  String[] lightModes = {};
    private  ViewPager viewPager;

    //fragment
    private BiColorFragment biColorFragment = new BiColorFragment();
    private HueFragment hueFragment = new HueFragment();
    private RgbFragment rgbFragment = new RgbFragment();
    private FlashFragment flashFragment = new FlashFragment();
    private LoopFragment loopFragment = new LoopFragment();
    private SetFragment setFragment = new SetFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_adjust);
        ConstraintLayout backCL = this.findViewById(R.id.aa_back_cl);
        backCL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleTV = this.findViewById(R.id.aa_deviceName_tv);
        titleTV.setText(ApplicationData.getSingleton().selectLight.name);

        this.initMagicIndicator();
    }

    private void initMagicIndicator(){
        // Loaded before either adapter is attached, because both getCount methods read this array.
        this.lightModes = getResources().getStringArray(R.array.LightMode);
        this.viewPager = this.findViewById(R.id.aa_lightMode_vp);
        this.viewPager.setAdapter(new LightModeManagerFragmentPagerAdapter(this.getSupportFragmentManager()));
        // The page that is selected redraws from the shared light, which another tab may have
        // changed.
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // getItem hands back the fragment held in a field rather than building a new one, so
            // the cast reaches the same instance the pager is showing.
            @Override
            public void onPageSelected(int position) {
                ((BaseFragment) ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(position)).refreshFragment();
            }
        });

        MagicIndicator magicIndicator = this.findViewById(R.id.aa_lightMode_mi);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new LightModeManagerMagicIndicatorAdapter());
        magicIndicator.setNavigator(navigator);
        // Forwards the pager's scroll and selection events to the indicator so the underline
        // tracks swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private class LightModeManagerFragmentPagerAdapter extends FragmentPagerAdapter{

        LightModeManagerFragmentPagerAdapter(FragmentManager fm){
            super(fm);
        }

        /**
         * Pages 0 to 4 map to their own fields; page 5 and any higher index fall to setFragment.
         * The fragments are created once with the activity, so every call for a position returns
         * the same object.
         */
        @Override
        public Fragment getItem(int position){
            switch (position){
                case 0:
                    return biColorFragment;
                case 1:
                    return hueFragment;
                case 2:
                    return rgbFragment;
                case 3:
                    return flashFragment;
                case 4:
                    return loopFragment;
                default:
                    return setFragment;
            }
        }

        @Override
        public int getCount(){
            return lightModes.length;
        }
    }

    private class LightModeManagerMagicIndicatorAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount(){
            return lightModes.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index){
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            simplePagerTitleView.setNormalColor(Color.LTGRAY);
            simplePagerTitleView.setTextSize(12);
            simplePagerTitleView.setPadding(5,0,5,0);
            // Titles are light gray by default and app blue while their page is selected; the size
            // 12 is in scaled pixels, TextView's default unit.
            simplePagerTitleView.setSelectedColor(getColor(R.color.colorAppBlue));
            simplePagerTitleView.setText(lightModes[index]);
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is the tab's position and equals the page it selects; the resulting
                    // page change also fires the refresh listener registered on the pager.
                    viewPager.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context){
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // Sizes are converted from dp: at a density of 3.0 the line is 6 px tall, and
            // dpToPx(context, 25) gives (int)(75 + 0.5) = 75 px wide.
            indicator.setLineHeight(CameraLightApplication.dpToPx(context, 2));
            indicator.setLineWidth(CameraLightApplication.dpToPx(context,25));
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setColors(getColor(R.color.colorAppBlue));
            return indicator;
        }
    }
}
