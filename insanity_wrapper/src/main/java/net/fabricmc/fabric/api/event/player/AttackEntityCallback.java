package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

/**
 * Holder for the attack event only; the private constructor keeps it from being instantiated.
 */
public final class AttackEntityCallback {
	private AttackEntityCallback() {
	}

	/**
	 * Called when a player attacks an entity. The first listener returning anything other than
	 * {@link InteractionResult#PASS} decides the result.
	 */
	public static final Event<Attack> EVENT = EventFactory.createArrayBacked(Attack.class, (listeners) -> (player, world, hand, entity, entityHitResult) -> {
		// Listeners are asked in array order, and the ones after the first non-PASS result are
		// never called.
		for (Attack callback : listeners) {
			InteractionResult result = callback.interact(player, world, hand, entity, entityHitResult);

			if (result != InteractionResult.PASS) {
				return result;
			}
		}

		// PASS comes back both when there are no listeners and when every listener passed.
		return InteractionResult.PASS;
	});

	/**
	 * A result other than PASS decides the attack: the game's attack does not go on.
	 */
	public static void onAttackEntity(AttackEntityEvent event) {
		Player player = event.getEntity();

		if (EVENT.invoker().interact(player, player.level(), InteractionHand.MAIN_HAND, event.getTarget(), null) != InteractionResult.PASS) {
			event.setCanceled(true);
		}
	}

	@FunctionalInterface
	public interface Attack {
		/**
		 * Performs the interaction.
		 *
		 * @param player The player damaging
		 * @param world The world
		 * @param hand The player hand that holds the tool causing the damage
		 * @param entity The entity being interacted with
		 * @param entityHitResult The hit result
		 *
		 * @return InteractionResult object
		 */
		InteractionResult interact(Player player, Level world, InteractionHand hand, Entity entity, EntityHitResult entityHitResult);
	}
}
