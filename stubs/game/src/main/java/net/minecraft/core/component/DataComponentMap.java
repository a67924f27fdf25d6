// Stand-in for Minecraft 1.21.11's net.minecraft.core.component.DataComponentMap (Mojang names): only what this project calls.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;

public final class DataComponentMap {
    private final Map<DataComponentType<?>, Object> components;

    private DataComponentMap(Map<DataComponentType<?>, Object> components) {
        this.components = Map.copyOf(components);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public static final class Builder {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();

        /**
         * Null is stored, so build throws in Map.copyOf; the game's builder removes the type
         * instead.
         */
        public <T> Builder set(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public DataComponentMap build() {
            return new DataComponentMap(components);
        }
    }
}
