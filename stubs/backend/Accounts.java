/*
 * Stand-in for the app's backend: accounts, sessions, settings and folks (follows), kept in
 * memory. "folks" of X are the people following X; "myfolks" of X are the people X follows.
 */
package backend;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.reply;

final class Accounts {

	static final class Account {
		String id, user, pass, email, fname, dscp = "", pic, cover = "", locked = "0", defpos = "0", regId = "", since;
		/** Ids this account follows (approved) and ids whose approval it waits for. */
		final Set<String> following = new LinkedHashSet<>(), pending = new LinkedHashSet<>();
	}

	private final BackendServer server;
	private final Map<String, Account> byId = new LinkedHashMap<>();
	private final SecureRandom random = new SecureRandom();

	Accounts(BackendServer server) {
		this.server = server;
		server.route("postcard/user/search", this::searchMyfolks);
		server.route("postcard/user/more", this::moreMyfolks);
	}

	Account find(String id) {
		return byId.get(id);
	}

	/** Every account, oldest first. */
	Collection<Account> all() {
		return byId.values();
	}

	private Account byUsername(String user) {
		for (Account a : byId.values()) {
			if (a.user.equalsIgnoreCase(user)) {
				return a;
			}
		}
		return null;
	}

	private Account byEmail(String email) {
		for (Account a : byId.values()) {
			if (a.email.equalsIgnoreCase(email)) {
				return a;
			}
		}
		return null;
	}

	/** Number of accounts following a (its folks). */
	int folks(Account a) {
		int n = 0;
		for (Account other : byId.values()) {
			n += other.following.contains(a.id) ? 1 : 0;
		}
		return n;
	}

	void setRegistrationDate(String username, String date) {
		Account a = byUsername(username);
		if (a == null) {
			throw new IllegalArgumentException("no account " + username);
		}
		a.since = LocalDate.parse(date).toString();
	}

	/** deffault/register: user, pass, email, fname. */
	Map<String, Object> register(BackendServer.Form f) {
		if (f.get("user").isEmpty() || f.get("pass").isEmpty() || f.get("email").isEmpty()) {
			return reply("0303");
		}
		if (byUsername(f.get("user")) != null) {
			return reply("0301");
		}
		if (byEmail(f.get("email")) != null) {
			return reply("0302");
		}
		Account a = new Account();
		a.id = String.valueOf(byId.size() + 1);
		a.user = f.get("user");
		a.pass = f.get("pass");
		a.email = f.get("email");
		a.fname = f.get("fname");
		a.pic = server.fileUrl("placeholder.png");
		a.since = LocalDate.now().toString();
		byId.put(a.id, a);
		return reply("0", "user_id", a.id);
	}

	/** deffault/login: user, pass, reg_id. */
	Map<String, Object> login(BackendServer.Form f) {
		Account a = byUsername(f.get("user"));
		if (a == null) {
			return reply("0101");
		}
		if (!a.pass.equals(f.get("pass"))) {
			return reply("0102");
		}
		if (!f.get("reg_id").isEmpty()) {
			a.regId = f.get("reg_id");
		}
		return reply("0", "user_id", a.id, "user", a.user, "fname", a.fname, "email", a.email, "dscp", a.dscp,
				"img", a.pic, "cvr", a.cover, "is_priv_acc", a.locked, "post_typ", a.defpos, "pic", a.pic,
				"dt_regis", a.since, "is_show_contact", "N");
	}

	/** deffault/logout: user_id. The device's push id is dropped. */
	Map<String, Object> logout(BackendServer.Form f) {
		Account a = find(f.get("user_id"));
		if (a == null) {
			return reply("0104");
		}
		a.regId = "";
		return reply("0");
	}

	/** deffault/forget: email. Sets a new password and mails it. */
	Map<String, Object> forget(BackendServer.Form f) {
		Account a = byEmail(f.get("email"));
		if (a == null) {
			return reply("0201");
		}
		StringBuilder pw = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			pw.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
		}
		a.pass = pw.toString();
		server.mail(a.email, "Your new FenviLia password", "Hello " + a.fname + ",\nyour new password: " + a.pass);
		return reply("0");
	}

	/** contactlist/get: user_id, email_list[i]. The other accounts with one of those emails. */
	Map<String, Object> contacts(BackendServer.Form f) {
		Account me = find(f.get("user_id"));
		if (me == null) {
			return reply("0104");
		}
		Set<String> emails = new HashSet<>();
		for (String email : f.list("email_list")) {
			emails.add(email.trim().toLowerCase());
		}
		List<Map<String, Object>> users = new ArrayList<>();
		for (Account a : byId.values()) {
			if (a != me && emails.contains(a.email.toLowerCase())) {
				users.add(BackendServer.map("email", a.email, "fname", a.fname, "pic", a.pic,
						"folks_num", String.valueOf(folks(a)), "myfolks_num", String.valueOf(a.following.size()), "fid", a.id));
			}
		}
		return users.isEmpty() ? reply("4501") : reply("0", "user_list", users);
	}

	/**
	 * Page cnt (0 = the first; -1 = all) of the accounts `a` follows whose name or username
	 * contains `match`, as myfolks_list elements.
	 */
	List<Map<String, Object>> myfolks(Account a, String match, int cnt) {
		String lower = match.trim().toLowerCase();
		List<Map<String, Object>> list = new ArrayList<>();
		for (String id : a.following) {
			Account f = find(id);
			if (f != null && (f.fname.toLowerCase().contains(lower) || f.user.toLowerCase().contains(lower))) {
				list.add(BackendServer.map("fid", f.id, "fname", f.fname, "pic", f.pic));
			}
		}
		return cnt < 0 ? list : BackendServer.page(list, cnt, Clouds.PAGE);
	}

	/** postcard/user/search: user_id, srch. Every account the user follows that matches srch. */
	Map<String, Object> searchMyfolks(BackendServer.Form f) {
		Account me = find(f.get("user_id"));
		return me == null ? reply("0104") : reply("0", "myfolks_list", myfolks(me, f.get("srch"), -1));
	}

	/** postcard/user/more: user_id, cnt (1 = the second page). */
	Map<String, Object> moreMyfolks(BackendServer.Form f) {
		Account me = find(f.get("user_id"));
		return me == null ? reply("0104") : reply("0", "myfolks_list", myfolks(me, "", BackendServer.count(f.get("cnt"))));
	}

	/** friends/add: user_id follows fid; a locked fid must approve first (rc 1702). */
	Map<String, Object> addFriend(BackendServer.Form f) {
		Account me = find(f.get("user_id")), other = find(f.get("fid"));
		if (me == null || other == null) {
			return reply("0104");
		}
		if (me == other) {
			return reply("1701");
		}
		if (me.following.contains(other.id)) {
			return reply("0");
		}
		if ("1".equals(other.locked)) {
			if (me.pending.add(other.id)) {
				push(other, "5", me);
			}
			return reply("1702");
		}
		me.following.add(other.id);
		push(other, "3", me);
		return reply("0");
	}

	/** friends/remove: user_id stops following fid, or withdraws the request. */
	Map<String, Object> removeFriend(BackendServer.Form f) {
		Account me = find(f.get("user_id"));
		if (me == null) {
			return reply("0104");
		}
		me.following.remove(f.get("fid"));
		me.pending.remove(f.get("fid"));
		return reply("0");
	}

	/** friends/approve: user_id (the owner) lets fid (the requester) follow. */
	Map<String, Object> approveFriend(BackendServer.Form f) {
		Account me = find(f.get("user_id")), requester = find(f.get("fid"));
		if (me == null || requester == null) {
			return reply("0104");
		}
		if (requester.pending.remove(me.id)) {
			requester.following.add(me.id);
			push(requester, "3", me);
		}
		return requester.following.contains(me.id) ? reply("0") : reply("1703");
	}

	/** setting/account: user, user_id, eml, lck, dflpst, fname. */
	Map<String, Object> settingAccount(BackendServer.Form f) {
		Account me = find(f.get("user_id"));
		if (me == null) {
			return reply("0104", "msg", ReturnCodes.text("0104"));
		}
		Account sameUser = byUsername(f.get("user")), sameEmail = byEmail(f.get("eml"));
		String rc = f.get("user").isEmpty() || f.get("eml").isEmpty() ? "0303"
				: sameUser != null && sameUser != me ? "0301" : sameEmail != null && sameEmail != me ? "0302" : "0";
		if (!"0".equals(rc)) {
			return reply(rc, "msg", ReturnCodes.text(rc));
		}
		me.user = f.get("user");
		me.email = f.get("eml");
		me.locked = "1".equals(f.get("lck")) ? "1" : "0";
		me.defpos = "1".equals(f.get("dflpst")) ? "1" : "0";
		me.fname = f.get("fname");
		return reply("0", "msg", "Your account has been saved");
	}

	/** setting/changepassword: user_id, xxxx (current), nxxxx (new). */
	Map<String, Object> changePassword(BackendServer.Form f) {
		Account me = find(f.get("user_id"));
		if (me == null) {
			return reply("0104", "msg", ReturnCodes.text("0104"));
		}
		if (!me.pass.equals(f.get("xxxx"))) {
			return reply("0102", "msg", "Current password is incorrect");
		}
		if (f.get("nxxxx").isEmpty()) {
			return reply("0303", "msg", "New password is empty");
		}
		me.pass = f.get("nxxxx");
		return reply("0", "msg", "Your password has been changed");
	}

	/** setting/about: user_id, fln (full name), text (description). */
	Map<String, Object> settingAbout(BackendServer.Form f) {
		Account me = find(f.get("user_id"));
		if (me == null) {
			return reply("0104", "msg", ReturnCodes.text("0104"));
		}
		me.fname = f.get("fln");
		me.dscp = f.get("text");
		return reply("0", "msg", "Your profile has been saved");
	}

	/** profile/get: user_id, fid (the profile shown; the caller's own when empty). */
	Map<String, Object> profile(BackendServer.Form f) {
		Account me = find(f.get("user_id"));
		Account a = f.get("fid").isEmpty() ? me : find(f.get("fid"));
		if (me == null || a == null) {
			return reply("0104");
		}
		return reply("0", "user_id", a.id, "username", a.user, "member_dt", a.since, "fname", a.fname,
				"email", a.email, "text", a.dscp, "pic", a.pic, "cover", a.cover, "is_locked", a.locked,
				"defpos", a.defpos, "myfolks_num", String.valueOf(a.following.size()),
				"folks_num", String.valueOf(folks(a)), "totalpost", String.valueOf(server.profiles.clouds(a.id).size()));
	}

	private void push(Account to, String type, Account from) {
		push(to, type, from, "");
	}

	/** Queues the GCM message type|userid|entity_id|pic|username[|caption[|image]] for `to`, sent by `from`. */
	void push(Account to, String type, Account from, String entityId, String... more) {
		String name = from.fname.isEmpty() ? from.user : from.fname;
		StringBuilder message = new StringBuilder(type + "|" + from.id + "|" + entityId + "|" + from.pic + "|" + name.replace('|', '/'));
		for (String field : more) {
			message.append('|').append(field.replace('|', '/'));
		}
		server.push(to.id, to.regId, message.toString());
	}
}
