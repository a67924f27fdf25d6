// Stand-in for Minecraft 1.21.11's net.minecraft.client.resources.model.ModelManager (Mojang names): loads the models the client gathered from its resources and keeps them by id; bakes nothing.
package net.minecraft.client.resources.model;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class ModelManager {
    private final ResourceManager resources;
    private final Map<Identifier, UnbakedModel> models = new HashMap<>();

    public ModelManager(ResourceManager resources) {
        this.resources = resources;
    }

    public void loadModels(Collection<Identifier> ids) {
        for (Identifier id : ids) {
            models.put(id, loadModel(id));
        }
    }

    // One model by id from assets/<namespace>/models/<path>.json; null when there is no such file.
    public UnbakedModel loadModel(Identifier id) {
        Optional<Resource> file = resources.getResource(Identifier.fromNamespaceAndPath(id.getNamespace(), "models/" + id.getPath() + ".json"));
        if (file.isEmpty()) {
            return null;
        }
        try (Reader reader = file.get().openAsReader()) {
            return BlockModel.fromStream(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public UnbakedModel getModel(Identifier id) {
        return models.get(id);
    }
}
