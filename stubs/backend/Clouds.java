/*
 * Stand-in for the app's backend: clouds (posts), kept in memory. A user's timeline holds the
 * clouds of the user and of the people the user follows, newest first, in pages of PAGE.
 */
package backend;

import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.count;
import static backend.BackendServer.map;
import static backend.BackendServer.reply;
import static java.nio.charset.StandardCharsets.UTF_8;

final class Clouds {

	static final int PAGE = 10;
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static final class Cloud {
		String id, userId, caption, image, md5 = "", place, lat, lng, mentions, locked, iconId, pcardId, date;
		final Set<String> clappers = new LinkedHashSet<>();
	}

	private final BackendServer server;
	/** Every cloud, oldest first. */
	final List<Cloud> all = new ArrayList<>();
	private LocalDateTime lastDate = LocalDateTime.MIN;
	/** Per viewer, the cloud_dt of the newest cloud its last cloud/get saw: cloud/more pages below it. */
	private final Map<String, String> anchors = new HashMap<>();
	/** The last cloud id given; ids are not reused once cloud/delete drops a cloud. */
	private int lastId;

	Clouds(BackendServer server) {
		this.server = server;
		server.route("cloud/get", this::get);
		server.route("cloud/new", this::newer);
		server.route("cloud/more", this::more);
		server.route("cloud/post", this::post);
		server.route("cloud/mention", this::mention);
	}

	Cloud find(String id) {
		for (Cloud c : all) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** The clouds the viewer's timeline holds, newest first. */
	List<Cloud> timeline(String viewerId) {
		Accounts.Account viewer = server.accounts.find(viewerId);
		List<Cloud> list = new ArrayList<>();
		for (int i = all.size() - 1; i >= 0; i--) {
			Cloud c = all.get(i);
			if (c.userId.equals(viewerId) || viewer != null && viewer.following.contains(c.userId)) {
				list.add(c);
			}
		}
		return list;
	}

	/** Page `cnt` (0 = the first) of a newest-first list, as cloud elements for the viewer. */
	List<Map<String, Object>> page(List<Cloud> list, int cnt, String viewerId) {
		List<Map<String, Object>> page = new ArrayList<>();
		for (Cloud c : BackendServer.page(list, cnt, PAGE)) {
			page.add(element(c, viewerId));
		}
		return page;
	}

	/** The cloud as the app's cloud_list element, seen by the viewer. */
	Map<String, Object> element(Cloud c, String viewerId) {
		Accounts.Account owner = server.accounts.find(c.userId);
		Map<String, Object> element = map("cloud_id", c.id, "img", c.image, "cap", URLEncoder.encode(c.caption, UTF_8),
				"clap_num", String.valueOf(c.clappers.size()), "mnt_num", String.valueOf(mentioned(c).size()),
				"resp_num", String.valueOf(responses(c)), "loc", c.place, "cloud_dt", c.date,
				"fname", owner.fname, "pic", owner.pic, "user_id", c.userId, "mnt", c.mentions,
				"lt", c.lat, "ln", c.lng, "cld_pic", "", "ci_id", c.iconId,
				"is_clap", c.clappers.contains(viewerId) ? "Y" : "N", "is_lock", c.locked,
				"ci_grp_id", "", "ci_title", "", "md5_file", c.md5, "pcard_id", c.pcardId);
		server.icons.iconFields(c.iconId, element);
		return element;
	}

	/** Ids of the users the cloud mentions. */
	static List<String> mentioned(Cloud c) {
		List<String> ids = new ArrayList<>();
		for (String id : c.mentions.trim().split("\\s+")) {
			if (!id.isEmpty() && !ids.contains(id)) {
				ids.add(id);
			}
		}
		return ids;
	}

	/** Number of responses to the cloud. */
	int responses(Cloud c) {
		return server.responses.of(c.id).size();
	}

	/** cloud/get: user_id. The first page of the timeline. */
	Map<String, Object> get(BackendServer.Form f) {
		List<Cloud> list = timeline(f.get("user_id"));
		anchors.put(f.get("user_id"), list.isEmpty() ? "" : list.get(0).date);
		return reply("0", "cloud_list", page(list, 0, f.get("user_id")));
	}

	/** cloud/new: user_id, cloud_dt. The timeline's clouds posted after cloud_dt. */
	Map<String, Object> newer(BackendServer.Form f) {
		List<Cloud> list = new ArrayList<>();
		for (Cloud c : timeline(f.get("user_id"))) {
			if (c.date.compareTo(f.get("cloud_dt")) > 0) {
				list.add(c);
			}
		}
		return reply("0", "cloud_list", page(list, 0, f.get("user_id")));
	}

	/**
	 * cloud/more: user_id, cnt (1 = the second page). Pages count from the newest cloud the last
	 * cloud/get saw, so clouds posted since (which cloud/new brings) don't shift them.
	 */
	Map<String, Object> more(BackendServer.Form f) {
		String anchor = anchors.get(f.get("user_id"));
		List<Cloud> list = new ArrayList<>();
		for (Cloud c : timeline(f.get("user_id"))) {
			if (anchor == null || c.date.compareTo(anchor) <= 0) {
				list.add(c);
			}
		}
		return reply("0", "cloud_list", page(list, count(f.get("cnt")), f.get("user_id")));
	}

	/** cloud/post (multipart): user_id, cap, loc, mnt, is_lock, cld_icon_id, lt, ln, pcard_id, img. */
	Map<String, Object> post(BackendServer.Form f) {
		Accounts.Account me = server.accounts.find(f.get("user_id"));
		if (me == null) {
			return reply("0104");
		}
		if (f.get("cap").trim().isEmpty() && f.file("img").isEmpty()) {
			return reply("1301");
		}
		String expired = server.icons.expiredFor(me.id, f.get("cld_icon_id"));
		if (expired != null) {
			return reply(expired);
		}
		String refusal = f.get("pcard_id").isEmpty() ? null : server.postcards.timelineRefusal(me.id, f.get("pcard_id"));
		if (refusal != null) {
			return reply(refusal);
		}
		Cloud c = new Cloud();
		c.id = String.valueOf(++lastId);
		c.userId = me.id;
		c.caption = f.get("cap");
		c.image = f.file("img");
		c.md5 = server.md5(c.image);
		c.place = f.get("loc");
		c.lat = f.get("lt");
		c.lng = f.get("ln");
		c.mentions = f.get("mnt");
		c.locked = "1".equals(f.get("is_lock")) ? "Y" : "N";
		c.iconId = f.get("cld_icon_id");
		c.pcardId = f.get("pcard_id");
		// Strictly later than every earlier cloud, so cloud/new's cloud_dt tells them apart.
		LocalDateTime now = LocalDateTime.now().withNano(0);
		lastDate = now.isAfter(lastDate) ? now : lastDate.plusSeconds(1);
		c.date = lastDate.format(DATE);
		all.add(c);
		for (String id : mentioned(c)) {
			Accounts.Account to = server.accounts.find(id);
			if (to != null) {
				server.accounts.push(to, "7", me, c.id, c.caption, c.image);
			}
		}
		return reply("0", "cloud_id", c.id);
	}

	/** cloud/mention (multipart): user_id. The first page of the user's myfolks, to mention. */
	Map<String, Object> mention(BackendServer.Form f) {
		Accounts.Account me = server.accounts.find(f.get("user_id"));
		if (me == null) {
			return reply("0104");
		}
		return reply("0", "myfolks_list", server.accounts.myfolks(me, "", 0));
	}
}
