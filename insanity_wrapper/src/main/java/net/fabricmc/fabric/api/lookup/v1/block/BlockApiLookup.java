package net.fabricmc.fabric.api.lookup.v1.block;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Allows retrieving APIs for block position and contexts.
 * The way APIs are retrieved for a given position is the following:
 * <ul>
 *     <li>Ask the block provider, if it returns null or there is none,</li>
 *     <li>Ask the blockentity provider, if there is one,</li>
 *     <li>Return null.</li>
 * </ul>
 *
 * <p>A block provider is a {@link BlockApiProvider} registered for a given {@link Block} instance.
 * There can be only one block provider per block.</p>
 *
 * <p>A blockentity provider is a {@link BlockEntityApiProvider} registered for a specific {@link BlockEntityType}.
 * There can be only one blockentity provider per block entity type.</p>
 *
 * <p>The same context instance is passed to all providers when calling {@link BlockApiLookup#find} once.</p>
 *
 * @param <A> the type of API returned by this lookup
 * @param <C> the type of context used to lookup APIs
 */
public final class BlockApiLookup<A, C> {
	/**
	 * One lookup exists per id; the concurrent map lets get run from several threads.
	 */
	private static final Map<Identifier, BlockApiLookup<?, ?>> LOOKUPS = new ConcurrentHashMap<>();
	private final Identifier id;
	private final Class<A> apiClass;
	private final Class<C> contextClass;
	/**
	 * Plain HashMaps: registration should be finished before find is called from other threads.
	 */
	private final Map<Block, BlockApiProvider<A, C>> blockProviders = new HashMap<>();
	private final Map<BlockEntityType<?>, BlockEntityApiProvider<A, C>> blockEntityProviders = new HashMap<>();

	private BlockApiLookup(Identifier id, Class<A> apiClass, Class<C> contextClass) {
		this.id = id;
		this.apiClass = apiClass;
		this.contextClass = contextClass;
	}

	/**
	 * Get an instance of a lookup class for the assigned type of API and context parameters.
	 */
	@SuppressWarnings("unchecked")
	public static <A, C> BlockApiLookup<A, C> get(Identifier lookupId, Class<A> apiClass, Class<C> contextClass) {
		// For an id that is already present, the stored lookup is returned and the class arguments
		// of this call are not compared with it.
		return (BlockApiLookup<A, C>) LOOKUPS.computeIfAbsent(lookupId, unused -> new BlockApiLookup<>(lookupId,
				apiClass, contextClass));
	}

	/**
	 * Attempt to get an API instance at the given position, and return the result.
	 *
	 * @param world   The world.
	 * @param pos     The block position to look at.
	 * @param context The context for this call.
	 * @return The corresponding API instance, or null if none was found.
	 */
	public A find(Level world, BlockPos pos, C context) {
		// Fetches the state and the block entity once, then delegates to the full overload.
		return find(world, pos, world.getBlockState(pos), world.getBlockEntity(pos), context);
	}

	/**
	 * Attempt to get an API instance at the given position, and return the result.
	 * Passing the {@code state} and the {@code blockEntity} skips two lookups.
	 *
	 * @param world    The world.
	 * @param pos      The block position.
	 * @param state    The block state.
	 * @param blockEntity The block entity, can be null.
	 * @param context  The context for this call.
	 * @return The corresponding API instance, or null if none was found.
	 * @see #find(Level, BlockPos, Object)
	 */
	public A find(Level world, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
		// state must not be null; blockEntity may be.
		Block block = state.getBlock();
		BlockApiProvider<A, C> blockProvider = blockProviders.get(block);

		// A block provider that returns null does not end the search but falls through to the
		// block entity provider.
		if (blockProvider != null) {
			A api = blockProvider.find(world, pos, state, blockEntity, context);

			if (api != null) {
				return api;
			}
		}

		// Without a block entity, only the block provider could have answered.
		if (blockEntity != null) {
			BlockEntityApiProvider<A, C> beProvider = blockEntityProviders.get(blockEntity.getType());

			if (beProvider != null) {
				// The block entity provider's answer is final, including null.
				return beProvider.find(blockEntity, context);
			}
		}

		return null;
	}

	/**
	 * Register a block provider for the given blocks. A later registration replaces an earlier one.
	 */
	public void registerForBlocks(BlockApiProvider<A, C> provider, Block... blocks) {
		// An empty array registers nothing, and a block listed twice keeps this provider.
		for (Block block : blocks) {
			blockProviders.put(block, provider);
		}
	}

	/**
	 * Register a block entity provider for the given block entity types. A later registration replaces an earlier one.
	 */
	public void registerForBlockEntities(BlockEntityApiProvider<A, C> provider, BlockEntityType<?>... types) {
		// Keyed by type, so all block entities of one type share a single provider.
		for (BlockEntityType<?> beType : types) {
			blockEntityProviders.put(beType, provider);
		}
	}

	/**
	 * Does nothing; no provider is registered.
	 */
	public void registerSelf(BlockEntityType<?>... types) {
	}

	/**
	 * Provides APIs for blocks.
	 *
	 * @param <A> the type of API returned by this provider
	 * @param <C> the type of context used to query APIs
	 */
	@FunctionalInterface
	public interface BlockApiProvider<A, C> {
		/**
		 * Get an instance of the corresponding API at a position and state.
		 *
		 * @param world   The world.
		 * @param pos     The block position.
		 * @param state   The block state.
		 * @param blockEntity The block entity, can be null.
		 * @param context Additional context.
		 * @return The corresponding API instance, or null if none was found.
		 */
		A find(Level world, BlockPos pos, BlockState state, BlockEntity blockEntity, C context);
	}

	/**
	 * Provides APIs for block entities.
	 *
	 * @param <A> the type of API returned by this provider
	 * @param <C> the type of context used to query APIs
	 */
	@FunctionalInterface
	public interface BlockEntityApiProvider<A, C> {
		/**
		 * Get an instance of the corresponding API for the given block entity.
		 *
		 * @param blockEntity The block entity. Not null.
		 * @param context     Additional context.
		 * @return The corresponding API instance, or null if none was found.
		 */
		A find(BlockEntity blockEntity, C context);
	}
}
