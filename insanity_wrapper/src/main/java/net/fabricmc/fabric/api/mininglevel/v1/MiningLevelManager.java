package net.fabricmc.fabric.api.mininglevel.v1;

import net.minecraft.world.level.block.state.BlockState;

/**
 * 🔧 STUB: Additional mining level queries.
 */
@SuppressWarnings("unused")
public final class MiningLevelManager {
	private MiningLevelManager() {}

	/**
	 * Gets the required mining level to mine a block.
	 *
	 * @param state the block state
	 * @return the required mining level, or -1 if unknown
	 */
	public static int getRequiredMiningLevel(BlockState state) {
		// Every state yields -1, so callers must handle -1 as the unknown case.
		return -1;
	}
}
