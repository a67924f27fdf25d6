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

    public Path getOutputFolder(Target target) {
        return outputFolder.resolve(target.directory);
    }

    public enum Target {
        DATA_PACK("data"), RESOURCE_PACK("assets"), REPORTS("reports");

        private final String directory;

        Target(String directory) {
            this.directory = directory;
        }
    }
}
