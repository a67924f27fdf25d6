// Stand-in for NeoForge SPI's net.neoforged.neoforgespi.language.IModInfo: only what this project calls.
package net.neoforged.neoforgespi.language;

import java.util.Optional;

public interface IModInfo {
    String getModId();

    String getDisplayName();

    String getVersion();

    String getDescription();

    IConfigurable getConfig();

    Optional<String> getLogoFile();

    IModFileInfo getOwningFile();
}
