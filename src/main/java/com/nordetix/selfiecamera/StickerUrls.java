/*
 * Builds download URLs for sticker assets on a host read from the app's string resources. Stickers
 * are keyed by negative ids: getPreviewUrl maps an id to one preview image, and
 * getStickerImageUrls maps it to a folder name and image count that buildImageUrls expands into
 * numbered PNG URLs. The two switches are looked up separately, so they must list the same ids
 * with matching names.
 */
package com.nordetix.selfiecamera;

import com.monstudio.selfie.camera.R;

public class StickerUrls {

    /**
     * Returns null for any id not listed, which includes every positive id.
     */
    public static String getPreviewUrl(int stickerId) {
        String imageHost = getImageUrlStart();
        String url = null;

        // An id -n, for n from 1 to 26, maps to preview/nn.png with n zero-padded to two digits;
        // for example, -9 gives sticker/bestme/preview/09.png.
        switch (stickerId) {
            case -26:
                url = imageHost + "sticker/bestme/preview/26.png";
                break;
            case -25:
                url = imageHost + "sticker/bestme/preview/25.png";
                break;
            case -24:
                url = imageHost + "sticker/bestme/preview/24.png";
                break;
            case -23:
                url = imageHost + "sticker/bestme/preview/23.png";
                break;
            case -22:
                url = imageHost + "sticker/bestme/preview/22.png";
                break;
            case -21:
                url = imageHost + "sticker/bestme/preview/21.png";
                break;
            case -20:
                url = imageHost + "sticker/bestme/preview/20.png";
                break;
            case -19:
                url = imageHost + "sticker/bestme/preview/19.png";
                break;
            case -18:
                url = imageHost + "sticker/bestme/preview/18.png";
                break;
            case -17:
                url = imageHost + "sticker/bestme/preview/17.png";
                break;
            case -16:
                url = imageHost + "sticker/bestme/preview/16.png";
                break;
            case -15:
                url = imageHost + "sticker/bestme/preview/15.png";
                break;
            case -14:
                url = imageHost + "sticker/bestme/preview/14.png";
                break;
            case -13:
                url = imageHost + "sticker/bestme/preview/13.png";
                break;
            case -12:
                url = imageHost + "sticker/bestme/preview/12.png";
                break;
            case -11:
                url = imageHost + "sticker/bestme/preview/11.png";
                break;
            case -10:
                url = imageHost + "sticker/bestme/preview/10.png";
                break;
            case -9:
                url = imageHost + "sticker/bestme/preview/09.png";
                break;
            case -8:
                url = imageHost + "sticker/bestme/preview/08.png";
                break;
            case -7:
                url = imageHost + "sticker/bestme/preview/07.png";
                break;
            case -6:
                url = imageHost + "sticker/bestme/preview/06.png";
                break;
            case -5:
                url = imageHost + "sticker/bestme/preview/05.png";
                break;
            case -4:
                url = imageHost + "sticker/bestme/preview/04.png";
                break;
            case -3:
                url = imageHost + "sticker/bestme/preview/03.png";
                break;
            case -2:
                url = imageHost + "sticker/bestme/preview/02.png";
                break;
            case -1:
                url = imageHost + "sticker/bestme/preview/01.png";
                break;

            // The three large ids use their digits without the minus sign as the file name.
            case -2015111201:
                url = imageHost + "sticker/bestme/preview/2015111201.png";
                break;

            case -2015111202:
                url = imageHost + "sticker/bestme/preview/2015111202.png";
                break;
            case -2015111203:
                url = imageHost + "sticker/bestme/preview/2015111203.png";
                break;
        }

        return url;
    }

    /**
     * Reads the host prefix from the resource on every call, so the SelfieApplication instance
     * must exist; the appended paths rely on the prefix ending with a slash.
     */
    private static String getImageUrlStart() {
        return SelfieApplication.getInstance().getString(R.string.image_url_start);
    }

    /**
     * Returns one URL per numbered image of the sticker; an unknown id leaves imageCount 0 and
     * dirName null, which gives an empty array.
     */
    public static String[] getStickerImageUrls(int stickerId) {
        int imageCount = 0;
        String dirName = null;
        // Each case sets how many numbered images the sticker folder holds and the folder name,
        // which matches the preview file's base name for the same id.
        switch (stickerId) {
            case -26:
                imageCount = 20;
                dirName = "26";
                break;
            case -25:
                imageCount = 26;
                dirName = "25";
                break;
            case -24:
                imageCount = 14;
                dirName = "24";
                break;
            case -23:
                imageCount = 21;
                dirName = "23";
                break;
            case -22:
                imageCount = 11;
                dirName = "22";
                break;
            case -21:
                imageCount = 14;
                dirName = "21";
                break;
            case -20:
                imageCount = 14;
                dirName = "20";
                break;
            case -19:
                imageCount = 11;
                dirName = "19";
                break;
            case -18:
                imageCount = 13;
                dirName = "18";
                break;
            case -17:
                imageCount = 7;
                dirName = "17";
                break;
            case -16:
                imageCount = 10;
                dirName = "16";
                break;
            case -15:
                imageCount = 15;
                dirName = "15";
                break;
            case -14:
                imageCount = 29;
                dirName = "14";
                break;
            case -13:
                imageCount = 20;
                dirName = "13";
                break;
            case -12:
                imageCount = 9;
                dirName = "12";
                break;
            case -11:
                imageCount = 16;
                dirName = "11";
                break;
            case -10:
                imageCount = 17;
                dirName = "10";
                break;
            case -9:
                imageCount = 23;
                dirName = "09";
                break;
            case -8:
                imageCount = 16;
                dirName = "08";
                break;
            case -7:
                imageCount = 15;
                dirName = "07";
                break;
            case -6:
                imageCount = 6;
                dirName = "06";
                break;
            case -5:
                imageCount = 15;
                dirName = "05";
                break;
            case -4:
                imageCount = 30;
                dirName = "04";
                break;
            case -3:
                imageCount = 59;
                dirName = "03";
                break;
            // -2 has the most images at 66, so buildImageUrls yields 02/01.png through 02/66.png
            // under sticker/bestme.
            case -2:
                imageCount = 66;
                dirName = "02";
                break;
            case -1:
                imageCount = 31;
                dirName = "01";
                break;
            // These folders are named with the full digit string; for example, -2015111203 reads
            // 13 images from folder 2015111203.
            case -2015111201:
                imageCount = 14;
                dirName = "2015111201";
                break;
            case -2015111202:
                imageCount = 14;
                dirName = "2015111202";
                break;
            case -2015111203:
                imageCount = 13;
                dirName = "2015111203";
                break;
        }
        return buildImageUrls(imageCount, dirName);
    }

    /**
     * Produces imageCount URLs of the form host + sticker/bestme/dirName/NN.png, numbered from 01;
     * a count of 0 gives an empty array, and a negative count makes the array allocation throw.
     */
    public static String[] buildImageUrls(int imageCount, String dirName) {
        String[] urls = new String[imageCount];
        // dirName fills the first %s and the file name the second; a null dirName would print as
        // the text null, but it only occurs with a count of 0, so no URL is built.
        String urlTemplate = getImageUrlStart() + "sticker/bestme/%s/%s";
        String nameStr = null;
        StringBuilder nameBuilder = new StringBuilder();
        for (int i = 0; i < imageCount; i++) {
            int sequence = i + 1;
            nameBuilder.setLength(0);
            // File names are two-digit, zero-padded: 01.png, 02.png, ...
            if (sequence < 10) {
                // For example, i = 4 gives sequence 5 and name 05.png, while i = 11 gives 12.png
                // unpadded; counts above 99 would produce three-digit names.
                nameBuilder.append(0);
            }
            nameBuilder.append(sequence).append(".png");
            nameStr = nameBuilder.toString();
            // For dirName 09 and i = 0 this yields host + sticker/bestme/09/01.png.
            urls[i] = String.format(urlTemplate, dirName, nameStr);
        }
        return urls;
    }
}
