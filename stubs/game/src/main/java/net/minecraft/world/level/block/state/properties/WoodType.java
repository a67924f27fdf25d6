// Stand-in for Minecraft 1.21.11's net.minecraft.world.level.block.state.properties.WoodType (Mojang names): only what this project calls.
package net.minecraft.world.level.block.state.properties;

public record WoodType(String name, BlockSetType setType) {
    public static final WoodType OAK = new WoodType("oak", BlockSetType.OAK);
}
