// Stand-in for NeoForge SPI's net.neoforged.neoforgespi.locating.IModFile: only what this project calls.
package net.neoforged.neoforgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    Path getFilePath();
}
