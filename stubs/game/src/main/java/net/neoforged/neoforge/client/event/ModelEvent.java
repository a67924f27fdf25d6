// Stand-in for NeoForge's net.neoforged.neoforge.client.event.ModelEvent: only what this project calls; keeps the extra models registered for loading.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;

public abstract class ModelEvent extends Event {
    public static class RegisterAdditional extends ModelEvent {
        private final Set<Identifier> models = new LinkedHashSet<>();

        public void register(Identifier model) {
            models.add(model);
        }

        public Set<Identifier> getModels() {
            return models;
        }
    }
}
