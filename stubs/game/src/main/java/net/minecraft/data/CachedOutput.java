// Stand-in for Minecraft 1.21.11's net.minecraft.data.CachedOutput (Mojang names): only what this project calls.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;

public interface CachedOutput {
    void writeIfNeeded(Path path, byte[] data) throws IOException;
}
