/*
 * Stand-in for the app's backend: balances, top-ups, transaction history and checkout, kept in memory.
 */
package backend;

final class Balances {

	private final BackendServer server;

	Balances(BackendServer server) {
		this.server = server;
	}
}
