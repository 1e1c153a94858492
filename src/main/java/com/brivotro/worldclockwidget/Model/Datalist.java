/*
 * Holds one country's values behind plain getters and setters. Every field is a String, even
 * population and the flag source, so values are stored and shown as the text they arrived as.
 * equals and hashCode look at mCountryName1 alone.
 */
package com.brivotro.worldclockwidget.Model;

import java.io.Serializable;

/**
 * One country as TimezoneListing reads it from the countries service. Lists of it are kept as JSON
 * in PrefManager, and one is handed to DetailsActivity as an extra. Two records are the same
 * country when their names match, so a copy read back from JSON equals the one it was saved from.
 */
public class Datalist implements Serializable {
    /**
     * Set explicitly so that Java serialization uses this value, not one computed from the class's
     * members, when the record travels as an intent extra.
     */
    private static final long serialVersionUID = 1L;
    private String mCountryName1;
    private String capital;
    private String region;
    private String sub_region;
    private String population;
    private String ll;
    private String log;
    /**
     * Holds the zone as text; DetailsTest expects "GMT+05:45" for Nepal on the details screen.
     */
    private String mTimeZone;
    /**
     * time and am_pm are text fixed when set and never recomputed here; the list's tests compare
     * them with the zone's "HH:mm" and "a" at that moment.
     */
    private String time;
    private String am_pm;
    private String date;
    private String callingcode;
    /**
     * DetailsTest expects Nepal's value to read "[CHN, IND]".
     */
    private String border;
    /**
     * TimeZoneListAdapter passes this string to SvgLoader as the flag to load.
     */
    private String mFlagResourceId;
    private String languages;
    private String currencycode;
    private String currency_name;
    private String symbol;

    public String getmCountryName1() {
        return mCountryName1;
    }

    public void setmCountryName1(String mCountryName1) {
        this.mCountryName1 = mCountryName1;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSub_region() {
        return sub_region;
    }

    public void setSub_region(String sub_region) {
        this.sub_region = sub_region;
    }

    public String getPopulation() {
        return population;
    }

    public void setPopulation(String population) {
        this.population = population;
    }

    public String getLl() {
        return ll;
    }

    public void setLl(String ll) {
        this.ll = ll;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getmTimeZone() {
        return mTimeZone;
    }

    public void setmTimeZone(String mTimeZone) {
        this.mTimeZone = mTimeZone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAm_pm() {
        return am_pm;
    }

    public void setAm_pm(String am_pm) {
        this.am_pm = am_pm;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCallingcode() {
        return callingcode;
    }

    public void setCallingcode(String callingcode) {
        this.callingcode = callingcode;
    }

    public String getBorder() {
        return border;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public String getmFlagResourceId() {
        return mFlagResourceId;
    }

    public void setmFlagResourceId(String mFlagResourceId) {
        this.mFlagResourceId = mFlagResourceId;
    }

    public String getLanguages() {
        return languages;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public String getCurrencycode() {
        return currencycode;
    }

    public void setCurrencycode(String currencycode) {
        this.currencycode = currencycode;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Only the name is compared. Two "Nepal" records with different times are equal, and two
     * records with null names are equal to each other. A list searched with equals therefore finds
     * a saved copy even after its other fields have changed.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Datalist)) {
            return false;
        }
        String other = ((Datalist) o).mCountryName1;
        return mCountryName1 == null ? other == null : mCountryName1.equals(other);
    }

    @Override
    public int hashCode() {
        // Matches equals: the same name gives the same hash, and a null name gives 0.
        return mCountryName1 == null ? 0 : mCountryName1.hashCode();
    }
}
