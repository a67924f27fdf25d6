// Stand-in for Minecraft 1.21.11's net.minecraft.data.PackOutput (Mojang names): only what this project calls.
package net.minecraft.data;

import java.nio.file.Path;

public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    public Path getOutputFolder() {
        return outputFolder;
    }

    public enum Target {
        DATA_PACK, RESOURCE_PACK, REPORTS
    }
}
