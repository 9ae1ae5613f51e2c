/*
 * Process-wide registry of plug-in info. getPluginInfo returns the live table itself, so writes
 * through it, such as those from initPlugin, are seen by every caller.
 */
package com.cocos.sdkhub.framework;

import java.util.Hashtable;

public class Wrapper {

    // Plug-in class name -> {"idPlugin": ..., "version": ...}, filled by PluginWrapper.initPlugin.
    private static final Hashtable<String, Hashtable<String, String>> mPluginInfo =
            new Hashtable<String, Hashtable<String, String>>();

    public static Hashtable<String, Hashtable<String, String>> getPluginInfo() {
        return mPluginInfo;
    }
}
