/*
 * Keeps default attributes for living entity types in a static map and hands them all to NeoForge
 * when EntityAttributeCreationEvent fires on the mod bus. init must add the listener before that
 * event fires.
 */
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

public final class FabricDefaultAttributeRegistry {
    private FabricDefaultAttributeRegistry() {
    }

    /**
     * Shared by every caller. A second register for the same type replaces the first, and get
     * returns null for a type never registered.
     */
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> ATTRIBUTES = new HashMap<>();

    public static void register(EntityType<? extends LivingEntity> type, AttributeSupplier.Builder builder) {
        ATTRIBUTES.put(type, builder.build());
    }

    public static AttributeSupplier get(EntityType<? extends LivingEntity> type) {
        return ATTRIBUTES.get(type);
    }

    private static void onEntityAttributes(EntityAttributeCreationEvent event) {
        // Puts every stored pair into the event.
        ATTRIBUTES.forEach(event::put);
    }

    public static void init(IEventBus modBus) {
        modBus.addListener(FabricDefaultAttributeRegistry::onEntityAttributes);
    }
}
