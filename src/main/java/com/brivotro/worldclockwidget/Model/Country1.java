package com.brivotro.worldclockwidget.Model;

/**
 * Element type of the list that CountryHelper.createCountries declares; it carries no data.
 */
public class Country1 {
}
