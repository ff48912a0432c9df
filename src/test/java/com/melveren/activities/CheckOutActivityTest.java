/*
 * Tests buying a cloud icon group with the user's balance. A new user with one top-up, approved or
 * still pending, opens the checkout directly with the extras the group screen would send. The
 * tests then answer the buy dialogs in order. The outcome is checked through the activity result,
 * the balance screen and, when funds are missing, which screen opens next.
 */
package com.melveren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melveren.AppTestBase;
import com.melveren.fenvilia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Buying a cloud icon group (item_typ "CI") with the balance. */
public class CheckOutActivityTest extends AppTestBase {

	/**
	 * Kept from userWithTopUp so a test can later open Balance from this user's timeline menu.
	 */
	private ListContactFromHPActivity contacts;

	/** A new user logs in and asks for a top-up of this amount, which the backend then approves (if approve). */
	private void userWithTopUp(String amount, boolean approve) throws Exception {
		String username = unique("cai");
		register(username, "pw", username + "@mail.example", "Cai Wen");
		contacts = loginAs(username, "pw");
		requestTopUp(amount);
		if (approve) {
			assertTrue(backend().approveTopUp(currentUserId()));
		}
	}

	/** The checkout of an icon group as the group's screen opens it for a paid group (request 3), once the item shows. */
	private static CheckOutActivity checkout(String groupId, String title) throws Exception {
		// The screen waits until the item title has loaded, since the title, price and buy button
		// depend on the fetched item.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckOutActivity.class).putExtra("item_id", groupId).putExtra("item_typ", "CI");
		CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class, intent).setup().get();
		waitUntil(() -> text(checkout, R.id.item_title).equals(title));
		return checkout;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Buy, then Yes to "Are sure want to buy this item ?", then the given button of the answer. */
	private static void buy(CheckOutActivity checkout, String answer, int button) throws Exception {
		checkout.findViewById(R.id.buy_btn).performClick();
		answer("Are sure want to buy this item ?", AlertDialog.BUTTON_POSITIVE);
		answer(answer, button);
	}

	@Test
	public void buyingWithEnoughBalanceDebitsItAndReturnsTheHistoryId() throws Exception {
		userWithTopUp("20000", true);
		CheckOutActivity checkout = checkout("2", "Party Clouds");
		// Prices are grouped with a dot: 15000 shows as "Rp 15.000".
		assertEquals("Rp 15.000", text(checkout, R.id.item_price));

		buy(checkout, "Checkout success !", AlertDialog.BUTTON_POSITIVE);
		assertTrue(checkout.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
		// The result intent carries the new history entry's id, "bh" followed by digits.
		assertTrue(shadowOf(checkout).getResultIntent().getStringExtra("bal_hist_id").matches("bh\\d+"));

		BalanceMainActivity balance = timelineMenu(contacts, R.id.action_balance, BalanceMainActivity.class);
		// 20000 topped up minus the 15000 price leaves 5000.
		waitUntil(() -> text(balance, R.id.m_balance).equals("Rp 5.000"));
		ListView history = (ListView) balance.findViewById(R.id.tx_history);
		waitUntil(() -> history.getCount() == 2);
		// Two rows, the credit and the debit; the debit is newest and so comes first.
		assertEquals("Db Rp 15000 Bought Party Clouds", text(history.getChildAt(0), R.id.is_credit) + " " + text(history.getChildAt(0), R.id.amount) + " "
				+ text(history.getChildAt(0), R.id.dscp));
	}

	@Test
	public void withNoApprovedTopUpItOpensTheTopUpAndShortOfBalanceTheBalanceScreen() throws Exception {
		userWithTopUp("5000", false);
		CheckOutActivity checkout = checkout("3", "City Lights");
		// The only top-up is still pending, so the app treats the user as having no balance and
		// routes to the top-up screen.
		buy(checkout, "You need to create your balance first !", AlertDialog.BUTTON_POSITIVE);
		TopupActivity topUp = next(checkout, TopupActivity.class);
		((EditText) topUp.findViewById(R.id.bank_account_name)).setText("Cai Wen");
		((EditText) topUp.findViewById(R.id.bank_name)).setText("Bank Example");
		((EditText) topUp.findViewById(R.id.amount)).setText("10000");
		topUp.findViewById(R.id.top_up_button).performClick();
		answer("Your top up is success. Our administrator will check your transaction there will be a notification", AlertDialog.BUTTON_POSITIVE);
		// After a top-up from this screen, the app moves on to the timeline.
		assertEquals(CloudActivity.class.getName(), shadowOf(topUp).getNextStartedActivity().getComponent().getClassName());

		assertTrue(backend().approveTopUp(currentUserId()));
		// Two approvals cover both requests: 5000 + 10000 = 15000, which the balance screen shows
		// after the second buy attempt.
		assertTrue(backend().approveTopUp(currentUserId()));
		CheckOutActivity again = checkout("3", "City Lights");
		// With an approved balance that falls short of this item's price, the answer changes and
		// the balance screen opens instead.
		buy(again, "You need to top up your balance first !", AlertDialog.BUTTON_POSITIVE);
		BalanceMainActivity balance = next(again, BalanceMainActivity.class);
		waitUntil(() -> text(balance, R.id.m_balance).equals("Rp 15.000"));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
