// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterRenderStateModifiersEvent: only what this project calls; the game's entity renderers run the registered modifiers on each render state they extract.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public class RegisterRenderStateModifiersEvent extends Event {
    private static final List<Map.Entry<Class<?>, BiConsumer<Object, Object>>> MODIFIERS = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <E extends Entity, S> void registerEntityModifier(Class<? extends EntityRenderer<? extends E, ? extends S>> baseType, BiConsumer<E, S> modifier) {
        MODIFIERS.add(Map.entry(baseType, (BiConsumer<Object, Object>) (BiConsumer<?, ?>) modifier));
    }

    // What a renderer of the given kind runs on the state it has just extracted from the entity.
    public static void applyModifiers(EntityRenderer<?, ?> renderer, Entity entity, Object state) {
        MODIFIERS.stream().filter(modifier -> modifier.getKey().isInstance(renderer)).forEach(modifier -> modifier.getValue().accept(entity, state));
    }
}
