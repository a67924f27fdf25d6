package net.fabricmc.fabric.api.screenhandler.v1;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * A factory for creating an extended screen handler.
 * Should only be implemented on the server.
 *
 * @param <D> The type of data to send to the client.
 */
public interface ExtendedScreenHandlerFactory<D> extends MenuProvider {
	/**
	 * Gets the data that will be sent to the client in order to open the screen handler.
	 *
	 * @param player The player the data will be sent to.
	 * @return The data to be sent.
	 */
	D getScreenOpeningData(ServerPlayer player);

	/**
	 * Returns null by default.
	 *
	 * @return null
	 */
	@Override
	default AbstractContainerMenu createMenu(int syncId, Inventory inv, Player player) {
		// The default builds no menu and returns null. Implementers are expected to override it,
		// and callers must handle the null.
		return null;
	}
}
