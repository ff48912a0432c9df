/*
 * Stand-in for the app's backend: balances, top-ups, transaction history and checkout, kept in memory.
 * A top-up stays pending until a test approves or declines it (BackendServer.approveTopUp/declineTopUp);
 * a user's balance is their approved top-ups less their purchases.
 */
package backend;

import java.text.NumberFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.BackendServer.map;
import static backend.BackendServer.reply;

final class Balances {

	/** Rows of one balance/hist or balance/hist_more page. */
	static final int PAGE = 20;

	/** One line of a user's history: a top-up request (credit) or a purchase (debit). */
	static final class Tx {
		String id, userId, dscp, image, dt;
		long amt;
		boolean credit;
		/** Top-ups: "Pending", "Approve" or "Decline"; purchases: "Paid". */
		String state;
		/** Purchases: what was bought. */
		String itemTyp, itemId;
	}

	/** What checkout sells: title, price (Rp) and picture URL; a postcard also has shipment and printing charges. */
	static final class Item {
		final String title, image;
		final int price;
		Integer shipment, printing;

		Item(String title, int price, String image) {
			this.title = title;
			this.price = price;
			this.image = image;
		}
	}

	private final BackendServer server;
	/** Every user's history, oldest first. */
	private final List<Tx> history = new ArrayList<>();
	/** The account number each user transfers top-ups to, by user id. */
	private final Map<String, String> accountNumbers = new HashMap<>();

	Balances(BackendServer server) {
		this.server = server;
		server.route("topup/add", this::topUp);
		server.route("balance/get", this::balance);
		server.route("balance/hist", this::hist);
		server.route("balance/hist_more", this::histMore);
		server.route("checkout/get_item", this::getItem);
		server.route("checkout/buy", this::buy);
	}

	/** The checkout item of this type and id, null when there is none. Each catalogue answers for its item_typ here. */
	Item item(String itemTyp, String itemId) {
		switch (itemTyp) {
		case "CI":
			Icons.Group group = server.icons.group(itemId);
			return group == null ? null : new Item(group.title, group.price, server.fileUrl(group.pic));
		case "PC":
			Postcards.Design design = server.postcards.design(itemId);
			if (design == null) {
				return null;
			}
			Item card = new Item(design.title, design.price, server.fileUrl(design.front));
			card.shipment = design.shipment;
			card.printing = design.printing;
			return card;
		default:
			return null;
		}
	}

	/** Whether the user has bought this item through checkout/buy. */
	boolean bought(String userId, String itemTyp, String itemId) {
		for (Tx t : history) {
			if (!t.credit && t.userId.equals(userId) && itemTyp.equals(t.itemTyp) && itemId.equals(t.itemId)) {
				return true;
			}
		}
		return false;
	}

	/** The bal_hist_ids of the user's purchases of this item, oldest first. */
	List<String> purchases(String userId, String itemTyp, String itemId) {
		List<String> ids = new ArrayList<>();
		for (Tx t : history) {
			if (!t.credit && t.userId.equals(userId) && itemTyp.equals(t.itemTyp) && itemId.equals(t.itemId)) {
				ids.add(t.id);
			}
		}
		return ids;
	}

	/** The purchase checkout/buy answered with this bal_hist_id, null when there is none. */
	Tx purchase(String balHistId) {
		for (Tx t : history) {
			if (!t.credit && t.id.equals(balHistId)) {
				return t;
			}
		}
		return null;
	}

	/** The administrator settles the user's oldest pending top-up and tells the user (push type 8 or 9). */
	boolean settleTopUp(String userId, boolean approve) {
		for (Tx t : history) {
			if (t.userId.equals(userId) && "Pending".equals(t.state)) {
				t.state = approve ? "Approve" : "Decline";
				Accounts.Account user = server.accounts.find(userId);
				server.accounts.push(user, approve ? "8" : "9", user, t.id);
				return true;
			}
		}
		return false;
	}

	/** topup/add: user_id, bank_acc_holder, bank_name, amt → a pending top-up; rc, msg. */
	private Map<String, Object> topUp(BackendServer.Form f) {
		Accounts.Account user = server.accounts.find(f.get("user_id"));
		String holder = f.get("bank_acc_holder").trim(), bank = f.get("bank_name").trim(), amt = f.get("amt").trim();
		if (user == null) {
			return refuse("0104");
		}
		if (holder.isEmpty() || bank.isEmpty() || amt.isEmpty()) {
			return refuse("0303");
		}
		if (!amt.matches("[0-9]{1,9}") || Long.parseLong(amt) == 0) {
			return refuse("7003");
		}
		Tx t = add(user.id, Long.parseLong(amt), true, "Top up from " + bank + " (" + holder + ")", server.fileUrl("placeholder.png"));
		t.state = "Pending";
		return reply("0", "msg", "Your top up request waits for approval.");
	}

	/** balance/get: user_id → rc, amt (once a top-up was approved), acc (always). */
	private Map<String, Object> balance(BackendServer.Form f) {
		Accounts.Account user = server.accounts.find(f.get("user_id"));
		if (user == null) {
			return reply("0104", "msg", ReturnCodes.text("0104"), "acc", "");
		}
		String acc = accountNumbers.computeIfAbsent(user.id, id -> String.format("7710-%06d", accountNumbers.size() + 1));
		if (!everApproved(user.id)) {
			return reply("7002", "msg", ReturnCodes.text("7002"), "acc", acc);
		}
		return reply("0", "amt", "Rp " + NumberFormat.getInstance(Locale.GERMAN).format(balanceOf(user.id)), "acc", acc);
	}

	/** balance/hist: user_id → rc, h_list (the newest PAGE rows). */
	private Map<String, Object> hist(BackendServer.Form f) {
		return page(f.get("user_id"), 0);
	}

	/** balance/hist_more: user_id, cnt (1, 2, … for the 2nd, 3rd… page) → rc, h_list. */
	private Map<String, Object> histMore(BackendServer.Form f) {
		String cnt = f.get("cnt");
		return cnt.matches("[0-9]{1,6}") ? page(f.get("user_id"), Integer.parseInt(cnt)) : refuse("0303");
	}

	private Map<String, Object> page(String userId, int page) {
		if (server.accounts.find(userId) == null) {
			return refuse("0104");
		}
		List<Object> rows = new ArrayList<>();
		int skip = page * PAGE;
		for (int i = history.size() - 1; i >= 0 && rows.size() < PAGE; i--) {
			Tx t = history.get(i);
			if (t.userId.equals(userId) && skip-- <= 0) {
				rows.add(map("amt", String.valueOf(t.amt), "dscp", t.dscp, "is_credit", t.credit ? "Y" : "N", "item_image", t.image,
						"valid_msg", t.state, "dt", t.dt));
			}
		}
		return reply("0", "h_list", rows);
	}

	/** checkout/get_item: item_id, item_typ → rc, item_price, item_title, item_image (+ shipment, printing for postcards). */
	private Map<String, Object> getItem(BackendServer.Form f) {
		Item item = item(f.get("item_typ"), f.get("item_id"));
		if (item == null) {
			return refuse("7004");
		}
		Map<String, Object> reply = reply("0", "item_price", String.valueOf(item.price), "item_title", item.title, "item_image", item.image);
		if (item.shipment != null) {
			reply.put("shipment", String.valueOf(item.shipment));
			reply.put("printing", String.valueOf(item.printing));
		}
		return reply;
	}

	/**
	 * checkout/buy: user_id, item_id, item_typ, amt (the price, or for a printed postcard price + shipment + printing)
	 * → rc, bal_hist_id. 7002 = no top-up approved yet, 7001 = balance short of amt.
	 */
	private Map<String, Object> buy(BackendServer.Form f) {
		Accounts.Account user = server.accounts.find(f.get("user_id"));
		String itemTyp = f.get("item_typ"), itemId = f.get("item_id"), amt = f.get("amt");
		Item item = item(itemTyp, itemId);
		if (user == null) {
			return refuse("0104");
		}
		if (item == null) {
			return refuse("7004");
		}
		long charged = amt.matches("[0-9]{1,9}") ? Long.parseLong(amt) : -1;
		int extras = item.shipment == null ? 0 : item.shipment + item.printing;
		if (charged != item.price && charged != item.price + extras) {
			return refuse("7005");
		}
		if (!everApproved(user.id)) {
			return refuse("7002");
		}
		if (balanceOf(user.id) < charged) {
			return refuse("7001");
		}
		Tx t = add(user.id, charged, false, "Bought " + item.title, item.image);
		t.state = "Paid";
		t.itemTyp = itemTyp;
		t.itemId = itemId;
		// The app hands the item over in its own area's next call, which asks bought(…) (cigrp/add) or
		// purchase(bal_hist_id) (postcard posts).
		return reply("0", "bal_hist_id", t.id);
	}

	private Tx add(String userId, long amt, boolean credit, String dscp, String image) {
		Tx t = new Tx();
		t.id = "bh" + (history.size() + 1);
		t.userId = userId;
		t.amt = amt;
		t.credit = credit;
		t.dscp = dscp;
		t.image = image;
		t.dt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		history.add(t);
		return t;
	}

	private boolean everApproved(String userId) {
		for (Tx t : history) {
			if (t.credit && t.userId.equals(userId) && "Approve".equals(t.state)) {
				return true;
			}
		}
		return false;
	}

	/** Approved top-ups less purchases. */
	private long balanceOf(String userId) {
		long sum = 0;
		for (Tx t : history) {
			if (t.userId.equals(userId)) {
				sum += t.credit ? ("Approve".equals(t.state) ? t.amt : 0) : -t.amt;
			}
		}
		return sum;
	}

	private static Map<String, Object> refuse(String rc) {
		return reply(rc, "msg", ReturnCodes.text(rc));
	}
}
