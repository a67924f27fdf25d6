package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Holder for the item-use event, which follows the same first-non-PASS rule as the entity events.
 */
public final class UseItemCallback {
	private UseItemCallback() { }

	public static final Event<Interaction> EVENT = EventFactory.createArrayBacked(Interaction.class, (listeners) -> (player, world, hand) -> {
		// Listeners are tried in array order until one returns something other than PASS.
		for (Interaction callback : listeners) {
			InteractionResult result = callback.interact(player, world, hand);

			if (result != InteractionResult.PASS) {
				return result;
			}
		}

		// With no listeners or only passing ones, PASS is returned.
		return InteractionResult.PASS;
	});

	/**
	 * A result other than PASS decides the item use: the game's use stops and ends with that result.
	 */
	public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
		InteractionResult result = EVENT.invoker().interact(event.getEntity(), event.getLevel(), event.getHand());

		if (result != InteractionResult.PASS) {
			event.setCancellationResult(result);
			event.setCanceled(true);
		}
	}

	@FunctionalInterface
	public interface Interaction {
		/**
		 * Called when a player attempts to use an item.
		 *
		 * @param player The player interacting
		 * @param world The world
		 * @param hand The hand which holds the item
		 *
		 * @return InteractionResult object
		 */
		InteractionResult interact(Player player, Level world, InteractionHand hand);
	}
}
