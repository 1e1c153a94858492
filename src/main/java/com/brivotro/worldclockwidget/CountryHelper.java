/*
 * Provides a static createCountries helper that allocates an empty list and returns null.
 */
package com.brivotro.worldclockwidget;

import com.brivotro.worldclockwidget.Model.Country1;

import java.util.ArrayList;

public final class CountryHelper {

    public static ArrayList<Country1> createCountries() {
        ArrayList<Country1> contactList =new ArrayList();

        return null;
    }

}
