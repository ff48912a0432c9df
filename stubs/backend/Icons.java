/*
 * Stand-in for the app's backend: cloud icon groups, their icons, owners and printed codes, kept in memory.
 */
package backend;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

final class Icons {

	/** One icon group of the catalogue (seed/icon_groups.tsv). */
	static final class Group {
		String id, title, pic, designer, dscp, pnumber, email, facebook, instagram, twitter, website, titleGroup, lat, lng;
		/** Rp; 0 = free. */
		int price;
		/** Days the group stays usable once added; 9999 = unlimited. */
		int dur;
	}

	private final BackendServer server;
	/** The catalogue by ci_grp_id, in file order. */
	final Map<String, Group> groups = new LinkedHashMap<>();

	Icons(BackendServer server) {
		this.server = server;
		for (Map<String, String> row : table(server, "icon_groups.tsv")) {
			Group g = new Group();
			g.id = row.get("ci_grp_id");
			g.title = row.get("title");
			g.price = Integer.parseInt(row.get("price"));
			g.pic = row.get("pic");
			g.designer = row.get("designer");
			g.dscp = row.get("dscp");
			g.dur = Integer.parseInt(row.get("dur"));
			g.pnumber = row.get("pnumber");
			g.email = row.get("email");
			g.facebook = row.get("facebook");
			g.instagram = row.get("instagram");
			g.twitter = row.get("twitter");
			g.website = row.get("website");
			g.titleGroup = row.get("title_group");
			g.lat = row.get("lat");
			g.lng = row.get("long");
			groups.put(g.id, g);
		}
	}

	/** The group with this id, null when the catalogue has none. */
	Group group(String id) {
		return groups.get(id);
	}

	/** Rows of a tab-separated seed table: the first line that is not a # comment names the columns. */
	static List<Map<String, String>> table(BackendServer server, String name) {
		List<Map<String, String>> rows = new ArrayList<>();
		try {
			String[] header = null;
			for (String line : Files.readAllLines(server.seed(name).toPath(), UTF_8)) {
				if (line.startsWith("#") || line.isEmpty()) {
					continue;
				}
				String[] cells = line.split("\t", -1);
				if (header == null) {
					header = cells;
					continue;
				}
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < header.length; i++) {
					row.put(header[i], i < cells.length ? cells[i] : "");
				}
				rows.add(row);
			}
		} catch (IOException e) {
			BackendServer.log("warning: seed table " + name + " not read: " + e);
		}
		return rows;
	}
}
