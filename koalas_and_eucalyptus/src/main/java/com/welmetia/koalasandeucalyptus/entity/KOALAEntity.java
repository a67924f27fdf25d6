package com.welmetia.koalasandeucalyptus.entity;

import com.welmetia.koalasandeucalyptus.init.KoalasAndEucalyptusModEntities;
import com.welmetia.koalasandeucalyptus.init.KoalasAndEucalyptusModSounds;
import com.welmetia.koalasandeucalyptus.world.features.EucalyptusTreeGenerateBigFeature;
import com.welmetia.koalasandeucalyptus.world.features.EucalyptusTreeGenerateFeature;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class KOALAEntity extends PathfinderMob {
	public KOALAEntity(EntityType<KOALAEntity> type, Level world) {
		super(type, world);
	}

	@Override
	public SoundEvent getAmbientSound() {
		return KoalasAndEucalyptusModSounds.KOALA_LIVES;
	}

	@Override
	public SoundEvent getHurtSound(DamageSource source) {
		return KoalasAndEucalyptusModSounds.KOALA_HURT;
	}

	@Override
	public SoundEvent getDeathSound() {
		return KoalasAndEucalyptusModSounds.KOALA_DIED;
	}

	/**
	 * Koalas spawn as creatures, one to three at a time, in the biomes where either eucalyptus
	 * tree grows. This reads KOALA, so it runs once the entity type is registered.
	 */
	public static void init() {
		BiomeModifications.addSpawn(EucalyptusTreeGenerateFeature.GENERATE_BIOMES.or(EucalyptusTreeGenerateBigFeature.GENERATE_BIOMES),
				MobCategory.CREATURE, KoalasAndEucalyptusModEntities.KOALA, 10, 1, 3);
	}

	/**
	 * A slow, frail mob: the game's mob defaults with its own speed and health.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		return Mob.createMobAttributes()
				.add(Attributes.MOVEMENT_SPEED, 0.2)
				.add(Attributes.MAX_HEALTH, 12);
	}
}
