/*
 * Supplies ViewPager pages for the guide. Each page is a fresh ImageView showing the drawable at
 * its position in the activity's guideImages.
 */
package com.nordetix.selfiecamera.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One image page per entry of the guide's guideImages, in order.
 */
class GuidePagerAdapter extends PagerAdapter {

    private final GuideActivity activity;

    GuidePagerAdapter(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.guideImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // matches each page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        image.setImageResource(activity.guideImages[position]);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added; no page is cached.
        container.removeView((View) object);
    }
}
