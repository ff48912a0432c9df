/*
 * Stand-in for the Google Maps CameraUpdate (Play services are not served by the registries); the
 * stand-in map has no camera to move.
 */
package com.google.android.gms.maps;

public class CameraUpdate {
}
