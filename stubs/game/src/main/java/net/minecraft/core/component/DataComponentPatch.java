// Stand-in for Minecraft 1.21.11's net.minecraft.core.component.DataComponentPatch (Mojang names): only what this project calls.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;

public final class DataComponentPatch {
    /**
     * With no builder in this stub, this is the only patch, unlike the game's
     * DataComponentPatch.builder().
     */
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    private final Map<Object, Object> changes;

    private DataComponentPatch(Map<Object, Object> changes) {
        this.changes = changes;
    }

    public DataComponentPatch with(DataComponentPatch other) {
        if (other.changes.isEmpty()) {
            return this;
        }
        Map<Object, Object> merged = new HashMap<>(changes);
        merged.putAll(other.changes);
        return new DataComponentPatch(Map.copyOf(merged));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataComponentPatch p && changes.equals(p.changes);
    }

    @Override
    public int hashCode() {
        return changes.hashCode();
    }
}
