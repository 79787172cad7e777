// Stand-in for the ad library's AdUnit, not the real library.
package com.nordetix.adlibrary;

/** One ad unit id with the network and format numbers it was declared with. */
public class AdUnit {

    final String unitId;
    final int[] kinds;

    public AdUnit(String unitId, int network, int format, int position, int count) {
        this.unitId = unitId;
        this.kinds = new int[]{network, format, position, count};
    }
}
