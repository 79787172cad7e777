package com.nordetix.selfiecamera.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the WeChat panel when its hide animation ends (scaleX is then 0, which marks it closed).
 */
class WechatHideListener extends AnimatorListenerAdapter {
    final PreviewActivity activity;

    WechatHideListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.wechatShareView.setScaleX(0);
        activity.wechatShareView.setVisibility(View.GONE);
    }
}
