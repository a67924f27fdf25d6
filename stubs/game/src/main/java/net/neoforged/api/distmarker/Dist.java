// Stand-in for NeoForge's net.neoforged.api.distmarker.Dist: only what this project calls.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
