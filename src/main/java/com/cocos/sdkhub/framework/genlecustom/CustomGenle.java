/*
 * Custom plugin with id "10004" that reports fixed version strings and can launch two system
 * activities: an image picker and a view intent for a URI. Both launches are posted through
 * PluginWrapper.runOnMainThread. The constructor stores the most recently built instance in the
 * static mAdapter.
 */
package com.cocos.sdkhub.framework.genlecustom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.cocos.sdkhub.framework.PluginWrapper;
import com.cocos.sdkhub.framework.ifs.InterfaceCustom;

public class CustomGenle implements InterfaceCustom {
    private static final String LOG_TAG = "CustomGenle";
    private Context mContext = null;
    public static InterfaceCustom mAdapter = null;

    public CustomGenle(Context context) {
        mContext = context;
        Log.i(LOG_TAG,"CustomGenle");

        // Each construction overwrites this static, so it always points at the latest instance.
        mAdapter = this;
    }

    @Override
    public String getPluginId() {
        return "10004";
    }

    @Override
    public boolean isFunctionSupported(final String functionName) {
        Log.i(LOG_TAG, "isFunctionSupported:" + functionName);
        // Returns false for any name; the name is only logged.
        return false;
    }

    @Override
    public String getPluginVersion() {
        return "1.0.0";
    }

    @Override
    public String getSDKVersion() {
        return "1.0.2";
    }

    public void openAlbum() {
        Log.i(LOG_TAG,"openAlbum");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                // mContext must be an Activity, or this cast throws ClassCastException inside the
                // posted runnable.
                Activity activity = (Activity) mContext;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // The chosen image is delivered to that activity's onActivityResult with request
                // code 100.
                activity.startActivityForResult(intent, 100);
            }
        });
    }

    public void openUri(final String uri) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = (Activity)mContext;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // setFlags replaces any flags already on the intent, leaving NEW_TASK alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(uri));
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Only logs the code and object; nothing is stored or forwarded.
     */
    public void result(final int retCode, String retObj) {
        Log.i(LOG_TAG, "result( " + retCode + ", " + retObj + ") invoked!");

    }
}
