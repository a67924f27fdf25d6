package willow.sword.swordmod.client;

import net.fabricmc.api.ClientModInitializer;

/**
 * Client entry point; it sets up nothing client-only.
 */
public class SwordModClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {

	}
}
