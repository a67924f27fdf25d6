// Stand-in for Minecraft 1.21.11's net.minecraft.world.damagesource.DamageSource (Mojang names): only what this project calls.
package net.minecraft.world.damagesource;

public class DamageSource {
}
