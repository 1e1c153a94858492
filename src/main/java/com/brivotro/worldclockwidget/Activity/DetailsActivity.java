/*
 * Shows one country's details from a Datalist passed in the launching Intent under "getItemData":
 * text fields, two flag images, an analog clock, a digital clock, the local weekday for the
 * country's zone and a map marker at its coordinates. onCreate finds the map fragment and asks for
 * the map. It then runs init() to read the model and fill the views, check() to hide views whose
 * field is null, and the two banner loaders. The favourite button adds or removes this model in a
 * JSON list of Datalist stored through PrefManager.getflag/setflag, the same list MainActivity
 * reads to build its clock list.
 */
package com.brivotro.worldclockwidget.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivotro.worldclockwidget.Analogview.AnalogClock;
import com.brivotro.worldclockwidget.Model.Datalist;
import com.brivotro.worldclockwidget.R;
import com.brivotro.worldclockwidget.Svg.SvgLoader;
import com.brivotro.worldclockwidget.Utils.PrefManager;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import static android.content.ContentValues.TAG;

public class DetailsActivity extends AppCompatActivity implements OnMapReadyCallback {
    LinearLayout border_layout;
    AdView bannerAdView;
    AdView bannerAdView2;
    /**
     * Overwritten in init() by the Intent's Datalist before any view reads it.
     */
    Datalist dataAdaptermodel = new Datalist();
    double  latitude;
    double longitud;
    private GoogleMap map;
    TextView country_name1,state,langauge,population,date1,border,calling_code, cuurency,currency_code;
    TextView country_name_main , Timezone,latitude_logitude;

    ImageView flag,flagmain;
    TextView symbol,region,sub_region;
    int position;
    String text;
    AnalogClock analogClock;
    TextClock recent_time;
    Button favourite_btn;
    Gson gson = new Gson();
    /**
     * The TypeToken keeps the generic ArrayList<Datalist> type, so Gson builds Datalist elements
     * instead of generic maps.
     */
    Type type = new TypeToken<ArrayList<Datalist>>() {}.getType();
    /**
     * In-memory copy of the stored favourites. init() uses it to pick the button label, and the
     * click handler reassigns it after each save.
     */
    List<Datalist> savedataAdapterslist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Random rand = new Random();
        // nextInt(3) returns 0, 1 or 2, so the interstitial is requested on about one launch in
        // three.
        final int num = rand.nextInt(3);
        if(num==1) {
            intertial();
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // init() must run before check(), because check() reads dataAdaptermodel and the views
        // that init() looks up.
        init();
        check();
        showBannerAd();
        showBannerAd1();
    }

    //INITIALISING THE VIEW
    private void init()
    {
        favourite_btn = findViewById(R.id.favourite_btn);
        // An empty preference string means no favourites are stored yet. Only a non-empty value is
        // parsed; otherwise the empty list from the field stays.
        if(!PrefManager.getflag(DetailsActivity.this).equals("") )
        {
            savedataAdapterslist = gson.fromJson(PrefManager.getflag(DetailsActivity.this), type);

        }
        // Every getter call below assumes this extra is present.
        dataAdaptermodel = (Datalist) getIntent().getSerializableExtra("getItemData");
        population = findViewById(R.id.population1);
        analogClock = findViewById(R.id.analogClock);
        border_layout = findViewById(R.id.border_layout);
        symbol = findViewById(R.id.symbol);
        flag = findViewById(R.id.flag);
        flagmain = findViewById(R.id.flagmain);
        state = findViewById(R.id.state);
        date1 = findViewById(R.id.date);
        cuurency = findViewById(R.id.currency);
        langauge = findViewById(R.id.langauge);
        country_name1 = findViewById(R.id.country_name1);
        country_name_main = findViewById(R.id.country_name_main);
        Timezone = findViewById(R.id.timezone1);
        currency_code = findViewById(R.id.currency_code);
        calling_code = findViewById(R.id.calling_code);
        region = findViewById(R.id.region);
        sub_region = findViewById(R.id.sub_region);
        latitude_logitude = findViewById(R.id.ll);
        border = findViewById(R.id.border);
        recent_time = findViewById(R.id.recent_time);
        // The font name must match a file in the app's assets, or createFromAsset throws.
        Typeface custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "avenir_light_webfont.ttf");
        recent_time.setTypeface(custom_font);
        population.setText(dataAdaptermodel.getPopulation());
        country_name1.setText(dataAdaptermodel.getmCountryName1());
        country_name_main.setText(dataAdaptermodel.getmCountryName1());
        state.setText(dataAdaptermodel.getCapital());
        cuurency.setText(dataAdaptermodel.getCurrency_name());
        langauge.setText(dataAdaptermodel.getLanguages());
        Timezone.setText(dataAdaptermodel.getmTimeZone());
        currency_code.setText(dataAdaptermodel.getCurrencycode());
        calling_code.setText(dataAdaptermodel.getCallingcode());
        region.setText(dataAdaptermodel.getRegion());
        sub_region.setText(dataAdaptermodel.getSub_region());
        // Latitude and longitude are joined by " & ". A null part prints as "null" until check()
        // hides the view.
        latitude_logitude.setText(dataAdaptermodel.getLl() + " & " + dataAdaptermodel.getLog());
        border.setText(dataAdaptermodel.getBorder());


        // The same flag id is loaded into both image views, with the pc drawable given for both
        // placeholder slots.
        SvgLoader.pluck()
                .with(this)
                .setPlaceHolder(R.drawable.pc, R.drawable.pc)
                .load(dataAdaptermodel.getmFlagResourceId(), flag);



        SvgLoader.pluck()
                .with(this)
                .setPlaceHolder(R.drawable.pc, R.drawable.pc)
                .load(dataAdaptermodel.getmFlagResourceId(), flagmain);

        analogClock.setTimeZone(dataAdaptermodel.getmTimeZone());
        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so a bad zone
        // string shows GMT values instead of failing.
        TimeZone timeZone = TimeZone.getTimeZone(dataAdaptermodel.getmTimeZone());
        Calendar calendar = Calendar.getInstance(timeZone);
        Date currentLocalTime = calendar.getTime();
        // The pattern gives the weekday name, a two-digit month and a four-digit year separated by
        // commas. Setting the formatter's zone is what makes the weekday the country's, since a
        // Date carries no zone of its own.
        SimpleDateFormat date = new SimpleDateFormat("EEEE,MM,yyyy");
        date.setTimeZone(timeZone);

        String localTime = date.format(currentLocalTime);
        Log.d(TAG, "init: "+localTime);
        date1.setText(localTime);
        // Only this screen's digital clock takes the country's zone; the process default stays.
        recent_time.setTimeZone(timeZone.getID());
        symbol.setText(dataAdaptermodel.getSymbol());
        // convert() writes a 12-hour text of the country's current time into recent_time.
        convert();



        // The list is null or empty when nothing usable was stored, and then the only choice
        // offered is adding.
        if(savedataAdapterslist==null||savedataAdapterslist.size()==0)
        {
            favourite_btn.setText("Add as Favourite");
        }
        else {


            // List.contains uses Datalist.equals, so the label depends on how Datalist defines
            // equality.
            if (savedataAdapterslist.contains(dataAdaptermodel)) {
                favourite_btn.setText("Remove From favourite");

            } else {

                favourite_btn.setText("Add as Favourite");
            }
        }
        favourite_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label is the only toggle state: any label other than "Remove From
                // favourite" (ignoring case) means add. The labels set in this method must stay in
                // step with this check.
                if(!favourite_btn.getText().toString().equalsIgnoreCase("Remove From favourite"))
                {
                    favourite_btn.setText("Remove From favourite");

                    if(!PrefManager.getflag(getApplicationContext()).equals("") )
                    {

                        // This re-reads the stored JSON instead of savedataAdapterslist, so the
                        // latest saved value is the one extended. The new entry goes at the end,
                        // which MainActivity reverses to show newest first.
                        ArrayList<Datalist> dataAdaptermodellist = gson.fromJson(PrefManager.getflag(getApplicationContext()), type);
                        dataAdaptermodellist.add(dataAdaptermodel);
                        savedataAdapterslist = dataAdaptermodellist;
                        PrefManager.setflag(getApplicationContext(),gson.toJson(dataAdaptermodellist));
                    }
                    else
                    {
                        // First favourite ever: the list starts with just this model.
                        List<Datalist> dataAdaptermodellist = new ArrayList<>();
                        dataAdaptermodellist.add(dataAdaptermodel);
                        savedataAdapterslist = dataAdaptermodellist;


                        PrefManager.setflag(getApplicationContext(),gson.toJson(dataAdaptermodellist));
                    }
                }
                else
                {

                    ArrayList<Datalist> dataAdaptermodellist = gson.fromJson(PrefManager.getflag(DetailsActivity.this), type);


                    // List.remove(Object) drops only the first element equal to dataAdaptermodel;
                    // any other equal entries stay stored.
                    dataAdaptermodellist.remove(dataAdaptermodel);

                    savedataAdapterslist = dataAdaptermodellist;
                    PrefManager.setflag(DetailsActivity.this,gson.toJson(dataAdaptermodellist));
                    favourite_btn.setText("Add as Favourite");


                }

            }
        });
    }
    //CHECKING DATA NULL
    private void check() {
        // Runs after init() has set the texts, so a null field is hidden instead of left as an
        // empty row.
        if(dataAdaptermodel.getmCountryName1() == null)
        {
            country_name_main.setVisibility(View.GONE);
        }

        if(dataAdaptermodel.getCurrencycode() == null)
        {
            currency_code.setVisibility(View.GONE);
        }
        if(dataAdaptermodel.getCallingcode() == null)
        {
            calling_code.setVisibility(View.GONE);
        }
        if(dataAdaptermodel.getRegion() == null)
        {
            region.setVisibility(View.GONE);

        }
        if(dataAdaptermodel.getSub_region() == null)
        {
            sub_region.setVisibility(View.GONE);

        }
        // Both coordinates share one view, so either one being null hides it.
        if(dataAdaptermodel.getLl() == null)
        {
            latitude_logitude.setVisibility(View.GONE);

        }
        if(dataAdaptermodel.getLog() == null)
        {
            latitude_logitude.setVisibility(View.GONE);

        }
        // A border value containing the text "[]" hides the whole border row, not just its
        // TextView.
        if((dataAdaptermodel.getBorder().contains("[]")))
        {
            border_layout.setVisibility(View.GONE);

        }


        if(dataAdaptermodel.getmCountryName1() == null)
        {
            country_name1.setVisibility(View.GONE);
        }

        if(dataAdaptermodel.getCurrencycode() == null)
        {
            currency_code.setVisibility(View.GONE);
        }  if(dataAdaptermodel.getCurrency_name() == null)
        {
            cuurency.setVisibility(View.GONE);
        }  if(dataAdaptermodel.getLanguages() == null)
        {
            langauge.setVisibility(View.GONE);
        }  if(dataAdaptermodel.getPopulation() == null)
        {
            population.setVisibility(View.GONE);
        }  if(dataAdaptermodel.getDate() == null)
        {
            date1.setVisibility(View.GONE);
        }  if(dataAdaptermodel.getSymbol() == null)
        {
            symbol.setVisibility(View.GONE);
        }

    }

    //INITALISING MAP
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is positioned only when both coordinates are present. Otherwise it keeps its
        // default view and the map field stays null.
        if(dataAdaptermodel.getLl()!=null&&dataAdaptermodel.getLog()!=null) {


            this.map = googleMap;
            // Coordinates arrive as strings; parseDouble throws NumberFormatException if either is
            // not a number.
            latitude = Double.parseDouble(dataAdaptermodel.getLl());
            longitud = Double.parseDouble(dataAdaptermodel.getLog());
            LatLng latLng = new LatLng(latitude, longitud);
            Log.d(TAG, "onMapReady: 0"+longitud+"......"+latitude+"/////"+dataAdaptermodel.getLl()+"/////"+dataAdaptermodel.getLog());
            this.map.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(dataAdaptermodel.getmCountryName1()));
            // newLatLng centres the marker without changing the zoom level.
            this.map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }


    /**
     * Builds the zone's hour and minute as zero-padded "HH:mm", then reformats it as a 12-hour
     * value without an AM/PM marker.
     */
    public void convert(){
        TimeZone tz = TimeZone.getTimeZone(dataAdaptermodel.getmTimeZone());
        Calendar calend = Calendar.getInstance(tz);
        String hour_ = String.format("%02d", calend.get(Calendar.HOUR_OF_DAY));
        String min_ = String.format("%02d", calend.get(Calendar.MINUTE));
        String Time = hour_+":"+min_;
        try{
            // Both formatters use the default zone, so parsing and formatting round-trip the same
            // clock fields. The country's zone only matters in the Calendar above.
            SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
            Date date = sdf.parse(Time);
            // K is the hour from 0 to 11: "14:05" becomes "2:05", and "12:15" becomes "0:15".
            SimpleDateFormat sdf2 = new SimpleDateFormat("K:mm");
            System.out.println(sdf2.format(date));
            recent_time.setText(sdf2.format(date));
            Log.d(TAG, "convert: "+date+"neha"+sdf2.format(date));

        }
        catch(ParseException ex)
        {
            // If parsing fails, recent_time keeps whatever text it had.
            ex.printStackTrace();
        }

    }



    //FOR BACK PRESSED
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home is the up arrow enabled in onCreate. Returning true consumes that item, and any
        // other item goes to super.
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
//GOOGLE INTERTIAL AD INTIALIZATION
    public void intertial(){
        // Loads an interstitial and shows it as soon as it finishes loading; failure and close are
        // ignored.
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



    //GOOGLE BANNER AD INTIALIZATION
    private void showBannerAd() {
        // The banner stays hidden until an ad loads, so no empty slot shows, and a failed load
        // leaves it hidden.
        bannerAdView = findViewById(R.id.adView);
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
    //GOOGLE BANNER AD INTIALIZATION
    private void showBannerAd1() {
        // Same show-on-load handling as showBannerAd, for the second slot adView2.
        bannerAdView2 = findViewById(R.id.adView2);
        bannerAdView2.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView2.loadAd(adRequest);
        bannerAdView2.setAdListener(new AdListener() {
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
                bannerAdView2.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
