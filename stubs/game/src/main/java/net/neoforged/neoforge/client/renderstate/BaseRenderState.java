// Stand-in for NeoForge's net.neoforged.neoforge.client.renderstate.BaseRenderState, the extra data a render state carries from extraction to its renderers: only what this project calls.
package net.neoforged.neoforge.client.renderstate;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.util.context.ContextKey;

public abstract class BaseRenderState {
    private final Map<ContextKey<?>, Object> renderData = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getRenderData(ContextKey<T> key) {
        return (T) renderData.get(key);
    }

    public <T> void setRenderData(ContextKey<T> key, T data) {
        renderData.put(key, data);
    }
}
