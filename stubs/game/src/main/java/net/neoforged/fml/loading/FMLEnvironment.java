// Stand-in for FML's net.neoforged.fml.loading.FMLEnvironment: only what this project calls; the host sets the values.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private static Dist dist = Dist.CLIENT;
    private static boolean production = true;

    private FMLEnvironment() {
    }

    public static void setup(Dist newDist, boolean isProduction) {
        dist = newDist;
        production = isProduction;
    }

    public static Dist getDist() {
        return dist;
    }

    public static boolean isProduction() {
        return production;
    }
}
