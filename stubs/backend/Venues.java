/*
 * Stand-in for the Foursquare venue search (venues/search), which can't be had here: it answers
 * from the venue list in seed/venues.txt, nearest to ll first, with the keys Foursquare replies
 * with (meta, response.venues[].name and location.address/lat/lng/distance).
 */
package backend;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.BackendServer.map;
import static java.nio.charset.StandardCharsets.UTF_8;

final class Venues {

	static final int LIMIT = 30;

	private static final class Venue {
		String id, name, address;
		double lat, lng;
	}

	private final BackendServer server;
	private List<Venue> venues;

	Venues(BackendServer server) {
		this.server = server;
		server.routeGet("foursquare/v2/venues/search", this::search);
	}

	/** The seed venues, one "name|address|lat|lng" a line; read once. */
	private List<Venue> venues() {
		if (venues == null) {
			venues = new ArrayList<>();
			try {
				for (String line : Files.readAllLines(server.seed("venues.txt").toPath(), UTF_8)) {
					String[] f = line.split("\\|");
					if (f.length == 4 && !line.startsWith("#")) {
						Venue v = new Venue();
						v.id = "v" + (venues.size() + 1);
						v.name = f[0].trim();
						v.address = f[1].trim();
						v.lat = Double.parseDouble(f[2].trim());
						v.lng = Double.parseDouble(f[3].trim());
						venues.add(v);
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return venues;
	}

	/** Metres between two points (haversine). */
	private static long metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	private static Map<String, Object> error(String code, String type, String detail) {
		return map("meta", map("code", code, "errorType", type, "errorDetail", detail), "response", map());
	}

	/** venues/search (GET): client_id, client_secret, v, ll ("lat,lng"), query. */
	Map<String, Object> search(BackendServer.Form f) {
		// Only client_id and client_secret are accepted, so a request carrying an oauth_token
		// alone is refused here, unlike Foursquare, which takes either.
		if (f.get("client_id").isEmpty() || f.get("client_secret").isEmpty()) {
			return error("400", "invalid_auth", "Missing access credentials.");
		}
		if (!f.get("v").matches("\\d{8}")) {
			return error("400", "param_error", "Must provide parameter v");
		}
		final double lat, lng;
		// Only ll is read, so a search located by near, or by sw and ne, fails here, unlike
		// Foursquare, which accepts those.
		try {
			String[] ll = f.get("ll").split(",");
			lat = Double.parseDouble(ll[0]);
			lng = Double.parseDouble(ll[1]);
		} catch (RuntimeException e) {
			return error("400", "param_error", "Must provide parameters (ll and radius) or (sw and ne) or (near and radius)");
		}
		String query = f.get("query").trim().toLowerCase(Locale.ROOT);
		List<Venue> found = new ArrayList<>();
		for (Venue v : venues()) {
			if (v.name.toLowerCase(Locale.ROOT).contains(query)) {
				found.add(v);
			}
		}
		found.sort(Comparator.comparingLong(v -> metres(lat, lng, v.lat, v.lng)));
		List<Map<String, Object>> list = new ArrayList<>();
		for (Venue v : found.subList(0, Math.min(LIMIT, found.size()))) {
			list.add(map("id", v.id, "name", v.name, "location", map("address", v.address, "lat", String.valueOf(v.lat),
					"lng", String.valueOf(v.lng), "distance", String.valueOf(metres(lat, lng, v.lat, v.lng)))));
		}
		return map("meta", map("code", "200"), "response", map("venues", list));
	}
}
