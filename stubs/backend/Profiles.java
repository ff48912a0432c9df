/*
 * Stand-in for the app's backend: profiles, profile pictures, folks lists and the friend search, kept in memory.
 */
package backend;

final class Profiles {

	private final BackendServer server;

	Profiles(BackendServer server) {
		this.server = server;
	}
}
