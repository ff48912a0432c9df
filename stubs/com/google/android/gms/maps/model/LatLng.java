/*
 * Stand-in for the Google Maps model class LatLng (Play services are not served by the registries).
 */
package com.google.android.gms.maps.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		// No clamping of latitude or wrapping of longitude, unlike Maps' LatLng.
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
