// Stand-in for FML's net.neoforged.fml.ModList: only what this project calls; the host fills it.
package net.neoforged.fml;

import java.util.List;
import net.neoforged.neoforgespi.language.IModInfo;

public final class ModList {
    private static ModList instance;
    private final List<IModInfo> mods;

    private ModList(List<IModInfo> mods) {
        this.mods = List.copyOf(mods);
    }

    /**
     * Unlike FML's, which takes mod files, this takes the host's mod infos, and each call replaces
     * the instance.
     */
    public static ModList of(List<IModInfo> mods) {
        return instance = new ModList(mods);
    }

    public static ModList get() {
        return instance;
    }

    public List<IModInfo> getMods() {
        return mods;
    }

    public boolean isLoaded(String modId) {
        return mods.stream().anyMatch(m -> m.getModId().equals(modId));
    }
}
