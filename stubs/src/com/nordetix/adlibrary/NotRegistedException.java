// Stand-in for the ad library's NotRegistedException, not the real library.
package com.nordetix.adlibrary;

/** Thrown when an ad location is used before it was registered. */
public class NotRegistedException extends Exception {

    public NotRegistedException(int location) {
        super("ad location " + location + " is not registered");
    }
}
