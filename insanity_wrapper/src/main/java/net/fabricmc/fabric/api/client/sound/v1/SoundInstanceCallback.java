package net.fabricmc.fabric.api.client.sound.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;

/**
 * Event for hooking SoundInstance playing.
 */
@FunctionalInterface
public interface SoundInstanceCallback {
	/**
	 * The invoker hands the same sound and engine to every listener in turn. Listeners return
	 * nothing, so none can cancel the others.
	 */
	Event<SoundInstanceCallback> EVENT = Event.create(SoundInstanceCallback.class, listeners -> (sound, engine) -> {
		for (SoundInstanceCallback listener : listeners) {
			listener.onSoundPlay(sound, engine);
		}
	});

	void onSoundPlay(SoundInstance sound, SoundEngine soundEngine);

	/**
	 * Fired when the sound engine is about to play a sound.
	 */
	static void onPlaySound(PlaySoundEvent event) {
		EVENT.invoker().onSoundPlay(event.getSound(), event.getEngine());
	}
}
