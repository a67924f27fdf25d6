// Stand-in for Minecraft 1.21.11's net.minecraft.server.packs.PackType (Mojang names): only what this project calls.
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES, SERVER_DATA
}
