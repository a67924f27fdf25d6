/*
 * Creates the koala's three sound events and registers them when the sound event registry event
 * fires, keeping each one in a static field.
 */
package com.welmetia.koalasandeucalyptus.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class KoalasAndEucalyptusModSounds {

	public static SoundEvent KOALA_LIVES;
	public static SoundEvent KOALA_DIED;

	public static SoundEvent KOALA_HURT;

	public static void load(RegisterEvent event) {
		if (!event.getRegistryKey().equals(Registries.SOUND_EVENT))
			return;

		KOALA_LIVES = register(event, "koala_lives");
		KOALA_DIED = register(event, "koala_died");
		KOALA_HURT = register(event, "koala_hurt");
	}


	private static SoundEvent register(RegisterEvent event, String registryname) {
		// Creates a variable-range sound whose id equals its registry name, for example
		// koalas_and_eucalyptus:koala_hurt.
		SoundEvent element = SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("koalas_and_eucalyptus", registryname));
		
		event.register(Registries.SOUND_EVENT, Identifier.fromNamespaceAndPath("koalas_and_eucalyptus", registryname), () -> element);
		return element;
	}
}
