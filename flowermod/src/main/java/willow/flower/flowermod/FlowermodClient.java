/*
 * Client-side entrypoint for the mod; onInitializeClient is empty, so no client-only setup runs at
 * startup.
 */
package willow.flower.flowermod;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class FlowermodClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
    }
}
