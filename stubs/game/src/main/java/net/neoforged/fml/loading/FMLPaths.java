// Stand-in for FML's net.neoforged.fml.loading.FMLPaths: only what this project calls; the host sets the game folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;
    private Path path;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void loadAbsolutePaths(Path gameDir) {
        for (FMLPaths p : values()) p.path = gameDir.resolve(p.relative).toAbsolutePath().normalize();
    }

    public Path get() {
        return path;
    }
}
