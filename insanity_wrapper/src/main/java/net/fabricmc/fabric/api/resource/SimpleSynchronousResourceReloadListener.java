package net.fabricmc.fabric.api.resource;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Represents an identifiable, synchronous reload listener.
 *
 */
public interface SimpleSynchronousResourceReloadListener extends IdentifiableResourceReloadListener {
	/**
	 * Reloads this resource.
	 *
	 * @param manager the resource manager
	 */
	void onResourceManagerReload(ResourceManager manager);

	/**
	 * Nothing to prepare: once every listener has prepared, the reload runs on the game's executor.
	 */
	@Override
	default CompletableFuture<Void> reload(PreparationBarrier barrier, ResourceManager manager, Executor backgroundExecutor, Executor gameExecutor) {
		return barrier.wait(manager).thenAcceptAsync(this::onResourceManagerReload, gameExecutor);
	}
}
