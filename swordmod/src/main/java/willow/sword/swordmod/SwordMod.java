/*
 * Fabric mod entry point: on initialization it registers the mod's items, then its item groups,
 * and logs a startup line.
 */
package willow.sword.swordmod;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SwordMod implements ModInitializer {
	public static final String MOD_ID = "swordmod";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		ModItems.registerModItems();
		ModItemGroup.registerItemGroups();

		LOGGER.info("Hello Fabric world!");
	}
}
