/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.brivotro.worldclockwidget.Adapter;

public class DetailAdapter {


}
