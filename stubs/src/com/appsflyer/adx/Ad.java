// Stand-in for the AppsFlyer adx Ad, not the real library.
package com.appsflyer.adx;

/** The ad a listener is told about. */
public class Ad {

    public final String placementId;

    Ad(String placementId) {
        this.placementId = placementId;
    }
}
