// Stand-in for Minecraft 1.21.11's net.minecraft.data.PackOutput (Mojang names): only what this project calls.
package net.minecraft.data;

import java.nio.file.Path;
import net.minecraft.resources.Identifier;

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

    public PathProvider createPathProvider(Target target, String kind) {
        return new PathProvider(getOutputFolder(target), kind);
    }

    // <target folder>/<namespace>/<kind>/<path>.json, for each id.
    public record PathProvider(Path root, String kind) {
        public Path json(Identifier id) {
            return root.resolve(id.getNamespace()).resolve(kind).resolve(id.getPath() + ".json");
        }
    }

    public enum Target {
        DATA_PACK("data"), RESOURCE_PACK("assets"), REPORTS("reports");

        private final String directory;

        Target(String directory) {
            this.directory = directory;
        }
    }
}
