// Stand-in for Minecraft 1.21.11's net.minecraft.world.entity.EquipmentSlot (Mojang names): only what this project calls.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
