/*
 * Stand-in for the Google Maps model class MarkerOptions (Play services are not served by the
 * registries): where a marker goes and what it is called.
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {
	LatLng position;
	String title;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		// Snippet is dropped here, unlike Maps, which keeps it.
		return this;
	}
}
