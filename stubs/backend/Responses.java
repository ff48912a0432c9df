/*
 * Stand-in for the app's backend: claps, responses and mentions of clouds, kept in memory.
 */
package backend;

final class Responses {

	private final BackendServer server;

	Responses(BackendServer server) {
		this.server = server;
	}
}
