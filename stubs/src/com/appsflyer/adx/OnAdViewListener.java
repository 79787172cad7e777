// Stand-in for the AppsFlyer adx OnAdViewListener, not the real library.
package com.appsflyer.adx;

/** Told when an AdView's ad arrives, shows, fails or is clicked. */
public interface OnAdViewListener {

    void onReceived(Ad ad);

    void onDisplayed(Ad ad);

    void onError(Ad ad);

    void onClick(Ad ad);
}
