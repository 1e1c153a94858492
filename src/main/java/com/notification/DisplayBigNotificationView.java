package com.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * The screen a promotion notification opens: the promoted app's banner, logo, title and
 * description, from the extras GenerateNotificationReceiver puts on its intent.
 */
public class DisplayBigNotificationView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_big_notification);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.desc)).setText(intent.getStringExtra("desc"));
        Picasso.with(this).load(intent.getStringExtra("banner")).into((ImageView) findViewById(R.id.banner));
        Picasso.with(this).load(intent.getStringExtra("logo")).into((ImageView) findViewById(R.id.logo));
    }
}
