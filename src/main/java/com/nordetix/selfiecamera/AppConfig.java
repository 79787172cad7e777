package com.nordetix.selfiecamera;

/**
 * App-wide values: the screen values and the filter folder are set by SelfieApplication at start,
 * the rest are constants.
 */
public class AppConfig {

    public static String FILTER_DIR;
    public static int screenWidth;
    public static int screenHeight;
    /** Screen height divided by width. */
    public static float screenRatio;
    /** The longest side a picture is decoded to. */
    public static final int imageSize = 1280;
    /** The long side of a composed collage. */
    public static final int OUTPUT_SIZE = 1080;
}
