/*
 * Bundles one venue search: the client keys, a version string, the position and the query text.
 * All are Strings with plain accessors and no checks, so the values reach the request exactly as
 * set.
 */
package com.fenvilia.vo;

/**
 * Venue search request for CloudLocationHandler (Foursquare keys, position and query text).
 */
public class CloudLocationVO {
	private String clientId;
	private String clientSecret;
	/**
	 * version is passed through as given.
	 */
	private String version;
	/**
	 * Latitude and longitude are text; formatting them for the request is left to the caller.
	 */
	private String latitude;
	private String longitude;
	private String query;
	
	public String getClientId() {
		return clientId;
	}
	
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	
	public String getClientSecret() {
		return clientSecret;
	}
	
	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	public String getLatitude() {
		return latitude;
	}
	
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
	public String getLongitude() {
		return longitude;
	}
	
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	
	public String getQuery() {
		return query;
	}
	
	public void setQuery(String query) {
		this.query = query;
	}

}
