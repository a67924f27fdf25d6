// Stand-in for NeoForge SPI's net.neoforged.neoforgespi.language.IConfigurable: only what this project calls.
package net.neoforged.neoforgespi.language;

import java.util.Optional;

public interface IConfigurable {
    <T> Optional<T> getConfigElement(String... key);
}
