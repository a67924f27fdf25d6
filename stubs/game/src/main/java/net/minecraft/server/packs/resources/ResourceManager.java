// Stand-in for Minecraft 1.21.11's net.minecraft.server.packs.resources.ResourceManager (Mojang names): only what this project calls.
package net.minecraft.server.packs.resources;

import java.util.Optional;
import net.minecraft.resources.Identifier;

public interface ResourceManager {
    Optional<Resource> getResource(Identifier id);
}
