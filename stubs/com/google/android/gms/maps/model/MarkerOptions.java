/*
 * Stand-in for the Google Maps model class MarkerOptions (Play services are not served by the
 * registries); the stand-in map shows no markers.
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions title(String title) {
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		return this;
	}
}
