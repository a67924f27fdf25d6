// Stand-in for Minecraft 1.21.11's net.minecraft.nbt.CompoundTag (Mojang names): only what this project calls; nothing is put in it here.
package net.minecraft.nbt;

public class CompoundTag {
}
