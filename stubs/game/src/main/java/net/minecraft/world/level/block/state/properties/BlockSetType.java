// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.block.state.properties.BlockSetType (Mojang names): only what this project calls.
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name) {
    public static final BlockSetType OAK = new BlockSetType("oak");
}
