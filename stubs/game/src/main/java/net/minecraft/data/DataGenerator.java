// Stand-in for Minecraft 1.21.11's net.minecraft.data.DataGenerator (Mojang names, with NeoForge's addProvider): only
// what this project calls; runs the providers handed to it, which write into its output folder.
package net.minecraft.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class DataGenerator {
    private final PackOutput output;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(Path outputFolder) {
        output = new PackOutput(outputFolder);
    }

    public PackOutput getPackOutput() {
        return output;
    }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) {
            providers.add(provider);
        }
        return provider;
    }

    // Runs each provider to its end and answers the files they wrote.
    public List<Path> run() {
        List<Path> written = new ArrayList<>();
        CachedOutput cache = (path, data) -> {
            Files.createDirectories(path.getParent());
            Files.write(path, data);
            written.add(path);
        };
        for (DataProvider provider : providers) {
            provider.run(cache).join();
        }
        return written;
    }
}
