/*
 * Stores and reads two strings in the app's default shared preferences, one under the key "my" and
 * one under the key held in Flag. Each setter writes through commit, and each getter returns an
 * empty string when nothing has been stored under its key.
 */
package com.brivotro.worldclockwidget.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefManager {
    private static final String NAME_PREF = "My_pref";
    private  static final String Flag = "Tag";
    public static void setdata(Context ctx, String data) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();

        // commit writes to storage synchronously on the calling thread, so a getdata call right
        // after this sees the new value.
        editor.putString("my", data).commit();


    }

    public static String getdata(Context ctx) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        return preferences.getString("my", "");

    }

    public static void setflag(Context ctx,String flag){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Flag,flag).commit();
    }

    public static String getflag(Context ctx) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        return preferences.getString(Flag, "");

    }
}
