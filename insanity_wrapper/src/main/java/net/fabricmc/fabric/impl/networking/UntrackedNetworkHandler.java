package net.fabricmc.fabric.impl.networking;

/**
 * Marks a network handler that no real connection stands behind, such as a fake player's.
 */
public interface UntrackedNetworkHandler {
}
