package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/**
 * Interface representing the source of a client-side command.
 */
public interface FabricClientCommandSource extends SharedSuggestionProvider {
    /**
     * Sends a success message to the command source.
     * 
     * @param message The message to send
     */
    void sendFeedback(Component message);
    
    /**
     * Sends an error message to the command source.
     * 
     * @param message The error message to send
     */
    void sendError(Component message);
    
    /**
     * Gets the client instance
     * @return The Minecraft client instance
     */
    Minecraft getClient();

    /**
     * Gets the player entity
     * @return The player entity
     */
    LocalPlayer getPlayer();

    /**
     * Gets the world the command is being executed in
     * @return The client world
     */
    ClientLevel getWorld();

    /**
     * Gets the position of the command source
     * @return The position as a Vec3
     */
    Vec3 getPosition();
    
    /**
     * Gets the rotation of the command source
     * @return The rotation as a Vec2
     */
    Vec2 getRotation();
}
