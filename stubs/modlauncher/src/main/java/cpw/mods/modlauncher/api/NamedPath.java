// Stand-in for ModLauncher's cpw.mods.modlauncher.api.NamedPath: only what this project calls.
package cpw.mods.modlauncher.api;

import java.nio.file.Path;

public record NamedPath(String name, Path... paths) {
}
