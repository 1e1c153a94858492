package com.brivotro.worldclockwidget;

/**
 * Element type of TimezoneListing's tzlist, which is always passed on empty; it carries no data.
 */
public class TimeZonify {
}
