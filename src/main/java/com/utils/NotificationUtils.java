/*
 * Static helpers for app settings and scheduling. Typed values are saved and read in the private
 * notificationlib preference file, and the cached app list is kept as JSON in the default shared
 * preferences under pref_data. startNotificationService sets the repeating alarm that fires
 * GenerateNotificationReceiver.
 */
package com.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.notification.NotificationLib;
import com.ixranix.GenerateNotificationReceiver;

import java.util.Calendar;

public class NotificationUtils
{

	/**
	 * This key lives in the default shared preferences, not in the notificationlib file.
	 */
	public static final String PREF_DATA = "pref_data";

	public static void saveToUserDefaults(Context context, String key, String Value)
	{
		Log.d("Utils", "Saving:" + key + ":" + Value);
		SharedPreferences pref = context.getSharedPreferences("notificationlib", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, Value);
		// commit writes to disk before returning.
		editor.commit();
	}

	public static String getFromUserDefaults(Context context, String key)
	{
		Log.d("Utils", "Get:" + key);
		SharedPreferences pref = context.getSharedPreferences("notificationlib", Context.MODE_PRIVATE);
		return pref.getString(key, "");
	}

	public static void saveIntegerToUserDefaults(Context context, String key, int Value)
	{
		Log.d("Utils", "Saving:" + key + ":" + Value);
		SharedPreferences pref = context.getSharedPreferences("notificationlib", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, Value);
		editor.commit();
	}

	public static int getIntegerFromUserDefaults(Context context, String key)
	{
		Log.d("Utils", "Get:" + key);
		SharedPreferences pref = context.getSharedPreferences("notificationlib", Context.MODE_PRIVATE);
		// An unset key reads as 1, which GenerateNotificationReceiver treats as enabled.
		return pref.getInt(key, 1);
	}


	public static void savelongToUserDefaults(Context context, String key, long Value)
	{
		Log.d("Utils", "Saving:" + key + ":" + Value);
		SharedPreferences pref = context.getSharedPreferences("notificationlib", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(key, Value);
		editor.commit();
	}

	public static long getlongFromUserDefaults(Context context, String key)
	{
		Log.d("Utils", "Get:" + key);
		SharedPreferences pref = context.getSharedPreferences("notificationlib", Context.MODE_PRIVATE);
		// An unset key reads as 1, not 0.
		return pref.getLong(key, 1);
	}


	public static void startNotificationService(Context context)
	{

		final Intent notificationIntent = new Intent(context, GenerateNotificationReceiver.class);
		notificationIntent.putExtra("type", "1");
		// Request code 0 and no flags give the same PendingIntent on each call, so AlarmManager
		// replaces the earlier alarm instead of adding one.
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, 0);

		final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// The repeat interval, in milliseconds, comes from NotificationLib.
		long time = NotificationLib.getNotificationInterval(context);

		final Calendar cal = Calendar.getInstance();
		// The start time is now, so the first broadcast fires right away.
		cal.setTimeInMillis(System.currentTimeMillis());

		// RTC_WAKEUP wakes the device to deliver the broadcast. On API 19 and up, setRepeating
		// timing is inexact.
		am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), time, pendingIntent);

	}

	public static String getData(Context context)
	{

		// Returns an empty string when nothing is saved, which callers read as no cache.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_DATA, "");

	}

	public static void setData(Context context, String data)
	{

		// Replaces the whole cached list, and commit writes it before returning.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_DATA, data).commit();
	}

}
