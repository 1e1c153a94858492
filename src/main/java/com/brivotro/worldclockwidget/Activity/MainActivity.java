/*
 * Main screen listing the favourite clocks. On every resume it rebuilds a WorldClockAdapter from
 * the JSON Datalist list stored through PrefManager, newest entry first, and sets an am/pm label
 * from the device clock. onCreate configures ExitLibrary, shows a cached interstitial from
 * AdManager if one is loaded, wires the add button to TimezoneListing, loads a banner and
 * registers NotificationLib.
 */
package com.brivotro.worldclockwidget.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.exitlibrary.ExitLibrary;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.notification.NotificationLib;
import com.brivotro.worldclockwidget.Adapter.WorldClockAdapter;
import com.brivotro.worldclockwidget.Model.Datalist;
import com.brivotro.worldclockwidget.R;
import com.brivotro.worldclockwidget.Utils.AdManager;
import com.brivotro.worldclockwidget.Utils.PrefManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class MainActivity extends AppCompatActivity {
    ListView listView;
    LinearLayout main_layout;
    TextView time,am_pm;
    SwipeRefreshLayout mSwipeRefreshLayout;
    Toolbar toolbar;
    ImageView view;
    Gson gson = new Gson();
    /**
     * The TypeToken keeps the ArrayList<Datalist> element type, so Gson builds Datalist objects.
     */
    Type type = new TypeToken<ArrayList<Datalist>>() {}.getType();
    WorldClockAdapter myWorldClockAdapter;
    AdView bannerAdView;
    private InterstitialAd interstitialAds;
    int flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitLibrary.getInstance().HandleMainThreadException();

        setContentView(R.layout.activity_main);
        main_layout = findViewById(R.id.main_layout);
        ExitLibrary.getInstance().setBitmapAppIcon(BitmapFactory.decodeResource(getResources(), R.drawable.appicon));
        ExitLibrary.getInstance().setAppName(MainActivity.this, getResources().getString(R.string.app_name));
        ExitLibrary.getInstance().setPackageName(getPackageName());
        ExitLibrary.getInstance().Initialize(MainActivity.this, 2);

        AdManager adManager = AdManager.getInstance();
        InterstitialAd mInterstitialAdmob = adManager.getAd();

        // Three cases: a loaded ad is shown now, an ad that is present but not loaded is skipped
        // this time, and no ad at all makes AdManager.createAd run.
        if (mInterstitialAdmob != null) {
            if (mInterstitialAdmob.isLoaded()) {
                mInterstitialAdmob.show();
            }
        } else {
            adManager.createAd(MainActivity.this);
        }

        initToolbar();
        showBannerAd();
        NotificationLib.setNotification(getApplicationContext(),7200000L,"1");
        NotificationLib.setappPackagename(getApplicationContext(),getPackageName());
    }

    //INITIALISATION OF xml
    private void initToolbar() {
        am_pm = findViewById(R.id.am_pm1);
        toolbar = findViewById(R.id.main_toolbar);
        view = findViewById(R.id.add_alarm);
        // The add button opens TimezoneListing to pick zones.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,TimezoneListing.class);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here, not in onCreate, picks up favourites changed while another screen was
        // on top. It also creates the adapter that the next line uses; onResume always follows
        // onCreate, so the adapter is set.
        loadWorldTimeZones();
        myWorldClockAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called. The activity closes through finish() after
        // ExitLibrary's handler, with RESULT_OK for any caller.
        ExitLibrary.getInstance().OnBackPress(MainActivity.this);
        setResult(RESULT_OK);
        finish();

    }
    //LOAD DATA IN LIST VIEW
    private void loadWorldTimeZones() {
        ArrayList<Datalist> dataAdaptermodellist = new ArrayList<>();
        // An empty stored string means no favourites, and the adapter gets an empty list.
        if(!PrefManager.getflag(getApplicationContext()).equals("") )
        {
            dataAdaptermodellist = gson.fromJson(PrefManager.getflag(getApplicationContext()), type);
            // Favourites are appended at the end when saved, so reversing puts the most recently
            // added first.
            Collections.reverse(dataAdaptermodellist);
        }
        myWorldClockAdapter = new WorldClockAdapter(dataAdaptermodellist, this);

        listView = findViewById(R.id.world_listView);
        listView.setAdapter(myWorldClockAdapter);
        main_layout.setVisibility(View.VISIBLE);
        // The am/pm label is only refreshed here, so it keeps its value until the next resume even
        // if noon or midnight passes.
        Calendar cal = Calendar.getInstance();
        // Calendar.getInstance uses the device's default zone.
        if (cal.get(Calendar.AM_PM) == Calendar.AM) {
            System.out.println(cal.get(Calendar.HOUR) + ":AM");
            am_pm.setText("am");
        } else {
            System.out.println(cal.get(Calendar.HOUR) + ":PM");
            am_pm.setText("pm");
        }
    }
    //GOOGLE BANNER AD INTIALIZATION
    private void showBannerAd() {
        bannerAdView = findViewById(R.id.adView);
        // Hidden until an ad loads; onAdLoaded makes it visible, and a failed load leaves it
        // hidden.
        bannerAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }
        });
    }


    //GOOGLE INTERTIAL AD INTIALIZATION
    public void intertial(){
        // Shows the interstitial as soon as it loads; failure and close are ignored.
        final InterstitialAd interstitialAd= new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intersial_id));
        AdRequest adRequest=new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

}
