/*
 * Runs on each broadcast, normally fired by the repeating alarm that NotificationUtils schedules,
 * and posts one promotional notification when the valid_notification flag is 1. It reads the
 * cached app list as JSON, picks a random entry and calls displayNotification; when the cache is
 * blank or an empty list, it posts to the server first and AppListResponseHandler merges, saves
 * and shows the result. displayNotification loads the logo and, on API 22 and up, the banner
 * through Picasso. goAsync keeps the broadcast open, and the network and image callbacks call
 * pendingResult.finish when they end.
 */
package com.ixranix;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.notification.DisplayBigNotificationView;
import com.notification.NotificationLib;
import com.notification.R;
import com.object.Data;
import com.object.NotificationInfo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.utils.NotificationUtils;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GenerateNotificationReceiver extends BroadcastReceiver
{
	// Picasso holds its targets weakly, so each one is kept here until it is called back.
	static final Set<Target> targets = new HashSet<>();

	/**
	 * Saved in onReceive so the later network and Picasso callbacks can reach it.
	 */
	Context context;
	/**
	 * Holds the last parsed server response; it is only written in onSuccess.
	 */
	NotificationInfo notificationInfo;
	// The fetch and the image loads end after onReceive returns, so the broadcast stays open until then.
	PendingResult pendingResult;

	/**
	 * Gson type token for List<Data>, used to parse the cached JSON string back into a list.
	 */
	Type type = new TypeToken<List<Data>>() {}.getType();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		this.context = context;
		Log.e("onrecieve", "true");

		// The getter returns 1 when the key is unset, so notifications are on until another value
		// is saved.
		if (NotificationUtils.getIntegerFromUserDefaults(context, "valid_notification") == 1) {
			// Must be called inside onReceive, before any async work starts.
			pendingResult = goAsync();
			// An empty string means nothing is cached yet, so the list is fetched instead.
			if (!NotificationUtils.getData(context).equals("")) {
				ArrayList<Data> objDatas = new Gson().fromJson(NotificationUtils.getData(context), type);
				if (objDatas != null) {
					if (objDatas.size() > 0) {
						// Shuffling and then taking index 0 picks a random entry, and the stored
						// order is left unchanged.
						Collections.shuffle(objDatas);
						displayNotification(objDatas.get(0).getTitle(), objDatas.get(0).getDesc(), "https:" + objDatas.get(0).getLogo(), objDatas.get(0).getBanner(), objDatas.get(0).getPackagename());
					} else {
						// A cached but empty list also falls back to a server fetch.
						getAppList(NotificationLib.getId(context));
					}
				} else
					pendingResult.finish();
			} else
				getAppList(NotificationLib.getId(context));
		}
	}

	public void displayNotification(final String title, final String desc, String logo, String banner, final String packagename)
	{
		// API 22 and up get a big-picture notification built from logo and banner. API 16 to 21
		// get a logo-only notification, and below 16 nothing is posted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
		{

			Log.e("location", "12222");
			// These extras reach DisplayBigNotificationView when the user taps the notification.
			final Intent notificationIntent = new Intent(this.context, DisplayBigNotificationView.class);
			notificationIntent.putExtra("title", title);
			notificationIntent.putExtra("logo", logo);
			notificationIntent.putExtra("banner", banner);
			notificationIntent.putExtra("desc", desc);
			notificationIntent.putExtra("packagename", packagename);

			try
			{
				Drawable icon = context.getPackageManager().getApplicationIcon(NotificationLib.getpackagename(context));
				if (icon instanceof BitmapDrawable)
					((BitmapDrawable) icon).getBitmap();
			} catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}

			// Both Picasso targets share this builder. The logo target sets the large icon, and
			// the banner target then builds and posts.
			final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
			notificationBuilder.setSmallIcon(R.drawable.message);
			notificationBuilder.setContentTitle(title);
			notificationBuilder.setContentText(desc);
			notificationBuilder.setTicker("");

			// The banner is loaded once the logo is in, so that the notification it posts carries the logo.
			final Target bannerTarget = hold(new Target()
			{
				@Override
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
				{

					// The banner bitmap becomes the expanded picture, with the description as its
					// summary line.
					android.support.v4.app.NotificationCompat.BigPictureStyle noti = new android.support.v4.app.NotificationCompat.BigPictureStyle().bigPicture(bitmap);
					noti.setSummaryText(desc);

					notificationBuilder.setStyle(noti);

					// Adds the activity's declared parent stack, so Back from the opened screen
					// follows that stack.
					final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
					stackBuilder.addParentStack(DisplayBigNotificationView.class);
					stackBuilder.addNextIntent(notificationIntent);
					// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
					// replaces its extras with this entry's.
					final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
					notificationBuilder.setContentIntent(resultPendingIntent);
					notificationBuilder.setAutoCancel(true);
					final NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					// The fixed id 11221 replaces any earlier notification from this branch
					// instead of adding another.
					mNotifyMgr.notify(11221, notificationBuilder.build());
					// Dropping the target from the static set lets it be collected now that
					// Picasso is done with it.
					targets.remove(this);
					pendingResult.finish();
				}

				// If the banner fails to load, no notification is posted and the broadcast just
				// ends.
				@Override
				public void onBitmapFailed(Drawable errorDrawable)
				{
					targets.remove(this);
					pendingResult.finish();
				}

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable)
				{

				}
			});

			// The logo is resized to 100 by 100 and loaded first. hold keeps the anonymous target
			// alive while Picasso works.
			Picasso.with(context).load(logo).resize(100, 100).into(hold(new Target()
			{
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
				{
					notificationBuilder.setLargeIcon(bitmap);
					targets.remove(this);
					Picasso.with(context).load(banner).into(bannerTarget);
				}

				@Override
				public void onBitmapFailed(Drawable errorDrawable)
				{
					// A failed logo still starts the banner load, so the notification can post
					// without a large icon.
					targets.remove(this);
					Picasso.with(context).load(banner).into(bannerTarget);
				}

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable)
				{

				}
			}));

		} else
		{
			Intent intent = new Intent(context, DisplayBigNotificationView.class);
			intent.putExtra("title", title);
			intent.putExtra("logo", logo);
			intent.putExtra("banner", banner);
			intent.putExtra("desc", desc);
			intent.putExtra("packagename", packagename);

			try
			{
				Drawable icon = context.getPackageManager().getApplicationIcon(NotificationLib.getpackagename(context));
				if (icon instanceof BitmapDrawable)
					((BitmapDrawable) icon).getBitmap();
			} catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
			// Below API 16 this block is skipped and no notification is posted.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{

				final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

				@SuppressWarnings("deprecation") final Notification.Builder builder = new Notification.Builder(context);

				// Request code 0 with FLAG_UPDATE_CURRENT means each tap intent overwrites the
				// previous one's extras.
				builder.setAutoCancel(true).setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)).setContentTitle(title).setContentText(desc).setSmallIcon(R.drawable.message)
						.setWhen(System.currentTimeMillis());

				Picasso.with(context).load(logo).resize(100, 100).into(hold(new Target()
				{
					@Override
					public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
					{
						builder.setLargeIcon(bitmap);
						final Notification notification = builder.build();
						// Id 4545 is separate from the 11221 of the other branch, and it replaces
						// earlier posts from this branch.
						manager.notify(4545, notification);
						targets.remove(this);
						pendingResult.finish();
					}

					@Override
					public void onBitmapFailed(Drawable errorDrawable)
					{
						// If the logo fails here, nothing is posted, because the build happens
						// only on success.
						targets.remove(this);
						pendingResult.finish();
					}

					@Override
					public void onPrepareLoad(Drawable placeHolderDrawable)
					{

					}
				}));
			}
		}
	}

	/**
	 * Adds the target to the static set for a strong reference and returns it, so it can wrap a
	 * target inline. Each callback removes its own target again.
	 */
	private static Target hold(Target target)
	{
		targets.add(target);
		return target;
	}

	/**
	 * The argument is sent as the group_id form field. The reply goes to AppListResponseHandler,
	 * which shows a notification or finishes the broadcast.
	 */
	public void getAppList(String packagename)
	{

		RequestParams params = new RequestParams();
		params.put("group_id", packagename);

		AsyncHttpClient client = new AsyncHttpClient();
		// Sets a 60 second timeout (60 * 1000 ms).
		client.setTimeout(60 * 1000);
		client.post("https://notify.example/lib/and_lib_exitapp/Api_exitapp/get_noti_app_list", params, new AppListResponseHandler());
	}

	/**
	 * Inner class, so the callbacks can use the receiver's context, type and pendingResult.
	 */
	public class AppListResponseHandler extends AsyncHttpResponseHandler
	{
		@Override
		public void onStart()
		{
			super.onStart();
		}

		@Override
		public void onFinish()
		{
			super.onFinish();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes)
		{
			// called when response HTTP status is "200 OK"

			String response = new String(responseBytes);
			// Decodes the bytes with the platform default charset.
			Log.e("applist response", "" + response);

			Gson gson = new Gson();
			notificationInfo = gson.fromJson(response, NotificationInfo.class);
			// Only status_code 1 goes on. Any other value, or an empty list, ends the broadcast
			// without a notification.
			if (notificationInfo.status_code == 1)
			{
				if (notificationInfo.appDataList.size() > 0)
				{

					ArrayList<Data> objDatas = new ArrayList<>();
					// getAppList runs only when the cache is blank or an empty list, so server
					// entries are normally added to an empty list here.
					if (!NotificationUtils.getData(context).equals(""))
						objDatas = new Gson().fromJson(NotificationUtils.getData(context), type);
					for (int i = 0; i < notificationInfo.appDataList.size(); i++)
					{
						Data objData = new Data();
						// Copies the server's field names into Data, matching the shape of the
						// cached list.
						objData.setPackagename(notificationInfo.appDataList.get(i).na_package_name);
						objData.setBanner(notificationInfo.appDataList.get(i).na_banner);
						objData.setLogo(notificationInfo.appDataList.get(i).na_logo);
						objData.setTitle(notificationInfo.appDataList.get(i).na_app_title);
						objData.setDesc(notificationInfo.appDataList.get(i).na_text);
						objDatas.add(objData);

					}
					// Saved before shuffling, so the cache keeps the server's order.
					NotificationUtils.setData(context, new Gson().toJson(objDatas));

					Collections.shuffle(objDatas);
					// The same random pick as onReceive. The logo gets the same https: prefix.
					displayNotification(objDatas.get(0).getTitle(), objDatas.get(0).getDesc(), "https:" + objDatas.get(0).getLogo(), objDatas.get(0).getBanner(), objDatas.get(0).getPackagename());
				} else
					pendingResult.finish();
			} else
				pendingResult.finish();

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error)
		{
			// called when response HTTP status is "4XX" (eg. 401, 403, 404)
			pendingResult.finish();

		}

	}

}
