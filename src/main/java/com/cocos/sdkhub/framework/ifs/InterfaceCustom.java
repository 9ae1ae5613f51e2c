/*
 * Contract that lets the framework read a plug-in's id and versions.
 */
package com.cocos.sdkhub.framework.ifs;

public interface InterfaceCustom {
    String getPluginId();

    boolean isFunctionSupported(String functionName);

    String getPluginVersion();

    String getSDKVersion();
}
