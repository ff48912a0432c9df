/*
 * Stand-in for the app's backend: the user texts of its return codes, served by rc/get.
 */
package backend;

import java.util.HashMap;
import java.util.Map;

final class ReturnCodes {

	private static final Map<String, String> TEXTS = new HashMap<>();

	static {
		TEXTS.put("0101", "Username doesn't exists. Please register your account.");
		TEXTS.put("0102", "Incorrect password");
		TEXTS.put("0103", "You need to verify your FenviLia account. \n\nPlease check your email or your spam email from us");
		TEXTS.put("0104", "Account not found. Please log in again.");
		TEXTS.put("0201", "This email is not registered");
		TEXTS.put("0301", "Username exists");
		TEXTS.put("0302", "Email exists");
		TEXTS.put("0303", "Required data is missing");
		TEXTS.put("1301", "Your cloud is empty. Write a caption or draw something first.");
		TEXTS.put("1302", "Cloud icon is already expired. ");
		TEXTS.put("1303", "Cloud icon is already expired. ");
		TEXTS.put("1701", "You cannot follow yourself");
		TEXTS.put("1702", "Your friend request has been sent. Waiting for approval.");
		TEXTS.put("1703", "There is no friend request to approve");
		TEXTS.put("3001", "There's no postcard inbox yet.");
		TEXTS.put("3101", "There's no more postcard inbox.");
		TEXTS.put("3301", "There's no postcard outbox yet.");
		TEXTS.put("3401", "There's no more postcard outbox.");
		TEXTS.put("4001", "There's no cloud yet. !");
		TEXTS.put("4002", "This cloud does not exist");
		TEXTS.put("4003", "You can only delete your own clouds");
		TEXTS.put("4201", "There is no clap !");
		TEXTS.put("4301", "There is no mentions user !");
		TEXTS.put("4401", "This response does not exist");
		TEXTS.put("4402", "Cannot delete this cloud !");
		TEXTS.put("4501", "Cannot find your folks. !");
		TEXTS.put("5501", "There's no recent postcard yet.");
		TEXTS.put("7001", "You need to top up your balance first !");
		TEXTS.put("7002", "You need to create your balance first !");
		TEXTS.put("7003", "The amount must be a whole number of Rupiah above 0");
		TEXTS.put("7004", "This item is not for sale");
		TEXTS.put("7005", "The price of this item has changed");
		TEXTS.put("7006", "This postcard has not been paid for");
		TEXTS.put("9404", "This request is not known to the server");
		TEXTS.put("9900", "Postcard QRcode is invalid");
		TEXTS.put("9999", "Connection unstable");
	}

	private ReturnCodes() {
	}

	static String text(String rc) {
		String text = TEXTS.get(rc);
		return text == null ? "Something went wrong (code " + rc + ")" : text;
	}

	/** rc/get: rc_code → its text. */
	static Map<String, Object> get(BackendServer.Form form) {
		String code = form.get("rc_code");
		return BackendServer.reply("0", "rc_code", code, "dscp", text(code));
	}
}
