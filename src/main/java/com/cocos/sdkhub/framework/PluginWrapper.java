/*
 * Holds the host's Context and a main-thread Handler as shared static state, and builds plug-ins
 * by reflection from a class name. init must run first, because initPlugin hands the stored
 * Context to the plug-in's constructor and runOnMainThread posts to the Handler made there. A
 * plug-in that implements InterfaceCustom also gets its id and version recorded in Wrapper's table
 * under its class name.
 */
package com.cocos.sdkhub.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cocos.sdkhub.framework.ifs.InterfaceCustom;

import java.util.Hashtable;

public class PluginWrapper {

    private static final String TAG = "PluginWrapper";

    private static Context mContext = null;
    private static Handler mMainHandler = null;

    /** Called by the host with its Activity before any plug-in is loaded. */
    public static void init(Context context) {
        mContext = context;
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        return mContext;
    }

    public static void runOnMainThread(Runnable runnable) {
        // Throws NullPointerException if init has not run, since the Handler is only created
        // there.
        mMainHandler.post(runnable);
    }

    /** Creates the plug-in through its (Context) constructor and records its id and version. */
    public static Object initPlugin(String className) {
        try {
            Object plugin = Class.forName(className).getConstructor(Context.class).newInstance(mContext);
            if (plugin instanceof InterfaceCustom) {
                InterfaceCustom custom = (InterfaceCustom) plugin;
                Hashtable<String, String> info = new Hashtable<String, String>();
                info.put("idPlugin", custom.getPluginId());
                info.put("version", custom.getPluginVersion());
                Wrapper.getPluginInfo().put(className, info);
            }
            return plugin;
        } catch (Exception e) {
            PluginHelper.logE(TAG, "initPlugin " + className, e);
            return null;
        }
    }
}
