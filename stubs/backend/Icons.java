/*
 * Stand-in for the app's backend: cloud icon groups, their icons, owners and printed codes, kept in memory.
 */
package backend;

import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.count;
import static backend.BackendServer.map;
import static backend.BackendServer.reply;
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

	/** One icon of a group (seed/icons.tsv). */
	static final class Icon {
		String id, groupId, title, pic;
	}

	/** Rows of one page of a group list (cigrp/get, own, top and their /more). */
	static final int PAGE = 4;
	/** Unlimited dur. */
	static final int UNLIMITED = 9999;

	private final BackendServer server;
	/** The catalogue by ci_grp_id, in file order. */
	final Map<String, Group> groups = new LinkedHashMap<>();
	/** The icons by ci_id, in file order. */
	final Map<String, Icon> icons = new LinkedHashMap<>();
	/** Per user, the groups the user has added and the day each was added. */
	private final Map<String, Map<String, LocalDate>> owned = new HashMap<>();
	/** Per group, how many times users have added it. */
	private final Map<String, Integer> downloads = new HashMap<>();
	/** The printed codes already scanned: is_group|id|seq. */
	private final Set<String> usedSequences = new HashSet<>();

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
		for (Map<String, String> row : table(server, "icons.tsv")) {
			Icon icon = new Icon();
			icon.id = row.get("ci_id");
			icon.groupId = row.get("ci_grp_id");
			icon.title = row.get("title");
			icon.pic = row.get("pic");
			icons.put(icon.id, icon);
		}
		server.route("cigrp/get", f -> groupPage(f, 0));
		server.route("cigrp/get/more", f -> groupPage(f, count(f.get("cnt"))));
		server.route("cigrp/own", f -> ownPage(f, 0));
		server.route("cigrp/own/more", f -> ownPage(f, count(f.get("cnt"))));
		server.route("cigrp/top", f -> topPage(f, 0));
		server.route("cigrp/top_more", f -> topPage(f, count(f.get("cnt"))));
		server.route("cigrp/detail", this::detail);
		server.route("cigrp/add", this::add);
		server.route("cigrp/remove", this::remove);
		server.route("cigrp/check_seq", this::checkSequence);
		server.route("cigrp/search", this::searchGroups);
		server.route("cigrp/trending_icon", this::trending);
		server.route("cigrp/search_ci", this::searchIcons);
		server.route("ci/get", this::iconList);
		server.route("ci/detail", this::iconDetail);
		server.route("cloud/get_by_ci", f -> cloudsByIcon(f, false));
		server.route("cloud/more_by_ci", f -> cloudsByIcon(f, false));
		server.route("cloud/new_by_ci", f -> cloudsByIcon(f, true));
	}

	/** The group with this id, null when the catalogue has none. */
	Group group(String id) {
		return groups.get(id);
	}

	/** For cloud/post: "1303" when the icon's group was added by the user and its dur has run out since, else null. */
	String expiredFor(String userId, String iconId) {
		Icon icon = icons.get(iconId);
		return icon != null && added(userId, icon.groupId) != null && daysLeft(userId, groups.get(icon.groupId)) <= 0 ? "1303" : null;
	}

	/** Puts a cloud element's icon fields: cld_pic, ci_grp_id (null for a cloud without an icon), ci_title. */
	void iconFields(String iconId, Map<String, Object> element) {
		Icon icon = icons.get(iconId);
		element.put("cld_pic", icon == null ? "" : server.fileUrl(icon.pic));
		element.put("ci_grp_id", icon == null ? null : icon.groupId);
		element.put("ci_title", icon == null ? "" : icon.title);
	}

	/** For tests: the user added the group on this day ("yyyy-MM-dd"), so its dur counts from then. */
	void setAddedOn(String userId, String groupId, String yyyyMMdd) {
		owned.computeIfAbsent(userId, id -> new LinkedHashMap<>()).put(groupId, LocalDate.parse(yyyyMMdd));
	}

	private LocalDate added(String userId, String groupId) {
		Map<String, LocalDate> mine = owned.get(userId);
		return mine == null ? null : mine.get(groupId);
	}

	/** Days the user may still use the group: UNLIMITED, or dur less the days since it was added (0 or less = expired). */
	private int daysLeft(String userId, Group g) {
		return g.dur == UNLIMITED ? UNLIMITED : g.dur - (int) ChronoUnit.DAYS.between(added(userId, g.id), LocalDate.now());
	}

	/** The day the user's use of the group ends, "" when it does not. */
	private String expiry(String userId, Group g) {
		LocalDate on = added(userId, g.id);
		return on == null || g.dur == UNLIMITED ? "" : on.plusDays(g.dur).toString();
	}

	/** A cigrp_list element: the group as the given user sees it, with this sts. */
	private Map<String, Object> element(Group g, String userId, String sts) {
		return map("ci_grp_id", g.id, "pic", server.fileUrl(g.pic), "dscp", g.dscp, "designer", g.designer, "price", String.valueOf(g.price),
				"sts", sts, "title", g.title, "exp_dt", expiry(userId, g), "is_own", added(userId, g.id) == null ? "0" : "1");
	}

	/** cigrp/get, cigrp/get/more: sts (F = the free groups, N = the newest first), user_id, cnt → rc, cigrp_list. */
	private Map<String, Object> groupPage(BackendServer.Form f, int page) {
		String sts = f.get("sts");
		List<Group> list = new ArrayList<>();
		for (Group g : groups.values()) {
			if ("N".equals(sts)) {
				list.add(0, g);
			} else if ("F".equals(sts) && g.price == 0) {
				list.add(g);
			}
		}
		List<Object> rows = new ArrayList<>();
		for (Group g : BackendServer.page(list, page, PAGE)) {
			rows.add(element(g, f.get("user_id"), sts));
		}
		return reply("0", "cigrp_list", rows);
	}

	/** cigrp/own, cigrp/own/more: user_id, cnt → rc, cigrp_list with dur (days left, UNLIMITED, 0 or less = expired). */
	private Map<String, Object> ownPage(BackendServer.Form f, int page) {
		String userId = f.get("user_id");
		Map<String, LocalDate> mine = owned.getOrDefault(userId, Map.of());
		List<Object> rows = new ArrayList<>();
		for (String groupId : BackendServer.page(new ArrayList<>(mine.keySet()), page, PAGE)) {
			Group g = groups.get(groupId);
			Map<String, Object> row = element(g, userId, "O");
			row.put("dur", String.valueOf(daysLeft(userId, g)));
			rows.add(row);
		}
		return reply("0", "cigrp_list", rows);
	}

	/** cigrp/top, cigrp/top_more: user_id, cnt → rc, cigrp_list, most added first, with cnt (times added). */
	private Map<String, Object> topPage(BackendServer.Form f, int page) {
		List<Group> list = new ArrayList<>(groups.values());
		list.sort(Comparator.comparing((Group g) -> -downloads.getOrDefault(g.id, 0)));
		List<Object> rows = new ArrayList<>();
		for (Group g : BackendServer.page(list, page, PAGE)) {
			Map<String, Object> row = element(g, f.get("user_id"), "T");
			row.put("cnt", String.valueOf(downloads.getOrDefault(g.id, 0)));
			rows.add(row);
		}
		return reply("0", "cigrp_list", rows);
	}

	/** The detail keys a group and its icons share: contacts, links and the place (title_group, lat, long; "" = anywhere). */
	private Map<String, Object> contacts(Group g, String userId, Map<String, Object> reply) {
		reply.putAll(map("designer", g.designer, "is_own", added(userId, g.id) == null ? "0" : "1", "pnumber", g.pnumber, "email", g.email,
				"facebook", g.facebook, "instagram", g.instagram, "twitter", g.twitter, "website", g.website,
				"title_group", g.titleGroup, "lat", g.lat, "long", g.lng));
		return reply;
	}

	/** cigrp/detail: ci_grp_id, user_id → the group's keys, contacts, links and place. */
	private Map<String, Object> detail(BackendServer.Form f) {
		Group g = groups.get(f.get("ci_grp_id"));
		if (g == null) {
			return reply("7004");
		}
		return contacts(g, f.get("user_id"), reply("0", "ci_grp_id", g.id, "pic", server.fileUrl(g.pic), "title", g.title, "dscp", g.dscp,
				"price", String.valueOf(g.price), "exp_dt", expiry(f.get("user_id"), g), "sts", g.price == 0 ? "F" : "P"));
	}

	/** ci/get: ci_grp_id → rc, ci_list (ci_id, pic, title). */
	private Map<String, Object> iconList(BackendServer.Form f) {
		List<Object> rows = new ArrayList<>();
		for (Icon icon : icons.values()) {
			if (icon.groupId.equals(f.get("ci_grp_id"))) {
				rows.add(map("ci_id", icon.id, "pic", server.fileUrl(icon.pic), "title", icon.title));
			}
		}
		return rows.isEmpty() ? reply("7004") : reply("0", "ci_list", rows);
	}

	/** ci/detail: ci_id, user_id → the icon (ci_id, pic, title) with its group's description, contacts, links and place. */
	private Map<String, Object> iconDetail(BackendServer.Form f) {
		Icon icon = icons.get(f.get("ci_id"));
		if (icon == null) {
			return reply("7004");
		}
		Group g = groups.get(icon.groupId);
		return contacts(g, f.get("user_id"), reply("0", "ci_id", icon.id, "pic", server.fileUrl(icon.pic), "title", icon.title, "dscp", g.title));
	}

	/** cigrp/add: user_id, ci_grp_id → rc. A free group, or a paid one the user bought through checkout; (re)starts its dur. */
	private Map<String, Object> add(BackendServer.Form f) {
		String userId = f.get("user_id");
		Group g = groups.get(f.get("ci_grp_id"));
		if (server.accounts.find(userId) == null || g == null) {
			return reply("0104");
		}
		if (g.price > 0 && !server.balances.bought(userId, "CI", g.id)) {
			return reply("7004");
		}
		if (added(userId, g.id) == null) {
			downloads.merge(g.id, 1, Integer::sum);
		}
		setAddedOn(userId, g.id, LocalDate.now().toString());
		return reply("0");
	}

	/** cigrp/remove: user_id, ci_grp_id → rc. */
	private Map<String, Object> remove(BackendServer.Form f) {
		Map<String, LocalDate> mine = owned.get(f.get("user_id"));
		return mine != null && mine.remove(f.get("ci_grp_id")) != null ? reply("0") : reply("7004");
	}

	/** cigrp/check_seq: is_group (1 group, 2 icon), id, seq, user_id → rc, is_valid ("Y" the first time a printed code is scanned). */
	private Map<String, Object> checkSequence(BackendServer.Form f) {
		String isGroup = f.get("is_group"), id = f.get("id");
		boolean known = "1".equals(isGroup) ? groups.containsKey(id) : "2".equals(isGroup) && icons.containsKey(id);
		if (!known || !f.get("seq").matches("-?[0-9]{1,9}")) {
			return reply("7004");
		}
		return reply("0", "is_valid", usedSequences.add(isGroup + "|" + id + "|" + f.get("seq")) ? "Y" : "N");
	}

	private static boolean contains(String text, String query) {
		return text.toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT));
	}

	/** cigrp/search: user_id, tag → rc, cigrp_list of the groups whose title, description or designer holds tag. */
	private Map<String, Object> searchGroups(BackendServer.Form f) {
		List<Object> rows = new ArrayList<>();
		for (Group g : groups.values()) {
			if (contains(g.title + " " + g.dscp + " " + g.designer, f.get("tag"))) {
				rows.add(element(g, f.get("user_id"), g.price == 0 ? "F" : "P"));
			}
		}
		return reply("0", "cigrp_list", rows);
	}

	/** How many clouds use each icon. */
	private Map<String, Integer> uses() {
		Map<String, Integer> uses = new HashMap<>();
		for (Clouds.Cloud c : server.clouds.all) {
			if (icons.containsKey(c.iconId)) {
				uses.merge(c.iconId, 1, Integer::sum);
			}
		}
		return uses;
	}

	private Map<String, Object> iconRows(List<Icon> list, Map<String, Integer> uses) {
		List<Object> rows = new ArrayList<>();
		for (Icon icon : list) {
			rows.add(map("ci_id", icon.id, "pic", server.fileUrl(icon.pic), "cnt", String.valueOf(uses.getOrDefault(icon.id, 0)), "title", icon.title));
		}
		return reply("0", "cigrp_list", rows);
	}

	/** cigrp/trending_icon → rc, cigrp_list of the icons clouds use, most used first, with cnt (clouds). */
	private Map<String, Object> trending(BackendServer.Form f) {
		Map<String, Integer> uses = uses();
		List<Icon> list = new ArrayList<>();
		for (Icon icon : icons.values()) {
			if (uses.containsKey(icon.id)) {
				list.add(icon);
			}
		}
		list.sort(Comparator.comparing((Icon icon) -> -uses.get(icon.id)));
		return iconRows(list, uses);
	}

	/** cigrp/search_ci: srch → rc, cigrp_list of the icons whose title or group title holds srch, with cnt (clouds). */
	private Map<String, Object> searchIcons(BackendServer.Form f) {
		List<Icon> list = new ArrayList<>();
		for (Icon icon : icons.values()) {
			if (contains(icon.title + " " + groups.get(icon.groupId).title, f.get("srch"))) {
				list.add(icon);
			}
		}
		return iconRows(list, uses());
	}

	/**
	 * cloud/get_by_ci (user_id, ci_id), cloud/more_by_ci (+ cnt, 1 = the second page), cloud/new_by_ci (+ cloud_dt: those
	 * posted after it) → rc, cloud_list of the clouds posted with the icon, newest first. 4001 when the icon has none.
	 */
	private Map<String, Object> cloudsByIcon(BackendServer.Form f, boolean newer) {
		List<Clouds.Cloud> list = new ArrayList<>();
		for (int i = server.clouds.all.size() - 1; i >= 0; i--) {
			Clouds.Cloud c = server.clouds.all.get(i);
			if (c.iconId.equals(f.get("ci_id")) && (!newer || c.date.compareTo(f.get("cloud_dt")) > 0)) {
				list.add(c);
			}
		}
		if (list.isEmpty() && f.get("cnt").isEmpty() && !newer) {
			return reply("4001", "cloud_list", List.of());
		}
		return reply("0", "cloud_list", server.clouds.page(list, newer ? 0 : count(f.get("cnt")), f.get("user_id")));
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
