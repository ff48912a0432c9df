/*
 * Stand-in for the Google Maps model class Marker: a marker placed on the stand-in map.
 */
package com.google.android.gms.maps.model;

public class Marker {
}
