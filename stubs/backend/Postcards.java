/*
 * Stand-in for the app's backend: postcard designs (seed/postcards.tsv) with their printed codes,
 * sent cards, outboxes and inboxes, kept in memory. A paid card, and every printed (offline) card,
 * is sent with the bal_hist_id of its own checkout/buy of the design ("PC"), each usable once.
 */
package backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.count;
import static backend.BackendServer.map;
import static backend.BackendServer.reply;

final class Postcards {

	/** Rows of one page of designs, outbox or inbox. */
	static final int PAGE = 10;

	/** One design of the catalogue. */
	static final class Design {
		String id, title, front, back, designer, ciId, ciPic;
		int price, shipment, printing;
		/** Printed codes not yet scanned, by sequence. */
		final Set<String> codes = new HashSet<>();
	}

	/** One sent card: in the sender's outbox and, when online, in the receiver's inbox. */
	static final class Card {
		String outboxId, inboxId, senderId, receiverId, designId, subj, hw, loc, lt, ln, addr, zcode, recvName, date;
		boolean online, inOutbox = true, inInbox;
	}

	private final BackendServer server;
	/** The catalogue by pcard_id, in file order. */
	private final Map<String, Design> designs = new LinkedHashMap<>();
	/** Every card sent, oldest first. */
	private final List<Card> cards = new ArrayList<>();
	/** bal_hist_ids already spent on a card. */
	private final Set<String> spent = new HashSet<>();

	Postcards(BackendServer server) {
		this.server = server;
		for (Map<String, String> row : Icons.table(server, "postcards.tsv")) {
			Design d = new Design();
			d.id = row.get("pcard_id");
			d.title = row.get("title");
			d.price = Integer.parseInt(row.get("price"));
			d.front = row.get("front");
			d.back = row.get("back");
			d.designer = row.get("designer");
			d.ciId = row.get("ci_id");
			d.ciPic = row.get("ci_pic");
			d.shipment = Integer.parseInt(row.get("shipment"));
			d.printing = Integer.parseInt(row.get("printing"));
			for (String seq : row.get("codes").trim().split("\\s+")) {
				d.codes.add(seq);
			}
			designs.put(d.id, d);
		}
		server.route("postcard/get", f -> designPage(new ArrayList<>(designs.values()), 0, "5501"));
		server.route("postcard/more", f -> designPage(new ArrayList<>(designs.values()), count(f.get("cnt")), "0"));
		server.route("postcard/recent", f -> designPage(recent(f.get("user_id")), 0, "5501"));
		server.route("postcard/recent/more", f -> designPage(recent(f.get("user_id")), count(f.get("cnt")), "0"));
		server.route("postcard/search", this::search);
		server.route("postcard/valid", this::valid);
		server.route("postcard/user/get", this::folks);
		server.route("postcard/online/post", f -> send(f, true));
		server.route("postcard/offline/post", f -> send(f, false));
		server.route("postcard/outbox/get", f -> outbox(f, 0, "3301"));
		server.route("postcard/outbox/more", f -> outbox(f, count(f.get("cnt")), "3401"));
		server.route("postcard/outbox/delete", this::deleteOutbox);
		server.route("postcard/inbox/get", f -> inbox(f, 0, "3001"));
		server.route("postcard/inbox/more", f -> inbox(f, count(f.get("cnt")), "3101"));
		server.route("postcard/inbox/delete", this::deleteInbox);
	}

	/** The design with this id, null when the catalogue has none. */
	Design design(String id) {
		return designs.get(id);
	}

	/**
	 * cloud/post with a pcard_id (a timeline card): null when the user may post it (free, or one
	 * unspent purchase of it through checkout/buy, now spent), else the refusing rc.
	 */
	String timelineRefusal(String userId, String pcardId) {
		Design d = design(pcardId);
		if (d == null) {
			return "3001";
		}
		if (d.price == 0) {
			return null;
		}
		for (String id : server.balances.purchases(userId, "PC", pcardId)) {
			if (spent.add(id)) {
				return null;
			}
		}
		return "7006";
	}

	/** Page cnt of the designs as pcard_list; emptyRc when the list itself is empty. */
	private Map<String, Object> designPage(List<Design> list, int cnt, String emptyRc) {
		if (list.isEmpty()) {
			return reply(emptyRc, "pcard_list", new ArrayList<>());
		}
		List<Object> rows = new ArrayList<>();
		for (Design d : BackendServer.page(list, cnt, PAGE)) {
			rows.add(map("price", String.valueOf(d.price), "pcard_fside", server.fileUrl(d.front), "pcard_bside", server.fileUrl(d.back),
					"pcard_id", d.id, "title", d.title, "pic", server.fileUrl(d.ciPic), "ci_id", d.ciId, "username", d.designer));
		}
		return reply("0", "pcard_list", rows);
	}

	/** The designs the user sent before (cards and timeline clouds), the last sent first. */
	private List<Design> recent(String userId) {
		Set<Design> list = new LinkedHashSet<>();
		List<String[]> sent = new ArrayList<>();
		for (Card c : cards) {
			if (c.senderId.equals(userId)) {
				sent.add(new String[] {c.date, c.designId});
			}
		}
		for (Clouds.Cloud c : server.clouds.all) {
			if (c.userId.equals(userId) && c.pcardId != null && !c.pcardId.isEmpty()) {
				sent.add(new String[] {c.date, c.pcardId});
			}
		}
		sent.sort((a, b) -> b[0].compareTo(a[0]));
		for (String[] s : sent) {
			if (design(s[1]) != null) {
				list.add(design(s[1]));
			}
		}
		return new ArrayList<>(list);
	}

	/** postcard/search: srch → the designs whose title or designer contains it; 3001 none. */
	private Map<String, Object> search(BackendServer.Form f) {
		String srch = f.get("srch").trim().toLowerCase();
		List<Design> list = new ArrayList<>();
		for (Design d : designs.values()) {
			if (d.title.toLowerCase().contains(srch) || d.designer.toLowerCase().contains(srch)) {
				list.add(d);
			}
		}
		return list.isEmpty() ? reply("3001") : designPage(list, 0, "3001");
	}

	/** postcard/valid: pcard_id, seq (a printed code) → the design; 3001 no such design, 9900 no such code or already used. */
	private Map<String, Object> valid(BackendServer.Form f) {
		Design d = design(f.get("pcard_id"));
		if (d == null) {
			return reply("3001");
		}
		if (!d.codes.remove(f.get("seq"))) {
			return reply("9900");
		}
		return reply("0", "pcard_fside", server.fileUrl(d.front), "price", String.valueOf(d.price), "pcard_id", d.id,
				"ci_pic", server.fileUrl(d.ciPic), "ci_id", d.ciId);
	}

	/** postcard/user/get: user_id → the first page of the people the user follows; 4501 none. */
	private Map<String, Object> folks(BackendServer.Form f) {
		Accounts.Account me = server.accounts.find(f.get("user_id"));
		if (me == null) {
			return reply("0104");
		}
		List<Map<String, Object>> list = server.accounts.myfolks(me, "", 0);
		return list.isEmpty() ? reply("4501") : reply("0", "myfolks_list", list);
	}

	/**
	 * postcard/online/post: user_id, fid, pcard_id, subj, ln, lt, loc_sender, bal_hist_id, img.
	 * postcard/offline/post: user_id, pcard_id, subj, zcode, loc_receiver, loc_sender, recv_nm, bal_hist_id, img.
	 * A paid online card and every offline card need an unspent checkout of the design by the sender.
	 */
	private Map<String, Object> send(BackendServer.Form f, boolean online) {
		Accounts.Account me = server.accounts.find(f.get("user_id"));
		Accounts.Account to = online ? server.accounts.find(f.get("fid")) : null;
		Design d = design(f.get("pcard_id"));
		String subj = f.get("subj").trim();
		if (me == null || online && to == null) {
			return reply("0104");
		}
		if (d == null) {
			return reply("3001");
		}
		if (subj.isEmpty() || subj.length() > 20 || !online && (f.get("recv_nm").trim().isEmpty() || f.get("loc_receiver").trim().isEmpty())) {
			return reply("0303");
		}
		if (!online || d.price > 0) {
			Balances.Tx paid = server.balances.purchase(f.get("bal_hist_id"));
			int due = d.price + (online ? 0 : d.shipment + d.printing);
			if (paid == null || !paid.userId.equals(me.id) || !"PC".equals(paid.itemTyp) || !d.id.equals(paid.itemId) || paid.amt < due
					|| !spent.add(paid.id)) {
				return reply("7006");
			}
		}
		Card c = new Card();
		c.outboxId = "ob" + (cards.size() + 1);
		c.inboxId = online ? "ib" + (cards.size() + 1) : "";
		c.senderId = me.id;
		c.receiverId = online ? to.id : "";
		c.designId = d.id;
		c.subj = subj;
		c.hw = f.file("img");
		c.loc = f.get("loc_sender");
		c.lt = f.get("lt");
		c.ln = f.get("ln");
		c.addr = online ? "" : f.get("loc_receiver");
		c.zcode = online ? "" : f.get("zcode");
		c.recvName = online ? to.fname : f.get("recv_nm");
		c.online = online;
		c.inInbox = online;
		c.date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		cards.add(c);
		if (online) {
			server.accounts.push(to, "4", me, c.inboxId);
		}
		return reply("0");
	}

	/** outbox get/more: user_id, is_online ("N" = the printed cards), cnt → pcard_list, the last sent first. */
	private Map<String, Object> outbox(BackendServer.Form f, int cnt, String noneRc) {
		boolean online = !"N".equals(f.get("is_online"));
		List<Object> rows = new ArrayList<>();
		int skip = cnt * PAGE;
		for (int i = cards.size() - 1; i >= 0 && rows.size() < PAGE; i--) {
			Card c = cards.get(i);
			if (c.inOutbox && c.senderId.equals(f.get("user_id")) && c.online == online && skip-- <= 0) {
				Design d = design(c.designId);
				Accounts.Account to = server.accounts.find(c.receiverId);
				rows.add(map("fid", c.receiverId, "pcard_id", d.id, "pcard_fside", server.fileUrl(d.front), "receiver_fn", c.recvName,
						"loc", c.loc, "price", String.valueOf(d.price), "title", d.title,
						"pic", to == null ? server.fileUrl("placeholder.png") : to.pic, "outbox_id", c.outboxId, "hw", c.hw,
						"subj", c.subj, "pcard_dt", c.date, "addr", c.addr, "zcode", c.zcode));
			}
		}
		return rows.isEmpty() ? reply(noneRc) : reply("0", "pcard_list", rows);
	}

	/** inbox get/more: user_id, cnt → pcard_list of the cards sent to the user, the last first. */
	private Map<String, Object> inbox(BackendServer.Form f, int cnt, String noneRc) {
		List<Object> rows = new ArrayList<>();
		int skip = cnt * PAGE;
		for (int i = cards.size() - 1; i >= 0 && rows.size() < PAGE; i--) {
			Card c = cards.get(i);
			if (c.inInbox && c.receiverId.equals(f.get("user_id")) && skip-- <= 0) {
				Accounts.Account from = server.accounts.find(c.senderId);
				rows.add(map("inbox_id", c.inboxId, "sender_fn", from.fname, "pic", from.pic, "loc", c.loc,
						"pcard_fside", server.fileUrl(design(c.designId).front), "hw", c.hw, "subj", c.subj, "pcard_dt", c.date));
			}
		}
		return rows.isEmpty() ? reply(noneRc) : reply("0", "pcard_list", rows);
	}

	/** postcard/outbox/delete: outbox_id. */
	private Map<String, Object> deleteOutbox(BackendServer.Form f) {
		for (Card c : cards) {
			if (c.outboxId.equals(f.get("outbox_id")) && c.inOutbox) {
				c.inOutbox = false;
				return reply("0");
			}
		}
		return reply("3301");
	}

	/** postcard/inbox/delete: inbox_id. */
	private Map<String, Object> deleteInbox(BackendServer.Form f) {
		for (Card c : cards) {
			if (c.inboxId.equals(f.get("inbox_id")) && c.inInbox) {
				c.inInbox = false;
				return reply("0");
			}
		}
		return reply("3001");
	}
}
