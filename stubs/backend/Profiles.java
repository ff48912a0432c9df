/*
 * Stand-in for the app's backend: profiles, profile pictures, folks lists and the friend search, kept in memory.
 * Lists come in pages of PAGE; cnt 1 asks for the page after the first. A folk element tells
 * (myfolks_sts) whether the asking user follows that person.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.count;
import static backend.BackendServer.map;
import static backend.BackendServer.reply;

final class Profiles {

	static final int PAGE = 10;

	private final BackendServer server;

	Profiles(BackendServer server) {
		this.server = server;
		server.route("friends/profile", this::friendProfile);
		server.route("profile/post/get", f -> clouds(f, 0));
		server.route("profile/post/more", f -> clouds(f, count(f.get("cnt"))));
		server.route("profile/display_change", f -> picture(f, "photoimg"));
		server.route("profile/cover_change", f -> picture(f, "cover"));
		server.route("profile/show_folks", f -> folks(f, "folks_list", false, f.get("user_id"), 0));
		server.route("profile/folks_friend", f -> folks(f, "folks_list", false, f.get("fid"), 0));
		server.route("profile/more/show_folks", f -> folks(f, "folks_list", false, f.get("user_id"), count(f.get("cnt"))));
		server.route("profile/more/folks_friend", f -> folks(f, "folks_list", false, f.get("fid"), count(f.get("cnt"))));
		server.route("profile/show_myfolks", f -> folks(f, "myfolks_list", true, f.get("user_id"), 0));
		server.route("profile/myfolks_friend", f -> folks(f, "myfolks_list", true, f.get("fid"), 0));
		server.route("profile/more/show_myfolks", f -> folks(f, "myfolks_list", true, f.get("user_id"), count(f.get("cnt"))));
		server.route("profile/more/myfolks_friend", f -> folks(f, "myfolks_list", true, f.get("fid"), count(f.get("cnt"))));
		server.route("friends/search", this::search);
		server.route("friends/suggest", f -> suggest(f, 0));
		server.route("friends/suggest_more", f -> suggest(f, count(f.get("cnt"))));
		server.route("cloud/delete", this::deleteCloud);
	}

	/** The user's clouds, newest first. */
	List<Clouds.Cloud> clouds(String userId) {
		List<Clouds.Cloud> list = new ArrayList<>();
		for (int i = server.clouds.all.size() - 1; i >= 0; i--) {
			if (server.clouds.all.get(i).userId.equals(userId)) {
				list.add(server.clouds.all.get(i));
			}
		}
		return list;
	}

	/** The person as the app's folk element, seen by the viewer. */
	private Map<String, Object> folk(Accounts.Account a, Accounts.Account viewer) {
		return map("user_id", a.id, "username", a.user, "pic", a.pic, "cover", a.cover,
				"myfolks_sts", viewer.following.contains(a.id) ? "1" : "0",
				"myfolks_num", String.valueOf(a.following.size()), "folks_num", String.valueOf(server.accounts.folks(a)));
	}

	private List<Map<String, Object>> folks(List<Accounts.Account> people, Accounts.Account viewer) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Accounts.Account a : people) {
			list.add(folk(a, viewer));
		}
		return list;
	}

	/** friends/profile: user_id (the viewer), fid. profile/get's keys plus myfolks_sts. */
	Map<String, Object> friendProfile(BackendServer.Form f) {
		Map<String, Object> reply = server.accounts.profile(f);
		if ("0".equals(reply.get("rc"))) {
			reply.put("myfolks_sts", server.accounts.find(f.get("user_id")).following.contains(f.get("fid")) ? "1" : "0");
		}
		return reply;
	}

	/**
	 * profile/post/get and profile/post/more: user_id (the viewer), fid (the owner), cnt. A private
	 * account shows its clouds to itself and its followers only.
	 */
	Map<String, Object> clouds(BackendServer.Form f, int cnt) {
		Accounts.Account me = server.accounts.find(f.get("user_id"));
		Accounts.Account owner = f.get("fid").isEmpty() ? me : server.accounts.find(f.get("fid"));
		if (me == null || owner == null) {
			return reply("0104");
		}
		boolean visible = me == owner || !"1".equals(owner.locked) || me.following.contains(owner.id);
		List<Map<String, Object>> page = server.clouds.page(visible ? clouds(owner.id) : new ArrayList<>(), cnt, me.id);
		return reply(page.isEmpty() && cnt == 0 ? "4001" : "0", "cloud_list", page);
	}

	/** profile/display_change (part photoimg) and profile/cover_change (part cover), multipart with user_id. */
	Map<String, Object> picture(BackendServer.Form f, String part) {
		Accounts.Account me = server.accounts.find(f.get("user_id"));
		if (me == null) {
			return reply("0104");
		}
		String url = f.file(part);
		if (url.isEmpty()) {
			return reply("0303");
		}
		if ("cover".equals(part)) {
			me.cover = url;
		} else {
			me.pic = url;
		}
		return reply("0", "pic_url", url);
	}

	/**
	 * The folks (followers) or, with myfolks, the people followed of the user whose id is given,
	 * each as user_id sees them: user_id, fid, cnt.
	 */
	Map<String, Object> folks(BackendServer.Form f, String key, boolean myfolks, String ownerId, int cnt) {
		Accounts.Account me = server.accounts.find(f.get("user_id")), owner = server.accounts.find(ownerId);
		if (me == null || owner == null) {
			return reply("0104", key, new ArrayList<>());
		}
		List<Accounts.Account> people = new ArrayList<>();
		if (myfolks) {
			for (String id : owner.following) {
				people.add(server.accounts.find(id));
			}
		} else {
			for (Accounts.Account a : server.accounts.all()) {
				if (a.following.contains(owner.id)) {
					people.add(a);
				}
			}
		}
		List<Map<String, Object>> page = folks(BackendServer.page(people, cnt, PAGE), me);
		return reply(page.isEmpty() && cnt == 0 ? "4501" : "0", key, page);
	}

	/** friends/search: user_id, srch. Everyone else whose username or name holds srch, newest first. */
	Map<String, Object> search(BackendServer.Form f) {
		Accounts.Account me = server.accounts.find(f.get("user_id"));
		String query = f.get("srch").trim().toLowerCase();
		if (me == null) {
			return reply("0104");
		}
		List<Accounts.Account> found = new ArrayList<>();
		for (Accounts.Account a : server.accounts.all()) {
			if (a != me && !query.isEmpty() && (a.user.toLowerCase().contains(query) || a.fname.toLowerCase().contains(query))) {
				found.add(0, a);
			}
		}
		return reply(found.isEmpty() ? "4501" : "0", "folks_list", folks(found, me));
	}

	/** friends/suggest and friends/suggest_more: user_id, cnt. The people user_id does not follow yet, newest first. */
	Map<String, Object> suggest(BackendServer.Form f, int cnt) {
		Accounts.Account me = server.accounts.find(f.get("user_id"));
		if (me == null) {
			return reply("0104");
		}
		List<Accounts.Account> others = new ArrayList<>();
		for (Accounts.Account a : server.accounts.all()) {
			if (a != me && !me.following.contains(a.id)) {
				others.add(0, a);
			}
		}
		List<Map<String, Object>> page = folks(BackendServer.page(others, cnt, PAGE), me);
		return reply(page.isEmpty() && cnt == 0 ? "4501" : "0", "folks_list", page);
	}

	/** cloud/delete: cloud_id, user_id (its author). The author's followers hear of it (push type 6). */
	Map<String, Object> deleteCloud(BackendServer.Form f) {
		Accounts.Account me = server.accounts.find(f.get("user_id"));
		Clouds.Cloud c = server.clouds.find(f.get("cloud_id"));
		if (me == null) {
			return reply("0104");
		}
		if (c == null) {
			return reply("4002");
		}
		if (!c.userId.equals(me.id)) {
			return reply("4003");
		}
		server.clouds.all.remove(c);
		for (Accounts.Account a : server.accounts.all()) {
			if (a.following.contains(me.id)) {
				server.accounts.push(a, "6", me, c.id);
			}
		}
		return reply("0");
	}
}
