package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

/**
 * Called when the server's commands are registered; listeners add theirs to the dispatcher.
 */
@FunctionalInterface
public interface CommandRegistrationCallback {
	/**
	 * Each listener gets the same dispatcher, in registration order.
	 */
	Event<CommandRegistrationCallback> EVENT = Event.create(CommandRegistrationCallback.class, listeners -> (dispatcher, registryAccess, environment) -> {
		for (CommandRegistrationCallback listener : listeners) {
			listener.register(dispatcher, registryAccess, environment);
		}
	});

	void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext registryAccess, Commands.CommandSelection environment);
}
