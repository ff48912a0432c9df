/*
 * Stand-in for the app's backend: postcard designs, sent cards, outboxes and inboxes, kept in memory.
 */
package backend;

final class Postcards {

	private final BackendServer server;

	Postcards(BackendServer server) {
		this.server = server;
	}
}
