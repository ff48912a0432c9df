/*
 * Stand-in for the Google Maps CameraUpdateFactory (Play services are not served by the registries).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

	/**
	 * Ignores its arguments; the real factory throws before the maps are initialised.
	 */
	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate();
	}
}
