/*
 * Stand-in for the Google Maps model class CircleOptions (Play services are not served by the
 * registries); the stand-in map draws no colours.
 */
package com.google.android.gms.maps.model;

public class CircleOptions {
	LatLng center;
	double radius;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions fillColor(int fillColor) {
		return this;
	}

	public CircleOptions strokeColor(int strokeColor) {
		return this;
	}

	public CircleOptions strokeWidth(float strokeWidth) {
		return this;
	}
}
