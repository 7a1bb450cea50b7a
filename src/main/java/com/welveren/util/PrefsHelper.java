/*
 * Typed helpers over a context's default SharedPreferences. putPreference chooses the setter from
 * the runtime class of the value. getPreference chooses the getter from the runtime class of the
 * default. A key must therefore be read with a default of the same type it was written with; for
 * example, Integer 3 stored by putInt needs an Integer default.
 */
package com.welveren.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {

    public static void putPreference(Context context, String key, Object object){
        SharedPreferences sharedPrefrences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefrences.edit();
        // Types are checked in the order String, Integer, Boolean, Float, Long. Any other type,
        // such as Double 1.5, is stored as the string "1.5", and a null object throws at toString.
        if(object instanceof String){
            editor.putString(key, (String) object);
        }else if (object instanceof Integer){
            editor.putInt(key, (Integer) object);
        }else if (object instanceof Boolean){
            editor.putBoolean(key, (Boolean) object);
        }else if (object instanceof Float){
            editor.putFloat(key, (Float) object);
        }else if (object instanceof Long){
            editor.putLong(key, (Long) object);
        }else{
            editor.putString(key, object.toString());
        }

        // apply() updates memory at once and writes to disk in the background, so the call does
        // not wait for the write.
        editor.apply();
    }

    // Should not use putString to put the number value
    public static Object getPreference(Context context, String key, Object defaultValue){
        SharedPreferences sharedPrefrences = PreferenceManager.getDefaultSharedPreferences(context);
        Object retVal = null;

        // A default of any other type, including null or a Double, matches no branch, and the
        // method returns null without reading. A key stored under a different type makes the typed
        // getter throw ClassCastException.
        if(defaultValue instanceof String){
            retVal = sharedPrefrences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer){
            retVal = sharedPrefrences.getInt(key, (Integer)defaultValue);
        } else if (defaultValue instanceof Boolean){
            retVal = sharedPrefrences.getBoolean(key, (Boolean)defaultValue);
        } else if (defaultValue instanceof Float){
            retVal = sharedPrefrences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long){
            retVal = sharedPrefrences.getLong(key, (Long) defaultValue);
        }

        return retVal;
    }

    /**
     * Removing a key that is absent changes nothing.
     */
    public static void removePreference(Context context, String key){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().remove(key).apply();
    }
}
