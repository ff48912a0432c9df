/*
 * Stand-in for the app's backend: claps, responses and mentions of clouds, kept in memory. A cloud's
 * responses are listed oldest first, in pages of PAGE.
 */
package backend;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.count;
import static backend.BackendServer.map;
import static backend.BackendServer.reply;

final class Responses {

	static final int PAGE = 10;

	static final class Response {
		String id, cloudId, userId, caption, image, place, date;
	}

	private final BackendServer server;
	/** Every response, oldest first. */
	private final List<Response> all = new ArrayList<>();
	/** The last response id given; ids are not reused once response/delete drops one. */
	private int lastId;

	Responses(BackendServer server) {
		this.server = server;
		server.route("cloud/clap", this::clap);
		server.route("cloud/clap_user", this::clappers);
		server.route("cloud/get_onecloud", this::oneCloud);
		server.route("response/get", f -> page(f, 0));
		server.route("response/more", f -> page(f, count(f.get("cnt"))));
		server.route("response/post", this::post);
		server.route("response/delete", this::delete);
		server.route("mentionlist/get", this::mentioned);
	}

	/** The responses to the cloud, oldest first. */
	List<Response> of(String cloudId) {
		List<Response> list = new ArrayList<>();
		for (Response r : all) {
			if (r.cloudId.equals(cloudId)) {
				list.add(r);
			}
		}
		return list;
	}

	/** The person as a user_list element (clappers, mentioned users). */
	private Map<String, Object> user(Accounts.Account a) {
		return map("fname", a.fname, "myfolks_num", String.valueOf(a.following.size()),
				"folks_num", String.valueOf(server.accounts.folks(a)), "pic", a.pic, "fid", a.id);
	}

	/**
	 * cloud/clap: user_id (the clapper), cloud_id, fid (the owner), is_unclap "N" = clap, "Y" = take
	 * the clap back. A new clap on someone else's cloud pushes type 1 to its owner.
	 */
	Map<String, Object> clap(BackendServer.Form f) {
		Accounts.Account me = server.accounts.find(f.get("user_id"));
		Clouds.Cloud c = server.clouds.find(f.get("cloud_id"));
		if (me == null) {
			return reply("0104");
		}
		if (c == null) {
			return reply("4002");
		}
		if ("Y".equals(f.get("is_unclap"))) {
			c.clappers.remove(me.id);
		} else if (c.clappers.add(me.id) && !c.userId.equals(me.id)) {
			server.accounts.push(server.accounts.find(c.userId), "1", me, c.id, c.caption, c.image);
		}
		return reply("0", "clap_num", String.valueOf(c.clappers.size()));
	}

	/** cloud/clap_user: cloud_id. The users who clap the cloud, first clapper first. */
	Map<String, Object> clappers(BackendServer.Form f) {
		Clouds.Cloud c = server.clouds.find(f.get("cloud_id"));
		List<Map<String, Object>> users = new ArrayList<>();
		for (String id : c == null ? new ArrayList<String>() : c.clappers) {
			users.add(user(server.accounts.find(id)));
		}
		return users.isEmpty() ? reply("4201") : reply("0", "user_list", users);
	}

	/** cloud/get_onecloud: user_id (the viewer), cloud_id. The cloud as a one-element cloud_list. */
	Map<String, Object> oneCloud(BackendServer.Form f) {
		Clouds.Cloud c = server.clouds.find(f.get("cloud_id"));
		if (c == null) {
			return reply("4002");
		}
		return reply("0", "cloud_list", List.of(server.clouds.element(c, f.get("user_id"))));
	}

	/** response/get (cnt 0) and response/more: cloud_id, cnt (1 = the second page). */
	Map<String, Object> page(BackendServer.Form f, int cnt) {
		if (server.clouds.find(f.get("cloud_id")) == null) {
			return reply("4002");
		}
		List<Map<String, Object>> page = new ArrayList<>();
		for (Response r : BackendServer.page(of(f.get("cloud_id")), cnt, PAGE)) {
			Accounts.Account a = server.accounts.find(r.userId);
			page.add(map("fname", a.fname, "cap", r.caption, "img", r.image, "pic", a.pic, "loc", r.place,
					"resp_dt", r.date, "user_id", r.userId, "resp_id", r.id));
		}
		return reply("0", "resp_list", page);
	}

	/**
	 * response/post (multipart): user_id, cap, loc, mnt, is_lock, cloud_id, img. The cloud's owner
	 * gets a type 2 push, each mentioned user a type 7.
	 */
	Map<String, Object> post(BackendServer.Form f) {
		Accounts.Account me = server.accounts.find(f.get("user_id"));
		Clouds.Cloud c = server.clouds.find(f.get("cloud_id"));
		if (me == null) {
			return reply("0104");
		}
		if (c == null) {
			return reply("4002");
		}
		if (f.get("cap").trim().isEmpty() && f.file("img").isEmpty()) {
			return reply("0303");
		}
		Response r = new Response();
		r.id = String.valueOf(++lastId);
		r.cloudId = c.id;
		r.userId = me.id;
		r.caption = f.get("cap");
		r.image = f.file("img");
		r.place = f.get("loc");
		r.date = LocalDateTime.now().withNano(0).format(Clouds.DATE);
		all.add(r);
		if (!c.userId.equals(me.id)) {
			server.accounts.push(server.accounts.find(c.userId), "2", me, c.id, r.caption, r.image);
		}
		for (String id : f.get("mnt").trim().split("\\s+")) {
			Accounts.Account to = server.accounts.find(id);
			if (to != null && to != me) {
				server.accounts.push(to, "7", me, c.id, r.caption, r.image);
			}
		}
		return reply("0", "resp_id", r.id);
	}

	/**
	 * response/delete: resp_id, user_id. The response's author or the cloud's owner may delete it.
	 */
	Map<String, Object> delete(BackendServer.Form f) {
		Response r = null;
		for (Response each : all) {
			r = each.id.equals(f.get("resp_id")) ? each : r;
		}
		if (r == null) {
			return reply("4401");
		}
		Clouds.Cloud c = server.clouds.find(r.cloudId);
		if (!r.userId.equals(f.get("user_id")) && (c == null || !c.userId.equals(f.get("user_id")))) {
			return reply("4402");
		}
		all.remove(r);
		return reply("0");
	}

	/** mentionlist/get: user_id_list[i]. Those users, in the order asked; unknown ids are skipped. */
	Map<String, Object> mentioned(BackendServer.Form f) {
		List<Map<String, Object>> users = new ArrayList<>();
		for (String id : f.list("user_id_list")) {
			Accounts.Account a = server.accounts.find(id);
			if (a != null) {
				users.add(user(a));
			}
		}
		return users.isEmpty() ? reply("4301") : reply("0", "user_list", users);
	}
}
