/*
 * Stand-in for the app's backend: cloud icon groups, their icons, owners and printed codes, kept in memory.
 */
package backend;

final class Icons {

	private final BackendServer server;

	Icons(BackendServer server) {
		this.server = server;
	}
}
