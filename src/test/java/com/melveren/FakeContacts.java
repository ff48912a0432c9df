/*
 * A Robolectric content provider that answers contact queries from a static list of emails.
 * install stores the list, empties the cursor record and registers the provider. After that, each
 * query builds a MatrixCursor from that list and records it in cursors, so a test can look at it
 * afterwards. install must run before the first query, because emails stays null until it does.
 */
package com.melveren;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The phone's contacts for a test: contact i has the i-th email; it keeps the cursors it hands out. */
public class FakeContacts extends ContentProvider {

	/**
	 * Static, so the provider instance that Robolectric creates reads the list install stored.
	 */
	private static List<String> emails;
	public static final List<Cursor> cursors = new ArrayList<>();

	/** Registers the provider for ContactsContract.AUTHORITY with these contact emails. */
	public static void install(String... contactEmails) {
		emails = Arrays.asList(contactEmails);
		cursors.clear();
		Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// The choice rests on the path alone. The Email content uri gets rows of contact id and
		// address; any other uri gets one _ID column with a row per contact.
		boolean emailRows = Email.CONTENT_URI.getPath().equals(uri.getPath());
		MatrixCursor cursor = new MatrixCursor(emailRows ? new String[] {Email.CONTACT_ID, Email.DATA} : new String[] {ContactsContract.Contacts._ID});
		for (int i = 0; i < emails.size(); i++) {
			if (!emailRows) {
				cursor.addRow(new Object[] {i});
			} else if (String.valueOf(i).equals(args[0])) {
				cursor.addRow(new Object[] {i, emails.get(i)});
			}
		}
		cursors.add(cursor);
		return cursor;
	}

	@Override public boolean onCreate() { return true; }
	@Override public String getType(Uri uri) { return null; }
	@Override public Uri insert(Uri uri, ContentValues values) { return null; }
	@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
	@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
