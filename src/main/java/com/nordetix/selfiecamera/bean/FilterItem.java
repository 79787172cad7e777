/*
 * getOpenGLFilter builds a new CustomOpenGLFilterGroup on each call, so setting brightness or lomo
 * later affects only groups built afterwards. Brightness is static and shared by every item, while
 * the lomo switch and the texture mappings belong to one item. A packaged entry is looked up by
 * index in PACKAGED. A downloaded one reads its config text once, when constructed.
 */
package com.nordetix.selfiecamera.bean;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.nordetix.filter.opengl.CustomOpenGLFilterGroup;
import com.nordetix.filter.opengl.FilterConfiguration;
import com.nordetix.filter.opengl.OpenGLFilter;
import com.nordetix.filter.opengl.OpenGLFreedomFilter;
import com.nordetix.filter.opengl.OpenGLImageAdjustFilter;
import com.nordetix.filter.opengl.OpenGLLookupFilter;
import com.nordetix.filter.opengl.TextFileReader;
import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.model.VertexTexturePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One camera filter: a packaged lookup filter (the first has no lookup: "original") or a downloaded
 * folder whose config.json describes an OpenGLFreedomFilter. Its OpenGLFilter runs in stages: the
 * shared brightness, the filter itself, then lomo when enabled.
 */
public class FilterItem {

    /** Packaged filters: name and lookup drawable. */
    static final String[][] PACKAGED = { { "original", null }, { "warm", "com_nordetix_lookup_warm" } };

    /**
     * Name of the config file read from the downloaded filter's resource directory.
     */
    static final String CONFIG_FILE = "config.json";

    /** Shared brightness, 0 (unchanged) to 100. */
    private static int sBrightness;

    /**
     * For packaged filters this is the row in PACKAGED, so only 0 and 1 are valid; a downloaded
     * filter passes it to OpenGLFreedomFilter.
     */
    private final int index;

    /**
     * Null for packaged filters; a non-null value selects the downloaded path in getName and
     * getOpenGLFilter.
     */
    private String folder;

    private FilterConfiguration conf;

    private String config;

    private boolean lomoEnable;

    private final List<VertexTexturePair> mappings = new ArrayList<VertexTexturePair>();

    public FilterItem(int index) {
        this.index = index;
    }

    /** A downloaded filter: its folder's config is read here. */
    FilterItem(int index, String folder) {
        this(index);
        this.folder = folder;
        conf = new FilterConfiguration(new File(folder), null);
        // The config text is read once here and reused by every getOpenGLFilter call.
        config = TextFileReader.read(new File(conf.getResourceDir(), CONFIG_FILE));
    }

    public static int getBrightness() {
        return sBrightness;
    }

    public static void setBrightness(int brightness) {
        sBrightness = brightness;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        // Example: a folder of "filters/vintage" gives "vintage", and packaged index 1 gives
        // "warm".
        return folder != null ? new File(folder).getName() : PACKAGED[index][0];
    }

    public String getFolder() {
        return folder;
    }

    public OpenGLFilter getOpenGLFilter(Context context) {
        List<OpenGLFilter> stages = new ArrayList<OpenGLFilter>();
        OpenGLFilter brightness = getBrightnessFilter();
        // The static value at build time is passed in.
        brightness.setFilterProgress(getBrightness());
        stages.add(brightness);
        if (folder != null) {
            OpenGLFilter f = new OpenGLFreedomFilter(index, true, conf);
            f.setConfig(context, config);
            stages.add(f);
        } else if (PACKAGED[index][1] != null) {
            OpenGLLookupFilter f = new OpenGLLookupFilter(context);
            f.setLookup(BitmapFactory.decodeResource(context.getResources(),
                    context.getResources().getIdentifier(PACKAGED[index][1], "drawable", context.getPackageName())));
            stages.add(f);
        }
        // isHasLomo is always true, so the lomo switch alone decides.
        if (isHasLomo() && isLomoEnable()) {
            stages.add(createLomoFilter());
        }
        CustomOpenGLFilterGroup group = new CustomOpenGLFilterGroup(stages.toArray(new OpenGLFilter[stages.size()]));
        // Coordinates are added only when some mappings exist.
        if (!mappings.isEmpty()) {
            group.addVertexAndTextureCoordinate(mappings);
        }
        return group;
    }

    /** Brightens by up to half again at progress 100. */
    OpenGLFilter getBrightnessFilter() {
        return new OpenGLImageAdjustFilter() {
            private static final long serialVersionUID = 1L;

            @Override
            public RenderFilterInf getOpenGLFilter(Context context) {
                // Example: a real progress of 0.5 gives 100 + 25 = 125 as the brightness.
                setBrightness(100 + Math.round(getRealProgress() * 50));
                return super.getOpenGLFilter(context);
            }
        };
    }

    private OpenGLFilter createLomoFilter() {
        OpenGLImageAdjustFilter lomo = new OpenGLImageAdjustFilter();
        lomo.setContrast(120);
        lomo.setSaturation(130);
        lomo.setVignette(60);
        return lomo;
    }

    List<VertexTexturePair> getTextureMappings() {
        // The live list is returned; entries added to it are applied by the next getOpenGLFilter
        // call.
        return mappings;
    }

    public int getLomoFilterIndex() {
        // Builds a throwaway lomo filter only to read its index.
        return createLomoFilter().getFilterIndex();
    }

    public int getShadowFilterIndex() {
        // Always 0, matching isHasShadow being false.
        return 0;
    }

    public int getBrightnessFilterIndex() {
        // Also builds a fresh filter only to read its index.
        return getBrightnessFilter().getFilterIndex();
    }

    public boolean isHasLomo() {
        return true;
    }

    public boolean isHasShadow() {
        return false;
    }

    public boolean isHasBrightness() {
        return true;
    }

    public void setLomoEnable(boolean enable) {
        lomoEnable = enable;
    }

    public boolean isLomoEnable() {
        return lomoEnable;
    }
}
