package net.fabricmc.fabric.api.client.rendering.v1;

import com.mojang.datafixers.util.Either;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Called to get the tooltip components that to be rendered.
 */
public interface TooltipComponentCallback {
	/**
	 * The first non-null result wins and later callbacks are not asked. Returns null when every
	 * callback declines or none is registered.
	 */
	Event<TooltipComponentCallback> EVENT = Event.create(TooltipComponentCallback.class, callbacks -> data -> {
		for (TooltipComponentCallback callback : callbacks) {
			ClientTooltipComponent result = callback.getComponent(data);

			if (result != null) {
				return result;
			}
		}

		return null;
	});

	/**
	 * @param data the data of the tooltip component
	 * @return the tooltip component to be added or null to let others handle it
	 */
	@Nullable
	ClientTooltipComponent getComponent(TooltipComponent data);

	/**
	 * Each tooltip component a callback answers for is swapped for a Resolved carrying the answer,
	 * which NeoForge's factory below turns back into it.
	 */
	static void onGatherComponents(RenderTooltipEvent.GatherComponents event) {
		event.getTooltipElements().replaceAll(element -> element.right()
				.map(data -> EVENT.invoker().getComponent(data))
				.<Either<FormattedText, TooltipComponent>>map(component -> Either.right(new Resolved(component)))
				.orElse(element));
	}

	static void onRegisterFactories(RegisterClientTooltipComponentFactoriesEvent event) {
		event.register(Resolved.class, Resolved::component);
	}

	record Resolved(ClientTooltipComponent component) implements TooltipComponent {
	}
}
