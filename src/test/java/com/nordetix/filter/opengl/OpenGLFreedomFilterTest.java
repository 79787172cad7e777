/*
 * Robolectric tests of OpenGLFreedomFilter's JSON configuration, run with native graphics so
 * textures decode to real bitmaps. A sample folder under src/test/resources supplies config.json,
 * the shaders and a texture. The tests check the parsed render filter, that malformed JSON
 * surfaces as JSONException, and that shader files that do not exist give a null source.
 */
package com.nordetix.filter.opengl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.nordetix.filter.opengl.filter.FreedomFilter;

import java.io.File;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenGLFreedomFilterTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private OpenGLFreedomFilter configured(File dir, String json) {
        // Every test uses the same constructor arguments and a FilterConfiguration rooted at dir;
        // setConfig then parses json with ctx.
        OpenGLFreedomFilter filter = new OpenGLFreedomFilter(3, true, new FilterConfiguration(dir, null));
        filter.setConfig(ctx, json);
        return filter;
    }

    @Test
    public void readsArgumentsTexturesMappingsAndBorderFromItsJson() {
        // The path is relative, so the test must run with the module folder as its working
        // directory.
        File dir = new File("src/test/resources/filter-sample");
        FreedomFilter f = (FreedomFilter) configured(dir, TextFileReader.read(new File(dir, "config.json"))).getRenderFilter(ctx);
        assertTrue(f.fragmentShader.contains("uniform vec4 tint;"));
        assertArrayEquals(new String[] { "strength" }, f.specialNames);
        assertEquals(2, f.arguments.size());
        assertSame(ArgumentType.VECTOR_4_FLOAT, f.arguments.get(0).type);
        // The first argument is a vec4 read as four floats, compared with zero tolerance.
        assertArrayEquals(new float[] { 1, 0.8f, 0.6f, 1 }, (float[]) f.arguments.get(0).value, 0);
        assertEquals(0.7f, (Float) f.arguments.get(1).value, 0);
        assertEquals("inputImageTexture2", f.textureNames[0]);
        // The texture is decoded from the sample folder and must be 8 pixels wide.
        assertEquals(8, f.textures[0].getWidth());
        assertEquals(1, f.mappings.size());
        assertEquals(8, f.mappings.get(0).texture.length);
        // The boarder fields keep that spelling; the border arrives as four floats.
        assertTrue(f.boarderEnable);
        assertArrayEquals(new float[] { 0.1f, 0.1f, 0.9f, 0.9f }, f.boarder, 0);
    }

    @Test
    public void aBrokenJsonReachesTheCallerAsJSONException() {
        // One input is truncated JSON and the other has an argument entry with a name and type but
        // no value; both must throw JSONException and no other exception type.
        for (String json : new String[] { "{\"vertex\": ", "{\"arguments\": [{\"name\": \"a\", \"type\": \"float\"}]}" }) {
            try {
                configured(null, json);
                // fail throws AssertionError, an Error and not an Exception, so the catch below
                // does not swallow it.
                fail(json);
            } catch (Exception e) {
                assertTrue(e instanceof JSONException);
            }
        }
    }

    @Test
    public void aMissingShaderFileGivesNullWithoutACrash() {
        // The cache folder holds no none.glsl, so the lookup finds no file; the filter must return
        // null instead of throwing.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        OpenGLFreedomFilter filter = configured(dir, "{\"vertex\": \"none.glsl\", \"fragment\": \"none.glsl\"}");
        assertNull(filter.getFragmentShaderSource(ctx));
    }
}
