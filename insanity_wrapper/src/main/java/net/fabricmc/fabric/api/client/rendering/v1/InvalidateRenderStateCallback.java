package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.multiplayer.ClientLevel;
import net.neoforged.neoforge.event.level.LevelEvent;

/**
 * This callback is called when any render state is invalidated and needs to be reloaded.
 */
public interface InvalidateRenderStateCallback {
	/**
	 * Every callback runs in turn with no way to cancel the rest; an exception in one stops those
	 * after it.
	 */
	Event<InvalidateRenderStateCallback> EVENT = Event.create(InvalidateRenderStateCallback.class, callbacks -> () -> {
		for (InvalidateRenderStateCallback callback : callbacks) {
			callback.onInvalidate();
		}
	});

	/**
	 * This is called when any render state is invalidated and needs to be reloaded.
	 */
	void onInvalidate();

	/**
	 * A client level being loaded is set on the level renderer, which drops and rebuilds all its
	 * render state.
	 */
	static void onLevelLoad(LevelEvent.Load event) {
		if (event.getLevel() instanceof ClientLevel) {
			EVENT.invoker().onInvalidate();
		}
	}
}
