package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Provided to handle interaction with an entity.
 */
public final class UseEntityCallback {
	/**
	 * Holder for the entity-use event only; it is never instantiated.
	 */
	private UseEntityCallback() { }

	/**
	 * Event for handling interaction with an entity. The first listener returning anything
	 * other than {@link InteractionResult#PASS} decides the result.
	 */
	public static final Event<Interaction> EVENT = EventFactory.createArrayBacked(Interaction.class, (listeners) -> (player, world, hand, entity, entityHitResult) -> {
		// Listeners are asked in array order, and the ones after the first non-PASS result are
		// never called.
		for (Interaction callback : listeners) {
			InteractionResult result = callback.interact(player, world, hand, entity, entityHitResult);

			if (result != InteractionResult.PASS) {
				return result;
			}
		}

		// An empty listener array and an all-PASS run give the same result, so callers cannot tell
		// them apart.
		return InteractionResult.PASS;
	});

	/**
	 * A result other than PASS decides the interaction: the game's interaction stops and ends with that result.
	 */
	public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
		InteractionResult result = EVENT.invoker().interact(event.getEntity(), event.getLevel(), event.getHand(), event.getTarget(), null);

		if (result != InteractionResult.PASS) {
			event.setCancellationResult(result);
			event.setCanceled(true);
		}
	}

	@FunctionalInterface
	public interface Interaction {
		/**
		 * Performs the interaction.
		 *
		 * @param player The player interacting
		 * @param world The world
		 * @param hand The player hand holding the stack, held by the player
		 * @param entity The entity being interacted with
		 * @param entityHitResult The hit result
		 *
		 * @return InteractionResult object
		 */
		InteractionResult interact(Player player, Level world, InteractionHand hand, Entity entity, EntityHitResult entityHitResult);
	}

}
