/*
 * Order matters: PluginWrapper.init must come before initPlugin because the plug-in's constructor
 * receives the stored Context. Each started intent can only be read after the main looper is
 * idled. Values are printed, not asserted, so a wrong result does not fail the run. The last steps
 * exercise Util and print the stored status both before and after a write.
 */
package com.cocos.sdkhub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cocos.sdkhub.framework.PluginWrapper;
import com.cocos.sdkhub.framework.genlecustom.CustomGenle;
import com.cocos.sdkhub.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the host game's part (Robolectric stands in for the device and the game),
 * loads the plug-in and prints what each job returns. Run with
 * mvn -q test -Dtest=HostExample [-Duri=...] [-Djson=...] [-Dtext=...] [-Dstatus=...]
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    private static final String PLUGIN = "com.cocos.sdkhub.framework.genlecustom.CustomGenle";

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginWrapper.init(activity);
        // initPlugin returns null on any failure; the cast lets null through, and the run then
        // stops with a NullPointerException at getClass.
        CustomGenle plugin = (CustomGenle) PluginWrapper.initPlugin(PLUGIN);
        // Compares the loaded object with CustomGenle.mAdapter by identity; the test suite expects
        // them to be the same instance.
        System.out.println("initPlugin: " + plugin.getClass().getName()
                + " (mAdapter same: " + (plugin == CustomGenle.mAdapter) + ")");
        System.out.println("pluginId=" + plugin.getPluginId() + " pluginVersion=" + plugin.getPluginVersion()
                + " sdkVersion=" + plugin.getSDKVersion()
                + " isFunctionSupported(openAlbum)=" + plugin.isFunctionSupported("openAlbum"));

        ShadowActivity shadow = shadowOf(activity);
        plugin.openAlbum();
        // Runs the work queued on the main looper; without this the album intent has not started
        // yet and the next call returns null.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        System.out.println("openAlbum: action=" + album.intent.getAction() + " type=" + album.intent.getType()
                + " requestCode=" + album.requestCode);

        plugin.openUri(System.getProperty("uri", "https://example.org/a"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadow.getNextStartedActivity();
        // Flags are printed in hex; the test expects exactly FLAG_ACTIVITY_NEW_TASK and nothing
        // else.
        System.out.println("openUri: action=" + view.getAction() + " data=" + view.getDataString()
                + " flags=0x" + Integer.toHexString(view.getFlags()));

        // Sends Robolectric's captured log to stdout only around result, so its log line appears
        // after the "result: " prefix; clearing it afterwards keeps later log output off the
        // console.
        ShadowLog.stream = System.out;
        System.out.print("result: ");
        plugin.result(0, "ok");
        ShadowLog.stream = null;

        System.out.println("getPluginVersion(" + plugin.getPluginId() + ")="
                + Util.getPluginVersion(plugin.getPluginId()));
        // The class is passed in slash form, as the test also does; an unknown class gives "{}".
        System.out.println("getPluginMethods: " + Util.getPluginMethods(PLUGIN.replace('.', '/')));
        String text = System.getProperty("text", "hello");
        System.out.println("getMd5(" + text + ")=" + Util.getMd5(text));
        System.out.println("getSHA1HexString(" + text + ")=" + Util.getSHA1HexString(text));
        String json = System.getProperty("json", "{\"a\":[1,{\"b\":2}]}");
        System.out.println("jsonToMap(" + json + ")=" + Util.jsonToMap(json));
        // Reading before the write shows the change; the test expects "off" on a fresh run.
        System.out.println("readSharedPreferences before write=" + Util.readSharedPreferences());
        Util.writeSharedPreferences(System.getProperty("status", "on"));
        System.out.println("readSharedPreferences after write=" + Util.readSharedPreferences());
    }
}
