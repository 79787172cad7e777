/*
 * Shows a guide in a ViewPager. Its adapter, a GuidePagerAdapter built with this activity, is
 * created along with the activity and attached in onCreate; guideImages holds the seven guide
 * drawables.
 */
package com.nordetix.selfiecamera.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.monstudio.selfie.camera.R;

public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    int[] guideImages = {R.drawable.setting_guide_1, R.drawable.setting_guide_2,
            R.drawable.setting_guide_3,R.drawable.setting_guide_4,
    R.drawable.setting_guide_5,R.drawable.setting_guide_6,R.drawable.setting_guide_7};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViewPager();
    }

    private void initViewPager(){
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Initialized at construction, before onCreate, so it is ready when initViewPager runs.
     */
    private PagerAdapter pagerAdapter = new GuidePagerAdapter(this);
}
