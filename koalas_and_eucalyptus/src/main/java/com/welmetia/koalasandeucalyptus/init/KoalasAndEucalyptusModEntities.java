/*
 * Builds and registers the koala entity type when the entity type registry event fires, then runs
 * the entity's own static setup. Later, it supplies the koala's attribute set when attributes are
 * created. The static KOALA field links these steps and stays null until load has run for the
 * entity registry.
 */
package com.welmetia.koalasandeucalyptus.init;

import com.welmetia.koalasandeucalyptus.entity.KOALAEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class KoalasAndEucalyptusModEntities {

	public static EntityType<KOALAEntity> KOALA;

	public static void load(RegisterEvent event) {
		if (!event.getRegistryKey().equals(Registries.ENTITY_TYPE))
			return;

		// The koala is in the creature category, with tracking range 64 and update interval 3,
		// immune to fire, and has a hitbox 0.6 wide and 1.8 tall.
		KOALA = register(event, "koala", EntityType.Builder.of(KOALAEntity::new, MobCategory.CREATURE).clientTrackingRange(64).updateInterval(3).fireImmune().sized(0.6f, 1.8f));

		init();
	}

	private static <T extends Entity> EntityType<T> register(RegisterEvent event, String registryname, EntityType.Builder<T> entityTypeBuilder) {
		EntityType<T> entityType = entityTypeBuilder.build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("koalas_and_eucalyptus", registryname)));
		
		event.register(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("koalas_and_eucalyptus", registryname), () -> entityType);

		return entityType;
	}

	public static void init() {
		KOALAEntity.init();
	}

	public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
		// Skips attribute registration when the entity type was never built, rather than passing a
		// null type.
		if (KOALA != null)
			event.put(KOALA, KOALAEntity.createAttributes().build());
	}
}
