package net.fabricmc.fabric.api.networking.v1;

import java.util.concurrent.Future;

/**
 * Types used while a player logs in to the server.
 */
public final class ServerLoginConnectionEvents {
	private ServerLoginConnectionEvents() {
	}

	/**
	 * Lets a login query handler hold the login until the given task is done.
	 */
	@FunctionalInterface
	public interface LoginSynchronizer {
		void waitFor(Future<?> future);
	}
}
