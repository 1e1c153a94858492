/*
 * Shows a searchable list of countries with their local time. The list is read from a JSON string
 * cached through PrefManager, or, when that cache is empty, downloaded with Ion and parsed into
 * Datalist objects. onCreate restores the saved selections and the country list, then setadapter
 * binds the countries to a TimeZoneListAdapter, whose filter is driven by the search text field
 * and the SearchView callbacks. Tapping a row appends that country to the saved selection JSON,
 * closes the activity and, 100 ms later, shows an interstitial from AdManager or asks it to create
 * one. One Gson instance and one TypeToken type serve both stored JSON arrays.
 */
package com.brivotro.worldclockwidget.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.brivotro.worldclockwidget.Adapter.TimeZoneListAdapter;
import com.brivotro.worldclockwidget.Model.Datalist;
import com.brivotro.worldclockwidget.R;
import com.brivotro.worldclockwidget.TimeZonify;
import com.brivotro.worldclockwidget.ToastAdListener;
import com.brivotro.worldclockwidget.Utils.AdManager;
import com.brivotro.worldclockwidget.Utils.PrefManager;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SearchView listener methods only pass the query to the adapter's filter, and onClose keeps
 * SearchView's default behaviour.
 */
public class TimezoneListing extends Activity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {


    private ListView TimeList;
    /**
     * Created empty and handed to the adapter next to countries; this class adds nothing to it.
     */
    private List<TimeZonify> tzlist;
    private TimeZoneListAdapter myTimeZoneAdapter;
    private SearchView mSearchView;
    ArrayList<Integer> flagArrayList = new ArrayList<>();
    TextView search_country;


    ProgressDialog progress;
    String url = "https://restcountries.eu/rest/v2/all";
    Gson gson = new Gson();
    /**
     * Captures the full generic type ArrayList<Datalist>, which Gson cannot recover from the
     * erased class, so fromJson yields Datalist elements; the same type decodes both the selection
     * JSON and the country cache.
     */
    Type type = new TypeToken<ArrayList<Datalist>>() {}.getType();
    /**
     * The user's chosen countries, kept in step with the JSON under PrefManager's flag key and
     * used to skip a country that is already saved.
     */
    ArrayList<Datalist> savedataAdapterslist = new ArrayList<>();
    /**
     * Backing list for the adapter; a download appends one entry per array element.
     */
    private ArrayList<Datalist> countries = new ArrayList<>();
    int flag;
    private InterstitialAd interstitialAds;
    TextView cancle;

    AdManager adManager;
    InterstitialAd ad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timezone_listing);

        TimeList = findViewById(R.id.TimeZones_List);
        tzlist = new ArrayList<TimeZonify>();

        progress = new ProgressDialog(this);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.setCancelable(false);
        // An empty string means nothing has been selected yet, so the list stays empty rather than
        // being parsed.
        if (!PrefManager.getflag(this.getApplicationContext()).equals("")) {
            savedataAdapterslist = gson.fromJson(PrefManager.getflag(this), type);
        }



        // Use the cached country list if present, otherwise download it
        if(!PrefManager.getdata(this.getApplicationContext()).equals("")){

            // The cached entries are shown at once with no network call; their time, am/pm and
            // date strings are the ones computed when the list was downloaded.
            countries = gson.fromJson(PrefManager.getdata(this), type);
            setadapter();
        }
        else {
            // The adapter is only set from the download callback, so until then the list view has
            // no adapter.
            ionJson(url);
        }

        search_country = findViewById(R.id.search_country);

        search_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While a download is still running there is no adapter yet, so typing is ignored
                // instead of failing.
                if (myTimeZoneAdapter != null) {
                    myTimeZoneAdapter.getFilter().filter(s);
                    myTimeZoneAdapter.notifyDataSetChanged();

                }
            }
        });


        cancle=findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without changing the saved selection.
                finish();
            }
        });



    }

    /**
     * Shows a non-cancelable dialog, then fetches the body as a string asynchronously; onCompleted
     * later parses it, caches it and builds the adapter. Each of the three completion paths
     * dismisses the dialog.
     */
    public void ionJson(String url) {
        progress.show();
        Ion.with(this)
                .load(url)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // A null exception means the body arrived as a string.
                        if (e == null) {
                            try {
                                // The response must be a top-level JSON array; each element
                                // becomes one Datalist, and a missing key just leaves that field
                                // unset.
                                JSONArray Jarray = new JSONArray(result);
                                for (int i = 0; i < Jarray.length(); i++) {
                                    Datalist dataApi = new Datalist();
                                    JSONObject object = Jarray.getJSONObject(i);
                                    if (object.has("name")) {
                                        Log.d("TAG", "onSuccess1: "+object.getString("name"));
                                        dataApi.setmCountryName1(object.getString("name"));
                                    }
                                    if (object.has("capital")) {
                                        dataApi.setCapital(object.getString("capital"));
                                    }
                                    if (object.has("region")) {
                                        Log.d("TAG", "onSuccess2: "+object.getString("region"));
                                        dataApi.setRegion(object.getString("region"));
                                    }
                                    if (object.has("subregion")) {
                                        dataApi.setSub_region(object.getString("subregion"));
                                    }
                                    if (object.has("population")) {
                                        dataApi.setPopulation(object.getString("population"));
                                    }
                                    if (object.has("latlng")) {
                                        // Index 0 goes to setLl and index 1 to setLog; an array
                                        // with a single entry makes getString(1) throw, which ends
                                        // in the catch below and discards the whole list.
                                        JSONArray arrayLatlng = object.getJSONArray("latlng");
                                        for (int j = 0; j < arrayLatlng.length(); j++) {
                                            dataApi.setLl(arrayLatlng.getString(0));
                                            dataApi.setLog(arrayLatlng.getString(1));
                                            Log.d("Type1", arrayLatlng.getString(0));

                                        }
                                    }
                                    if (object.has("timezones")) {
                                        JSONArray timezones = object.getJSONArray("timezones");
                                        for (int j = 0; j < timezones.length(); j++) {
                                            Log.d("Type", timezones.getString(j));
                                            // Turns an offset such as "UTC+05:30" into
                                            // "GMT+05:30", a form TimeZone.getTimeZone accepts; an
                                            // ID it cannot parse gives the GMT zone.
                                            String mTz = timezones.getString(j).replace("UTC", "GMT");
                                            // For a country with several zones, these setters run
                                            // once per zone, in list order.
                                            dataApi.setmTimeZone(mTz);
                                            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(mTz));


                                           // Zero-padded 24-hour text: hour 9 and minute 5 give
                                           // "09:05". The am/pm marker below is stored separately.
                                           String sdf_time = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)) + ":" +
                                                    String.format("%02d", cal.get(Calendar.MINUTE));

                                             dataApi.setTime(sdf_time);
                                            Log.d("ContentValues", "onSuccess: " + sdf_time);

                                            // AM_PM is AM before noon and PM after, so exactly one
                                            // branch applies.
                                            if (cal.get(Calendar.AM_PM) == Calendar.AM) {
                                                dataApi.setAm_pm("am");
                                            } else if (cal.get(Calendar.AM_PM) == Calendar.PM) {
                                                dataApi.setAm_pm("pm");
                                            }

                                            Date date = cal.getTime();
                                            // "EEEE" gives the full weekday name in the default
                                            // locale.
                                            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                                            String day = sdf.format(date);

                                          // Calendar.MONTH counts from zero, hence the +1; the
                                          // result is the weekday, a comma, then day/month/year
                                          // without padding.
                                          dataApi.setDate(day + "," + cal.get(Calendar.DATE) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR));
                                        }
                                    }
                                    if (object.has("callingCodes")) {
                                        JSONArray arraycodes = object.getJSONArray("callingCodes");
                                        for (int j = 0; j < arraycodes.length(); j++) {
                                            // Each calling code is passed to the setter in array
                                            // order.
                                            dataApi.setCallingcode(arraycodes.getString(j));
                                        }
                                    }
                                    if (object.has("borders")) {
                                        ArrayList<String> data = new ArrayList<>();
                                        JSONArray arrayBorders = object.getJSONArray("borders");
                                        for (int j = 0; j < arrayBorders.length(); j++) {
                                            data.add(arrayBorders.getString(j));
                                        }
                                        // String.valueOf on the list gives bracketed,
                                        // comma-separated text such as "[AAA, BBB]", or "[]" when
                                        // the array is empty.
                                        dataApi.setBorder(String.valueOf(data));
                                        Log.d("ContentValues", "border: " + data);
                                    }
                                    if (object.has("flag")) {
                                        // The flag value is the string from the response, stored
                                        // as-is.
                                        dataApi.setmFlagResourceId(object.getString("flag"));
                                        Log.d("ContentValues", "onSuccessflag: " + object.getString("flag"));
                                    }
                                    if (object.has("languages")) {
                                        JSONArray arrayLanguages = object.getJSONArray("languages");
                                        for (int j = 0; j < arrayLanguages.length(); j++) {
                                            JSONObject jsonObject = arrayLanguages.getJSONObject(j);
                                            // Each language object must have "name", or the
                                            // JSONException aborts the whole parse.
                                            dataApi.setLanguages(jsonObject.getString("name"));
                                        }
                                    }
                                    if (object.has("currencies")) {
                                        JSONArray arraycurrencies = object.getJSONArray("currencies");
                                        for (int j = 0; j < arraycurrencies.length(); j++) {
                                            JSONObject jsonObject = arraycurrencies.getJSONObject(j);
                                            // Each currency object needs "code", "name" and
                                            // "symbol", or the parse aborts.
                                            dataApi.setCurrencycode(jsonObject.getString("code"));
                                            dataApi.setCurrency_name(jsonObject.getString("name"));
                                            dataApi.setSymbol(jsonObject.getString("symbol"));
                                        }

                                    }
                                    countries.add(dataApi);

                                }

                                // Serialising the whole list means the next onCreate takes the
                                // cached path; the read-back below only feeds the size log.
                                PrefManager.setdata(TimezoneListing.this.getApplicationContext(), gson.toJson(countries));
                                ArrayList<Datalist> array = gson.fromJson(PrefManager.getdata(TimezoneListing.this.getApplicationContext()),type);

                                Log.d("ContentValues", "onSuccess1115141: "+array.size() );


                                setadapter();
                                progress.dismiss();

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                // The cache is written only after the loop, so a failed parse
                                // stores nothing; clearing drops the entries already added so no
                                // partial list is shown.
                                countries.clear();
                                progress.dismiss();
                                Toast.makeText(TimezoneListing.this, ""+e1.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progress.dismiss();
                            // On a network failure the error message is toasted and the list view
                            // gets no adapter.
                            Toast.makeText(TimezoneListing.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Builds a fresh adapter over countries on each call, hides the keyboard only when there is
     * something to show, clears the search field's focus and installs the row click handler.
     */
    public void setadapter() {


        myTimeZoneAdapter = new TimeZoneListAdapter(countries, tzlist, this.getApplicationContext());
        TimeList.setAdapter(myTimeZoneAdapter);
        if (countries != null && countries.size() != 0) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(TimeList.getWindowToken(), 0);
        }
        search_country = findViewById(R.id.search_country);
        search_country.clearFocus();

        TimeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                adManager=  AdManager.getInstance();
                ad = adManager.getAd();
                // Taken from the adapter rather than countries, because the position refers to the
                // adapter's current rows.
                final Datalist item = (Datalist) myTimeZoneAdapter.getItem(position);
                // Append the chosen country to the saved list unless it is already there
                if (savedataAdapterslist != null && savedataAdapterslist.size() != 0) {
                    // Whether a country counts as already saved depends on how Datalist defines
                    // equals.
                    if (savedataAdapterslist.contains(item)) {
                        finish();
                    }  else {
                        // The list is re-read from preferences and the item appended there, then
                        // both the field and the stored JSON are replaced with it.
                        ArrayList<Datalist> array = gson.fromJson(PrefManager.getflag(TimezoneListing.this.getApplicationContext()),type);
                        array.add(item);
                        savedataAdapterslist=array;
                        PrefManager.setflag(TimezoneListing.this.getApplicationContext(),gson.toJson(array));
                    }
                } else if (!PrefManager.getflag(TimezoneListing.this.getApplicationContext()).equals("")){
                    ArrayList<Datalist> array = gson.fromJson(PrefManager.getflag(TimezoneListing.this.getApplicationContext()),type);
                    array.add(item);
                    savedataAdapterslist=array;
                    PrefManager.setflag(TimezoneListing.this.getApplicationContext(),gson.toJson(array));
                    finish();

                } else {
                    // Nothing saved anywhere yet, so the selection starts as a one-element list.
                    ArrayList<Datalist> array=new ArrayList<Datalist>();
                    array.add(item);
                    savedataAdapterslist=array;
                    PrefManager.setflag(TimezoneListing.this.getApplicationContext(),gson.toJson(array));
                    finish();
                }
                // Every branch ends here; finish only schedules the close, so the ad code below
                // still runs.
                finish();


                // Posted to the current thread's looper 100 ms later. A loaded ad is shown, an ad
                // that exists but isn't loaded does nothing, and a missing ad asks AdManager to
                // create one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ad != null) {
                            if (ad.isLoaded()) {
                                ad.show();
                            }
                        } else {
                            adManager.createAd(TimezoneListing.this);
                        }

                    } }, 100);




            }
        });
    }



    @Override
    public boolean onQueryTextChange(String str) {
        // Returning false lets SearchView carry on with its default handling of the change.
        this.myTimeZoneAdapter.getFilter().filter(str);

        return false;

    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        // A submitted query applies the same filter as a typed change.
        this.myTimeZoneAdapter.getFilter().filter(str);

        return false;
    }

    /**
     * Builds its own interstitial apart from AdManager, requests it, and shows it from onAdLoaded
     * as soon as it arrives.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAds.loadAd(adRequest);

        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }


    @Override
    public boolean onClose() {
        // Returning false lets SearchView apply its default close behaviour.
        return false;
    }
}
