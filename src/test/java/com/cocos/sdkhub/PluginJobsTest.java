/*
 * Checks each plug-in job with assertions against a fresh Robolectric Activity. The @Before step
 * repeats the host's order, init then initPlugin, so every test gets a newly constructed plug-in
 * bound to its own Activity. Wrapper's table and CustomGenle.mAdapter are static, so they hold
 * whatever the latest load put there. The intent tests idle the main looper before reading what
 * was started, because nothing is started until it runs.
 */
package com.cocos.sdkhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cocos.sdkhub.framework.PluginWrapper;
import com.cocos.sdkhub.framework.genlecustom.CustomGenle;
import com.cocos.sdkhub.utils.Util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {
    private static final String PLUGIN = "com.cocos.sdkhub.framework.genlecustom.CustomGenle";

    private Activity activity;
    private CustomGenle plugin;

    @Before
    public void loadPlugin() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginWrapper.init(activity);
        plugin = (CustomGenle) PluginWrapper.initPlugin(PLUGIN);
    }

    @Test
    public void initPluginCreatesCustomGenle() {
        // The instance that initPlugin returns must be the same one held in CustomGenle.mAdapter.
        assertSame(plugin, CustomGenle.mAdapter);
        assertEquals("10004", plugin.getPluginId());
        assertEquals("1.0.0", plugin.getPluginVersion());
        assertEquals("1.0.2", plugin.getSDKVersion());
        assertFalse(plugin.isFunctionSupported("openAlbum"));
    }

    @Test
    public void openAlbumAsksForAnImageOnTheMainThread() {
        plugin.openAlbum();
        ShadowActivity shadow = shadowOf(activity);
        // Nothing is started before the looper runs, which shows that openAlbum defers its work
        // instead of starting the activity directly.
        assertEquals(null, shadow.getNextStartedActivityForResult());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        assertEquals(100, started.requestCode);
    }

    @Test
    public void openUriViewsItInANewTask() {
        plugin.openUri("https://example.org/a");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/a", started.getDataString());
        // The whole flag word is compared, so any extra flag on the intent fails this test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }

    @Test
    public void resultIsLogged() {
        plugin.result(0, "done");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CustomGenle");
        // Only the latest entry under the tag is checked, since other entries may come before it;
        // the message, including the space after the parenthesis, must match exactly.
        assertEquals("result( 0, done) invoked!", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void pluginVersionIsLookedUpById() {
        assertEquals("1.0.0", Util.getPluginVersion("10004"));
        // An unknown id gives an empty string rather than null.
        assertEquals("", Util.getPluginVersion("99999"));
    }

    @Test
    public void pluginMethodsAreListed() {
        // Each method is listed with name, ReturnType and semicolon-separated parameterType
        // fields; an unknown class gives "{}" instead of an error.
        String methods = Util.getPluginMethods(PLUGIN.replace('.', '/'));
        assertTrue(methods, methods.contains("name=openUri&ReturnType=void&parameterType=java.lang.String"));
        assertTrue(methods, methods.contains("name=result&ReturnType=void&parameterType=int;java.lang.String"));
        assertEquals("{}", Util.getPluginMethods("com.cocos.sdkhub.NoSuchClass"));
    }

    @Test
    public void digestsAreLowercaseHex() {
        assertEquals("5d41402abc4b2a76b9719d911017c592", Util.getMd5("hello"));
        assertEquals("aaf4c61ddcc5e8a2dabede0f3b482cd9aea9434d", Util.getSHA1HexString("hello"));
    }

    @Test
    public void jsonBecomesMapsAndLists() {
        Object map = Util.jsonToMap("{\"a\":[1,{\"b\":2}]}");
        // Numbers come back as strings, and nested arrays and objects as Lists and Maps; malformed
        // or blank input gives an empty map, not an exception.
        assertEquals(Collections.singletonMap("a", Arrays.asList("1", Collections.singletonMap("b", "2"))), map);
        assertEquals(Collections.emptyMap(), Util.jsonToMap("{not json"));
        assertEquals(Collections.emptyMap(), Util.jsonToMap(" "));
    }

    @Test
    public void switchStatusIsReadBack() {
        // Expecting "off" before any write relies on Robolectric resetting preferences for each
        // test; the write then persists for the read that follows.
        assertEquals("off", Util.readSharedPreferences());
        Util.writeSharedPreferences("on");
        assertEquals("on", Util.readSharedPreferences());
    }
}
