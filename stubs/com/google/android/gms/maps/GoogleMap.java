/*
 * Stand-in for the Google Maps GoogleMap (Play services and the map renderer can't be had here).
 * It draws nothing but the text of its markers on its panel; it hands back the circles it is given,
 * and with my-location enabled it reports the device's location fixes to the OnMyLocationChangeListener.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	private final LocationManager locationManager;
	private final UiSettings uiSettings = new UiSettings();
	private OnMyLocationChangeListener myLocationChangeListener;
	/** The map fragment's panel, which lists the markers; null until the fragment's view exists. */
	TextView panel;

	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (myLocationChangeListener != null) {
				myLocationChangeListener.onMyLocationChange(location);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	GoogleMap(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setMapType(int type) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * Listens on every enabled provider with no minimum time or distance, not on Play services'
	 * own location source; the listener stays registered until called with false.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		locationManager.removeUpdates(locationListener);
		if (enabled) {
			for (String provider : locationManager.getProviders(true)) {
				locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
			}
		}
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		myLocationChangeListener = listener;
	}

	public void moveCamera(CameraUpdate update) {
	}

	public void animateCamera(CameraUpdate update) {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		if (panel != null) {
			panel.append("\nMarker " + (marker.getTitle() == null ? "" : marker.getTitle() + " ") + "at "
					+ marker.getPosition().latitude + ", " + marker.getPosition().longitude);
		}
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		return new Circle(options);
	}
}
