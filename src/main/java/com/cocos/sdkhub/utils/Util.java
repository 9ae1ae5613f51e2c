/*
 * Static helpers for the plugin framework: reflection over a class hierarchy, hex digests of
 * strings, plugin lookups, JSON conversion and one persisted flag. getPluginMethods builds on
 * getAllMethods to describe a class's public methods as text. getPluginVersion searches the table
 * from Wrapper.getPluginInfo, and jsonToMap calls itself for nested values. The two
 * SharedPreferences methods share the "switch" file and "status" key, so a read returns the last
 * written value. Most methods catch failures and return a fallback value instead of throwing.
 */
package com.cocos.sdkhub.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cocos.sdkhub.framework.PluginHelper;
import com.cocos.sdkhub.framework.PluginWrapper;
import com.cocos.sdkhub.framework.Wrapper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    private static final String TAG = "Util";

    private static Hashtable<String, String> mInfo = null;

    /**
     * Collects declared methods of the class, then of each superclass, subclass first. Private
     * members are included, overridden methods appear once per declaring class, and interfaces are
     * not walked. A null class gives null.
     */
    public static Method[] getAllMethods(Class<?> clazz) {
        if (clazz == null)
            return null;

        List<Method> mList = new ArrayList<Method>();

        Class<?> mSuperClass = clazz;
        // The walk ends at the first class whose simple name is "Object", so its methods are left
        // out.
        while (mSuperClass != null && !"Object".equals(mSuperClass.getSimpleName())) {
            mList.addAll(Arrays.asList(mSuperClass.getDeclaredMethods()));
            mSuperClass = mSuperClass.getSuperclass();
        }
        return mList.toArray(new Method[0]);
    }

    public static String getMd5(String str){
        try{
            // Hashes the UTF-8 bytes and returns 32 lowercase hex digits. On any exception,
            // including a null input, it logs and returns the input unchanged.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(str.getBytes("UTF-8"));
            StringBuilder ret = new StringBuilder();
            for (byte temp : bytes) {
                // Masking turns the signed byte into 0..255, e.g. -1 becomes 255, which prints as
                // "ff".
                int p = temp&0xff;
                // Pads single-digit values, so 10 prints as "0a" rather than "a", keeping two
                // digits per byte.
                if(p<16) {
                    ret.append("0");
                }
                ret.append(Integer.toHexString(p));
            }
            return ret.toString();
        }catch (Exception e){
            PluginHelper.logE(TAG,"",e);
        }
        return str;
    }

    public static String getSHA1HexString(String info){
        try{
            MessageDigest mMessageDigest = MessageDigest.getInstance("SHA-1");
            // Uses the platform default charset, unlike getMd5's UTF-8. Only
            // NoSuchAlgorithmException is caught, giving "", so a null input throws.
            mMessageDigest.update(info.getBytes());
            byte[] bytes = mMessageDigest.digest();
            StringBuilder ret = new StringBuilder();
            for (byte temp : bytes) {
                int p = temp&0xff;
                String res = Integer.toHexString(p);
                if(res.length() < 2)
                    ret.append("0");
                ret.append(res);
            }
            return ret.toString();
        }catch (NoSuchAlgorithmException e){
            return "";
        }
    }

    public static String getPluginVersion(String pluginId) {
        String ret = "";
        try {
            // Scans every plugin entry, and the last one whose "idPlugin" matches wins. With no
            // match the result is "". An entry without "idPlugin" throws, and the exception is
            // logged, keeping any version found before it.
            Hashtable<String, Hashtable<String, String>> mPlugins = Wrapper.getPluginInfo();
            for (String className : mPlugins.keySet()) {
                Hashtable<String, String> mPlugin = mPlugins.get(className);
                if (mPlugin.get("idPlugin").equals(pluginId)) {
                    ret = mPlugin.get("version");
                }
            }
        } catch (Exception e) {
            PluginHelper.logE(TAG,"",e);
        }
        return ret;
    }

    public static String getPluginMethods(String className) {
        String ret = "{}";
        try {
            // Accepts slash-separated names, e.g. "a/b/C" becomes "a.b.C".
            className = className.replaceAll("/",".");
            Class<?> cls = Class.forName(className);
            Method[] mMethods = getAllMethods(cls);
            StringBuilder mBuilder = new StringBuilder();
            mBuilder.append("{");
            for (Method mMethod : mMethods) {
                int modifiers = mMethod.getModifiers();
                if(!Modifier.isPublic(modifiers) || mMethod.getName().startsWith("lambda$")){
                    continue;
                }
                // Each method becomes
                // "name=foo&ReturnType=void&parameterType=int;java.lang.String", entries joined by
                // commas.
                mBuilder.append("name=");
                mBuilder.append(mMethod.getName());
                mBuilder.append("&ReturnType=");
                // Class.toString prefixes reference types, so a String return prints as "class
                // java.lang.String", while primitives print bare, e.g. "void".
                mBuilder.append(mMethod.getReturnType().toString());
                Class<?>[] params = mMethod.getParameterTypes();
                if(params.length !=0) {
                    mBuilder.append("&parameterType=");
                    for (Class<?> p : params) {
                        mBuilder.append(p.getName());
                        mBuilder.append(";");
                    }
                    // Drops the trailing ';' after the last parameter type.
                    mBuilder.deleteCharAt(mBuilder.length()-1);
                }
                mBuilder.append(",");
            }
            // Drops the last ','. When no public method qualifies the builder is just "{", so the
            // result is "{}".
            if (mBuilder.charAt(mBuilder.length()-1) == ',') {
                mBuilder.deleteCharAt(mBuilder.length()-1);
            }
            mBuilder.append("}");
            ret = mBuilder.toString();
        } catch (Exception e) {
            ret = "{}";
        } finally {
            return ret;
        }
    }

    public static Object jsonToMap(String jsonStr) {
        // Objects become a Map and arrays a List, recursing into nested values. Scalars become
        // trimmed strings, e.g. {"a":[1,{"b":2}]} gives {a=["1",{b="2"}]}. Other input, or a parse
        // error at any depth, yields an empty Map. A null input throws.
        jsonStr = jsonStr.trim();
        Map<String, Object> mMap = new HashMap<String, Object>();
        List<Object> mList = new LinkedList<Object>();
        try {
            if (jsonStr.startsWith("{")) {
                JSONObject mObject = new JSONObject(jsonStr);
                Iterator<String> mKeys = mObject.keys();
                while (mKeys.hasNext()) {
                    String key = mKeys.next();
                    Object subObj = mObject.get(key);
                    if(subObj instanceof JSONArray || subObj instanceof JSONObject) {
                        mMap.put(key, jsonToMap(subObj.toString().trim()));
                    } else {
                        mMap.put(key, subObj.toString().trim());
                    }
                }
                return mMap;
            } else if (jsonStr.startsWith("[")) {
                JSONArray mArray = new JSONArray(jsonStr);
                for (int i = 0; i < mArray.length(); i++) {
                    Object subObj = mArray.get(i);
                    if(subObj instanceof JSONArray || subObj instanceof JSONObject) {
                        mList.add(jsonToMap(subObj.toString().trim()));
                    } else {
                        mList.add(subObj.toString().trim());
                    }
                }
                return mList;
            }
        } catch (JSONException e) {
            return mMap;
        }
        return mMap;
    }

    public static void writeSharedPreferences(String str){
        try {
            PluginHelper.logD("SharedPreferences", str);
            // The flag lives under key "status" in the "switch" file.
            SharedPreferences mSharedPreferences = PluginWrapper.getContext().getSharedPreferences("switch", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            // apply writes asynchronously, and the new value is visible to readSharedPreferences
            // in this process at once.
            mEditor.putString("status",str);
            mEditor.apply();
        }catch (Exception e) {
            PluginHelper.logE(TAG,"",e);
        }
    }

    public static String readSharedPreferences(){
        String str = "";
        try{
            // Returns "off" when nothing was written yet, and "" if the context or preferences
            // lookup throws.
            str = PluginWrapper.getContext().getSharedPreferences("switch",Context.MODE_PRIVATE).getString("status","off");
            PluginHelper.logD("SharedPreferences",str);
        }catch (Exception e){
            PluginHelper.logE(TAG,"",e);
        }
        return str;
    }
}
